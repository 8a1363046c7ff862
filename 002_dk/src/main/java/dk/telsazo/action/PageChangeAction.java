/*
 * Carries one page type, give keys or manage access, fixed at construction.
 */
package dk.telsazo.action;

public class PageChangeAction {

    public enum Type {
        GIVE_KEYS,
        MANAGE_ACCESS
    }

    private Type type;

    public PageChangeAction(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
