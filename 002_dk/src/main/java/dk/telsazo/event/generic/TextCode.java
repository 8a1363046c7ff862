/*
 * Holds either a text or an integer code, depending on the constructor used; the other field keeps
 * its default of null or zero.
 */
package dk.telsazo.event.generic;

public class TextCode {
    private int code;
    private String text;

    public TextCode(String text)
    {
        this.text=text;
    }
    public String getText()
    {
        return text;
    }
    public int getCode()
    {
        return code;
    }

    public TextCode(int code)
    {
        this.code=code;
    }
}
