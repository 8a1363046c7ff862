/*
 * Holds the phone's open command: two ints, a date and the server's encrypted validity bytes, all
 * in one encrypted body. write and read use the same order. The validity bytes come last because
 * read sizes them with in.getCapacity() rather than a length field.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;
import java.util.Date;

/**
 * Legacy id 7, encrypted: door open time, delay before opening, the phone's time (6-byte minutes
 * form) and the server's encrypted validity period.
 */
public class OpenDoorRequest implements Message {
    private int doorOpenTime;
    private int beforeDoorOpenDelay;
    private Date now;
    /**
     * Passed through as opaque bytes; this class neither decrypts nor checks them.
     */
    private byte[] encryptedValidityPeriod;

    public OpenDoorRequest() {
    }

    /**
     * Stores the arguments as given, without copying the array.
     */
    public OpenDoorRequest(int doorOpenTime, int beforeDoorOpenDelay, byte[] encryptedValidityPeriod, Date now) {
        this.doorOpenTime = doorOpenTime;
        this.beforeDoorOpenDelay = beforeDoorOpenDelay;
        this.encryptedValidityPeriod = encryptedValidityPeriod;
        this.now = now;
    }

    @Override
    public final int getId() {
        return 7;
    }

    public final int getDoorOpenTime() {
        return doorOpenTime;
    }

    public final int getBeforeDoorOpenDelay() {
        return beforeDoorOpenDelay;
    }

    @Override
    public final void read(SessionState session, SecureByteBuffer in) throws IOException, EpException {
        in.readEncrypted(session.getCounter(), session.getSessionKey());
        doorOpenTime = in.readInt();
        beforeDoorOpenDelay = in.readInt();
        now = in.readDate();
        encryptedValidityPeriod = in.readBytes(in.getCapacity());
    }

    @Override
    public final void write(SessionState session, ByteSink out) throws IOException, EpException {
        out.writeInt(doorOpenTime);
        out.writeInt(beforeDoorOpenDelay);
        out.writeDate(now);
        out.writeBytes(encryptedValidityPeriod);
        // Called after all four fields are written, as in the other messages.
        out.writeEncrypted(session.getCounter(), session.getSessionKey());
    }
}
