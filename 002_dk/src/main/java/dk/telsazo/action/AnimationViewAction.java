/*
 * Carries a lock or unlock request; nothing here checks for null.
 */
package dk.telsazo.action;

public class AnimationViewAction {

    public enum Action {
        LOCK,
        UNLOCK
    }

    private Action action;

    public AnimationViewAction(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
