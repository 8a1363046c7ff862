/*
 * Option with code 10 and a byte payload; the payload is null when no data is given.
 */
package unnamed;

public class DataBlock extends BaseOption implements ProtocolOption {

  public DataBlock() {
    super(10, null);
  }

  public DataBlock(byte[] data) {
    super(10, data);
  }

}
