/*
 * Exposes a BufferingSource as an InputStream. Reads drain the source's shared buffer and go to
 * upstream for up to 8192 bytes only when that buffer is empty. The source's closed flag makes the
 * reads and available throw, and close sets that flag.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

class BufferSourceStream extends InputStream {
    BufferSourceStream(BufferingSource source) {
        this.source = source;
    }

    final BufferingSource source;

    @Override
    public int read() throws IOException {
        if (this.source.closed) throw new IOException("closed");

        // An empty buffer that upstream cannot refill (it returns -1) means end of stream, so -1
        // is returned.
        if (this.source.buffer.size == 0L &&
                this.source.upstream.read(this.source.buffer, 8192L) == -1L) {
            return -1;
        }

        // Masking gives 0..255, so a byte such as 0xFF returns 255 and is not mistaken for end of
        // stream.
        return this.source.buffer.readByte() & 0xff;
    }

    @Override
    public int read(byte[] data, int offset, int byteCount) throws IOException {
        if (this.source.closed) throw new IOException("closed");
        BoundsUtil.checkOffsetAndCount(data.length, offset, byteCount);

        if (this.source.buffer.size == 0L &&
                this.source.upstream.read(this.source.buffer, 8192L) == -1L) {
            return -1;
        }

        return this.source.buffer.read(data, offset, byteCount);
    }

    @Override
    public int available() throws IOException {
        if (this.source.closed) throw new IOException("closed");
        // Counts only bytes already buffered, capped at Integer.MAX_VALUE, and never reads
        // upstream.
        return (int) Math.min(this.source.buffer.size, Integer.MAX_VALUE);
    }

    @Override
    public void close() throws IOException {
        // The flag check makes a repeated close do nothing; the first close also releases upstream
        // and drops buffered bytes.
        if (!this.source.closed) {
            this.source.closed = true;
            this.source.upstream.close();
            this.source.buffer.clear();
        }
    }

    @Override
    public String toString() {
        return this.source + ".inputStream()";
    }
}
