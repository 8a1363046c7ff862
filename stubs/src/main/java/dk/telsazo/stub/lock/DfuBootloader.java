// Stand-in for the lock in its firmware-update mode (a device, not available here): a legacy Nordic
// DFU bootloader (service 0x1530; control point 0x1531 with notifications, packet 0x1532). It takes
// the start, packet-receipt, receive, validate and activate op-codes and the image bytes, and
// answers with the notifications the bootloader sends. After activate-and-reset the lock runs the
// received image. The bootloader runs while its SimulatedLock is in firmware-update mode (from the
// lock's DFU start to the reset); after activate-and-reset the lock runs the software version its
// image names (this stand-in's images start with it: "4.90", then a 0).
package dk.telsazo.stub.lock;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DfuBootloader {
    public static final UUID SERVICE = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    public static final UUID CONTROL_POINT = UUID.fromString("00001531-1212-efde-1523-785feabcd123");
    public static final UUID PACKET = UUID.fromString("00001532-1212-efde-1523-785feabcd123");

    private static final int SUCCESS = 1;
    private static final int INVALID_STATE = 2;
    private static final int NOT_SUPPORTED = 3;

    private final String address;
    private final SimulatedLock lock;
    private ByteArrayOutputStream received;
    private int imageSize = -1;
    private int receiptInterval;
    private int packets;
    private boolean expectingSizes;
    private byte[] runningImage;
    private boolean reset;

    /** The bootloader of the given lock, advertising under the given address (AA:BB:CC:DD:EE:FF). */
    public DfuBootloader(String address, SimulatedLock lock) {
        this.address = address;
        this.lock = lock;
    }

    /** The lock this bootloader starts. */
    public SimulatedLock getLock() {
        return lock;
    }

    public String getAddress() {
        return address;
    }

    /** The image the lock runs after the last activate-and-reset, or null. */
    public synchronized byte[] getRunningImage() {
        return runningImage;
    }

    /** True once the bootloader has reset (activate or reset op-code): the link drops. */
    public synchronized boolean hasReset() {
        return reset;
    }

    /** A write to the control point; the answer is the notification it sends, or null. */
    public synchronized byte[] onControlPoint(byte[] value) {
        int opCode = value[0] & 0xff;
        switch (opCode) {
            case 1: // start DFU: only an application update, image sizes follow on the packet
                if (value.length > 1 && value[1] != 4) {
                    return response(1, NOT_SUPPORTED);
                }
                expectingSizes = true;
                received = null;
                return null;
            case 8: // packet receipt notification request
                receiptInterval = (value[1] & 0xff) | (value[2] & 0xff) << 8;
                return null;
            case 3: // receive firmware image
                if (imageSize < 0) {
                    return response(3, INVALID_STATE);
                }
                received = new ByteArrayOutputStream();
                packets = 0;
                return null;
            case 4: // validate
                return response(4, received != null && received.size() == imageSize ? SUCCESS : INVALID_STATE);
            case 5: // activate and reset
                runningImage = received.toByteArray();
                reset = true;
                lock.updatingFirmware = false;
                String version = new String(runningImage, StandardCharsets.US_ASCII).split("\0", 2)[0];
                if (version.matches("\\d+\\.\\d+")) {
                    lock.getKey().setSoftwareVersion(version);
                }
                return null;
            case 6: // reset
                reset = true;
                lock.updatingFirmware = false;
                return null;
            default:
                return response(opCode, NOT_SUPPORTED);
        }
    }

    /** A write to the packet characteristic; the answer is the notification it sends, or null. */
    public synchronized byte[] onPacket(byte[] value) {
        if (expectingSizes) {
            ByteBuffer sizes = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
            imageSize = value.length >= 12 ? sizes.getInt(8) : sizes.getInt(0);
            expectingSizes = false;
            return response(1, SUCCESS);
        }
        if (received == null) {
            return null;
        }
        received.write(value, 0, value.length);
        packets++;
        if (received.size() >= imageSize) {
            return response(3, received.size() == imageSize ? SUCCESS : INVALID_STATE);
        }
        if (receiptInterval > 0 && packets % receiptInterval == 0) {
            return ByteBuffer.allocate(5).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x11).putInt(received.size()).array();
        }
        return null;
    }

    private static byte[] response(int request, int status) {
        return new byte[]{0x10, (byte) request, (byte) status};
    }
}
