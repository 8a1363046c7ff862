/*
 * Holds the whole settings payload of an option as one opaque byte array, with no parsing. read
 * takes every remaining byte of the buffer, and write puts the array back unchanged. The three
 * nested subclasses differ only in the opcode they return: 37, 38 and 39.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

/**
 * Options 37, 38 and 39: the lock's lock, button and buzzer settings, carried whole as the bytes
 * the lock holds (the server composes them).
 */
public abstract class SettingsOption implements EpOption {
    /**
     * Starts empty rather than null, so getData and write work before any read or setData.
     */
    private byte[] data = new byte[0];

    /**
     * Builds the option for an opcode through MessageRegistry.createOption. The cast throws
     * ClassCastException if the registry maps that opcode to an option that is not a
     * SettingsOption.
     */
    public static SettingsOption create(final int opcode) throws EpException {
        return (SettingsOption) MessageRegistry.createOption(opcode, 1);
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(final byte[] data) {
        this.data = data;
    }

    @Override
    public final void read(final SessionState2 session, final PacketBuffer pb) throws IOException {
        data = pb.readBytes(pb.remaining());
    }

    @Override
    public final void write(final SessionState2 session, final PacketWriter pw) throws IOException {
        pw.writeBytes(data);
    }

    public static class Lock extends SettingsOption {
        @Override
        public final int getOpcode() {
            return 37;
        }
    }

    public static class Button extends SettingsOption {
        @Override
        public final int getOpcode() {
            return 38;
        }
    }

    public static class Buzzer extends SettingsOption {
        @Override
        public final int getOpcode() {
            return 39;
        }
    }
}
