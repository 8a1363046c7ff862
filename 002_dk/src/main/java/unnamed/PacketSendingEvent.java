package unnamed;

/**
 * Posted before a relayed packet is written to the unit. No fields.
 */
public class PacketSendingEvent {
}
