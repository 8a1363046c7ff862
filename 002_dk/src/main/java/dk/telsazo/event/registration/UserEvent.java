/*
 * Event carrying a User; with the no-argument constructor the user stays null, so getUser returns
 * null.
 */
package dk.telsazo.event.registration;

import dk.telsazo.library.model.login.User;

public class UserEvent {
    private User user;

    public UserEvent(User user) {
        this.user=user;
    }

    public User getUser() {
        return user;
    }

    public UserEvent()
    {

    }
}
