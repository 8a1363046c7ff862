/*
 * Holds a list of users in a final field and returns that same list from its getter.
 */
package unnamed;

import dk.telsazo.library.model.login.User;

import java.util.List;

public class UserListHolder {
    private final List<User> users;

    public UserListHolder(List<User> users) {
        this.users = users;
    }

    public List<User> getUsers() {
        return users;
    }
}
