package dk.telsazo.library.bluetooth;

/**
 * A scanner that the scan manager starts.
 */
public interface ConnectionListener {
    void startScan();
}
