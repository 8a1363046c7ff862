/*
 * Reports a failed access change: the exception raised, whether giving or revoking access failed,
 * and the keys affected. The key list is stored by reference, so changes made to it elsewhere are
 * visible through getAffectedItems.
 */
package dk.telsazo.event.access;

import dk.telsazo.library.model.Key2;

import java.util.List;

public class AccessChangeErrorEvent {
    private FailedAction failedAction;
    private Exception exception;
    private List<Key2> affectedItems;

    public AccessChangeErrorEvent(Exception exception, FailedAction failedAction,
        List<Key2> keys) {
        this.exception = exception;
        this.failedAction = failedAction;
        this.affectedItems = keys;
    }

    public FailedAction getFailedAction() {
        return failedAction;
    }

    public Exception getException() {
        return exception;
    }

    public List<Key2> getAffectedItems() {
        return affectedItems;
    }

    public enum FailedAction {
        GIVE_ACCESS, REVOKE_ACCESS
    }
}
