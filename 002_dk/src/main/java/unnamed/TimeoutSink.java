package unnamed;

import java.io.IOException;

/**
 * Wraps a {@link Sink} so that every write, flush and close on it is subject to the
 * given {@link AsyncTimeout}.
 */
class TimeoutSink implements Sink {

    final AsyncTimeout timeout;
    final Sink sink;

    TimeoutSink(AsyncTimeout timeout, Sink sink) {
        this.timeout = timeout;
        this.sink = sink;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        // Checks byteCount against the source size before chunking, so the segment walk cannot run
        // past the list.
        Util.checkOffsetAndCount(source.size, 0, byteCount);

        while (byteCount > 0) {
            // Write in chunks of about 64 KiB so that the timeout applies to each chunk.
            long toWrite = 0;
            Segment s = source.head;
            // Whole segments are added until 64 KiB is reached, so a chunk can exceed 65536 bytes;
            // it is capped at byteCount. With 8192-byte segments, eight make one chunk.
            while (toWrite < 65536) {
                toWrite += (s.limit - s.pos);
                if (toWrite >= byteCount) {
                    toWrite = byteCount;
                    break;
                }
                s = s.next;
            }

            // Emit one write. Only this section is subject to the timeout.
            boolean throwOnTimeout = false;
            // throwOnTimeout turns true only after a successful write. A failed write reports
            // through exit(e), and exit(true) then raises a timeout that happened during success.
            timeout.enter();
            try {
                sink.write(source, toWrite);
                byteCount -= toWrite;
                throwOnTimeout = true;
            } catch (IOException e) {
                throw timeout.exit(e);
            } finally {
                timeout.exit(throwOnTimeout);
            }
        }
    }

    @Override
    public Timeout timeout() {
        return timeout;
    }

    @Override
    public void close() throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            sink.close();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.exit(e);
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }

    @Override
    public void flush() throws IOException {
        boolean throwOnTimeout = false;
        timeout.enter();
        try {
            sink.flush();
            throwOnTimeout = true;
        } catch (IOException e) {
            throw timeout.exit(e);
        } finally {
            timeout.exit(throwOnTimeout);
        }
    }

    @Override
    public String toString() {
        return "AsyncTimeout.sink(" + sink + ")";
    }
}
