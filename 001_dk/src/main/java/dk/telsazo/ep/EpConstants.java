/*
 * Shared text constants: a charset name and the ';' field separator.
 */
package dk.telsazo.ep;

public class EpConstants {
    public static final String ENC_UTF_8 = "utf-8";
    public static final String SEPARATOR_STRING = ";";

}
