package dk.telsazo.io;

import java.util.Arrays;

/**
 * Byte buffer with a read/write position over a backing array that grows as bytes are put, so a
 * payload longer than the first allocation still fits.
 */
public class DataBuffer {
    private byte[] data;
    private int position;

    private DataBuffer(int capacity) {
        data = new byte[capacity];
    }

    public static DataBuffer allocate(int capacity) {
        return new DataBuffer(capacity);
    }

    public void put(byte b) {
        ensure(position + 1);
        data[position++] = b;
    }

    public void putAll(byte[] bytes) {
        ensure(position + bytes.length);
        System.arraycopy(bytes, 0, data, position, bytes.length);
        position += bytes.length;
    }

    public byte get() {
        return data[position++];
    }

    public int position() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The backing array itself; bytes past position() are unused.
     */
    public byte[] array() {
        return data;
    }

    private void ensure(int size) {
        if (size > data.length) {
            data = Arrays.copyOf(data, Math.max(size, data.length * 2));
        }
    }
}
