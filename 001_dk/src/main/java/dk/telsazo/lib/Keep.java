/*
 * Marker annotation kept in class files but not readable through reflection at runtime.
 */
package dk.telsazo.lib;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Keep {
}
