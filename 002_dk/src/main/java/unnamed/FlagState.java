/*
 * Mutable boolean flag; the constructor's argument replaces the false it assigns first.
 */
package unnamed;

public class FlagState {
    private boolean enabled;

    public FlagState(boolean enabled) {
        this.enabled = false;
        this.enabled = enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}
