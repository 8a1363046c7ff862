/*
 * Gives the codecs big-endian reads and writes over a java.nio.ByteBuffer, either wrapping a
 * received frame or allocating a send buffer. Reads and writes share one position, so MessageCodec
 * can write a header, step back to patch the length and then carry on. Overflow and underflow
 * exceptions pass through from nio unchanged.
 */
package dk.telsazo.ep.repack;

import java.nio.ByteBuffer;

/**
 * Big-endian byte buffer over java.nio.ByteBuffer; it throws BufferOverflowException and
 * BufferUnderflowException as nio does. size() is the number of bytes written so far (the
 * position), not the capacity.
 */
public final class ByteBuffer2 {
    private final ByteBuffer buffer;

    private ByteBuffer2(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static ByteBuffer2 wrap(byte[] data) {
        return new ByteBuffer2(ByteBuffer.wrap(data));
    }

    public static ByteBuffer2 allocate(int capacity) {
        return new ByteBuffer2(ByteBuffer.allocate(capacity));
    }

    public int position() {
        return buffer.position();
    }

    public void position(int position) {
        buffer.position(position);
    }

    /**
     * Has the same effect as position(int).
     */
    public void setPosition(int position) {
        buffer.position(position);
    }

    public int remaining() {
        return buffer.remaining();
    }

    /**
     * Returns the position, not the capacity: after 10 bytes are written into a 1024-byte buffer,
     * size() is 10.
     */
    public int size() {
        return buffer.position();
    }

    public byte[] array() {
        return buffer.array();
    }

    public void get(byte[] dst) {
        buffer.get(dst);
    }

    public byte getByte() {
        return buffer.get();
    }

    public short getShort() {
        return buffer.getShort();
    }

    /**
     * Masking widens the value without its sign: bytes ff fe read as 65534 here but as -2 from
     * getShort.
     */
    public int getUnsignedShort() {
        return buffer.getShort() & 0xffff;
    }

    public int getInt() {
        return buffer.getInt();
    }

    public void put(byte[] src) {
        buffer.put(src);
    }

    public void put(byte[] src, int offset, int length) {
        buffer.put(src, offset, length);
    }

    public void putByte(byte b) {
        buffer.put(b);
    }

    public void putShort(short value) {
        buffer.putShort(value);
    }

    public void putInt(int value) {
        buffer.putInt(value);
    }
}
