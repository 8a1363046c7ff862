/*
 * Drives a lock session over the client's streams through one MessageCodec2 that shares a
 * SessionState2 with this class. authenticate runs a handshake that leaves the session counter at
 * 2. sendCommand then wraps one message per command in a NestedMessage, writes it, reads a
 * StatusMessage and turns it into a string through parseStatus. buildPacket first sends a payload
 * prepared by the server and falls back to authenticate plus sendCommand when the lock answers
 * with a challenge. In sendCommand each frame written or read bumps the session counter, so the
 * order of calls and increments must stay as it is.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpClient;
import dk.telsazo.ep.EpCommand;
import dk.telsazo.ep.EpException;
import dk.telsazo.ep.Key;
import dk.telsazo.ep.LEDMask;
import dk.telsazo.ep.MotorControls;
import dk.telsazo.ep.TxSignalStrength;
import dk.telsazo.ep.UnsupportedEPCommandException;
import dk.telsazo.ep.io.BluetoothConnector;
import dk.telsazo.utils.Base64;
import dk.telsazo.utils.Utils;

import java.io.IOException;
import java.util.Date;

/**
 * Lock client implementation to interact with ep locks to read the lock state and send commands to locks.
 * Handles authentication, encrypts outgoing messages and decrypts incoming messages.
 * 
 */
public final class LockClient extends EpClient
{
    /**
     * Created at field initialisation so the constructor can fill it before the codec is built. It
     * holds the nonces, the derived keys and the counter that sendCommand tests to see whether a
     * handshake has just finished.
     */
    private SessionState2 session = new SessionState2();
    /**
     * The codec keeps a reference to the same session object, so any later change to nonces, keys,
     * response or counter made here is seen by every frame it reads or writes.
     */
    private MessageCodec2 codec;

    /**
     * Creates a client instance to access and control the indicated lock using the provided keys.
     * 
     * @param key Key representing the resource.
     */
    public LockClient ( final Key key )
    {
        super( key );
        // The key's auth key becomes the client nonce and its derive key the server nonce. The
        // server nonce later keys the transform of the handshake response in authenticate.
        session.setClientNonce( key.getAuthKey() );
        session.setServerNonce( key.getDeriveKey() );
        session.setKey( key );
        codec = new MessageCodec2( session );
    }

    /**
     * The counter is reset to 0 and the first block pair from the lock sets the session nonce. A
     * KeySetMessage is then written and the response computed, repeating while the lock keeps
     * sending block pairs. A CounterMessage follows. Example: reset to 0, increment to 1, write
     * the counter message, increment to 2. That value 2 is what sendCommand reads as just
     * authenticated.
     */
    @Override
    public final void authenticate () throws EpException, IOException
    {
        session.resetCounter( 0 );

        // The first frame must be a block pair, or readExpected throws IOException. Only this
        // message's second block feeds the loop, in every round.
        BlockPairMessage server2 = (BlockPairMessage) codec.readExpected( BlockPairMessage.class, getInputStream() );
        int nb = 0;
        // The message read in the loop condition is consumed: a block pair starts another round,
        // and anything else ends the loop and is discarded. nb counts rounds: after rounds 1 to 3
        // the nb <= 3 test passes, and after round 4 it fails, so there are at most four
        // KeySetMessage writes.
        do
        {
            nb++;
            // Set before the KeySetMessage is built, because that message is constructed from the
            // session state.
            session.setSessionNonce( server2.getSecondBlock() );
            final KeySetMessage keySet = new KeySetMessage( session );
            codec.writeMessage( getOutputStream(), keySet );

            // Session nonce followed by the padding block, transformed with the server nonce
            byte[] response = new byte[32];
            System.arraycopy( session.getSessionNonce(), 0, response, 0, 16 );
            System.arraycopy( CryptoUtil.pad, 0, response, 16, 16 );
            // Stored as the session response. buildPacket overwrites this same slot with a session
            // key supplied by the server.
            session.setResponse( CryptoUtil.transform( response, 0, response.length, session.getServerNonce() ) );
        }
        while ( codec.readMessage( getInputStream() ) instanceof BlockPairMessage && (nb <= 3) );

        session.incrementCounter();

        final CounterMessage counter = new CounterMessage();
        // The counter message always carries 0, independent of the session counter.
        counter.setCounter( 0 );
        codec.writeMessage( getOutputStream(), counter );
        // Ends the handshake with the counter at 2.
        session.incrementCounter();
    }

    @Override
    public final void connect ( final String bluetoothAddress, final BluetoothConnector connector, final Date date )
        throws EpException, IOException
    {
        // The base class connects first. The keys below are derived only here, so they stay unset
        // until connect has run.
        super.connect( bluetoothAddress, connector, date );
        // The encryption key comes from the bluetooth address stored in the key and the MAC key
        // from the address actually dialled. Both are hex strings turned into bytes first.
        session.setEncKey( Utils.hexToBytes( getKey().getBluetoothAddress() ) );
        session.setMacKey( Utils.hexToBytes( bluetoothAddress ) );
    }

    @Override
    public final void disconnect ()
    {
        // Sends a SingleIntMessage with value 1, expects an IntValueMessage, then answers with an
        // IntReplyMessage. An IOException or EpException at any step ends the exchange quietly,
        // and close() runs in every case through finally.
        try
        {
            try
            {
                final SingleIntMessage reset = new SingleIntMessage();
                reset.setValue( 1 );
                codec.writeMessage( getOutputStream(), reset );
                // The counter is bumped after the first write and after the read, but not after
                // the reply.
                session.incrementCounter();

                codec.readExpected( IntValueMessage.class, getInputStream() );
                session.incrementCounter();

                IntReplyMessage reply = new IntReplyMessage();
                try
                {
                    codec.writeMessage( getOutputStream(), reply );
                }
                catch ( IOException e )
                {
                    // Ignore
                }
            }
            catch ( IOException e )
            {
                // Ignore
            }
        }
        catch ( EpException e )
        {
            // Ignore
        }
        finally
        {
            close();
        }
    }

    @Override
    public final boolean isCommandSupported ( final int commandType )
    {
        // Keep this list in step with the switch in sendCommand. A type accepted here but not
        // handled there reaches that switch's default and throws the same exception.
        switch ( commandType )
        {
            case 1:
            case 2:
            case 15:
            case 10:
            case 11:
            case 12:
            case 13:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 35:
            case 36:
            case 37:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected final byte[] readData () throws IOException
    {
        // Returns the raw frame, header included, with no decoding. It goes straight to the stream
        // and not through the codec, so a message pushed back by buildPacket is not returned here.
        return MessageCodec2.readFrame( getInputStream() );
    }

    @Override
    public final String sendCommand ( final EpCommand epCommand ) throws EpException, IOException
    {
        // Unsupported types are rejected before anything is written, so the session counter is
        // unchanged.
        if ( !isCommandSupported( epCommand.getType() ) )
        {
            throw new UnsupportedEPCommandException( epCommand.getType() );
        }
        // The counter equals 2 only right after authenticate, and then the SingleIntMessage 0
        // prefix is skipped. Example: after authenticate the first command leaves the counter at 5
        // (read 3, write 4, status 5). The next command sees 5 and sends the prefix.
        final boolean needsAuthentication = session.getCounter() == 2;

        if ( !needsAuthentication )
        {
            final SingleIntMessage reset = new SingleIntMessage();
            reset.setValue( 0 );
            codec.writeMessage( getOutputStream(), reset );
            session.incrementCounter();
        }

        // The lock's IntArrayMessage must come next; its contents are not used here.
        codec.readExpected( IntArrayMessage.class, getInputStream() );
        session.incrementCounter();

        // Every command message below is sent inside this wrapper, built with 0.
        final NestedMessage nestedMessage = new NestedMessage( (byte) 0 );
        Message2 message;
        switch ( epCommand.getType() )
        {
            case 1:
                final CommandMessage openMessage = new CommandMessage();
                final String openPin = epCommand.getPinCode();
                openMessage.setTimestamp( getNow() );
                // The PIN's bytes, in the platform default charset, are transformed with the fixed
                // pin key. The result fills the 16-byte field after the timestamp, the timestamp
                // comes from getNow(), and the encrypted validity period is passed through as
                // given.
                openMessage.setNonce(
                    CryptoUtil.transform(
                        openPin.getBytes(),
                        0,
                        openPin.getBytes().length,
                        CryptoUtil.pinKey ) );
                openMessage.setPayload( epCommand.getEncryptedValidityPeriod() );
                message = openMessage;
                break;
            case 2:
                final TimedCommandMessage openWithTimeoutMessage = new TimedCommandMessage();
                final String openWithTimeoutPin = epCommand.getPinCode();
                openWithTimeoutMessage.setTimestamp( getNow() );
                // Built the same way as type 1, but as a TimedCommandMessage, whose frame type is
                // 3 instead of 0.
                openWithTimeoutMessage.setNonce(
                    CryptoUtil.transform(
                        openWithTimeoutPin.getBytes(),
                        0,
                        openWithTimeoutPin.getBytes().length,
                        CryptoUtil.pinKey ) );
                openWithTimeoutMessage.setPayload( epCommand.getEncryptedValidityPeriod() );
                message = openWithTimeoutMessage;
                break;
            case 15:
            {
                // Read-style commands send a ValueMessage with a code that comes back as the
                // option opcode under reply mode 1. Example: command 10 sends 7, and parseStatus
                // reads opcode 7 as an IntOption7.
                final ValueMessage valueMessage = new ValueMessage();
                valueMessage.setValue( 2 );
                message = valueMessage;
                break;
            }
            case 10:
            {
                final ValueMessage valueMessage = new ValueMessage();
                valueMessage.setValue( 7 );
                message = valueMessage;
                break;
            }
            case 11:
            {
                final ValueMessage valueMessage = new ValueMessage();
                valueMessage.setValue( 8 );
                message = valueMessage;
                break;
            }
            case 12:
            {
                final ValueMessage valueMessage = new ValueMessage();
                valueMessage.setValue( 1 );
                message = valueMessage;
                break;
            }
            case 13:
            {
                final ValueMessage valueMessage = new ValueMessage();
                valueMessage.setValue( 4 );
                message = valueMessage;
                break;
            }
            case 17:
            {
                final ValueMessage valueMessage = new ValueMessage();
                valueMessage.setValue( 3 );
                message = valueMessage;
                break;
            }
            case 18:
            {
                final ValueMessage valueMessage = new ValueMessage();
                valueMessage.setValue( 9 );
                message = valueMessage;
                break;
            }
            case 19:
                // For most option commands, the number given to setLength equals the opcode
                // parseStatus matches in the mode 2 reply. Example: 13 here and case 13 there.
                final OptionMessage encryptWithEKMessage = new OptionMessage();
                encryptWithEKMessage.setLength( 13 );
                encryptWithEKMessage.setOption( new EncryptionKeysOption( epCommand.getValue() ) );
                message = encryptWithEKMessage;
                break;
            case 20:
                final OptionMessage encryptWithCKMessage = new OptionMessage();
                encryptWithCKMessage.setLength( 10 );
                encryptWithCKMessage.setOption( new ChangeKeysWOption( epCommand.getValue() ) );
                message = encryptWithCKMessage;
                break;
            case 21:
                final OptionMessage txSignalStrengthRWBtMessage = new OptionMessage();
                txSignalStrengthRWBtMessage.setLength( 1 );
                txSignalStrengthRWBtMessage.setOption( new SignalStrengthOption( epCommand.getValue() ) );
                message = txSignalStrengthRWBtMessage;
                break;
            case 22:
                final OptionMessage ledMaskRWMessage = new OptionMessage();
                ledMaskRWMessage.setLength( 11 );
                ledMaskRWMessage.setOption( new LedMaskRWOption( epCommand.getValue() ) );
                message = ledMaskRWMessage;
                break;
            case 23:
                final OptionMessage motorControlsMessage = new OptionMessage();
                motorControlsMessage.setLength( 9 );
                motorControlsMessage.setOption( new MotorControlsOption( epCommand.getValue() ) );
                message = motorControlsMessage;
                break;
            case 25:
            {
                final ValueMessage valueMessage = new ValueMessage();
                valueMessage.setValue( 15 );
                message = valueMessage;
                break;
            }
            case 26:
            {
                final ValueMessage valueMessage = new ValueMessage();
                valueMessage.setValue( 14 );
                message = valueMessage;
                break;
            }
            case 27:
            {
                final ValueMessage valueMessage = new ValueMessage();
                valueMessage.setValue( 16 );
                message = valueMessage;
                break;
            }
            case 28:
                final OptionMessage timedOpeningsRWMessage = new OptionMessage();
                timedOpeningsRWMessage.setLength( 16 );
                // Type 28 builds the raw timeouts option from the command's string value. Type 29
                // below decodes Base64 into raw data and uses length 22 instead of 16.
                timedOpeningsRWMessage.setOption( new RawTimeoutsOption( epCommand.getValue() ) );
                message = timedOpeningsRWMessage;
                break;
            case 29:
                final OptionMessage rev1TimeoutsRWMessage = new OptionMessage();
                rev1TimeoutsRWMessage.setLength( 22 );
                final RawTimeoutsOption timeoutsRawOption = new RawTimeoutsOption();
                timeoutsRawOption.setRawData( Base64.decode( epCommand.getValue() ) );
                rev1TimeoutsRWMessage.setOption(timeoutsRawOption);
                message = rev1TimeoutsRWMessage;
                break;
            case 35:
            {
                final ValueMessage valueMessage = new ValueMessage();
                valueMessage.setValue( 30 );
                message = valueMessage;
                break;
            }
            case 36:
                final OptionMessage txSignalStrengthRWBleMessage = new OptionMessage();
                txSignalStrengthRWBleMessage.setLength( 30 );
                txSignalStrengthRWBleMessage.setOption( new SignalStrengthBLERWOption( epCommand.getValue() ) );
                message = txSignalStrengthRWBleMessage;
                break;
            case 37:
                final OptionMessage wdtRWMessage = new OptionMessage();
                wdtRWMessage.setLength( 35 );
                final ByteArrayOption35 option35 = new ByteArrayOption35();
                // The value is Base64 here, while the settings commands further down take hex.
                option35.setData( Base64.decode( epCommand.getValue() ) );
                wdtRWMessage.setOption(option35);
                message = wdtRWMessage;
                break;
            case 45:
            case 47:
            case 49:
            {
                final ValueMessage valueMessage = new ValueMessage();
                // Integer division maps 45, 47 and 49 to codes 37, 38 and 39. Example: (47 - 45) /
                // 2 = 1 gives 38.
                valueMessage.setValue( 37 + ( epCommand.getType() - 45 ) / 2 );
                message = valueMessage;
                break;
            }
            case 46:
            case 48:
            case 50:
                final OptionMessage settingsMessage = new OptionMessage();
                // 46, 48 and 50 map to setting options 37, 38 and 39 the same way. Example: (50 -
                // 46) / 2 = 2 gives 39.
                final SettingsOption settingsOption = SettingsOption.create( 37 + ( epCommand.getType() - 46 ) / 2 );
                settingsOption.setData( Utils.hexToBytes( epCommand.getValue() ) );
                // Unlike the other option commands, the length here comes from the option's own
                // opcode.
                settingsMessage.setLength( settingsOption.getOpcode() );
                settingsMessage.setOption( settingsOption );
                message = settingsMessage;
                break;
            default:
                // Reached only if isCommandSupported accepts a type that this switch does not
                // handle.
                throw new UnsupportedEPCommandException( epCommand.getType() );
        }


        nestedMessage.setMessage( message );

        codec.writeMessage( getOutputStream(), nestedMessage );
        session.incrementCounter();

        // readExpected throws IOException if any frame other than a StatusMessage arrives here.
        final StatusMessage status = (StatusMessage) codec.readExpected( StatusMessage.class, getInputStream() );
        session.incrementCounter();
        return parseStatus( epCommand, status );
    }

    /**
     * Fast auth: sends the packet the server built for the command (type 241 for an open, 242
     * plain for a lock, 240 for any other) instead of authenticating, and reads the lock's answer
     * sealed with the server's session key, skipping up to three repeated type 20 frames. A
     * challenge (type 230) is answered with the handshake, and the command then goes as
     * sendCommand sends it.
     */
    @Override
    public final String buildPacket ( final EpCommand epCommand, final byte[] payload, final byte[] sessionKey )
        throws EpException, IOException
    {
        final int type = epCommand.getType();
        // The server-built payload goes out without any prior handshake, and nothing written
        // before it.
        codec.writeMessage( getOutputStream(), new PayloadMessage( type == 1 ? 241 : type == 2 ? 242 : 240, payload ) );
        // The server's session key replaces whatever response the session held, after the payload
        // frame has already been written.
        session.setResponse( sessionKey );
        Message2 response;
        // nb counts reads. A type 20 frame on reads 1 to 3 loops again, and the fourth read ends
        // the loop whatever its type.
        int nb = 0;
        do
        {
            response = codec.readMessage( getInputStream() );
            nb++;
        }
        while ( response.getType() == 20 && nb <= 3 );
        if ( response instanceof FastChallengeMessage )
        {
            // pushBack makes the first read in authenticate return this challenge instead of a new
            // frame. After the handshake the counter is 2, so sendCommand skips its prefix.
            codec.pushBack( response );
            authenticate();
            return sendCommand( epCommand );
        }
        // The counter advances once, for the reply only; the payload write is not counted.
        session.incrementCounter();
        return parseStatus( epCommand, (StatusMessage) response );
    }

    private String parseStatus ( final EpCommand epCommand, final StatusMessage status ) throws EpException
    {
        // Mode 0 and mode 3 results fail only when both counters read zero. Mode 1 returns a read
        // value chosen by option opcode, and mode 2 checks that a written value came back. Mode
        // 4095 throws, and any other mode returns null.
        EpOption statusOption = status.getOption();
        switch ( status.getMode() )
        {
            case 0:
            {
                int failedAccessAttemptsLock = status.getValueTwo();
                int remainingLockTimeoutSeconds = status.getValueOne();
                // Example: valueTwo 0 with valueOne 5 returns the empty string, and only 0 with 0
                // throws.
                if ( ( failedAccessAttemptsLock == 0 ) && ( remainingLockTimeoutSeconds == 0 ) )
                {
                    throw new EpException(
                        "Error verifying open command:  (?/"
                        + failedAccessAttemptsLock
                        + " - ?/"
                        + remainingLockTimeoutSeconds
                        + ", now "
                        + getNow()
                        + ")" );
                }
                else
                    return "";
            }
            case 1:
                // Mode 1 covers reads. Opcodes 0 and 12 throw, and 37 to 39 return the setting
                // bytes as hex.
                switch ( statusOption.getOpcode() )
                {
                    case 0:
                        throw new UnsupportedEPCommandException( "Undefined command " + epCommand.getType() );
                    case 1:
                        return ( (SignalStrengthOption) statusOption ).getTxSignalStrength().serialize();
                    case 2:
                        return String.valueOf( ( (BooleanOption2) statusOption ).isFlag() );
                    case 3:
                        return String.valueOf( ( (IntOption) statusOption ).getValue() );
                    case 4:
                        return String.valueOf( ( (IntOption4) statusOption ).getValue() );
                    case 7:
                        return String.valueOf( ( (IntOption7) statusOption ).getValue() );
                    case 8:
                        return String.valueOf( ( (IntOption8) statusOption ).getValue() );
                    case 9:
                        return ( (MotorControlsOption) statusOption ).getMotorControls().serialize();
                    case 12:
                        throw new EpException( "Error processing command with type = " + epCommand.getType() );
                    case 30:
                        return ( (SignalStrengthBLERWOption) statusOption ).getTxSignalStrength().serialize();
                    case 14:
                        return String.valueOf( ( (LongOption14) statusOption ).getCounter() );
                    case 15:
                        return String.valueOf( ( (IntOption15) statusOption ).getValue() );
                    case 16:
                        return ( (TimeoutsOption) statusOption ).getTimeouts().serialize();
                    case 37:
                    case 38:
                    case 39:
                        return Utils.toHex( ( (SettingsOption) statusOption ).getData() );
                    default:
                        throw new UnsupportedEPCommandException(
                            "Unsupported operation " + statusOption.getOpcode() );
                }
            case 2:
                switch ( statusOption.getOpcode() )
                {
                    case 0:
                        throw new UnsupportedEPCommandException( "Undefined command " + epCommand.getType() );
                    case 1:
                        // The requested strength is rebuilt from the command's string value and
                        // compared with the returned one. On a match the returned value is
                        // serialized, otherwise both appear in the exception.
                        final TxSignalStrength strength = new SignalStrengthOption( epCommand.getValue() )
                            .getTxSignalStrength();
                        final TxSignalStrength returnedStrength = ( (SignalStrengthOption) statusOption )
                            .getTxSignalStrength();
                        if ( strength.equals( returnedStrength ) )
                        {
                            return returnedStrength.serialize();
                        }
                        else
                        {
                            throw new EpException( "Failed to set signal strength: tried {"
                                + strength.serialize()
                                + "}, got {"
                                + returnedStrength.serialize()
                                + "}" );
                        }
                    case 16:
                        return ( (TimeoutsOption) statusOption ).getTimeouts().serialize();
                    case 30:
                        return ( (SignalStrengthBLERWOption) statusOption ).getTxSignalStrength().serialize();
                    case 35:
                        return String.valueOf( ( (IntOption35) statusOption ).getValue() );
                    case 37:
                    case 38:
                    case 39:
                        return Utils.toHex( ( (SettingsOption) statusOption ).getData() );
                    case 9:
                        // The controls, and the LED mask below, are checked the same way:
                        // requested value rebuilt from the command string, compared with the
                        // reply.
                        final MotorControls controls = new MotorControlsOption( epCommand.getValue() )
                            .getMotorControls();
                        final MotorControls returnedControls = ( (MotorControlsOption) statusOption )
                            .getMotorControls();
                        if ( !controls.equals( returnedControls ) )
                        {
                            throw new EpException( "Failed to set motor controls" );
                        }
                        return returnedControls.serialize();
                    case 10:
                        // Key-change replies carry only a flag, so on success the command's own
                        // value is returned as the result.
                        if ( !( (ChangeKeysROption) statusOption ).isKeysChanged() )
                        {
                            throw new EpException( "Failed to change keys" );
                        }
                        return epCommand.getValue();
                    case 11:
                        final LEDMask mask = new LedMaskRWOption( epCommand.getValue() ).getLedMask();
                        final LEDMask returnedMask = ( (LedMaskRWOption) statusOption ).getLedMask();
                        if ( !mask.equals( returnedMask ) )
                        {
                            throw new EpException( "Failed to set LED mask" );
                        }
                        return returnedMask.serialize();
                    case 12:
                        throw new EpException( "Error processing command with type = " + epCommand.getType() );
                    case 13:
                        if ( !( (ChangeAllKeysOption) statusOption ).isKeysChanged() )
                        {
                            throw new EpException( "Failed to change all keys" );
                        }
                        return epCommand.getValue();
                    default:
                        throw new UnsupportedEPCommandException(
                            "Unsupported operation " + statusOption.getOpcode() );
                }
            case 3:
            {
                // Mode 3 reads valueThree where mode 0 reads valueTwo; valueOne is used in both.
                int failedAccessAttemptsLock = status.getValueThree();
                int remainingLockTimeoutSeconds = status.getValueOne();
                if ( ( failedAccessAttemptsLock == 0 ) && ( remainingLockTimeoutSeconds == 0 ) )
                {
                    throw new EpException(
                        "Error verifying lock command:  (?/"
                        + failedAccessAttemptsLock
                        + " - ?/"
                        + remainingLockTimeoutSeconds
                        + ", now "
                        + getNow()
                        + ")" );
                }
                return "";
            }
            case 4095:
                throw new UnsupportedEPCommandException( "Unknown command " + epCommand.getType() );
            default:
                // Unknown modes yield null instead of an exception, so callers must be ready for a
                // null result.
                return null;
        }
    }

    @Override
    protected final void writeData ( final byte[] data ) throws IOException
    {
        // Writes the bytes exactly as given, with no framing and no counter change, then flushes.
        getOutputStream().write( data );
        getOutputStream().flush();
    }
}
