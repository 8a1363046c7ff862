/*
 * Protocol option with id 44 that carries a MeasurementValue, encoded as a value followed by an
 * int count. read fills the instance created in the constructor rather than replacing it.
 */
package unnamed;

import java.io.IOException;

public class ResetNowROption implements ProtocolOption {
  private MeasurementValue resetNowSettings;

  public ResetNowROption() {
    resetNowSettings = new MeasurementValue();
  }

  @Override
  public void write(PacketHeader header, DataStream stream) throws IOException {
    stream.writeValue(resetNowSettings.getValue());
    // The count goes after the value; read expects this same order.
    stream.writeInt(resetNowSettings.getCount());
  }

  @Override
  public void read(PacketHeader header, DataStream stream) throws IOException {
    resetNowSettings.setValue(stream.readValue());
    resetNowSettings.setCount(stream.readInt());
  }

  @Override
  public String toString() {
    return "ResetNowROption{" +
            "resetNowSettings=" + resetNowSettings +
            '}';
  }

  /**
   * Returns the live object, so changes made through it affect the next write.
   */
  public MeasurementValue getResetNowSettings() {
    return resetNowSettings;
  }

  @Override
  public int getId() {
    return 44;
  }
}
