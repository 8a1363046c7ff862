/*
 * Holds two strings, first and second. Both are set once and have getters but no setters.
 */
package dk.telsazo.action;

public class CredentialsAction {
    private String first;
    private String second;

    public CredentialsAction(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
