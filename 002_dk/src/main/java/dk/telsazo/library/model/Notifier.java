/*
 * Links a user to a notifier user with an enabled switch. copy produces a trimmed instance holding
 * only the flag and the user's id, and equality compares user, notifier and the flag but not the
 * id.
 */
package dk.telsazo.library.model;

import dk.telsazo.library.model.login.User;

import com.google.gson.annotations.SerializedName;

public class Notifier {

    @SerializedName("id")
    private Long id;

    @SerializedName("user")
    private User user;

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("notifier")
    private User notifier;

    public User getUser() {
        return user;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Copies only the enabled flag and the id of the user.
     */
    public Notifier copy() {
        // Needs a non-null user with a non-null id, since the id is unboxed through longValue. The
        // copy's notifier and id stay unset.
        Notifier copy = new Notifier();
        copy.enabled = enabled;
        User copyUser = new User();
        copyUser.setUserId(getUser().getUserId().longValue());
        copy.setUser(copyUser);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Notifier notifier = (Notifier) o;

        if (enabled != notifier.enabled) return false;
        if (user != null ? !user.equals(notifier.user) : notifier.user != null) return false;
        return this.notifier != null ? this.notifier.equals(notifier.notifier) : notifier.notifier == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal notifiers share a hash code.
        int result = user != null ? user.hashCode() : 0;
        result = 31 * result + (notifier != null ? notifier.hashCode() : 0);
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
