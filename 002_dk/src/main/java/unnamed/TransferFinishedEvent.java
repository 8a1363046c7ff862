package unnamed;

/**
 * The unit answered the relayed frame.
 */
public class TransferFinishedEvent {
}
