/*
 * Permission kinds; OTHER has no SerializedName, so Gson matches it by its constant name.
 */
package dk.telsazo.library.model.login;

import com.google.gson.annotations.SerializedName;

public enum Permission$Type {
    @SerializedName("UNIT_OWNER") UNIT_OWNER, @SerializedName("USER_EDIT") USER_EDIT, OTHER
}
