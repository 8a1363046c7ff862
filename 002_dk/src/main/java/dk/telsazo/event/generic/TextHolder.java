/*
 * Holds one string value set at construction and read through getValue.
 */
package dk.telsazo.event.generic;

public class TextHolder {
    private String value;

    public TextHolder(String value)
    {
        this.value=value;
    }
    public String getValue()
    {
        return value;
    }
}
