/*
 * Converts a maximum and a default transmit strength to and from two 16-bit fields under opcode 1.
 * On the wire the maximum comes first, while the string constructor reads the default first.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;
import dk.telsazo.ep.TxSignalStrength;

import java.io.IOException;

/**
 * Use this option to set/read transmitter signal strength
 */
public class SignalStrengthOption implements EpOption {
    private TxSignalStrength txSignalStrength;

    public SignalStrengthOption(final String txSignalStrengthString) throws EpException {
        txSignalStrength = new TxSignalStrength(txSignalStrengthString);
    }

    public SignalStrengthOption() {

    }

    @Override
    public final int getOpcode() {
        return 1;
    }

    public final TxSignalStrength getTxSignalStrength() {
        return txSignalStrength;
    }

    @Override
    public final void read(final SessionState2 ss2, final PacketBuffer pb) throws IOException {
        // The wire order is max then default, which matches the TxSignalStrength(max, default)
        // constructor but not the string form.
        int maxLevel = pb.readShort();
        int defaultLevel = pb.readShort();
        txSignalStrength = new TxSignalStrength(maxLevel, defaultLevel);
    }

    @Override
    public final void write(final SessionState2 ss2, final PacketWriter pw) throws IOException {
        // Written in the same order as read. The strength must be set first, because the no-arg
        // constructor leaves it null.
        pw.writeShort(txSignalStrength.getMaxStrength());
        pw.writeShort(txSignalStrength.getDefaultStrength());
    }

    @Override
    public String toString() {
        if (txSignalStrength == null) {
            return "SignalStrengthOption{txSignalStrength=null}";
        }
        return "SignalStrengthOption{" +
                "maxSignalStrength=" + txSignalStrength.getMaxStrength() +
                ", defaultSignalStrength=" + txSignalStrength.getDefaultStrength() +
                '}';
    }
}
