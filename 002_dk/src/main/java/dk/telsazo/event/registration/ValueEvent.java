/*
 * Event carrying a string value; with the no-argument constructor getValue returns null.
 */
package dk.telsazo.event.registration;

public class ValueEvent {
    private String value;

    public ValueEvent(String value) {
        this.value=value;
    }

    public String getValue() {
        return value;
    }

    public ValueEvent()
    {

    }

}
