/*
 * Serializes a DataBlock as twelve shorts and two ints in a fixed order and reads them back in the
 * same order. At 2 and 4 bytes each, that is 32 bytes.
 */
package unnamed;

import java.io.IOException;

// DataBlock accessors are named after each value's byte offset in the serialized form
public class DataBlockSerializer implements ProtoAdapter {

	@Override
	public void write(DataStream o, Object obj) throws IOException {
		DataBlock block = (DataBlock) obj;
		o.writeShort(block.getValueAt0());
		// The mask keeps only the low 32 bits. If the getter returns a long, 4294967295 is written
		// as -1, which is the same four bytes.
		o.writeInt((int) (block.getValueAt2() & 0xffffffffL));
		o.writeShort(block.getValueAt6());
		o.writeShort(block.getValueAt8());
		o.writeShort(block.getValueAt10());
		o.writeShort(block.getValueAt12());
		o.writeShort(block.getValueAt14());
		o.writeShort(block.getValueAt16());
		o.writeInt((int) (block.getValueAt18() & 0xffffffffL));
		o.writeShort(block.getValueAt22());
		o.writeShort(block.getValueAt24());
		o.writeShort(block.getValueAt26());
		o.writeShort(block.getValueAt28());
		o.writeShort(block.getValueAt30());
	}

	@Override
	public Object read(DataStream i) throws IOException {
		DataBlock block = new DataBlock();
		block.setValueAt0(i.readShort());
		// Reads must follow write's order exactly; swapping any two fields shifts every later
		// offset.
		block.setValueAt2(i.readInt());
		block.setValueAt6(i.readShort());
		block.setValueAt8(i.readShort());
		block.setValueAt10(i.readShort());
		block.setValueAt12(i.readShort());
		block.setValueAt14(i.readShort());
		block.setValueAt16(i.readShort());
		block.setValueAt18(i.readInt());
		block.setValueAt22(i.readShort());
		block.setValueAt24(i.readShort());
		block.setValueAt26(i.readShort());
		block.setValueAt28(i.readShort());
		block.setValueAt30(i.readShort());
		return block;
	}
}
