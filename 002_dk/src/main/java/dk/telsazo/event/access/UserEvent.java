/*
 * Holds one user, fixed at construction and returned by getUser.
 */
package dk.telsazo.event.access;

import dk.telsazo.library.model.login.User;

public class UserEvent {
    private final User user;

    public UserEvent(User user, boolean enabled) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
