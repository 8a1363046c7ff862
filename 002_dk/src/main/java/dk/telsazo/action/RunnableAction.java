/*
 * Wraps a Runnable, fixed at construction, without running it itself.
 */
package dk.telsazo.action;

public class RunnableAction {
    private Runnable runnable;

    public RunnableAction(Runnable runnable) {
        this.runnable = runnable;
    }

    public Runnable getRunnable() {
        return runnable;
    }
}
