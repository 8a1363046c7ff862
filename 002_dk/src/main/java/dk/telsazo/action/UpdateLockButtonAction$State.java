/*
 * Two states for the lock button: enabled and disabled.
 */
package dk.telsazo.action;

public enum UpdateLockButtonAction$State {
    ENABLED,
    DISABLED
}
