/*
 * Declares a two-way byte channel with open, close and separate input and output streams; it holds
 * no code, and implementations decide what each call does.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamChannel {
    void open() throws IOException;

    OutputStream getOutputStream();

    InputStream getInputStream();

    void close();
}
