/*
 * Protocol option id 13: write always sends an int 0, and read sets keysChanged when the reply int
 * is 0; e.g. a reply of 0 gives true and 1 gives false.
 */
package unnamed;

import java.io.IOException;

public class ChangeAllKeysOption
        implements ProtocolOption {
    private boolean keysChanged;

    public void write(Connection conn, DataStream ds)
            throws IOException {
        ds.writeInt(0);
    }

    public void read(Connection conn, DataStream ds) throws IOException {
        boolean bool = ds.readInt() == 0;

        keysChanged = bool;
    }

    public String toString() {
        return TextBuilder.of("ChangeAllKeysROption{keysChanged=").append(keysChanged).append("}").toString();
    }

    public boolean isKeysChanged() {
        return keysChanged;
    }

    public int getId() {
        return 13;
    }
}
