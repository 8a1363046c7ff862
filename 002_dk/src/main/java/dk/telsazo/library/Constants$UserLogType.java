/*
 * Enumeration of five user log types: NONE and four colours.
 */
package dk.telsazo.library;

public enum Constants$UserLogType {
    NONE,
    GREEN,
    YELLOW,
    RED,
    BLUE
}
