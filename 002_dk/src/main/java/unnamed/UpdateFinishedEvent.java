package unnamed;

/**
 * Posted when the relayed packets of a unit update are done. No fields.
 */
public class UpdateFinishedEvent {
}
