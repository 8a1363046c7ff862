/*
 * Two lock kinds, LATCH and BOLT, which LockSettings parcels as ordinals 0 and 1.
 */
package dk.telsazo.library.model.settings;

public enum LockType {

    LATCH,

    BOLT

}
