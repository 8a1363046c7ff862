/*
 * Contract for a frame body: getType gives the header type code, and readFrom and writeTo parse or
 * emit the bytes after the header using the session state.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

/**
 * A protocol message.
 *
 */
public interface Message2
{
    public int getType ();

    public void readFrom ( final SessionState2 cipher, final PacketBuffer in ) throws IOException, EpException;

    public void writeTo ( final SessionState2 cipher, final PacketWriter out ) throws IOException, EpException;
}
