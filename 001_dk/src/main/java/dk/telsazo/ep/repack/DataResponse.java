package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

/**
 * Legacy id 10, encrypted: the bytes of the value a Request asked for, to the end of the frame.
 */
public class DataResponse implements Message {
    private byte[] data = new byte[0];

    public DataResponse() {
    }

    public DataResponse(byte[] data) {
        this.data = data;
    }

    @Override
    public final int getId() {
        return 10;
    }

    public final byte[] getData() {
        return data;
    }

    @Override
    public final void read(SessionState session, SecureByteBuffer in) throws IOException, EpException {
        in.readEncrypted(session.getCounter(), session.getSessionKey());
        data = in.readBytes(in.getCapacity());
    }

    @Override
    public final void write(SessionState session, ByteSink out) throws IOException, EpException {
        out.writeBytes(data);
        out.writeEncrypted(session.getCounter(), session.getSessionKey());
    }
}
