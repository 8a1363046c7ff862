/*
 * Exposes a list of users through a public final field, stored exactly as passed.
 */
package unnamed;

import dk.telsazo.library.model.login.User;

import java.util.List;

public class UserListWrapper {
    public final List<User> users;

    public UserListWrapper(List<User> users) {
        this.users = users;
    }
}
