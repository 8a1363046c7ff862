/*
 * Event carrying one enabled flag, set at construction and read through isEnabled.
 */
package dk.telsazo.event.keys;

public class EnabledEvent {
    private boolean enabled;

    public EnabledEvent(boolean enabled)
    {
        this.enabled=enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
