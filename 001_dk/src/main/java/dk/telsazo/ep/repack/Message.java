package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

/**
 * A message of the legacy protocol (SecureEpClient); MessageCodec frames it.
 */
public interface Message {
    int getId();

    void read(SessionState session, SecureByteBuffer in) throws IOException, EpException;

    void write(SessionState session, ByteSink out) throws IOException, EpException;
}
