/*
 * Declares a public class with no fields or methods.
 */
package dk.telsazo.utils;

public class Encryptor2 {
}
