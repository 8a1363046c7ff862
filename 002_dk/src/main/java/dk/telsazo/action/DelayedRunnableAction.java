/*
 * Pairs a Runnable with an integer delay, both fixed at construction. Nothing here runs the task
 * or checks the delay.
 */
package dk.telsazo.action;

public class DelayedRunnableAction {
    private Runnable runnable;
    private int delay;

    public DelayedRunnableAction(Runnable runnable, int delay) {
        this.runnable = runnable;
        this.delay = delay;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public int getDelay() {
        return delay;
    }
}
