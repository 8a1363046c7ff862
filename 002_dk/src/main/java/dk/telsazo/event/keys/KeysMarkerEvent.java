/*
 * Event type with no fields; instances carry no data beyond their class.
 */
package dk.telsazo.event.keys;

public class KeysMarkerEvent {

}
