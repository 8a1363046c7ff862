/*
 * Two rotation directions, CW and CCW. reverse swaps them, and its final return is there only
 * because the compiler does not treat the enum switch as exhaustive.
 */
package dk.telsazo.library.model.settings;

public enum LockDirection {

    CW,

    CCW;

    public LockDirection reverse() {
        switch (this) {
            case CW:
                return CCW;
            case CCW:
                return CW;
        }
        return CW;
    }
}
