/*
 * Captures List<List<User>> as a runtime type for Gson deserialization.
 */
package dk.telsazo.library.exception;

import dk.telsazo.library.model.login.User;

import java.util.List;

import com.google.gson.reflect.TypeToken;

class UserListTypeToken extends TypeToken<List<List<User>>> {}
