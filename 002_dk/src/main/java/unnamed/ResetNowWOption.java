/*
 * Protocol option with id 44 that carries a byte array. read takes a length from the stream and
 * then that many bytes; write passes the array to writeBytes.
 */
package unnamed;

import java.io.IOException;

public class ResetNowWOption implements ProtocolOption {
  private byte[] encryptedResetNow;

  public ResetNowWOption() {

  }

  @Override
  public void write(PacketHeader header, DataStream dataStream) throws IOException {
    // The array starts null, so setEncryptedResetNow or read must run before write.
    dataStream.writeBytes(encryptedResetNow);
  }

  @Override
  public void read(PacketHeader header, DataStream dataStream) throws IOException {
    // The length is consumed from the stream before the bytes it counts.
    encryptedResetNow=dataStream.readBytes(dataStream.readLength());
  }

  @Override
  public String toString() {
    return "ResetNowWOption{" +
            "encryptedResetNow=" + ByteUtils.bytesToHex(encryptedResetNow) +
            '}';
  }

  public void setEncryptedResetNow(byte[] encryptedResetNow) {
    this.encryptedResetNow = encryptedResetNow;
  }

  @Override
  public int getId() {
    return 44;
  }
}
