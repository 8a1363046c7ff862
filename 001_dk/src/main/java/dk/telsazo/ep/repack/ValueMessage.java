/*
 * A frame of type 1 whose body is a single 16-bit value. LockClient sends it with a bare command
 * code.
 */
package dk.telsazo.ep.repack;

import java.io.IOException;

/**
 * [0,2]Type Code
 * [2,4]Frame Length
 * [4,6]Value
 */
public final class ValueMessage implements Message2
{

    private int value;

    @Override
    public final int getType ()
    {
        return 1;
    }

    public final void setValue ( int value )
    {
        this.value = value;
    }

    @Override
    public final void readFrom ( final SessionState2 s, final PacketBuffer f ) throws IOException
    {
        // readShort sign-extends, so a wire value of 0xFFFF reads back as -1.
        value = f.readShort();
    }

    @Override
    public final void writeTo ( final SessionState2 s, final PacketWriter f ) throws IOException
    {
        f.writeShort( value );
    }
}
