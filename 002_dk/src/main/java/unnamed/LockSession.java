/*
 * Runs a command session with a lock over a stream channel. connect loads the CMAC key and address
 * into a Connection that the codec is also given; authenticate, or the three-argument sendCommand
 * when the lock answers with a challenge, derives a session key from the local nonce. The
 * one-argument sendCommand then builds a typed payload, sends it, and turns the RelayMessage reply
 * into a string through parseResponse. The Connection holds the shared protocol state (sequence
 * counter, encryption flag, phase, session key), which the methods change between messages in a
 * fixed order; disconnect ends the session and closes the channel.
 */
package unnamed;

import java.io.IOException;
import java.util.Date;

public class LockSession extends AbstractLockSession {
    /**
     * Protocol state for the session: keys, address, sequence counter, encryption flag, phase,
     * challenge and session key; the methods below change it between messages.
     */
    private Connection connection;
    /**
     * Sends and receives typed messages over the channel's streams; receive is asked for the exact
     * type expected next, and pushBack hands a peeked message back to it.
     */
    private MessageCodec codec;

    /**
     * Keys are taken from the KeyMaterial once, here; the codec is given this same Connection
     * instance that the later setter calls change.
     */
    public LockSession(KeyMaterial keyMaterial) {
        super(keyMaterial);
        this.connection = new Connection();
        this.connection.setDeviceKey(keyMaterial.getDeviceKey());
        this.connection.setLockKey(keyMaterial.getLockKey());
        this.connection.setKeyMaterial(keyMaterial);
        this.codec = new MessageCodec(this.connection);
    }

    // From version 482 on, the first four bytes carry the current time in seconds
    private byte[] timestampedData(CommandRequest command) {
        // Uses the command's raw bytes if present, otherwise parses its string value into bytes;
        // the stamp below then overwrites the first four bytes of that array rather than
        // prepending them.
        byte[] data = command.getData();
        if (data == null) {
            data = PayloadParser.parse(command.getValue());
        }
        // With firmware 482 or newer the array must hold at least four bytes, or the stamp throws
        // ArrayIndexOutOfBoundsException; older firmware leaves the bytes as they are.
        if (this.connection.getFirmware().getVersion() >= 482) {
            // Milliseconds since the epoch divided by 1000, narrowed to a 32-bit int.
            int time = (int) (getCurrentDate().getTime() / 1000);
            // Big-endian order: a time of 258 seconds gives the bytes 0, 0, 1, 2.
            data[0] = (byte) ((time >> 24) & 255);
            data[1] = (byte) ((time >> 16) & 255);
            data[2] = (byte) ((time >> 8) & 255);
            data[3] = (byte) (time & 255);
        }
        return data;
    }

    @Override
    public void connect(String address, StreamChannel streamChannel, Date date) throws IOException, ProtocolException2 {
        super.connect(address, streamChannel, date);
        // The base class handles the channel first; the CMAC key stored here, hex-decoded from
        // getKeyInfo, keys the session-key derivation in authenticate and in the three-argument
        // sendCommand.
        this.connection.setCmacKey(ByteUtils.hexToBytes(getKeyInfo().getHex()));
        this.connection.setAddress(ByteUtils.hexToBytes(address));
    }

    @Override
    public void disconnect() {
        try {
            // Closing handshake: a SessionMessage with flag 1, an IntFieldOption reply, then a
            // DisconnectMessage; the sequence advances after the first send and after the reply,
            // but not after the last send, since nothing follows it.
            SessionMessage sessionMessage = new SessionMessage();
            sessionMessage.setFlag(1);
            this.codec.send(getOutputStream(), sessionMessage);
            this.connection.incrementSequence();
            this.codec.receive(IntFieldOption.class, getInputStream());
            this.connection.incrementSequence();
            this.codec.send(getOutputStream(), new DisconnectMessage());
        } catch (IOException | ProtocolException2 e) {
        } finally {
            // IO and protocol failures during the handshake are dropped, and the channel is closed
            // whether or not the handshake finished.
            closeChannel();
        }
    }

    @Override
    protected byte[] readMessage() throws IOException {
        // Reads the next message as bytes through the codec, without asking for a type.
        return this.codec.receiveRaw(getInputStream());
    }

    @Override
    public String sendCommand(CommandRequest command, byte[] payload, byte[] sessionKey) throws IOException, ProtocolException2 {
        WireMessage response;
        // The command type picks how the caller's payload is wrapped: type 1 as BytesPayload and
        // type 2 as PlainPayload, both sent unencrypted; every other type as ByteArrayPayload with
        // encryption on.
        int type = command.getType();
        WireMessage wireMessage;
        if (type == 1) {
            this.connection.setEncrypted(false);
            wireMessage = new BytesPayload(payload);
        } else if (type != 2) {
            this.connection.setEncrypted(true);
            wireMessage = new ByteArrayPayload(payload);
        } else {
            this.connection.setEncrypted(false);
            wireMessage = new PlainPayload(payload);
        }
        this.codec.send(getOutputStream(), wireMessage);
        // Phase 1 and the caller's session key are set only after the payload has gone out, so
        // they are in place for the reads that follow.
        this.connection.setPhase(1);
        this.connection.setSessionKey(sessionKey);
        int i = 0;
        // Up to three repeated nonce messages are skipped
        do {
            // The counter is checked only after a NonceMessage, so at most four messages are read
            // here; if all four are nonces, the fourth is the one handed back below.
            response = this.codec.receiveAny(getInputStream());
            if (!(response instanceof NonceMessage)) {
                break;
            }
            i++;
        } while (i <= 3);
        // The peeked message goes back to the codec before any branch reads from the stream again.
        this.codec.pushBack(response);
        // A ChallengeMessage means the lock wants authentication first: this branch runs the same
        // handshake as authenticate, but takes the challenge from the ChallengeMessage instead of
        // a NonceMessage, and then sends the command through the one-argument sendCommand.
        if (response instanceof ChallengeMessage) {
            this.connection.setPhase(0);
            this.connection.setChallenge(this.codec.receive(ChallengeMessage.class, getInputStream()).getChallenge());
            ChallengeResponseMessage challengeResponse = new ChallengeResponseMessage(this.connection);
            this.codec.send(getOutputStream(), challengeResponse);
            // Key input is 32 bytes, the 16-byte local nonce followed by the 16 bytes of keyFour,
            // run through omac under the CMAC key from connect; the result replaces the session
            // key the caller passed in.
            byte[] keyInput = new byte[32];
            System.arraycopy(this.connection.getLocalNonce(), 0, keyInput, 0, 16);
            System.arraycopy(AesCmacKeys.keyFour, 0, keyInput, 16, 16);
            Connection connection = this.connection;
            connection.setSessionKey(AesCmacKeys.omac(keyInput, 0, keyInput.length, connection.getCmacKey()));
            this.codec.receive(AuthRequestMessage.class, getInputStream());
            // No sequence step follows the challenge or its response; the counter first advances
            // after AuthRequest is read, then again after AuthResult with result 0 is sent.
            this.connection.incrementSequence();
            AuthResultMessage authResult = new AuthResultMessage();
            authResult.setResult(0);
            this.codec.send(getOutputStream(), authResult);
            this.connection.incrementSequence();
            // Encryption is switched on once authentication is done; the one-argument sendCommand
            // switches it off again before reading ReadyMessage.
            this.connection.setEncrypted(true);
            return sendCommand(command);
        } else if (this.connection.isAuthenticated()) {
            return sendCommand(command);
        } else {
            // Neither a challenge nor authenticated: the next message is taken as the reply and
            // must be a RelayMessage, or the cast throws ClassCastException; its mode decides the
            // result in parseResponse.
            WireMessage relay = this.codec.receiveAny(getInputStream());
            this.connection.incrementSequence();
            return parseResponse((RelayMessage) relay, command);
        }
    }

    @Override
    public void authenticate() throws IOException, ProtocolException2 {
        // Handshake started by the lock: its NonceMessage supplies the challenge, the
        // ChallengeResponseMessage is built from the connection's state, and the session key is
        // derived exactly as in the three-argument sendCommand.
        this.connection.setPhase(0);
        this.connection.setChallenge(this.codec.receive(NonceMessage.class, getInputStream()).getNonce());
        ChallengeResponseMessage challengeResponse = new ChallengeResponseMessage(this.connection);
        this.codec.send(getOutputStream(), challengeResponse);
        byte[] keyInput = new byte[32];
        System.arraycopy(this.connection.getLocalNonce(), 0, keyInput, 0, 16);
        System.arraycopy(AesCmacKeys.keyFour, 0, keyInput, 16, 16);
        Connection connection = this.connection;
        connection.setSessionKey(AesCmacKeys.omac(keyInput, 0, keyInput.length, connection.getCmacKey()));
        int i = 0;
        WireMessage response;
        // Here the counter rises before the check, but the bound is the same: at most four reads,
        // and if all four are NonceMessage the check below throws.
        do {
            response = this.codec.receiveAny(getInputStream());
            i++;
            if (!(response instanceof NonceMessage)) {
                break;
            }
        } while (i <= 3);
        if (!(response instanceof AuthRequestMessage)) {
            throw new ProtocolException2(TextBuilder.builder("AuthRequest message expected, but received ")
                    .append(response.getClass().getSimpleName()).toString());
        }
        // As in the challenge branch, the sequence advances only after AuthRequest is read and
        // after AuthResult with result 0 is sent; encryption is enabled last.
        this.connection.incrementSequence();
        AuthResultMessage authResult = new AuthResultMessage();
        authResult.setResult(0);
        this.codec.send(getOutputStream(), authResult);
        this.connection.incrementSequence();
        this.connection.setEncrypted(true);
    }

    @Override
    public String sendCommand(CommandRequest command) throws IOException, ProtocolException2 {
        // Without authentication the lock is first sent a SessionMessage with flag 0, counted as
        // one sequence step; the authenticated path skips it.
        if (!this.connection.isAuthenticated()) {
            SessionMessage sessionMessage = new SessionMessage();
            sessionMessage.setFlag(0);
            this.codec.send(getOutputStream(), sessionMessage);
            this.connection.incrementSequence();
        }
        // Encryption is switched off before ReadyMessage is read, even right after a handshake has
        // switched it on.
        this.connection.setEncrypted(false);
        this.codec.receive(ReadyMessage.class, getInputStream());
        this.connection.incrementSequence();
        // CommandMessage is built from the connection before the payload is chosen; the payload is
        // attached with setCommand once the switch has picked it.
        CommandMessage commandMessage = new CommandMessage(this.connection);
        CommandPayload payload;
        WriteCommand writeCommand;
        // Maps the request type to a read or write request on a numbered option; parseResponse
        // checks the same pairs in reverse, e.g. type 10 sends readRequest(7), and the reply must
        // carry option id 7 for type 10 to pass. Write types that carry settings pass their bytes
        // through timestampedData.
        switch (command.getType()) {
            case 1:
                OpenCommand openCommand = new OpenCommand();
                payload = openCommand;
                String openCode = command.getCode();
                openCommand.setDate(getCurrentDate());
                // Open and lock carry the current date and a MAC computed with omac over the
                // code's bytes in the default charset under keyOne; a null code throws
                // NullPointerException.
                openCommand.setMac(AesCmacKeys.omac(openCode.getBytes(), 0, openCode.getBytes().length, AesCmacKeys.keyOne));
                openCommand.setData(command.getData());
                break;
            case 2:
                LockCommand lockCommand = new LockCommand();
                payload = lockCommand;
                String lockCode = command.getCode();
                lockCommand.setDate(getCurrentDate());
                lockCommand.setMac(AesCmacKeys.omac(lockCode.getBytes(), 0, lockCode.getBytes().length, AesCmacKeys.keyOne));
                lockCommand.setData(command.getData());
                break;
            case 10:
                payload = TextBuilder.readRequest(7);
                break;
            case 11:
                payload = TextBuilder.readRequest(8);
                break;
            case 12:
                payload = TextBuilder.readRequest(1);
                break;
            case 13:
                payload = TextBuilder.readRequest(4);
                break;
            case 15:
                payload = TextBuilder.readRequest(2);
                break;
            case 17:
                payload = TextBuilder.readRequest(3);
                break;
            case 18:
                payload = TextBuilder.readRequest(9);
                break;
            case 19:
                writeCommand = TextBuilder.writeRequest(13);
                payload = writeCommand;
                // The key-change types 19 and 20 get their data stamped with the time when
                // firmware is 482 or newer.
                writeCommand.setOption(new ChangeAllKeysOption(timestampedData(command)));
                break;
            case 20:
                writeCommand = TextBuilder.writeRequest(10);
                payload = writeCommand;
                writeCommand.setOption(new ChangeKeysOption(timestampedData(command)));
                break;
            case 21:
                writeCommand = TextBuilder.writeRequest(1);
                payload = writeCommand;
                writeCommand.setOption(new SignalStrengthOption(command.getValue()));
                break;
            case 22:
                writeCommand = TextBuilder.writeRequest(11);
                payload = writeCommand;
                writeCommand.setOption(new SetLedMaskOption(new LedMask(command.getValue())));
                break;
            case 23:
                writeCommand = TextBuilder.writeRequest(9);
                payload = writeCommand;
                writeCommand.setOption(new MotorControlsOption(command.getValue()));
                break;
            case 25:
                payload = TextBuilder.readRequest(15);
                break;
            case 26:
                payload = TextBuilder.readRequest(14);
                break;
            case 27:
                payload = TextBuilder.readRequest(16);
                break;
            case 28:
                writeCommand = TextBuilder.writeRequest(16);
                payload = writeCommand;
                writeCommand.setOption(new ConfigWOption(command.getValue()));
                break;
            case 29:
                writeCommand = TextBuilder.writeRequest(22);
                payload = writeCommand;
                // Type 29 is sent as writeRequest(22); parseResponse accepts it under option id 16
                // alongside type 28.
                ConfigWOption configWrite = new ConfigWOption();
                configWrite.setEncryptedData(timestampedData(command));
                writeCommand.setOption(configWrite);
                break;
            case 35:
                payload = TextBuilder.readRequest(30);
                break;
            case 36:
                writeCommand = TextBuilder.writeRequest(30);
                payload = writeCommand;
                writeCommand.setOption(new SetSignalLevelOption(new IntPair2(command.getValue())));
                break;
            case 37:
                payload = TextBuilder.readRequest(31);
                break;
            case 38:
                writeCommand = TextBuilder.writeRequest(32);
                payload = writeCommand;
                writeCommand.setOption(new BatteryCapacityOption2(command.getValue()));
                break;
            case 39:
                writeCommand = TextBuilder.writeRequest(15);
                payload = writeCommand;
                writeCommand.setOption(new HardwareTypeMessage(command.getValue()));
                break;
            case 42:
                writeCommand = TextBuilder.writeRequest(35);
                payload = writeCommand;
                ByteArrayPayload2 byteArrayPayload = new ByteArrayPayload2();
                byteArrayPayload.setData(PayloadParser.parse(command.getValue()));
                writeCommand.setOption(byteArrayPayload);
                break;
            case 43:
                payload = TextBuilder.readRequest(36);
                break;
            case 44:
                writeCommand = TextBuilder.writeRequest(36);
                payload = writeCommand;
                GeneralSettingsWOption generalSettings = new GeneralSettingsWOption();
                generalSettings.setEncryptedData(timestampedData(command));
                writeCommand.setOption(generalSettings);
                break;
            case 45:
                payload = TextBuilder.readRequest(37);
                break;
            case 46:
                writeCommand = TextBuilder.writeRequest(37);
                payload = writeCommand;
                LockSettingsWOption lockSettings = new LockSettingsWOption();
                lockSettings.setEncryptedLockSettings(timestampedData(command));
                writeCommand.setOption(lockSettings);
                break;
            case 47:
                payload = TextBuilder.readRequest(38);
                break;
            case 48:
                writeCommand = TextBuilder.writeRequest(38);
                payload = writeCommand;
                ButtonSettingsWOption buttonSettings = new ButtonSettingsWOption();
                buttonSettings.setEncryptedButtonSettings(timestampedData(command));
                writeCommand.setOption(buttonSettings);
                break;
            case 49:
                payload = TextBuilder.readRequest(39);
                break;
            case 50:
                writeCommand = TextBuilder.writeRequest(39);
                payload = writeCommand;
                ParameterSettingsWOption parameterSettings = new ParameterSettingsWOption();
                parameterSettings.setEncryptedData(timestampedData(command));
                writeCommand.setOption(parameterSettings);
                break;
            case 51:
                payload = TextBuilder.readRequest(40);
                break;
            case 52:
                writeCommand = TextBuilder.writeRequest(40);
                payload = writeCommand;
                MotorTorqueSettingsWOption motorTorqueSettings = new MotorTorqueSettingsWOption();
                motorTorqueSettings.setEncryptedSettings(timestampedData(command));
                writeCommand.setOption(motorTorqueSettings);
                break;
            case 53:
                payload = TextBuilder.readRequest(26);
                break;
            case 54:
                writeCommand = TextBuilder.writeRequest(26);
                payload = writeCommand;
                TimingSettingsWOption timingSettings = new TimingSettingsWOption();
                timingSettings.setEncryptedData(timestampedData(command));
                writeCommand.setOption(timingSettings);
                break;
            case 55:
                payload = TextBuilder.readRequest(41);
                break;
            case 56:
                writeCommand = TextBuilder.writeRequest(41);
                payload = writeCommand;
                CustomDataWOption customData = new CustomDataWOption();
                customData.setData(command.getData());
                writeCommand.setOption(customData);
                break;
            case 57:
                payload = TextBuilder.readRequest(42);
                break;
            case 58:
                writeCommand = TextBuilder.writeRequest(42);
                payload = writeCommand;
                ExtraDataWOption extraData = new ExtraDataWOption();
                extraData.setData(command.getData());
                writeCommand.setOption(extraData);
                break;
            case 59:
                payload = TextBuilder.readRequest(43);
                break;
            case 60:
                writeCommand = TextBuilder.writeRequest(44);
                payload = writeCommand;
                ResetNowWOption resetNow = new ResetNowWOption();
                resetNow.setEncryptedData(timestampedData(command));
                writeCommand.setOption(resetNow);
                break;
            case 61:
                // The only read request here that carries an option: a QueryOption built from the
                // command's value.
                ReadCommand readCommand = TextBuilder.readRequest(45);
                payload = readCommand;
                QueryOption query = new QueryOption();
                query.setParameter(new QueryParameter(command.getValue()));
                readCommand.setOption(query);
                break;
            default:
                // Unlisted types, for example 3 or 24, fail here, after ReadyMessage has already
                // been read and counted.
                throw new UnsupportedCommandException(command.getType());
        }
        commandMessage.setCommand(payload);
        // One command out and one RelayMessage back, each advancing the sequence by one.
        this.codec.send(getOutputStream(), commandMessage);
        this.connection.incrementSequence();
        RelayMessage relayMessage = this.codec.receive(RelayMessage.class, getInputStream());
        this.connection.incrementSequence();
        return parseResponse(relayMessage, command);
    }

    private String parseResponse(RelayMessage relayMessage, CommandRequest command) throws ProtocolException2 {
        ProtocolOption component = relayMessage.getComponent();
        // The relay's mode selects how the reply is checked: 0 and 3 confirm open and lock, 1
        // returns read values, 2 checks write results, 4095 is reported as an unknown command, and
        // any other mode gives null.
        switch (relayMessage.getMode()) {
            case 0: {
                int periodDelay = relayMessage.getPeriodDelay();
                int delayTime = relayMessage.getDelayTime();
                // An open confirmation needs a nonzero period delay or delay time; both zero
                // counts as failure and is reported with the current date.
                if (periodDelay == 0 && delayTime == 0) {
                    throw new VerifyException("Error verifying open command:  (?/" + periodDelay + " - ?/" + delayTime + ", now " + getCurrentDate() + ")");
                }
                return "";
            }
            // Read replies: the option id names what came back, checkCommandType confirms it
            // answers the request that was sent, and only then is the option cast and turned into
            // text, e.g. id 4 must answer type 13 and returns the battery level.
            case 1: {
                int id = component.getId();
                switch (id) {
                    // Id 0 from the lock is reported as an undefined command.
                    case 0:
                        throw new UnsupportedCommandException(TextBuilder.builder("Undefined command ").append(command.getType()).toString());
                    case 1:
                        checkCommandType(command.getType(), 12);
                        return ((SignalStrengthOption) component).getSignalStrength().toText();
                    case 2:
                        checkCommandType(command.getType(), 15);
                        return String.valueOf(((LockStateOption) component).getValue());
                    case 3:
                        checkCommandType(command.getType(), 17);
                        return String.valueOf(((DoorStateOption) component).getValue());
                    case 4:
                        checkCommandType(command.getType(), 13);
                        return String.valueOf(((BatteryLevelOption) component).getValue());
                    case 7:
                        checkCommandType(command.getType(), 10);
                        return String.valueOf(((FirmwareVersionOption) component).getValue());
                    case 8:
                        checkCommandType(command.getType(), 11);
                        return String.valueOf(((HardwareVersionOption) component).getValue());
                    case 9:
                        checkCommandType(command.getType(), 18);
                        return ((MotorControlsOption) component).getMotorControls().asString();
                    // Id 12 is an error from the lock; its code goes into the VerifyException
                    // message.
                    case 12: {
                        ErrorOption error = (ErrorOption) component;
                        throw new VerifyException(TextBuilder.builder("Error processing command with type = ").append(command.getType())
                                .append(". Code: ").append(error.getCode()).toString());
                    }
                    case 14:
                        checkCommandType(command.getType(), 26);
                        return String.valueOf(((CounterOption) component).getValue());
                    case 15:
                        checkCommandType(command.getType(), 25);
                        return ((HardwareTypeMessage) component).getHardwareType().getText();
                    case 16:
                        checkCommandType(command.getType(), 27);
                        return ((ConfigOption) component).getConfig().toConfigString();
                    case 26:
                        checkCommandType(command.getType(), 53);
                        return ((TimingSettingsOption) component).getSettings().getText();
                    case 30:
                        checkCommandType(command.getType(), 35);
                        return ((SignalLevelOption) component).getSignalStrength().toText();
                    case 31:
                        checkCommandType(command.getType(), 37);
                        return ((BatteryCapacityOption) component).getBatteryCapacity().asString();
                    case 36:
                        checkCommandType(command.getType(), 43);
                        return ((GeneralSettingsOption) component).getSettings().toSettingsString();
                    case 37:
                        checkCommandType(command.getType(), 45);
                        return ((LockSettingsOption) component).getSettings().toText();
                    case 38:
                        checkCommandType(command.getType(), 47);
                        return ((ButtonSettingsOption) component).getSettings().toText();
                    case 39:
                        checkCommandType(command.getType(), 49);
                        return ((ParameterSettingsOption) component).getSettings().toText();
                    case 40:
                        checkCommandType(command.getType(), 51);
                        return ((MotorTorqueSettingsOption) component).getSettings().getText();
                    // In read mode, ids 41 and 42 are returned without a command type check,
                    // unlike the write branch, where they require types 56 and 58.
                    case 41:
                        return ((CustomDataOption) component).getSettings().asString();
                    case 42:
                        return ((ExtraDataOption) component).getSettings().asString();
                    case 43:
                        checkCommandType(command.getType(), 59);
                        return String.valueOf(((StatusOption) component).getValue());
                    case 45:
                        checkCommandType(command.getType(), 61);
                        return ((QueryResult) component).toString();
                    // Any other option id, including ids handled only in the write branch such as
                    // 10, is rejected.
                    default:
                        throw new UnsupportedCommandException(TextBuilder.builder("Unsupported operation ")
                                .append(component.getId()).toString());
                }
            }
            // Write replies: the lock echoes the option; for settable values the request is parsed
            // again from the command's value and compared with the echo, and a mismatch throws.
            case 2: {
                int id = component.getId();
                switch (id) {
                    case 0:
                        throw new UnsupportedCommandException(TextBuilder.builder("Undefined command ").append(command.getType()).toString());
                    case 1: {
                        checkCommandType(command.getType(), 21);
                        // For id 1 a mismatch raises ProtocolException2, while the other
                        // comparisons in this branch raise VerifyException.
                        IntPair2 requested = new SignalStrengthOption(command.getValue()).getSignalStrength();
                        IntPair2 actual = ((SignalStrengthOption) component).getSignalStrength();
                        if (!requested.equals(actual)) {
                            throw new ProtocolException2(TextBuilder.builder("Failed to set signal strength: tried {").append(requested.toText())
                                    .append("}, got {").append(actual.toText()).append("}").toString());
                        }
                        return actual.toText();
                    }
                    case 9: {
                        checkCommandType(command.getType(), 23);
                        MotorControls requested = new MotorControlsOption(command.getValue()).getMotorControls();
                        MotorControls actual = ((MotorControlsOption) component).getMotorControls();
                        if (!requested.equals(actual)) {
                            throw new VerifyException("Failed to set motor controls");
                        }
                        return actual.asString();
                    }
                    // Key changes (ids 10 and 13) return the command's own value on success, not
                    // anything read from the reply.
                    case 10:
                        checkCommandType(command.getType(), 20);
                        if (!((ChangeKeysResult) component).isSuccess()) {
                            throw new VerifyException("Failed to change keys");
                        }
                        return command.getValue();
                    case 11: {
                        checkCommandType(command.getType(), 22);
                        LedMask requested = new LedMaskOption(command.getValue()).getLedMask();
                        LedMask actual = ((LedMaskOption) component).getLedMask();
                        if (!requested.equals(actual)) {
                            throw new VerifyException("Failed to set LED mask");
                        }
                        return actual.toKeyString();
                    }
                    case 12: {
                        ErrorOption error = (ErrorOption) component;
                        throw new VerifyException(TextBuilder.builder("Error processing command with type = ")
                                .append(command.getType()).append(". Code: ").append(error.getCode()).toString());
                    }
                    case 13:
                        checkCommandType(command.getType(), 19);
                        if (!((ChangeAllKeysResult) component).isSuccess()) {
                            throw new VerifyException("Failed to change all keys");
                        }
                        return command.getValue();
                    case 15: {
                        checkCommandType(command.getType(), 39);
                        HwType requested = new HardwareTypeMessage(command.getValue()).getHardwareType();
                        HwType actual = ((HardwareTypeMessage) component).getHardwareType();
                        if (!requested.equals(actual)) {
                            throw new VerifyException(TextBuilder.builder("Failed to set hardware type: tried {").append(requested.getText()).append("}, got {")
                                    .append(actual.getText()).append("}").toString());
                        }
                        return actual.getText();
                    }
                    // Option id 16 answers either type 28 or type 29; any other type fails the
                    // check.
                    case 16:
                        if (command.getType() != 29) {
                            checkCommandType(command.getType(), 28);
                        }
                        return ((ConfigOption) component).getConfig().toConfigString();
                    case 26:
                        checkCommandType(command.getType(), 54);
                        return ((TimingSettingsOption) component).getSettings().getText();
                    case 30: {
                        checkCommandType(command.getType(), 36);
                        IntPair2 requested = new SignalStrengthOption(command.getValue()).getSignalStrength();
                        IntPair2 actual = ((SignalLevelOption) component).getSignalStrength();
                        if (!requested.equals(actual)) {
                            throw new VerifyException(TextBuilder.builder("Failed to set signal strength: tried {").append(requested.toText())
                                    .append("}, got {").append(actual.toText()).append("}").toString());
                        }
                        return actual.toText();
                    }
                    case 32: {
                        checkCommandType(command.getType(), 38);
                        BatteryCapacity requested = new BatteryCapacityOption2(command.getValue()).getBatteryCapacity();
                        BatteryCapacity actual = ((BatteryCapacityOption2) component).getBatteryCapacity();
                        if (!requested.equals(actual)) {
                            throw new VerifyException(TextBuilder.builder("Failed to set battery capacity options: tried {")
                                    .append(requested.asString()).append("}, got {").append(actual.asString()).append("}")
                                    .toString());
                        }
                        return actual.asString();
                    }
                    case 35:
                        checkCommandType(command.getType(), 42);
                        return String.valueOf(((ByteArrayResult) component).getValue());
                    case 36:
                        checkCommandType(command.getType(), 44);
                        return ((GeneralSettingsOption) component).getSettings().toSettingsString();
                    case 37:
                        checkCommandType(command.getType(), 46);
                        return ((LockSettingsOption) component).getSettings().toText();
                    case 38:
                        checkCommandType(command.getType(), 48);
                        return ((ButtonSettingsOption) component).getSettings().toText();
                    case 39:
                        checkCommandType(command.getType(), 50);
                        return ((ParameterSettingsOption) component).getSettings().toText();
                    case 40:
                        checkCommandType(command.getType(), 52);
                        return ((MotorTorqueSettingsOption) component).getSettings().getText();
                    case 41:
                        checkCommandType(command.getType(), 56);
                        return ((CustomDataOption) component).getSettings().asString();
                    case 42:
                        checkCommandType(command.getType(), 58);
                        return ((ExtraDataOption) component).getSettings().asString();
                    case 44:
                        checkCommandType(command.getType(), 60);
                        return ((ResetNowOption) component).getSettings().toText();
                    default:
                        throw new UnsupportedCommandException(TextBuilder.builder("Unsupported operation ")
                                .append(component.getId()).toString());
                }
            }
            // Lock confirmation follows the same rule as open: lock period and delay time both
            // zero means failure.
            case 3: {
                int lockPeriod = relayMessage.getLockPeriod();
                int delayTime = relayMessage.getDelayTime();
                if (lockPeriod == 0 && delayTime == 0) {
                    throw new VerifyException("Error verifying lock command:  (?/" + lockPeriod + " - ?/" + delayTime + ", now " + getCurrentDate() + ")");
                }
                return "";
            }
            // Mode 4095 is reported as an unknown command type.
            case 4095:
                throw new UnsupportedCommandException(TextBuilder.builder("Unknown command ").append(command.getType()).toString());
            // Any other mode returns null, so callers receive null instead of an exception.
            default:
                return null;
        }
    }

    /**
     * Guard run before most casts in parseResponse: when the reply's option belongs to a different
     * request type, this throws before the cast can fail or misread the value.
     */
    private void checkCommandType(int actual, int expected) throws UnsupportedCommandException {
        if (actual != expected) {
            throw new UnsupportedCommandException("Unexpected command type, actual: " + actual + ", expected: " + expected);
        }
    }

    @Override
    protected void writeBytes(byte[] data) throws IOException {
        // Flushes right after the write so the bytes leave the stream at once instead of waiting
        // in a buffer.
        getOutputStream().write(data);
        getOutputStream().flush();
    }
}
