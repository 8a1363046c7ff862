/*
 * Carries one boolean flag, false when the no-argument constructor is used.
 */
package dk.telsazo.action;

public class EnabledAction {
    private boolean enabled = false;

    public EnabledAction() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public EnabledAction(boolean enabled) {
        this.enabled = enabled;
    }
}
