/*
 * Holds a low and high capacity pair and, optionally, a second extended pair, and converts them to
 * and from semicolon-separated text. The string constructor accepts two or four fields, and the
 * four-field form puts the extended pair first. serialize writes the same layout back, listing the
 * extended pair only when the flag is set. equals and hashCode cover every field, including the
 * flag.
 */
package unnamed;

public class BatteryCapacity {

  private int lowCapacity;
  private int highCapacity;
  
  private int lowCapacityExt;
  private int highCapacityExt;
  
	/**
	 * Decides whether the extended pair is written out. The two-value constructor leaves that pair
	 * at 0.
	 */
	private boolean extended = false;

	public BatteryCapacity(int lowCapacity, int highCapacity) {
		this.extended = false;
		this.lowCapacity = lowCapacity;
		this.highCapacity = highCapacity;
	}

	public BatteryCapacity( int lowCapacityExt, int highCapacityExt, int lowCapacity, int highCapacity ) {
		this.extended = true;
		this.lowCapacityExt = lowCapacityExt;
		this.highCapacityExt = highCapacityExt;
		this.lowCapacity = lowCapacity;
		this.highCapacity = highCapacity;
	}

  // Parses "low;high" or "lowExt;highExt;low;high".
  public BatteryCapacity( String batteryCapacity ) throws ProtocolException2 {

		// A null string raises IllegalArgumentException, not ProtocolException2.
		if( batteryCapacity == null )
			throw new IllegalArgumentException( "Null passed as a parameter" );
		
		String[] capArray = ByteUtils.split(batteryCapacity,";");
		int index = 0;
		// A wrong field count raises IllegalArgumentException, while a field that is not a number
		// raises ProtocolException2, so callers see two distinct failure types.
		if (capArray.length == 2 || capArray.length == 4 ) {
			try {
				if (capArray.length == 4) {
					this.extended = true;
					lowCapacityExt = Integer.valueOf(capArray[index++]);
					highCapacityExt = Integer.valueOf(capArray[index++]);
				}
				// index is 0 here for two fields or 2 for four. For example, "10;20;30;40" sets
				// ext 10/20, low 30 and high 40.
				lowCapacity = Integer.valueOf(capArray[index++]);
				highCapacity = Integer.valueOf(capArray[index++]);
			}
			catch( NumberFormatException e ) {
				throw new ProtocolException2( "Wrong BatteryCapacity value format" );
			}
		}
    else
			throw new IllegalArgumentException("Wrong number of parameters");
  }

	public int getHighCapacity() {
  	return highCapacity;
	}

	public int getLowCapacity() {
  	return lowCapacity;
	}

	public int getHighCapacityExt() {
		return highCapacityExt;
	}

	public int getLowCapacityExt() {
		return lowCapacityExt;
	}

	/**
	 * Numbers are written in canonical form, so parsing "05;7" and serializing gives "5;7".
	 */
	public String serialize() {
		StringBuffer buffer = new StringBuffer();
		if (extended) {
			buffer.append(lowCapacityExt);
			buffer.append(";");
			buffer.append(highCapacityExt);
			buffer.append(";");
		}
		buffer.append(lowCapacity);
		buffer.append(";");
		buffer.append(highCapacity);
		return buffer.toString();
	}

	@Override
	public boolean equals( Object obj ) {
		if( this == obj )
			return true;
		if( obj == null )
			return false;
		if( BatteryCapacity.class != obj.getClass() )
			return false;
		BatteryCapacity other = (BatteryCapacity) obj;
		if (this.extended != other.extended)
			return false;
		if (this.lowCapacityExt != other.lowCapacityExt)
			return false;
		if (this.highCapacityExt != other.highCapacityExt)
			return false;
		if( lowCapacity != other.lowCapacity )
			return false;
		if( highCapacity != other.highCapacity )
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Starts from the flag, then folds in each field multiplied by 31, keeping it consistent
		// with equals.
		int result = extended ? 1 : 0;
		result = 31 * result + lowCapacityExt;
		result = 31 * result + highCapacityExt;
		result = 31 * result + lowCapacity;
		result = 31 * result + highCapacity;
		return result;
	}

	@Override
	public String toString() {
		return serialize();
	}

}
