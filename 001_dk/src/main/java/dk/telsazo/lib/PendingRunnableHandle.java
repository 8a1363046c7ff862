/*
 * Handle for one runnable in a thread context's pending collection. done removes that runnable
 * from context.pending.
 */
package dk.telsazo.lib;

/*package*/ class PendingRunnableHandle implements TaskHandle {
    private SyncManager manager;
    private SyncManager.ThreadContext context;
    private Runnable runnable;

    PendingRunnableHandle(SyncManager manager, SyncManager.ThreadContext context, Runnable runnable) {
        this.manager = manager;
        this.context = context;
        this.runnable = runnable;
    }

    @Override
    public void done() {
        // Checked before context.pending is touched.
        manager.assertSynced();
        context.pending.remove(runnable);
    }
}
