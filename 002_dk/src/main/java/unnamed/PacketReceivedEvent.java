package unnamed;

/**
 * Posted when the unit's answer to a relayed packet has been read. No fields.
 */
public class PacketReceivedEvent {
}
