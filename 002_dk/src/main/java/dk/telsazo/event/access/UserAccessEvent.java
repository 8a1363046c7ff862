/*
 * Pairs a user with an enabled flag. Both are set once in the constructor and exposed only through
 * getters.
 */
package dk.telsazo.event.access;

import dk.telsazo.library.model.login.User;

public class UserAccessEvent {
    private User    user;
    private boolean enabled;

    public UserAccessEvent(User user, boolean enabled) {
        this.user = user;
        this.enabled = enabled;
    }

    public User getUser() {
        return user;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
