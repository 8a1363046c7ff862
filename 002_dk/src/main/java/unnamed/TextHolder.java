/*
 * Holds one string, set at construction and exposed read-only.
 */
package unnamed;

public class TextHolder {

    private String value;


    public TextHolder(String value) {
        this.value = value;
    }


    public String getValue() {
        return value;
    }

}
