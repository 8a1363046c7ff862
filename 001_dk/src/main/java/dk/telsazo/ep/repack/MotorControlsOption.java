/*
 * Converts motor timing settings to and from four 16-bit fields under opcode 9. The fields are the
 * open timeout, its divider, the close timeout and its divider, in that order. The settings come
 * from the string constructor or from read; the no-arg constructor leaves them null until read
 * runs.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;
import dk.telsazo.ep.MotorControls;

import java.io.IOException;

/**
 * Use this option to set/read motor controls
 */
public class MotorControlsOption implements EpOption {
    private MotorControls motorControls;

    public MotorControlsOption(final String motorControlsString) throws EpException {
        motorControls = new MotorControls(motorControlsString);
    }

    public MotorControlsOption() {

    }

    @Override
    public final int getOpcode() {
        return 9;
    }

    public final MotorControls getMotorControls() {
        return motorControls;
    }

    @Override
    public final void read(final SessionState2 ss2, final PacketBuffer pb) throws IOException {
        // The four reads must stay in this order to match write. Each is unsigned, so every value
        // falls in 0..65535.
        int openTimeout = pb.readUnsignedShort();
        int openTimeoutDivider = pb.readUnsignedShort();
        int closeTimeout = pb.readUnsignedShort();
        int closeTimeoutDivider = pb.readUnsignedShort();
        motorControls = new MotorControls(openTimeout, openTimeoutDivider, closeTimeout,
                closeTimeoutDivider);
    }

    @Override
    public final void write(final SessionState2 ss2, final PacketWriter pw) throws IOException {
        // Writes in the same order as read. The controls must be set first, because the no-arg
        // constructor leaves them null.
        pw.writeShort(motorControls.getOpenTimeout());
        pw.writeShort(motorControls.getOpenTimeoutDivider());
        pw.writeShort(motorControls.getCloseTimeout());
        pw.writeShort(motorControls.getCloseTimeoutDivider());
    }

    @Override
    public String toString() {
        // The null case covers an option not yet read or given a string.
        if (motorControls == null) {
            return "MotorControlsOption{motorControls=null}";
        }
        return "MotorControlsOption{" +
                "openTimeout=" + motorControls.getOpenTimeout() +
                ", openTimeoutDivider=" + motorControls.getOpenTimeoutDivider() +
                ", closeTimeout=" + motorControls.getCloseTimeout() +
                ", closeTimeoutDivider=" + motorControls.getCloseTimeoutDivider() +
                '}';
    }
}
