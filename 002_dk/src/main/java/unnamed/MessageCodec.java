/*
 * Frames and unframes protocol messages on data streams. Each frame starts with an unsigned 16-bit
 * type and a signed 16-bit length that counts the 4 header bytes. readMessage looks the type up in
 * messageTypes, builds an instance by reflection and lets it consume the payload. writeMessage
 * lays out header and body in a 1024-byte buffer. A message set with setPending is returned by the
 * next read, in place of reading the stream.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class MessageCodec {

    /**
     * Maps frame type codes to message classes. Each class needs a no-argument constructor,
     * because readMessage creates it by reflection; a type missing from this map makes readMessage
     * throw.
     */
    public static final Map<Integer, Class<? extends WireMessage>> messageTypes = new HashMap<>();

    static {
        messageTypes.put(0x14, MessageType20.class);
        messageTypes.put(0x15, MessageType21.class);
        messageTypes.put(0x16, MessageType22.class);
        messageTypes.put(0x17, MessageType23.class);
        messageTypes.put(0x18, MessageType24.class);
        messageTypes.put(0x19, MessageType25.class);
        messageTypes.put(0x1a, RelayMessage.class);
        messageTypes.put(0x1b, MessageType27.class);
        messageTypes.put(0x34, MessageType52.class);
        messageTypes.put(0x35, MessageType53.class);
        messageTypes.put(0x32, Type50Message.class);
        messageTypes.put(0x33, EntryListMessage.class);
        messageTypes.put(0x1c, IntFieldOption.class);
        messageTypes.put(0x1d, MessageType29.class);
        messageTypes.put(0xf1, BytesPayload.class);
        messageTypes.put(0xf2, MessageType242.class);
        messageTypes.put(0xf0, ByteArrayPayload.class);
        messageTypes.put(0xf3, MessageType243.class);
        messageTypes.put(0xe6, MessageType230.class);
        messageTypes.put(0xe7, MessageType231.class);
        messageTypes.put(0xe8, MessageType232.class);
        messageTypes.put(0xe9, BiTypeHandler.class);

    }


    /**
     * Passed to each message when it is decoded or encoded.
     */
    protected Connection context;
    /**
     * Returned by the next readMessage or readMessageOfType call and then cleared, so it is
     * delivered once.
     */
    private WireMessage pending;


    public MessageCodec(Connection context) {
        this.context = context;
    }


    public void setPending(WireMessage pending) {
        this.pending = pending;
    }


    public WireMessage readMessage(DataInputStream in) throws IOException, MotorControlsParseException {
        if (in == null) {
            throw new IOException("InputStream is not opened");
        }
        // The pending message is returned before any byte is read, so that call leaves the stream
        // untouched.
        if (pending != null) {
            WireMessage message = pending;
            pending = null;
            return message;
        }
        int type = in.readUnsignedShort();
        // The length is read signed, so values of 0x8000 and above turn negative and fail the
        // check below, along with lengths under 4.
        short length = in.readShort();
        if (length < 4) {
            throw new IOException("Invalid message length");
        }

        // The header is rebuilt at the front so the array holds the whole frame. For example, type
        // 0x1a with length 10 gives 00 1A 00 0A, followed by the 6 payload bytes read next.
        byte[] data = new byte[length];
        data[0] = (byte) ((type >> 8) & 0xff);
        data[1] = (byte) (type & 0xff);
        data[2] = (byte) ((length >> 8) & 0xff);
        data[3] = (byte) (length & 0xff);
        in.readFully(data, 4, length - 4);
        ByteBuffer2 byteBuffer2 = ByteBuffer2.wrap(data);
        byteBuffer2.setPosition(4);

        WireMessage result = null;
        Class<? extends WireMessage> type2 = messageTypes.get(type);
        if (type2 != null) {
            try {
                // Any reflection failure is rethrown unchecked as ProtocolRuntimeException rather
                // than as an IOException.
                result = type2.getDeclaredConstructor().newInstance();
            } catch (InstantiationException e) {
                throw new ProtocolRuntimeException(e);
            } catch (IllegalAccessException e2) {
                throw new ProtocolRuntimeException(e2);
            } catch (NoSuchMethodException e3) {
                throw new ProtocolRuntimeException(e3);
            } catch (InvocationTargetException e4) {
                throw new ProtocolRuntimeException(e4);
            }
        }
        if (result == null) {
            throw new IOException(TextBuilder.of("Unknown message type: ", type));
        }
        DataStream dataStream = MessageWrappers.wrapBuffer(byteBuffer2);
        try {
            // The message receives the payload through a DataStream over the same buffer; any
            // bytes it leaves unconsumed reject the whole frame.
            result.writeTo(context, dataStream);
            if (byteBuffer2.remaining() > 0) {
                throw new IOException("Extra bytes " + byteBuffer2.remaining());
            }
            return result;
        } finally {
            // The stream is closed whether decoding succeeds or throws.
            dataStream.close();
        }
    }


    public <T extends WireMessage> T readMessageOfType(Class<T> messageType, DataInputStream in) throws IOException, MotorControlsParseException {
        if (in == null) {
            throw new IOException("InputStream is not opened");
        }
        // A message taken from pending is type-checked the same way as one read from the stream.
        WireMessage message = readMessage(in);
        if (messageType.isAssignableFrom(message.getClass())) {
            return messageType.cast(message);
        }
        // On a type mismatch, the message just read is not kept.
        throw new IOException(TextBuilder.of("Expected ").append(messageType.getName()).append(" message but was ").append(message.getClass().getName()).toString());
    }


    /**
     * Applies the same framing checks as readMessage, but skips pending handling and decoding. It
     * returns the complete frame, header included.
     */
    public byte[] readRawFrame(DataInputStream in) throws IOException {
        int type = in.readUnsignedShort();
        short length = in.readShort();
        if (length < 4) {
            throw new IOException("Invalid message length");
        }
        byte[] data = new byte[length];
        data[0] = (byte) ((type >> 8) & 0xff);
        data[1] = (byte) (type & 0xff);
        data[2] = (byte) ((length >> 8) & 0xff);
        data[3] = (byte) (length & 0xff);
        in.readFully(data, 4, length - 4);
        return data;
    }


    public void writeMessage(DataOutputStream out, WireMessage message) throws IOException, MotorControlsParseException {
        if (out == null) {
            throw new IOException("OutputStream is not opened");
        }
        if (message == null) {
            throw new MotorControlsParseException("Can not write null message");
        }
        // The whole frame, header included, has to fit in 1024 bytes.
        ByteBuffer2 buffer = ByteBuffer2.allocate(1024);
        buffer.putShort((short) message.getType());
        // Placeholder length, overwritten once the body size is known.
        buffer.putShort((short) 0);
        // First pass only measures the length that goes into the header.
        DataStream dataStream = new DataStream(buffer);
        message.readFrom(context, dataStream);
        // The position after the first pass counts header plus body. For example, a 6-byte body
        // gives length 10, so the header bytes become the type followed by 00 0A.
        int length = buffer.position();
        buffer.setPosition(2);
        // putShort leaves the position at 4, so the second pass writes the body over the same
        // bytes.
        buffer.putShort((short) length);
        DataStream wrapper = MessageWrappers.wrapBuffer(buffer);
        try {
            message.readFrom(context, wrapper);
        } finally {
            wrapper.close();
        }
        // Only bytes up to the final position are sent, and the flush pushes the frame out at
        // once.
        out.write(buffer.array(), 0, buffer.position());
        out.flush();
    }
}
