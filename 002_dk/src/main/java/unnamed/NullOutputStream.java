/*
 * OutputStream that discards every byte written to it. The array forms only check for a null array
 * and throw NullPointerException on one.
 */
package unnamed;

import java.io.OutputStream;

final class NullOutputStream extends OutputStream {

    @Override
    public final void write(int b) {
    }

    @Override
    public final void write(byte[] b) {
        if (b == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        if (b == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }
}
