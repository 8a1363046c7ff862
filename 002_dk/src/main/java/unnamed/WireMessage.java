/*
 * Contract for a typed protocol message that writes and reads itself through a DataStream on a
 * Connection.
 */
package unnamed;

import java.io.IOException;

public interface WireMessage {
	
  public int getType();
	
  public void writeTo(Connection connection, DataStream out) throws IOException, ProtocolException2;
  
  public void readFrom(Connection connection, DataStream in) throws IOException, ProtocolException2;
}
