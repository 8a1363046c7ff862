package dk.telsazo.ep.repack;

import java.io.IOException;

/**
 * Option 2 carrying a boolean flag
 */
public class BooleanOption2 implements EpOption {
    private boolean flag;

    @Override
    public final int getOpcode() {
        return 2;
    }

    public final boolean isFlag() {
        return flag;
    }

    @Override
    public final void read(final SessionState2 ss2, final PacketBuffer pb) throws IOException {
        // Read as a short; only 1 counts as true, so 2 reads as false and a later write sends 0.
        int flagInt = pb.readShort();
        // Converting from int to boolean.
        // 1 == true, anything else == false
        flag = flagInt == 1;
    }

    @Override
    public final void write(final SessionState2 ss2, final PacketWriter pw) throws IOException {

        pw.writeShort(flag ? 1 : 0);

    }

}
