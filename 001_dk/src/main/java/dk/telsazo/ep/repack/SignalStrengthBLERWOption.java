/*
 * Converts a single BLE transmit level to and from one signed byte under opcode 30. Only the
 * default strength goes on the wire, while the string constructor accepts the two-field
 * "default;max" form.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;
import dk.telsazo.ep.TxSignalStrength;

import java.io.IOException;

/**
 * Use this option to set/read BLE transmitter signal strength
 */
public class SignalStrengthBLERWOption implements EpOption {
    private TxSignalStrength txSignalStrength;

    public SignalStrengthBLERWOption(final String txSignalStrengthString) throws EpException {
        // The string must have two fields, "default;max", even though only the default is ever
        // sent.
        txSignalStrength = new TxSignalStrength(txSignalStrengthString);
    }

    public SignalStrengthBLERWOption() {

    }

    @Override
    public final int getOpcode() {
        return 30;
    }

    public final TxSignalStrength getTxSignalStrength() {
        return txSignalStrength;
    }

    @Override
    public final void read(final SessionState2 ss2, final PacketBuffer pb) throws IOException {
        // The byte holds only one level, so it is used for both the maximum and the default. For
        // example a byte of -12 gives max -12 and default -12.
        int defaultLevel = pb.readSignedByte();
        txSignalStrength = new TxSignalStrength(defaultLevel, defaultLevel);
    }

    @Override
    public final void write(final SessionState2 ss2, final PacketWriter pw) throws IOException {
        // Only the default strength is sent; any separate maximum from the string constructor is
        // not.
        pw.writeByte(txSignalStrength.getDefaultStrength());
    }

    @Override
    public String toString() {
        if (txSignalStrength == null) {
            return "SignalStrengthBLERWOption{txSignalStrength=null}";
        }
        return "SignalStrengthBLERWOption{" +
                ", defaultSignalStrength=" + txSignalStrength.getDefaultStrength() +
                '}';
    }
}
