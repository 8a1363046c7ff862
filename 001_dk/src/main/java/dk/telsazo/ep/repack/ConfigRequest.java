package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;
import dk.telsazo.ep.LEDMask;
import dk.telsazo.ep.MotorControls;

import java.io.IOException;

/**
 * Legacy id 13, encrypted: a config type and its data. Type 2 carries raw bytes, type 1 the TX
 * strengths (max, default), type 10 the LED bit mask (power 1, relay 2, Bluetooth 4) and type 11
 * the four motor controls; numbers are 16-bit, big-endian, as the lock's reads return them.
 */
public class ConfigRequest implements Message {
    private int configType;
    private byte[] data = new byte[0];

    public ConfigRequest() {
    }

    public ConfigRequest(byte[] raw) {
        configType = 2;
        data = raw;
    }

    public ConfigRequest(int maxStrength, int defaultStrength) {
        configType = 1;
        data = shorts(new int[] { maxStrength, defaultStrength });
    }

    public ConfigRequest(LEDMask mask) {
        configType = 10;
        data = shorts(new int[] {
                (mask.isPower() ? 1 : 0) | (mask.isRelay() ? 2 : 0) | (mask.isBluetooth() ? 4 : 0) });
    }

    public ConfigRequest(MotorControls controls) {
        configType = 11;
        data = shorts(new int[] { controls.getOpenTimeout(), controls.getOpenTimeoutDivider(),
                controls.getCloseTimeout(), controls.getCloseTimeoutDivider() });
    }

    private static byte[] shorts(int[] values) {
        byte[] out = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            out[2 * i] = (byte) (values[i] >> 8);
            out[2 * i + 1] = (byte) values[i];
        }
        return out;
    }

    @Override
    public final int getId() {
        return 13;
    }

    public final int getConfigType() {
        return configType;
    }

    public final byte[] getData() {
        return data;
    }

    @Override
    public final void read(SessionState session, SecureByteBuffer in) throws IOException, EpException {
        in.readEncrypted(session.getCounter(), session.getSessionKey());
        configType = in.readInt();
        data = in.readBytes(in.getCapacity());
    }

    @Override
    public final void write(SessionState session, ByteSink out) throws IOException, EpException {
        out.writeInt(configType);
        out.writeBytes(data);
        out.writeEncrypted(session.getCounter(), session.getSessionKey());
    }
}
