/*
 * Carries back the door open time and delay the lock accepted, in an encrypted body. After read,
 * the caller passes the values it requested to verify, which throws EpException unless both match.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;
import java.util.Date;

/**
 * Legacy id 8, encrypted: the lock echoes the door open time and the delay it accepted.
 */
public class OpenDoorResponse implements Message {
    private int doorOpenTime;
    private int beforeDoorOpenDelay;

    public OpenDoorResponse() {
    }

    public OpenDoorResponse(int doorOpenTime, int beforeDoorOpenDelay) {
        this.doorOpenTime = doorOpenTime;
        this.beforeDoorOpenDelay = beforeDoorOpenDelay;
    }

    @Override
    public final int getId() {
        return 8;
    }

    /**
     * Both echoed values must equal the requested ones; now only appears in the error text.
     */
    public final void verify(int doorOpenTime, int beforeDoorOpenDelay, Date now) throws EpException {
        // Either pair differing fails; for example, a requested delay of 5 echoed as 0 fails even
        // when the open times match. The text shows each value as requested/echoed.
        if (this.doorOpenTime != doorOpenTime || this.beforeDoorOpenDelay != beforeDoorOpenDelay) {
            throw new EpException("Error verifying open command:  (" + doorOpenTime + "/" + this.doorOpenTime
                    + " - " + beforeDoorOpenDelay + "/" + this.beforeDoorOpenDelay + ", now " + now + ")");
        }
    }

    @Override
    public final void read(SessionState session, SecureByteBuffer in) throws IOException, EpException {
        // Decrypts first, then reads the two ints in the order write puts them.
        in.readEncrypted(session.getCounter(), session.getSessionKey());
        doorOpenTime = in.readInt();
        beforeDoorOpenDelay = in.readInt();
    }

    @Override
    public final void write(SessionState session, ByteSink out) throws IOException, EpException {
        out.writeInt(doorOpenTime);
        out.writeInt(beforeDoorOpenDelay);
        out.writeEncrypted(session.getCounter(), session.getSessionKey());
    }
}
