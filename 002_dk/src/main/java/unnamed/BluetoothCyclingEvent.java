package unnamed;

/**
 * Posted when the Bluetooth adapter starts to be turned off and on again.
 */
public class BluetoothCyclingEvent {
}
