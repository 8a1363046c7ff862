// Stand-in for the lock (a Bluetooth door device, not available here): a simulated lock that holds
// its identity and keys (a dk.telsazo.ep.Key), the relay (door) state and its settings in memory,
// and answers the v4 and the legacy protocol as dk.telsazo.ep implements them, with the project's
// own message and crypto classes (placeholder constants in CryptoUtil, shared with the client).
// Each connection is a LockLink (bytes in, answer bytes out); LockConnector plugs a link into
// IEpClient.connect. It may advertise a unit random, for which the server builds a fast-auth packet
// (fastAuthPacket) that the lock takes in place of the handshake.
package dk.telsazo.stub.lock;

import dk.telsazo.ep.EpException;
import dk.telsazo.ep.Key;
import dk.telsazo.ep.LEDMask;
import dk.telsazo.ep.MotorControls;
import dk.telsazo.ep.TxSignalStrength;
import dk.telsazo.ep.repack.ByteBuffer2;
import dk.telsazo.ep.repack.CryptoUtil;
import dk.telsazo.ep.repack.PacketBuffer;
import dk.telsazo.utils.Utils;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SimulatedLock {
    /** Seconds the door stays unlocked after an open, reported in the open/lock answers. */
    static final int OPEN_SECONDS = 5;

    private final Key key;
    boolean relayOpen;
    int openCount;
    long connectionCounter;
    int temperature = 21;
    int batteryVoltage = 3000;
    int hardwareType = 2;
    TxSignalStrength txSignalStrength = new TxSignalStrength(4, 0);
    TxSignalStrength bleSignalStrength = new TxSignalStrength(0, 0);
    MotorControls motorControls = new MotorControls(100, 10, 100, 10);
    LEDMask ledMask = new LEDMask(true, true, true);
    byte[] timeouts;
    byte[] firmwareBlob;
    /** From the DFU start (option 35) to its bootloader's reset the lock runs its DFU bootloader. */
    boolean updatingFirmware;
    /** Options 37, 38, 39 (lock, button, buzzer settings): the bytes the server last wrote. */
    final Map<Integer, byte[]> settings = new HashMap<>();
    /** The unit random the lock advertises (advertisement version 2); null: version 1, none. */
    byte[] unitRandom;

    /**
     * The lock takes a copy of key: its Bluetooth address (12 hex digits), software version (which
     * picks the protocol: below 4 legacy, else v4, as EpClientFactory does), hardware version and
     * its 16-byte authKey and deriveKey.
     */
    public SimulatedLock(Key key) {
        this.key = new Key(key.getBluetoothAddress(), key.getSoftwareVersion(),
                key.getHardwareVersion() == null ? "1.0" : key.getHardwareVersion(),
                key.getAuthKey().clone(), key.getDeriveKey().clone());
        this.timeouts = defaultTimeouts(this.key.getMajorSWVersion() >= 4 && this.key.getSwVersion() >= 415);
        // factory settings: all zero
        settings.put(37, new byte[2]);
        settings.put(38, new byte[5]);
        settings.put(39, new byte[2]);
    }

    /**
     * A new connection; the session starts with LockLink.start().
     */
    public LockLink connect() {
        connectionCounter++;
        return new LockLink(this);
    }

    /**
     * A BluetoothConnector for IEpClient.connect that opens a new connection to this lock.
     */
    public LockConnector connector() {
        return new LockConnector(this);
    }

    public Key getKey() {
        return key;
    }

    public boolean isUpdatingFirmware() {
        return updatingFirmware;
    }

    public boolean isRelayOpen() {
        return relayOpen;
    }

    public int getOpenCount() {
        return openCount;
    }

    public TxSignalStrength getTxSignalStrength() {
        return txSignalStrength;
    }

    public MotorControls getMotorControls() {
        return motorControls;
    }

    public LEDMask getLedMask() {
        return ledMask;
    }

    /**
     * Advertises a new unit random, from which the server builds a fast-auth packet; the lock takes
     * a packet once, then advertises another random.
     */
    public void advertiseRandom() {
        unitRandom = new byte[8];
        Utils.fillRandom(unitRandom);
    }

    /** The unit random the lock advertises now, or null when it advertises none. */
    public byte[] getUnitRandom() {
        return unitRandom == null ? null : unitRandom.clone();
    }

    /**
     * The session key of a fast-auth packet as this stand-in reads it: the OMAC under deriveKey of
     * the unit random and CryptoUtil.pad (the handshake derives its key so from the session nonce).
     */
    public static byte[] fastAuthSessionKey(Key key, byte[] unitRandom) {
        byte[] input = Arrays.copyOf(unitRandom, unitRandom.length + 16);
        System.arraycopy(CryptoUtil.pad, 0, input, unitRandom.length, 16);
        return CryptoUtil.transform(input, 0, input.length, key.getDeriveKey());
    }

    /**
     * The server's fast-auth packet as this stand-in reads it: the command (2 bytes), then the OMAC
     * of the unit random under authKey, sealed with the session key (the command as header,
     * counter 0).
     */
    public static byte[] fastAuthPacket(Key key, int command, byte[] unitRandom) {
        byte[] packet = { (byte) (command >> 8), (byte) command };
        try {
            byte[] sealed = CryptoUtil.seal(fastAuthSessionKey(key, unitRandom), packet, 0,
                    CryptoUtil.transform(unitRandom, 0, unitRandom.length, key.getAuthKey()));
            packet = Arrays.copyOf(packet, 2 + sealed.length);
            System.arraycopy(sealed, 0, packet, 2, sealed.length);
        } catch (EpException e) {
            throw new IllegalStateException(e);
        }
        return packet;
    }

    /**
     * The command of a fast-auth packet built from this lock's keys and the random it advertises;
     * 0 for any other packet.
     */
    int fastAuthCommand(byte[] packet) {
        try {
            byte[] proof = CryptoUtil.sealBlock(fastAuthSessionKey(key, unitRandom), Arrays.copyOf(packet, 2), 0,
                    Arrays.copyOfRange(packet, 2, packet.length));
            boolean valid = Arrays.equals(proof, CryptoUtil.transform(unitRandom, 0, unitRandom.length, key.getAuthKey()));
            return valid ? ((packet[0] & 0xff) << 8) | (packet[1] & 0xff) : 0;
        } catch (EpException e) {
            return 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * The bytes of settings option 37 (lock), 38 (button) or 39 (buzzer).
     */
    public byte[] getSettings(int option) {
        return settings.get(option).clone();
    }

    /**
     * The server's key blob for CHANGE_ALL_KEYS / SET_NEW_OPEN_KEY as this stand-in reads it:
     * hex of CryptoUtil.seal(current deriveKey, no header, counter 0, newAuthKey + newDeriveKey).
     */
    public static String keyBlob(byte[] currentDeriveKey, byte[] newAuthKey, byte[] newDeriveKey)
            throws EpException {
        byte[] keys = new byte[32];
        System.arraycopy(newAuthKey, 0, keys, 0, 16);
        System.arraycopy(newDeriveKey, 0, keys, 16, 16);
        return Utils.toHex(CryptoUtil.seal(currentDeriveKey, new byte[0], 0, keys));
    }

    /**
     * Replaces authKey and deriveKey from a key blob; false (keys unchanged) when it does not
     * unseal under the current deriveKey.
     */
    boolean applyKeyBlob(byte[] blob) {
        try {
            byte[] keys = CryptoUtil.sealBlock(key.getDeriveKey(), new byte[0], 0, blob);
            if (keys.length != 32) {
                return false;
            }
            key.setAuthKey(Arrays.copyOfRange(keys, 0, 16));
            key.setDeriveKey(Arrays.copyOfRange(keys, 16, 32));
            return true;
        } catch (EpException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Option 16 in the wire layout TimeoutsOption reads (the last field only from 4.15).
     */
    private static byte[] defaultTimeouts(boolean withAdvertisingInterval) {
        ByteBuffer2 b = ByteBuffer2.allocate(64);
        PacketBuffer w = new PacketBuffer(b);
        try {
            w.writeShort(1500);
            w.writeShort(500);
            w.writeInt(5000);
            w.writeShort(10000);
            w.writeShort(3000);
            w.writeShort(3000);
            w.writeInt(60000);
            w.writeShort(0);
            int[] radio = { 2048, 18, 2048, 18, 24, 40, 0, 400, 0, 0 };
            for (int i = 0; i < radio.length; i++) {
                w.writeShort(radio[i]);
            }
            if (withAdvertisingInterval) {
                w.writeShort(160);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return Arrays.copyOf(b.array(), b.size());
    }
}
