/*
 * Message whose whole payload is one int, read from and written to the data stream unchanged, with
 * type 28. Neither read nor write uses the header argument.
 */
package unnamed;

import java.io.IOException;

public class IntFieldOption extends Message {
  private int value;

  @Override
  public void readPayload(PacketHeader header, DataStream dataStream) throws IOException {
    value = dataStream.readInt();
  }

  @Override
  public void writePayload(PacketHeader header, DataStream dataStream) throws IOException {
    dataStream.writeInt(value);
  }

  @Override
  public int getType() {
    return 28;
  }
}
