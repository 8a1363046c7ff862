package unnamed;

/**
 * Posted (sticky) when the Bluetooth adapter has been turned off and on again.
 */
public class BluetoothCyclingDoneEvent {
}
