/*
 * Opcode 0x10 option that carries the lock's timeout settings in one of two layouts, chosen by the
 * key's software version. At 408 or above the body is kept as opaque bytes: read takes whatever
 * remains in the packet, and write echoes rawData. Below 408 the body is eighteen fields, two
 * unsigned 32-bit values and sixteen unsigned shorts (40 bytes), read into and written from a
 * Timeouts object. The two branches share no state, so what read stores in one layout is only
 * written back when the same branch is taken.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;
import dk.telsazo.ep.Timeouts;

import java.io.IOException;

public class RawTimeoutsOption implements EpOption {
    private byte[] rawData;
    private Timeouts timeouts;

    /**
     * Starts with a Timeouts(false) object, and rawData stays null until read or setRawData
     * assigns it.
     */
    public RawTimeoutsOption() {
        timeouts = new Timeouts(false);
    }

    /**
     * Builds the Timeouts from the given string, which may throw EpException; rawData is not
     * filled from it, so the 408-and-up branch of write still depends on setRawData.
     */
    public RawTimeoutsOption(String rawData) throws EpException {
        timeouts = new Timeouts(rawData);
    }

    @Override
    public final int getOpcode() {
        return 0x10;
    }

    @Override
    public final void read(SessionState2 sessionState, PacketBuffer buffer) throws IOException {
        // Version 408 and up: the whole rest of the buffer is taken unparsed, so this option must
        // be the last thing read from the packet.
        if (sessionState.getKey().getSwVersion() >= 408) {
            rawData = buffer.readBytes(buffer.remaining());
        } else {
            // Older firmware: fields are read in this exact order, with receive and auto-reset as
            // 32-bit values and the rest as 16-bit ones. The order must match write below.
            timeouts.setBuzzerTimeout(buffer.readUnsignedShort());
            timeouts.setUnlockSignalTimeout(buffer.readUnsignedShort());
            timeouts.setReceiveTimeout(buffer.readUnsignedInt());
            timeouts.setConnectionOpenTimeout(buffer.readUnsignedShort());
            timeouts.setBleAdvTimeout(buffer.readUnsignedShort());
            timeouts.setClassicScanTimeout(buffer.readUnsignedShort());
            timeouts.setAutoResetTimeout(buffer.readUnsignedInt());
            timeouts.setAutoOffTimeout(buffer.readUnsignedShort());
            timeouts.setInquiryScanInterval(buffer.readUnsignedShort());
            timeouts.setInquiryScanWindow(buffer.readUnsignedShort());
            timeouts.setPageScanInterval(buffer.readUnsignedShort());
            timeouts.setPageScanWindow(buffer.readUnsignedShort());
            timeouts.setBleConnectionMinInterval(buffer.readUnsignedShort());
            timeouts.setBleConnectionMaxInterval(buffer.readUnsignedShort());
            timeouts.setBleConnectionLatency(buffer.readUnsignedShort());
            timeouts.setBleConnectionTimeout(buffer.readUnsignedShort());
            timeouts.setBleConnectionMinCELength(buffer.readUnsignedShort());
            timeouts.setBleConnectionMaxCELength(buffer.readUnsignedShort());
        }
    }

    @Override
    public final void write(SessionState2 sessionState, PacketWriter writer) throws IOException {
        // Uses the same version split as read, so for a given key the option is written back in
        // the layout it was read in.
        if (sessionState.getKey().getSwVersion() >= 408) {
            writer.writeBytes(rawData);
        } else {
            writer.writeShort(timeouts.getBuzzerTimeout());
            writer.writeShort(timeouts.getUnlockSignalTimeout());
            // The unsigned 32-bit values come back in a wider type and are narrowed by a cast that
            // keeps the low 32 bits, e.g. 4294967295 goes out with the same bits as int -1.
            writer.writeInt((int) timeouts.getReceiveTimeout());
            writer.writeShort(timeouts.getConnectionOpenTimeout());
            writer.writeShort(timeouts.getBleAdvTimeout());
            writer.writeShort(timeouts.getClassicScanTimeout());
            writer.writeInt((int) timeouts.getAutoResetTimeout());
            writer.writeShort(timeouts.getAutoOffTimeout());
            writer.writeShort(timeouts.getInquiryScanInterval());
            writer.writeShort(timeouts.getInquiryScanWindow());
            writer.writeShort(timeouts.getPageScanInterval());
            writer.writeShort(timeouts.getPageScanWindow());
            writer.writeShort(timeouts.getBleConnectionMinInterval());
            writer.writeShort(timeouts.getBleConnectionMaxInterval());
            writer.writeShort(timeouts.getBleConnectionLatency());
            writer.writeShort(timeouts.getBleConnectionTimeout());
            writer.writeShort(timeouts.getBleConnectionMinCELength());
            writer.writeShort(timeouts.getBleConnectionMaxCELength());
        }
    }

    /**
     * Supplies the bytes that write emits verbatim on the 408-and-up branch; the array is stored
     * as given.
     */
    public final void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    @Override
    public String toString() {
        // Lists only the Timeouts fields, including bleAdvertisingInterval, which this option
        // neither reads nor writes; rawData is not shown.
        return "TimeoutsWOption{"
               + "buzzerTimeout=" + timeouts.getBuzzerTimeout()
               + ", unlockSignalTimeout=" + timeouts.getUnlockSignalTimeout()
               + ", receiveTimeout=" + timeouts.getReceiveTimeout()
               + ", connectionOpenTimeout=" + timeouts.getConnectionOpenTimeout()
               + ", bleAdvTimeout=" + timeouts.getBleAdvTimeout()
               + ", classicScanTimeout=" + timeouts.getClassicScanTimeout()
               + ", autoResetTimeout=" + timeouts.getAutoResetTimeout()
               + ", autoOffTimeout=" + timeouts.getAutoOffTimeout()
               + ", inquiryScanInterval=" + timeouts.getInquiryScanInterval()
               + ", inquiryScanWindow=" + timeouts.getInquiryScanWindow()
               + ", pageScanInterval=" + timeouts.getPageScanInterval()
               + ", pageScanWindow=" + timeouts.getPageScanWindow()
               + ", bleConnectionMinInterval=" + timeouts.getBleConnectionMinInterval()
               + ", bleConnectionMaxInterval=" + timeouts.getBleConnectionMaxInterval()
               + ", bleConnectionLatency=" + timeouts.getBleConnectionLatency()
               + ", bleConnectionTimeout=" + timeouts.getBleConnectionTimeout()
               + ", bleConnectionMinCELength=" + timeouts.getBleConnectionMinCELength()
               + ", bleConnectionMaxCELength=" + timeouts.getBleConnectionMaxCELength()
               + ", bleAdvertisingInterval=" + timeouts.getBleAdvertisingInterval()
               + '}';
    }
}
