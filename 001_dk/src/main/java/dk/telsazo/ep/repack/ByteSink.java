package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;
import java.util.Date;

/**
 * Where a legacy message writes its body; SecureByteBuffer is the implementation.
 */
public interface ByteSink {
    /**
     * Bytes of the frame written so far, header included.
     */
    int available();

    void writeDate(Date date) throws IOException, EpException;

    void writeBytes(byte[] value) throws IOException;

    void writeInt(int value) throws IOException;

    void writeMac(int offset, int limit, byte[] key) throws IOException;

    void writeEncrypted(int counter, byte[] sessionKey) throws IOException, EpException;
}
