/*
 * Output side of the frame buffer that message writeTo methods use. PacketBuffer implements it
 * over a ByteBuffer2 and turns buffer overflows into IOException. position lets callers mark
 * offsets for the sealed and block writes.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;
import java.util.Date;

/**
 * Defines methods to write simple data types as byte array slices.
 * <p/>
 *
 */

public interface PacketWriter
{
    public int position ();

    public void writeSealed ( final int start, final int frameOffset, final int frameLength, final int headerLength,
                              final int counter, final byte[] key )
        throws IOException, EpException;

    public void writeDate ( final Date date ) throws IOException, EpException;

    public void writeBytes ( final byte[] data ) throws IOException;

    public void writeSlice ( final byte[] src, final int offset, final int length ) throws IOException;

    public void writeByte ( final int b ) throws IOException;

    /**
     * In PacketBuffer this transforms the bytes from start to end with the key and writes the
     * result at the current position.
     */
    public void writeEncryptedBlock ( final int start, final int end, final byte[] key ) throws IOException;

    public void writeShort ( final int value ) throws IOException;

    public void writeInt ( final int value ) throws IOException;

}
