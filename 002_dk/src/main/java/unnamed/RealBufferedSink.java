/*
 * Buffered sink that collects writes in an in-memory Buffer and forwards them to the wrapped Sink.
 * Each write method rejects use after close, appends to the buffer, then calls emitBuffered.
 * emitBuffered passes on all bytes except a partly filled tail segment. flush pushes everything
 * and flushes the sink; close drains the rest and closes the sink. State is the buffer plus the
 * closed flag, and no method is synchronized.
 */
package unnamed;

import java.nio.ByteBuffer;

final class RealBufferedSink implements ByteSink {

    /**
     * Public, so callers can append bytes directly; those bytes go out on the next emit, flush or
     * close.
     */
    public final Buffer buffer = new Buffer();

    public final Sink sink;

    /**
     * Set only in close, after the sink's close has run, even when that close failed.
     */
    boolean closed;


    RealBufferedSink(Sink sink) {
        if (sink == null) throw new NullPointerException("sink == null");
        this.sink = sink;
    }


    @Override
    public Buffer buffer2() {
        return buffer;
    }


    @Override
    public ByteSink writeHexLong(long v) {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeHexLong(v);
        return emitBuffered();
    }


    @Override
    public ByteSink emitBuffered() {
        if (closed) throw new IllegalStateException("closed");
        // For example, 10000 buffered bytes with an owned tail holding 1808 bytes from pos 0 send
        // 8192 and keep 1808 back.
        long byteCount = buffer.size;
        if (byteCount == 0L) {
            byteCount = 0L;
        } else {
            // A partly filled tail segment owned by the buffer is kept back.
            Segment tail = buffer.head.prev;
            // A full tail (limit 8192), or one the buffer does not own, is sent as well.
            if (tail.limit < 8192 && tail.owner) {
                byteCount -= tail.limit - tail.pos;
            }
        }
        // Nothing is written when the only buffered bytes are in the held-back tail.
        if (byteCount > 0) sink.write(buffer, byteCount);
        return this;
    }


    @Override
    public void close() {
        // A second close does nothing and reports no failure again.
        if (closed) return;

        // Write out what is still buffered, then close the sink; the first failure is rethrown.
        Throwable thrown = null;
        try {
            if (buffer.size > 0) {
                sink.write(buffer, buffer.size);
            }
        } catch (Throwable e) {
            thrown = e;
        }

        try {
            sink.close();
        } catch (Throwable e) {
            // A failure in sink.close does not hide an earlier write failure.
            if (thrown == null) thrown = e;
        }
        // The flag is set before any rethrow, so a failed close is not tried again.
        closed = true;

        if (thrown != null) {
            Util.throwMaybe(thrown);
            throw null;
        }
    }


    @Override
    public void flush() {
        if (closed) throw new IllegalStateException("closed");
        if (buffer.size > 0) {
            sink.write(buffer, buffer.size);
        }
        // Unlike emitBuffered, this sends the partial tail as well, then flushes the sink.
        sink.flush();
    }


    @Override
    public boolean isOpen() {
        return !closed;
    }


    @Override
    public String toString() {
        return "buffer(" + sink + ")";
    }

    @Override
    public ByteSink write(byte[] source) {
        if (closed) throw new IllegalStateException("closed");
        buffer.write(source);
        return emitBuffered();
    }

    @Override
    public ByteSink writeByte(int b) {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeByte(b);
        return emitBuffered();
    }

    @Override
    public ByteSink writeInt(int i) {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeInt(i);
        return emitBuffered();
    }

    @Override
    public ByteSink writeShort(int s) {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeShort(s);
        return emitBuffered();
    }

    @Override
    public void write(Buffer source, long byteCount) {
        if (closed) throw new IllegalStateException("closed");
        buffer.write(source, byteCount);
        emitBuffered();
    }

    @Override
    public Timeout timeout() {
        // Uses the wrapped sink's timeout; this class adds none of its own.
        return sink.timeout();
    }

    @Override
    public ByteSink write(byte[] source, int offset, int byteCount) {
        if (closed) throw new IllegalStateException("closed");
        buffer.write(source, offset, byteCount);
        return emitBuffered();
    }

    @Override
    public ByteSink writeUtf8(String str) {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeUtf8(str);
        return emitBuffered();
    }

    @Override
    public int write(ByteBuffer source) {
        if (closed) throw new IllegalStateException("closed");
        // The count comes from the buffer append; emitBuffered's return value is ignored.
        int result = buffer.write(source);
        this.emitBuffered();
        return result;
    }

    @Override
    public ByteSink writeDecimalLong(long v) {
        if (closed) throw new IllegalStateException("closed");
        buffer.writeDecimalLong(v);
        return emitBuffered();
    }
}
