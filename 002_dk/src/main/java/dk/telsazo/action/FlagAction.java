/*
 * Carries one boolean flag, which stays false without a constructor argument.
 */
package dk.telsazo.action;

public class FlagAction {
    private boolean enabled = false;

    public FlagAction() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public FlagAction(boolean enabled) {
        this.enabled = enabled;
    }
}
