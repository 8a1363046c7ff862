/*
 * Drives the lock protocol over the base client's streams, encoding every message through a
 * MessageCodec bound to one shared SessionState. authenticate must run before any command. It
 * sends an init request with the mobile address and nonce, answers the challenge, waits for an
 * empty ack, derives the session key by AES-encrypting the challenge response under the key's
 * derive key, then exchanges setup and protocol version messages. sendCommand maps each command
 * type to a request/response pair or a config request. The session counter is advanced around
 * these exchanges because encrypted messages check it as their nonce.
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
import dk.telsazo.utils.Utils;

import java.io.IOException;

public final class SecureEpClient extends EpClient {
    /**
     * Shared with codec: the counter and keys stored here are read by the messages' read and write
     * calls during encoding and decoding.
     */
    private SessionState session = new SessionState();
    private MessageCodec codec;

    public SecureEpClient(Key key) {
        super(key);
        session.setKey(key);
        byte[] sessionKey = new byte[16];
        session.setSessionKey(sessionKey);
        session.resetCounter(1);
        codec = new MessageCodec(session);
    }

    /**
     * Sends a Request of the given type and returns the DataResponse payload. The counter advances
     * after the send and again after the receive, so each call uses up two counter values.
     */
    private byte[] requestData(int type) throws IOException, EpException {
        Request request = new Request(type);
        codec.send(getOutputStream(), request);
        session.incrementCounter();

        DataResponse dataResponse = (DataResponse) codec.receive(DataResponse.class, getInputStream());
        session.incrementCounter();
        return dataResponse.getData();
    }

    @Override
    public final void authenticate() throws EpException, IOException {
        // Restarts the counter for a fresh handshake; the init, challenge, reply and ack steps do
        // not advance it, and the first increment follows the setup request.
        session.resetCounter(1);

        // Initialise authentication
        AuthInitRequest initReq = new AuthInitRequest();
        initReq.setMobileAddress(getMobileBluetoothAddress());
        initReq.setNonce(session.getNonce());
        codec.send(getOutputStream(), initReq);

        // Challenge message
        AuthChallengeMessage challenge = (AuthChallengeMessage) codec.receive(AuthChallengeMessage.class, getInputStream());

        // Reply message
        AuthReplyMessage reply = new AuthReplyMessage();
        reply.setMobileAddress(getMobileBluetoothAddress());
        // The reply carries the door's 16-byte response back as its challenge value.
        reply.setChallenge(challenge.getResponse());
        codec.send(getOutputStream(), reply);

        // Ack
        codec.receive(EmptyMessage.class, getInputStream());

        // Derive session key
        byte[] sessionKey = new byte[16];

        // The session key is one AES block encryption of the 16-byte challenge response under the
        // derive key. It is installed before the setup request, so the version message read
        // afterwards is decrypted with it.
        AesEngine aes = new AesEngine();
        aes.init(true, new KeyParameter(getKey().getDeriveKey()));
        aes.processBlock(challenge.getResponse(), 0, sessionKey, 0);

        session.setSessionKey(sessionKey);

        // Setup request
        AuthSetupRequest setupRequest = new AuthSetupRequest();
        setupRequest.setProtocolVersion(1);

        codec.send(getOutputStream(), setupRequest);
        // Moves the counter past the setup request, so the version message is checked against the
        // next value.
        session.incrementCounter();

        // Protocol version message
        ProtocolVersionMessage ver = (ProtocolVersionMessage) codec.receive(ProtocolVersionMessage.class, getInputStream());
        session.getCounter();
        // Throws EpException unless the lock reports protocol version 1.
        ver.checkProtocolVersion(1);
    }

    @Override
    public final void disconnect() {
        // Best effort: IO and protocol errors from the disconnect exchange are swallowed, and the
        // finally block closes the connection either way.
        try {
            DisconnectRequest request = new DisconnectRequest();
            codec.send(getOutputStream(), request);
            session.incrementCounter();
            codec.receive(DisconnectResponse.class, getInputStream());
        } catch (IOException ignore) {
        } catch (EpException ignore) {
        } finally {
            this.close();
        }
    }

    @Override
    public final boolean isCommandSupported(int type) {
        // Returns true for the same set of types that sendCommand switches on, although types 14
        // and 16 there end in EpException.
        switch (type) {
            case 1:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 20:
            case 21:
            case 22:
            case 23:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected final byte[] readData() throws IOException {
        return MessageCodec.readPacket(getInputStream());
    }

    /**
     * The legacy protocol has no fast auth: the handshake, then the command, as the app's copy of
     * this client does with a server packet.
     */
    @Override
    public final String buildPacket(EpCommand command, byte[] data, byte[] sessionKey) throws EpException, IOException {
        // Runs the full handshake on every call, so the counter is reset before the command is
        // sent.
        authenticate();
        return sendCommand(command);
    }

    @Override
    public final String sendCommand(EpCommand command) throws EpException, IOException {
        switch (command.getType()) {
            // Open door: the response is verified against the same open time, the same delay and
            // the current time. The counter advances after the send and after the receive, and
            // this case returns an empty string without reaching the shared increment at the end.
            case 1:
                OpenDoorRequest req = new OpenDoorRequest(
                        command.getDoorOpenTime(),
                        command.getBeforeDoorOpenDelay(),
                        command.getEncryptedValidityPeriod(),
                        getNow()
                );
                codec.send(getOutputStream(), req);
                session.incrementCounter();

                OpenDoorResponse openRes = (OpenDoorResponse) codec.receive(OpenDoorResponse.class, getInputStream());
                openRes.verify(command.getDoorOpenTime(), command.getBeforeDoorOpenDelay(), getNow());
                session.incrementCounter();
                return "";
            case 10:
                // Returns the first two bytes of the type 8 data as a short, in decimal; cases 11,
                // 13 and 17 work the same way with types 9, 5 and 4.
                return String.valueOf(Utils.readShort(requestData(8), 0));
            case 11:
                return String.valueOf(Utils.readShort(requestData(9), 0));
            case 12:
                byte[] strengths = requestData(1);
                // The type 1 data holds two shorts, at offsets 0 and 2, which are serialized
                // through TxSignalStrength.
                return new TxSignalStrength(Utils.readShort(strengths, 0), Utils.readShort(strengths, 2)).serialize();
            case 13:
                return String.valueOf(Utils.readShort(requestData(5), 0));
            case 14:
                throw new EpException("GetBatteryStatus command is not supported anymore, use GetBatteryVoltage.");
            case 15:
                // Any nonzero short becomes "true".
                return String.valueOf(Utils.readShort(requestData(6), 0) != 0);
            case 16:
                throw new EpException("GetDoorRelay2Status command is not supported anymore.");
            case 17:
                return String.valueOf(Utils.readShort(requestData(4), 0));
            case 18:
                byte[] controls = requestData(11);
                // Four shorts at offsets 0, 2, 4 and 6 are passed to MotorControls in that order.
                return new MotorControls(
                        Utils.readShort(controls, 0),
                        Utils.readShort(controls, 2),
                        Utils.readShort(controls, 4),
                        Utils.readShort(controls, 6)).serialize();
            case 20:
                // The value is a hex string of raw option bytes, sent as a ConfigRequest; the ack
                // must report config type 2.
                String rawOpts = command.getValue();
                if (rawOpts == null) {
                    throw new IllegalArgumentException("Null passed as a parameter");
                }
                byte[] opts = Utils.hexToBytes(rawOpts);
                ConfigRequest customCfg = new ConfigRequest(opts);
                codec.send(getOutputStream(), customCfg);
                session.incrementCounter();
                AckResponse customAck = (AckResponse) codec.receive(AckResponse.class, getInputStream());
                customAck.checkConfigType(2);
                break;
            case 21:
                TxSignalStrength s = new TxSignalStrength(command.getValue());
                // Both strengths must lie within -27..4 inclusive, so a max of 5 or a default of
                // -28 is rejected before anything is sent.
                if (s.getMaxStrength() > 4) {
                    throw new EpException("MaxTxSignalStrength is too high!");
                }
                if (s.getMaxStrength() < -27) {
                    throw new EpException("MaxTxSignalStrength is too low!");
                }
                if (s.getDefaultStrength() > 4) {
                    throw new EpException("DefaultTxSignalStrength is too high!");
                }
                if (s.getDefaultStrength() < -27) {
                    throw new EpException("DefaultTxSignalStrength is too low!");
                }
                ConfigRequest req2 = new ConfigRequest(s.getMaxStrength(), s.getDefaultStrength());
                codec.send(getOutputStream(), req2);
                session.incrementCounter();
                AckResponse ack2 = (AckResponse) codec.receive(AckResponse.class, getInputStream());
                ack2.checkConfigType(1);
                break;
            case 22:
                LEDMask ledMask = new LEDMask(command.getValue());
                ConfigRequest ledConfig = new ConfigRequest(ledMask);
                codec.send(getOutputStream(), ledConfig);
                session.incrementCounter();
                AckResponse ledAck = (AckResponse) codec.receive(AckResponse.class, getInputStream());
                ledAck.checkConfigType(10);
                break;
            case 23:
                MotorControls motorControls = new MotorControls(command.getValue());
                ConfigRequest motorConfig = new ConfigRequest(motorControls);
                codec.send(getOutputStream(), motorConfig);
                session.incrementCounter();
                AckResponse motorAck = (AckResponse) codec.receive(AckResponse.class, getInputStream());
                motorAck.checkConfigType(11);
                break;
            default:
                throw new UnsupportedEPCommandException(command.getType());
        }
        // Reached only by the config cases (20 to 23). This is their second increment, covering
        // the received ack, and they return the command's own value.
        session.incrementCounter();
        return command.getValue();
    }

    @Override
    protected final void writeData(byte[] data) throws IOException {
        // Flushes after each write so the packet is handed on at once.
        getOutputStream().write(data);
        getOutputStream().flush();
    }
}
