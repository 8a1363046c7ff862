/*
 * Carries one boolean flag, which stays false without a constructor argument.
 */
package dk.telsazo.action;

public class ToggleAction {
    private boolean enabled = false;

    public ToggleAction() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public ToggleAction(boolean enabled) {
        this.enabled = enabled;
    }
}
