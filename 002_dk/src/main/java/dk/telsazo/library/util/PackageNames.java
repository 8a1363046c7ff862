/*
 * Collects package names by asking one class in each package for its package.
 */
package dk.telsazo.library.util;

import dk.telsazo.library.model.Key2;
import dk.telsazo.library.model.login.User;
import dk.telsazo.library.model.push.DoorActionEvent;

public class PackageNames {
	/**
	 * Because the names are taken from live classes, moving one of the model classes changes the
	 * matching entry.
	 */
	public static final String[] PACKAGE_NAMES = new String[] {
            java.lang.String.class.getPackage().getName(), //java.lang
            java.util.HashMap.class.getPackage().getName(), //java.util
            Key2.class.getPackage().getName(), //dk.telsazo.library.model
            User.class.getPackage().getName(), //dk.telsazo.library.model.login
            DoorActionEvent.class.getPackage().getName() //dk.telsazo.library.model.push
    };
}
