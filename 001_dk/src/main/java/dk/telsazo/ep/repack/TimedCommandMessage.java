/*
 * Carries a timed open command with the same body layout and field order as CommandMessage, but
 * with frame type 3. LockClient builds it for command type 2 from a transformed PIN, the current
 * time and an encrypted validity period. The setters fill the fields, and writeTo emits them after
 * the codec's 4-byte header.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;
import java.util.Date;

/**
 * Type = 0x3
 * <p/>
 * [0,2]Type Code
 * [2,4]Frame Length
 * [4,11]timestamp
 * [11,27]transformed pin code
 * [27,31]zero
 * [31,..]encrypted validity period
 */
public final class TimedCommandMessage implements Message2
{

    private Date timestamp;
    private byte[] nonce;
    private byte[] payload;

    @Override
    public final int getType ()
    {
        return 3;
    }

    @Override
    public final void readFrom ( final SessionState2 s, final PacketBuffer f ) throws IOException
    {
        timestamp = f.readDate();
        nonce = f.readBytes( 16 );
        f.readInt();
        // Takes all bytes left in the frame, so the codec finds no extra bytes after readFrom
        // returns.
        payload = f.readBytes( f.remaining() );
    }

    @Override
    public final void writeTo ( final SessionState2 s, final PacketWriter f ) throws IOException, EpException
    {
        f.writeDate( timestamp );
        f.writeBytes( nonce );
        f.writeInt( 0 );
        f.writeBytes( payload );
    }

    public final void setTimestamp ( Date timestamp )
    {
        this.timestamp = timestamp;
    }

    public final void setNonce ( byte[] nonce )
    {
        this.nonce = nonce;
    }

    public final void setPayload ( byte[] payload )
    {
        this.payload = payload;
    }

}
