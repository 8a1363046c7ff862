/*
 * Factory helpers that each end in a new DataStream over a ByteBuffer2. wrapBytes wraps a byte
 * array first; wrapBuffer and createWrapper take an existing buffer.
 */
package unnamed;

public class MessageWrappers {

    public static DataStream createWrapper(ByteBuffer2 buffer) {
        return new DataStream(buffer);
    }


    public static DataStream wrapBuffer(ByteBuffer2 buffer) {
        return createWrapper(buffer);
    }


    public static DataStream wrapBytes(byte[] payload) {
        return wrapBuffer(ByteBuffer2.wrap(payload));
    }


}
