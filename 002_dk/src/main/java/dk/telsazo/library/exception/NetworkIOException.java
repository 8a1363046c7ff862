/*
 * IOException subtype with no fields or message of its own.
 */
package dk.telsazo.library.exception;

import java.io.IOException;

public class NetworkIOException extends IOException {}
