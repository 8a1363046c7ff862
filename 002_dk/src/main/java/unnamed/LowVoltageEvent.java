package unnamed;

/**
 * Posted when a unit's battery reading is below its critical voltage. No fields.
 */
public class LowVoltageEvent {
}
