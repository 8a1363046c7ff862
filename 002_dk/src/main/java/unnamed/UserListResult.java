/*
 * Subclassing TypeToken keeps the ArrayList<User> type argument available to Gson at runtime.
 */
package unnamed;

import dk.telsazo.library.model.login.User;

import java.util.ArrayList;

class UserListResult extends com.google.gson.reflect.TypeToken<ArrayList<User>> {
    UserListResult() {
    }
}
