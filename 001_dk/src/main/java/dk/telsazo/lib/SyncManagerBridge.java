/*
 * Lock and enter, cancel and exit operations of the sync manager, as used by the call handlers.
 */
package dk.telsazo.lib;

public interface SyncManagerBridge {
    void lock();
    void unlock();
    Object enter();
    void cancel(Object context);
    void exit();
}
