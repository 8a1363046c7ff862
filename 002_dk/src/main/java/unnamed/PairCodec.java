/*
 * Writes an IntPair as its first value then its second on a DataStream, and reads both back in
 * that order into a new IntPair.
 */
package unnamed;

import java.io.IOException;

public class PairCodec implements ProtoAdapter {

	@Override
	public void write(DataStream stream, Object obj) throws IOException {
		IntPair pair = (IntPair) obj;
		stream.writeValue(pair.getFirst());
		stream.writeValue(pair.getSecond());
	}

	@Override
	public Object read(DataStream stream) throws IOException {
		IntPair pair = new IntPair();
		pair.setFirst(stream.readValue());
		pair.setSecond(stream.readValue());
		return pair;
	}

}
