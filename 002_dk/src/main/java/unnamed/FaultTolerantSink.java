/*
 * Sink wrapper that stops forwarding after the first I/O failure, instead of failing on every
 * later call. When write, flush or close catches an IOException, it sets the failed flag and calls
 * handleError. From then on, writes drain and discard their bytes, while flush and close do
 * nothing.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

class FaultTolerantSink extends ForwardingSink {

    /**
     * Set once and never cleared, so handleError runs at most once per instance.
     */
    private boolean failed;


    FaultTolerantSink(Sink delegate) {
        super(delegate);
    }


    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        if (failed) {
            // Skipping still removes byteCount bytes from source, which leaves the caller's buffer
            // as if the write had succeeded.
            source.skip(byteCount);
            return;
        }

        try {
            // The delegate declares no IOException; this keeps the catch below legal.
            if (false) {
                throw (IOException) null;
            }
            super.write(source, byteCount);
        } catch (IOException e) {
            failed = true;
            handleError(e);
        }
    }


    @Override
    public void flush() {
        if (failed) return;
        try {
            if (false) {
                throw (IOException) null;
            }
            super.flush();
        } catch (IOException e) {
            failed = true;
            handleError(e);
        }
    }


    @Override
    public void close() {
        if (failed) return;
        try {
            if (false) {
                throw (IOException) null;
            }
            super.close();
        } catch (IOException e) {
            failed = true;
            handleError(e);
        }
    }


    protected void handleError(IOException e) {
        throw null;
    }

}
