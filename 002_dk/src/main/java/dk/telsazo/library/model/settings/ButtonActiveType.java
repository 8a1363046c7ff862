/*
 * Two-state flag held in ButtonSettings.buttonActive, either DISABLED or ENABLED.
 */
package dk.telsazo.library.model.settings;

public enum ButtonActiveType {

    DISABLED,

    ENABLED
}
