/*
 * Marker interface that declares no methods.
 */
package dk.telsazo.library.bluetooth;

public interface StateListener {
}
