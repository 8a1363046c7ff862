/*
 * Orders User objects by last name using String natural ordering, and the constructor ignores its
 * argument.
 */
package dk.telsazo.manager;

import dk.telsazo.library.model.login.User;

import java.util.Comparator;

class UserComparator implements Comparator {

    UserComparator(AccessManager accessManager) {
    }

    // Sorts by last name, users without one last
    @Override
    public int compare(Object obj, Object obj2) {
        User user = (User) obj;
        User user2 = (User) obj2;
        if (user.getLastName() == null) {
            // Example: null against "Berg" gives 1, "Berg" against null gives -1, and two nulls
            // give 0.
            return user2.getLastName() == null ? 0 : 1;
        } else {
            if (user2.getLastName() == null) {
                return -1;
            }
            return user.getLastName().compareTo(user2.getLastName());
        }
    }
}
