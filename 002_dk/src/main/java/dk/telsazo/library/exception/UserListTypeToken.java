package dk.telsazo.library.exception;

import dk.telsazo.library.model.login.User;

import java.util.List;

import unnamed.TypeReference;

/**
 * Generic target List<List<User>>, tried first when deserializing RestError parameters.
 */
class UserListTypeToken extends TypeReference<List<List<User>>> {}
