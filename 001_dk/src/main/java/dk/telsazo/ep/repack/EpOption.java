package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

/**
 * An option that can be read from and written to a packet
 */
public interface EpOption {
    void read(final SessionState2 ss2, final PacketBuffer pb) throws IOException, EpException;

    void write(final SessionState2 ss2, final PacketWriter pw) throws IOException, EpException;

    /**
     * Identifies the option in a packet; opcodes 10 and 35 are each shared by two classes.
     */
    int getOpcode();

}
