package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;
import dk.telsazo.utils.Utils;

import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.util.Date;

/**
 * Reads and writes simple data types and encrypted blocks of data in a byte buffer.
 * <p/>
 */
public class PacketBuffer implements PacketWriter
{
    private ByteBuffer2 buffer;

    /**
     * Wraps the supplied buffer with this instance.
     * Reads and writes will operate on the buffer starting from its current position.
     * 
     * @param buffer Buffer to read from or write to.
     */
    public PacketBuffer ( final ByteBuffer2 buffer )
    {
        this.buffer = buffer;
    }

    /**
     * Wraps a byte array in a buffer, which this instance will read from.
     * 
     * @param data Byte array to wrap. Most readXyz() calls will then return typed data from this array.
     */

    public PacketBuffer ( final byte[] data )
    {
        this.buffer = ByteBuffer2.wrap( data );
    }

    @Override
    public int position ()
    {
        return buffer.position();
    }

    /**
     * Seals the data between start and frameOffset with the MAC key, using the first headerLength bytes
     * of the buffer, and writes the result back at start.
     * 
     * @param start Index of the data start.
     * @param frameOffset Index of the data end.
     */
    @Override
    public void writeSealed ( final int start, final int frameOffset, final int frameLength, final int headerLength,
        final int counter, final byte[] mackey ) throws IOException, EpException
    {
        buffer.setPosition( 0 );
        final byte[] first = readBytes( headerLength );

        buffer.setPosition( start );
        final byte[] second = readBytes( frameOffset - start );

        buffer.setPosition( start );
        final byte[] packet = CryptoUtil.seal( mackey, first, counter, second );

        writeBytes( packet );
    }

    /**
     * Encrypts dataLength + 16 bytes from the current position with the encryption key, using the first
     * headerLength bytes of the buffer, and overwrites them in place. Afterwards the position is at the
     * start of the written block.
     */

    public void writeEncrypted ( final int dataLength, final int frameOffset, final int headerLength,
        final int counter, final byte[] enckey ) throws IOException, EpException
    {
        final int c = buffer.position();
        buffer.setPosition( 0 );
        final byte[] opaque = readBytes( headerLength );

        buffer.setPosition( c );
        final byte[] data = readBytes( dataLength + 16 );

        final byte[] transformed = CryptoUtil.sealBlock( enckey, opaque, counter, data );

        buffer.setPosition( buffer.position() - transformed.length );
        writeBytes( transformed );

        buffer.setPosition( buffer.position() - transformed.length );
    }

    @Override
    public void writeDate ( final Date date ) throws IOException, EpException
    {
        writeBytes( Utils.encodeTimestamp( date ) );
    }

    @Override
    public void writeBytes ( final byte[] data ) throws IOException
    {
        try
        {
            buffer.put( data );
        }
        catch ( BufferOverflowException e )
        {
            throw new IOException( e.getMessage() );
        }
    }

    @Override
    public void writeSlice ( final byte[] src, final int offset, final int length ) throws IOException
    {
        try
        {
            buffer.put( src, offset, length );
        }
        catch ( BufferOverflowException e )
        {
            throw new IOException( e.getMessage() );
        }
    }

    /**
     * Returns a frame of data, extracted from the buffer.
     * 
     * @param length Data length in bytes.
     * @return Data array of the requested size.
     */

    public byte[] readBytes ( final int length ) throws IOException
    {
        final byte[] result = new byte[length];
        try
        {
            buffer.get( result );
        }
        catch ( BufferUnderflowException e )
        {
            throw new IOException( e.getMessage() );
        }

        return result;
    }

    /**
     * Transforms the bytes between two indices with the given key and returns the result in a new byte array.
     * The buffer position is not affected.
     * 
     * @param start Start index of the frame of data.
     * @param end End index of the frame of data.
     * @param key Key used to transform this block.
     * @return Transformed data.
     */
    public byte[] readDecrypted ( final int start, final int end, final byte[] key ) throws IOException
    {
        final int c = buffer.position();
        buffer.setPosition( start );
        final int length = end - start;
        final byte[] decrypted = CryptoUtil.transform( readBytes( length ), 0, length, key );
        buffer.setPosition( c );
        return decrypted;
    }

    public int remaining ()
    {
        return buffer.remaining();
    }

    @Override
    public void writeByte ( final int b ) throws IOException
    {
        try
        {
            buffer.putByte( (byte) b );
        }
        catch ( BufferOverflowException e )
        {
            throw new IOException( e.getMessage() );
        }
    }

    @Override
    public void writeEncryptedBlock ( final int start, final int end, final byte[] key ) throws IOException
    {
        writeBytes( readDecrypted( start, end, key ) );
    }

    public int readSignedByte () throws IOException
    {
        return readByte();
    }

    @Override
    public void writeShort ( final int value ) throws IOException
    {
        try
        {
            buffer.putShort( (short) value );
        }
        catch ( BufferOverflowException e )
        {
            throw new IOException( e.getMessage() );
        }
    }

    public int readUnsignedByte () throws IOException
    {
        return readByte() & 0xff;
    }

    @Override
    public void writeInt ( final int value ) throws IOException
    {
        try
        {
            buffer.putInt( value );
        }
        catch ( BufferOverflowException e )
        {
            throw new IOException( e.getMessage() );
        }
    }

    public int readShort () throws IOException
    {
        try
        {
            return buffer.getShort();
        }
        catch ( BufferUnderflowException e )
        {
            throw new IOException( e.getMessage() );
        }
    }

    public int readUnsignedShort () throws IOException
    {
        return readShort() & 0xffff;
    }

    public long readUnsignedInt () throws IOException
    {
        try
        {
            final int value = buffer.getInt();
            return value & 0xffffffffL;
        }
        catch ( BufferUnderflowException e )
        {
            throw new IOException( e.getMessage() );
        }
    }

    public int readInt () throws IOException
    {
        try
        {
            return buffer.getInt();
        }
        catch ( BufferUnderflowException e )
        {
            throw new IOException( e.getMessage() );
        }
    }

    public Date readDate () throws IOException
    {
        return Utils.decodeTimestamp( readBytes( 7 ) );
    }

    public byte readByte () throws IOException
    {
        try
        {
            return buffer.getByte();
        }
        catch ( BufferUnderflowException e )
        {
            throw new IOException( e.getMessage() );
        }
    }
}
