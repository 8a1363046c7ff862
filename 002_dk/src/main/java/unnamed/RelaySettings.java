/*
 * Mutable holder for four relay timings (delay time, active time, period delay and pulse count),
 * compared and hashed by all four values.
 */
package unnamed;

public class RelaySettings {

	private int delayTime;
	private int activeTime;
	private int periodDelay;
	private int pulseCount;

	public int getActiveTime() {
		return activeTime;
	}

	public int getDelayTime() {
		return delayTime;
	}

	public int getPeriodDelay() {
		return periodDelay;
	}

	public int getPulseCount() {
		return pulseCount;
	}

	/**
	 * Joins the fields with semicolons in the order delay, active, period, pulse, e.g. 5;10;0;3.
	 */
	public String toDelimitedString() {
		return new StringBuilder().append(delayTime).append(";").append(activeTime).append(";").append(periodDelay).append(";").append
				(pulseCount).toString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Because getClass is compared, a subclass instance is never equal to a plain
		// RelaySettings.
		if (o == null || getClass() != o.getClass()) return false;

		RelaySettings that = (RelaySettings) o;

		if (delayTime != that.delayTime) return false;
		if (activeTime != that.activeTime) return false;
		if (periodDelay != that.periodDelay) return false;
		return pulseCount == that.pulseCount;

	}

	@Override
	public int hashCode() {
		// Each step multiplies by 31 before adding the next field; overflow just wraps, and equal
		// objects still get equal hashes.
		int result = delayTime;
		result = 31 * result + activeTime;
		result = 31 * result + periodDelay;
		result = 31 * result + pulseCount;
		return result;
	}

	@Override
	public String toString() {
		return "RelaySettings{" +
				"delayTime=" + delayTime +
				", activeTime=" + activeTime +
				", periodDelay=" + periodDelay +
				", pulseCount=" + pulseCount +
				'}';
	}

	public void setActiveTime(int activeTime) {
		this.activeTime = activeTime;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	public void setPeriodDelay(int periodDelay) {
		this.periodDelay = periodDelay;
	}

	public void setPulseCount(int pulseCount) {
		this.pulseCount = pulseCount;
	}
}
