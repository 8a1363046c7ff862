package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpConfigurationException;
import dk.telsazo.ep.EpException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Reads and writes message frames and parses the contained messages.
 * <p/>
 * Given a mapping of message type codes to parsers, reads and writes individual protocol message frames.
 *
 */
public final class MessageCodec2
{
    private SessionState2 cipher;
    private Message2 pending;

    private static Hashtable messageTypes;

    /**
     * Associates type codes with message parser classes. These classes must have a no-arg constructor.
     */
    static
    {
        messageTypes = new Hashtable();
        messageTypes.put( new Integer( 20 ), BlockPairMessage.class );
        messageTypes.put( new Integer( 21 ), KeySetMessage.class );
        messageTypes.put( new Integer( 22 ), ChallengeMessage.class );
        messageTypes.put( new Integer( 23 ), CounterMessage.class );
        messageTypes.put( new Integer( 24 ), IntArrayMessage.class );
        messageTypes.put( new Integer( 25 ), NestedMessage.class );
        messageTypes.put( new Integer( 26 ), StatusMessage.class );
        messageTypes.put( new Integer( 27 ), SingleIntMessage.class );
        messageTypes.put( new Integer( 52 ), SyncStatusMessage.class );
        messageTypes.put( new Integer( 53 ), DoorStatusMessage.class );
        messageTypes.put( new Integer( 50 ), KeyListMessage.class );
        messageTypes.put( new Integer( 51 ), AuditLogMessage.class );
        messageTypes.put( new Integer( 28 ), IntValueMessage.class );
        messageTypes.put( new Integer( 29 ), IntReplyMessage.class );
        messageTypes.put( new Integer( 230 ), FastChallengeMessage.class );
    }

    public MessageCodec2 ( final SessionState2 state )
    {
        cipher = state;
    }

    /**
     * Returns a Message instance of a concrete message type, whose readFrom method 
     * handles the body of the indicated message.
     *
     * @param type Message type code.
     *
     * @return A Message instance with no fields initialized, or null for an unknown type.
     */
    private static Message2 messageClassFor ( final int type )
    {
        final Class messageParserClass = (Class) messageTypes.get( new Integer( type ) );
        if ( messageParserClass == null )
        {
            return null;
        }
        try
        {
            return (Message2) messageParserClass.newInstance();
        }
        catch ( InstantiationException e )
        {
            throw new EpConfigurationException( e );
        }
        catch ( IllegalAccessException e )
        {
            throw new EpConfigurationException( e );
        }
    }

    /**
     * Reads a frame from a data input stream.
     *
     * @param in Data input stream to read the frame from.
     *
     * @return A byte array containing a complete frame, read from the stream. The contents are the same as the
     *         stream, no conversion, decryption or other signal processing is performed.
     *
     * @throws IOException Thrown if reading from the input stream fails for any reason.
     */
    public final static byte[] readFrame ( final DataInputStream in ) throws IOException
    {
        final int type = in.readUnsignedShort();
        final short length = in.readShort();
        checkFrameLength( length );

        final byte[] data = new byte[length];
        data[0] = (byte) (type >> 8);
        data[1] = (byte) type;
        data[2] = (byte) (length >> 8);
        data[3] = (byte) length;

        in.readFully( data, 4, length - 4 );

        return data;
    }

    /**
     * Reads a frame from an input stream and decodes it into a Message instance.
     * <p/>
     * Creates an instance of Message of the type given in the frame header,
     * then calls its readFrom method with the session state to read the message body.
     *
     * @param in Data input stream to read the frame from.
     *
     * @return A Message instance whose readFrom method has been called.
     *
     * @throws EpException Thrown if the message cannot be decoded with the session state.
     * @throws IOException Thrown if the stream is not opened, reading fails, the message type is unknown
     *                     or the frame has extra bytes.
     */
    public final Message2 readMessage ( final java.io.DataInputStream in ) throws IOException, EpException
    {
        if ( in == null )
        {
            throw new IOException( "InputStream is not opened" );
        }
        if ( pending != null )
        {
            final Message2 message = pending;
            pending = null;
            return message;
        }

        final int type = in.readUnsignedShort();
        final short length = in.readShort();
        checkFrameLength( length );

        final byte[] data = new byte[length];
        data[0] = (byte) (type >> 8);
        data[1] = (byte) type;
        data[2] = (byte) (length >> 8);
        data[3] = (byte) length;

        in.readFully( data, 4, length - 4 );

        final ByteBuffer2 bufferFrame = ByteBuffer2.wrap( data );

        bufferFrame.setPosition( 4 );

        final Message2 message = MessageCodec2.messageClassFor( type );

        if ( message == null )
        {
            throw new IOException( "Unknown message type: " + type );
        }

        message.readFrom( this.cipher, new PacketBuffer( bufferFrame ) );

        if ( bufferFrame.remaining() > 0 )
        {
            throw new IOException( "Extra bytes " + bufferFrame.remaining() );
        }
        return message;
    }

    /**
     * The next readMessage returns message again instead of reading a frame.
     */
    public final void pushBack ( final Message2 message )
    {
        pending = message;
    }

    private static void checkFrameLength ( final int length ) throws IOException
    {
        if ( length < 4 )
        {
            throw new IOException( "Invalid frame length: " + length );
        }
    }

    public final Message2 readExpected ( final Class expectedType, final DataInputStream in )
        throws IOException, EpException
    {
        if ( in == null )
        {
            throw new IOException( "InputStream is not opened" );
        }

        final Message2 message = readMessage( in );

        if ( !expectedType.isAssignableFrom( message.getClass() ) )
        {
            throw new IOException( "Expected " + expectedType.getName() + " message but was "
                + message.getClass().getName() );
        }
        return message;
    }

    public final void writeMessage ( final java.io.DataOutputStream out, final Message2 message )
        throws IOException, EpException
    {
        if ( out == null )
        {
            throw new IOException( "OutputStream is not opened" );
        }
        if ( message == null )
        {
            throw new EpException( "Can not write null message" );
        }

        final ByteBuffer2 bufferFrame = ByteBuffer2.allocate( 1024 );

        bufferFrame.putShort( (short) message.getType() );
        bufferFrame.putShort( (short) 0 );

        PacketWriter frame = new PacketBuffer( bufferFrame );
        message.writeTo( this.cipher, frame );

        // Patch the frame length, then write the body again
        final int length = bufferFrame.position();
        bufferFrame.setPosition( 2 );
        bufferFrame.putShort( (short) length );

        frame = new PacketBuffer( bufferFrame );
        message.writeTo( this.cipher, frame );
        out.write( bufferFrame.array(), 0, bufferFrame.position() );
        out.flush();
    }
}
