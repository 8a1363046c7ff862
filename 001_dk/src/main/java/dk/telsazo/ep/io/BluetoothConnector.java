package dk.telsazo.ep.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Link to a Bluetooth device; open can fail with IOException, and the streams carry its data.
 */
public interface BluetoothConnector {

    /**
     * Closes connection
     */
    void close();

    /**
     * Input stream of data from the BL device.
     *
     * @return InputStream
     */
    InputStream getInputStream();

    /**
     * Output stream to the BL device
     *
     * @return OutputStream
     */
    OutputStream getOutputStream();

    /**
     * Open connection to the BL device
     */
    void open() throws IOException;
}
