/*
 * Frames legacy messages. send builds the header in a 1024-byte buffer, has the message write its
 * body twice so the second pass sees the real length, and writes the bytes out. receive reads one
 * frame, picks the class by the id in its first two bytes, checks it against the expected class,
 * and lets the message read from offset 4. Both directions hand the same SessionState to each
 * message.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpConfigurationException;
import dk.telsazo.ep.EpException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Reads and writes the frames of the legacy protocol: u16 id, s16 total length, body. Like
 * MessageCodec2 it writes each message twice, the second time with the real length in the
 * header, because the MACs and the encryption cover the header.
 */
public final class MessageCodec {
    /**
     * Maps ids to classes and is filled once in the static block; receive looks ids up here, while
     * send takes the id from the message.
     */
    private static final Hashtable messageTypes = new Hashtable();

    static {
        messageTypes.put(new Integer(1), AuthInitRequest.class);
        messageTypes.put(new Integer(2), AuthChallengeMessage.class);
        messageTypes.put(new Integer(3), AuthReplyMessage.class);
        messageTypes.put(new Integer(4), EmptyMessage.class);
        messageTypes.put(new Integer(5), AuthSetupRequest.class);
        messageTypes.put(new Integer(6), ProtocolVersionMessage.class);
        messageTypes.put(new Integer(7), OpenDoorRequest.class);
        messageTypes.put(new Integer(8), OpenDoorResponse.class);
        messageTypes.put(new Integer(9), Request.class);
        messageTypes.put(new Integer(10), DataResponse.class);
        messageTypes.put(new Integer(11), DisconnectRequest.class);
        messageTypes.put(new Integer(12), DisconnectResponse.class);
        messageTypes.put(new Integer(13), ConfigRequest.class);
        messageTypes.put(new Integer(14), AckResponse.class);
    }

    private final SessionState session;

    public MessageCodec(SessionState session) {
        this.session = session;
    }

    /**
     * Reads one whole frame, header included, with no decoding.
     */
    public static byte[] readPacket(DataInputStream in) throws IOException {
        return MessageCodec2.readFrame(in);
    }

    public void send(DataOutputStream out, Message message) throws IOException, EpException {
        if (out == null) {
            throw new IOException("OutputStream is not opened");
        }
        ByteBuffer2 frame = ByteBuffer2.allocate(1024);
        frame.putShort((short) message.getId());
        // Length placeholder, so the first write pass runs with 0 in bytes 2-3.
        frame.putShort((short) 0);
        message.write(session, new SecureByteBuffer(frame));

        // The position is the full frame length, header included: a 4-byte header plus a 12-byte
        // body gives 16.
        int length = frame.position();
        frame.setPosition(2);
        // Patches bytes 2-3 in place and leaves the position at 4, so the second pass overwrites
        // the body from there.
        frame.putShort((short) length);
        message.write(session, new SecureByteBuffer(frame));
        // Sends the bytes up to the position left by the second pass.
        out.write(frame.array(), 0, frame.position());
        out.flush();
    }

    public Message receive(Class expected, DataInputStream in) throws IOException, EpException {
        if (in == null) {
            throw new IOException("InputStream is not opened");
        }
        byte[] data = readPacket(in);
        int id = ((data[0] & 0xff) << 8) | (data[1] & 0xff);
        Class type = (Class) messageTypes.get(new Integer(id));
        if (type == null) {
            throw new IOException("Unknown message type: " + id);
        }
        Message message;
        try {
            message = (Message) type.newInstance();
        } catch (InstantiationException e) {
            throw new EpConfigurationException(e);
        } catch (IllegalAccessException e) {
            throw new EpConfigurationException(e);
        }
        // The type check comes after instantiation, so a registered class that cannot be created
        // fails with EpConfigurationException even when it is not the expected type.
        if (!expected.isAssignableFrom(type)) {
            throw new IOException("Expected " + expected.getName() + " message but was " + type.getName());
        }
        ByteBuffer2 frame = ByteBuffer2.wrap(data);
        frame.setPosition(4);
        message.read(session, new SecureByteBuffer(frame));
        // Bytes left after the message has read mean the frame and the message disagree on length,
        // so the frame is rejected.
        if (frame.remaining() > 0) {
            throw new IOException("Extra bytes " + frame.remaining());
        }
        return message;
    }
}
