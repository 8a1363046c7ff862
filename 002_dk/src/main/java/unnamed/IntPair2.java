/*
 * Pair of ints with value equality that can be parsed from and printed as semicolon-separated
 * text.
 */
package unnamed;

public class IntPair2 {
	private int first;
	private int second;

	/**
	 * second comes before first here, so new IntPair2(1, 2) gives first 2 and second 1.
	 */
	public IntPair2(int second, int first) {
		this.first = first;
		this.second = second;
	}

	public int getFirst() {
		return first;
	}

	public int getSecond() {
		return second;
	}

	/**
	 * Gives "first;second" with no space, while toString puts a space after the semicolon.
	 */
	public String toKeyString() {
		return first + ";" + second;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (IntPair2.class != obj.getClass()) {
			return false;
		}

		IntPair2 pair = (IntPair2) obj;

		if (first != pair.first) {
			return false;
		}

		return second == pair.second;
	}

	@Override
	public int hashCode() {
		return 31 * first + second;
	}

	@Override
	public String toString() {
		return this.first + "; " + this.second;
	}

	/**
	 * Parses " 5 ; 7 " into first 5 and second 7, in text order. Null throws
	 * IllegalArgumentException, and anything other than two integer parts throws
	 * ProtocolException2.
	 */
	public IntPair2(String valueStr) throws ProtocolException2 {
		if (valueStr == null) {
			throw new IllegalArgumentException("Null passed as a parameter");
		}

		String[] args = ByteUtils.split(valueStr, ";");
		if (args.length != 2) {
			throw new ProtocolException2("Wrong number of parameters");
		}

		try {
			first = Integer.valueOf(args[0].trim());
			second = Integer.valueOf(args[1].trim());
		} catch (NumberFormatException ex) {
			throw new ProtocolException2("Wrong TxSignalStrength value format");
		}
	}
}
