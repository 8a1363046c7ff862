/*
 * An OutputStream base class whose subclasses must also supply a drainBuffer operation.
 */
package unnamed;

import java.io.OutputStream;

public abstract class SinkOutputStream extends OutputStream {

    public abstract void drainBuffer();
}
