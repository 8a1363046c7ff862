/*
 * Converts an LED mask to and from a 16-bit field under opcode 11, with bit 0 for power, bit 1 for
 * relay and bit 2 for Bluetooth. The mask comes from the string constructor or from read; the
 * no-arg constructor leaves it null until read runs.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;
import dk.telsazo.ep.LEDMask;

import java.io.IOException;

/**
 * Use this option to set/read the LED mask
 */
public class LedMaskRWOption implements EpOption {
    private LEDMask ledMask;

    public LedMaskRWOption(final String ledMaskString) throws EpException {
        ledMask = new LEDMask(ledMaskString);
    }

    public LedMaskRWOption() {

    }

    @Override
    public final int getOpcode() {
        return 11;
    }

    public final LEDMask getLedMask() {
        return ledMask;
    }

    @Override
    public final void read(final SessionState2 ss2, final PacketBuffer pb) throws IOException {
        // Only the low three bits are used. For example 0x05 sets power and Bluetooth and clears
        // relay, and higher bits are ignored.
        final int led = pb.readUnsignedShort();
        boolean isPower = (led & 0x01) == 0x01;
        boolean isRelay = (led & 0x02) == 0x02;
        boolean isBluetooth = (led & 0x04) == 0x04;
        ledMask = new LEDMask(isPower, isRelay, isBluetooth);
    }

    @Override
    public final void write(final SessionState2 ss2, final PacketWriter pw) throws IOException {
        // Builds the reverse of read. For example power and relay on gives 0x03. The mask must be
        // set before this is called.
        pw.writeShort((ledMask.isPower() ? 0x01 : 0x00) | (ledMask.isRelay() ? 0x02 : 0x00) |
                (ledMask.isBluetooth() ? 0x04 : 0x00));
    }

    @Override
    public String toString() {
        // The null case covers an option built with the no-arg constructor and not yet read.
        if (ledMask == null) {
            return "LedMaskRWOption{ledMask=null}";
        }
        return "LedMaskRWOption{" +
                "isPower=" + ledMask.isPower() +
                "isRelay=" + ledMask.isRelay() +
                "isBluetooth=" + ledMask.isBluetooth() +
                '}';
    }
}
