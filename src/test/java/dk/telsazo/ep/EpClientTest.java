/*
 * Runs IEpClient sessions against SimulatedLock for keys of version 4.15 and 3.2. EpClientFactory
 * picks the client from the key, which connects through the lock's connector and authenticates;
 * each test then checks results against the lock's own state. Other tests cover the raw
 * onlineExchange relay, refusal of wrong keys, frames changed or cut short (read with
 * MessageCodec2 directly), and commands that a version refuses before sending.
 */
package dk.telsazo.ep;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import dk.telsazo.ep.repack.ChallengeMessage;
import dk.telsazo.ep.repack.CryptoUtil;
import dk.telsazo.ep.repack.KeySetMessage;
import dk.telsazo.ep.repack.MessageCodec2;
import dk.telsazo.ep.repack.SessionState2;
import dk.telsazo.ep.repack.SingleIntMessage;
import dk.telsazo.stub.lock.SimulatedLock;
import dk.telsazo.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

/** IEpClient from EpClientFactory against the lock stand-in, v4 (LockClient) and legacy (SecureEpClient). */
public class EpClientTest {
    private static final String PHONE = "A0B1C2D3E4F5";
    private static final String LOCK = "7C092B000001";
    private static final byte[] AUTH = bytes(0x11);
    /**
     * AUTH and DERIVE are 16-byte keys, every byte 0x11 and 0x22 respectively.
     */
    private static final byte[] DERIVE = bytes(0x22);

    private static byte[] bytes(int fill) {
        byte[] b = new byte[16];
        Arrays.fill(b, (byte) fill);
        return b;
    }

    private static Key key(String version, byte[] auth, byte[] derive) {
        // One helper builds both the lock's key and the client's key, so they match unless a test
        // passes different key bytes.
        return new Key(LOCK, version, "1.2", auth, derive);
    }

    private static IEpClient session(SimulatedLock lock, Key key) throws Exception {
        IEpClient client = EpClientFactory.createClient(key);
        client.connect(PHONE, lock.connector(), new Date());
        // Authenticate must follow connect. A wrong key fails here, with IOException or
        // EpException as wrongKeyIsRefused shows.
        client.authenticate();
        return client;
    }

    private static EpCommand open(int type) {
        // The command carries a PIN, validity bytes, a door-open time of 5 and a delay of 1,
        // shared by OPEN_DOOR and LOCK_DOOR.
        EpCommand command = new EpCommand(type, "");
        command.setPinCode("1234");
        command.setEncryptedValidityPeriod(new byte[] { 1, 2, 3 });
        command.setDoorOpenTime(5);
        command.setBeforeDoorOpenDelay(1);
        return command;
    }

    @Test
    public void v4OpensAndLocksTheDoor() throws Exception {
        SimulatedLock lock = new SimulatedLock(key("4.15", AUTH, DERIVE));
        IEpClient client = session(lock, key("4.15", AUTH, DERIVE));
        client.open(open(EpCommand.OPEN_DOOR));
        assertTrue(lock.isRelayOpen());
        assertTrue(client.getDoorRelayStatus());
        // On v4, LOCK_DOOR answers with an empty string and the lock's relay goes back to closed.
        assertEquals("", client.sendCommand(open(EpCommand.LOCK_DOOR)));
        assertFalse(lock.isRelayOpen());
    }

    @Test
    public void legacyOpensTheDoor() throws Exception {
        SimulatedLock lock = new SimulatedLock(key("3.2", AUTH, DERIVE));
        IEpClient client = session(lock, key("3.2", AUTH, DERIVE));
        client.open(open(EpCommand.OPEN_DOOR));
        assertTrue(lock.isRelayOpen());
        // Version "3.2" is reported as 302, just as "4.15" is reported as 415 further down.
        assertEquals(302, client.getSoftwareVersion());
    }

    @Test
    public void v4ReadsTimeouts() throws Exception {
        IEpClient client = session(new SimulatedLock(key("4.15", AUTH, DERIVE)), key("4.15", AUTH, DERIVE));
        Timeouts timeouts = client.getTimeouts();
        assertEquals(1500, timeouts.getBuzzerTimeout());
        assertEquals(160, timeouts.getBleAdvertisingInterval());
    }

    @Test
    public void v4MotorControlsWriteIsKeptByTheLock() throws Exception {
        SimulatedLock lock = new SimulatedLock(key("4.15", AUTH, DERIVE));
        IEpClient client = session(lock, key("4.15", AUTH, DERIVE));
        MotorControls controls = new MotorControls(200, 20, 300, 30);
        client.setMotorControls(controls);
        // Checking both the lock's stored value and a fresh read shows the write reached the lock
        // and reads back equal.
        assertEquals(controls, lock.getMotorControls());
        assertEquals(controls, client.getMotorControls());
    }

    @Test
    public void legacySignalStrengthWriteIsKeptByTheLock() throws Exception {
        SimulatedLock lock = new SimulatedLock(key("3.2", AUTH, DERIVE));
        IEpClient client = session(lock, key("3.2", AUTH, DERIVE));
        client.setTxSignalStrength(new TxSignalStrength(-3, -12));
        assertEquals(new TxSignalStrength(-3, -12), client.getTxSignalStrength());
        client.disconnect();
    }

    @Test
    public void v4ChangedKeysReplaceTheOldOnes() throws Exception {
        SimulatedLock lock = new SimulatedLock(key("4.15", AUTH, DERIVE));
        IEpClient client = session(lock, key("4.15", AUTH, DERIVE));
        // keyBlob takes the current DERIVE key and the new keys, 0x33 and 0x44, which replace AUTH
        // and DERIVE.
        client.changeAllKeys(SimulatedLock.keyBlob(DERIVE, bytes(0x33), bytes(0x44)));
        client.disconnect();
        // A new session with the new keys succeeds, while one with the old keys now fails with
        // IOException.
        session(lock, key("4.15", bytes(0x33), bytes(0x44))).disconnect();
        assertThrows(IOException.class, () -> session(lock, key("4.15", AUTH, DERIVE)));
    }

    @Test
    public void onlineExchangeRelaysRawFrames() throws Exception {
        IEpClient client = EpClientFactory.createClient(key("4.15", AUTH, DERIVE));
        client.connect(PHONE, new SimulatedLock(key("4.15", AUTH, DERIVE)).connector(), new Date());
        // Bytes 20 to 35 of this first frame carry the session nonce that the far end copies
        // below.
        byte[] hello = client.onlineExchange(null, true);
        assertEquals(20, hello[1]);

        // The far end of the relay runs the session itself.
        SessionState2 far = new SessionState2();
        // The far end's state uses AUTH as its client nonce, and the bytes of the LOCK and PHONE
        // hex addresses as its encryption and MAC keys.
        far.setClientNonce(AUTH);
        far.setEncKey(Utils.hexToBytes(LOCK));
        far.setMacKey(Utils.hexToBytes(PHONE));
        far.setSessionNonce(Arrays.copyOfRange(hello, 20, 36));
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        new MessageCodec2(far).writeMessage(new DataOutputStream(frame), new KeySetMessage(far));
        // The seed is 32 bytes: the session nonce in bytes 0 to 15 and CryptoUtil.pad in bytes 16
        // to 31. Transforming it with DERIVE gives the response the far end uses to read the
        // answer.
        byte[] seed = Arrays.copyOf(far.getSessionNonce(), 32);
        System.arraycopy(CryptoUtil.pad, 0, seed, 16, 16);
        far.setResponse(CryptoUtil.transform(seed, 0, 32, DERIVE));

        byte[] answer = client.onlineExchange(frame.toByteArray(), true);
        // The client's answer has to decode under the far end's state, as a ChallengeMessage.
        assertTrue(new MessageCodec2(far).readMessage(new DataInputStream(new ByteArrayInputStream(answer)))
                instanceof ChallengeMessage);
    }

    @Test
    public void wrongKeyIsRefused() {
        SimulatedLock v4 = new SimulatedLock(key("4.15", AUTH, DERIVE));
        // With a wrong AUTH key the connection fails with IOException. With a wrong DERIVE key it
        // fails with an EpException whose message starts "Invalid MAC". On legacy, a wrong AUTH
        // key gives "Invalid omac".
        assertThrows(IOException.class, () -> session(v4, key("4.15", bytes(0x55), DERIVE)));
        EpException wrongDerive = assertThrows(EpException.class, () -> session(v4, key("4.15", AUTH, bytes(0x55))));
        assertTrue(wrongDerive.getMessage().startsWith("Invalid MAC"));
        SimulatedLock legacy = new SimulatedLock(key("3.2", AUTH, DERIVE));
        EpException e = assertThrows(EpException.class, () -> session(legacy, key("3.2", bytes(0x55), DERIVE)));
        assertEquals("Invalid omac", e.getMessage());
    }

    @Test
    public void tamperedOrShortFramesAreRefused() throws Exception {
        SessionState2 state = new SessionState2();
        state.setResponse(bytes(0x66));
        SingleIntMessage message = new SingleIntMessage();
        message.setValue(7);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new MessageCodec2(state).writeMessage(new DataOutputStream(out), message);
        byte[] frame = out.toByteArray();
        // Flipping the lowest bit of the last byte must make the frame fail verification.
        frame[frame.length - 1] ^= 1;
        assertThrows(EpException.class,
                () -> new MessageCodec2(state).readMessage(new DataInputStream(new ByteArrayInputStream(frame))));
        // These four bytes are fewer than a frame needs, so reading ends in IOException rather
        // than EpException.
        byte[] shortFrame = { 0, 27, 0, 3 };
        assertThrows(IOException.class,
                () -> new MessageCodec2(state).readMessage(new DataInputStream(new ByteArrayInputStream(shortFrame))));
    }

    @Test
    public void unsupportedCommandsAreRefusedBeforeAnythingIsSent() throws Exception {
        IEpClient v4 = session(new SimulatedLock(key("4.15", AUTH, DERIVE)), key("4.15", AUTH, DERIVE));
        // After the refusal the session still works, and it still reports version 415.
        assertThrows(UnsupportedEPCommandException.class, v4::getBatteryStatus);
        assertEquals(415, v4.getSoftwareVersion());
        IEpClient legacy = session(new SimulatedLock(key("3.2", AUTH, DERIVE)), key("3.2", AUTH, DERIVE));
        // The legacy client refuses LOCK_DOOR, though v4 accepts it.
        assertThrows(UnsupportedEPCommandException.class, () -> legacy.sendCommand(open(EpCommand.LOCK_DOOR)));
    }
}
