package unnamed;

/**
 * A relayed frame is being exchanged with the unit.
 */
public class TransferStartedEvent {
}
