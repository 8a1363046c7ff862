/*
 * Two-state flag stored in BuzzerSettings and parcelled by its ordinal.
 */
package dk.telsazo.library.model.settings;

public enum BuzzerActiveType {

    DISABLED,

    ENABLED
}
