/*
 * Contract for a protocol option that identifies itself by type and writes to or reads from a
 * DataStream for a Connection.
 */
package unnamed;

import java.io.IOException;

public interface ProtocolOption2 {
    public void write(Connection conn, DataStream s) throws IOException, ProtocolException2;

    public void read(Connection conn, DataStream s) throws IOException;

    public int getType();
}
