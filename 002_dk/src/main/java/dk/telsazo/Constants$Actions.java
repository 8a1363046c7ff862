/*
 * Named actions, from playback control to key refresh and session expiry.
 */
package dk.telsazo;

public enum Constants$Actions {

    NONE,

    REACTIVATE,
    PLAY, PAUSE, STOP,

    REFRESH_KEYS,
    SUCCESS_NEW_KEYS_RECIEVED,


    SESSION_EXPIRED
}
