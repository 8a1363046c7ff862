/*
 * Adapter that writes a settings object as two shorts, first then second, and reads them back in
 * the same order into a fresh instance.
 */
package unnamed;

import java.io.IOException;

public class PairSerializer
implements ProtoAdapter {
    @Override
    public void write(PacketStream protoOutputStream, Object object) throws IOException {
        // The cast throws ClassCastException for any other object type.
        LockSettings2 lockSettings2 = (LockSettings2) object;
        protoOutputStream.writeShort(lockSettings2.getFirst());
        protoOutputStream.writeShort(lockSettings2.getSecond());
    }

    @Override
    public Object read(PacketStream protoInputStream) throws IOException {
        LockSettings2 lockSettings2 = new LockSettings2();
        lockSettings2.setFirst(protoInputStream.readShort());
        lockSettings2.setSecond(protoInputStream.readShort());
        return lockSettings2;
    }
}
