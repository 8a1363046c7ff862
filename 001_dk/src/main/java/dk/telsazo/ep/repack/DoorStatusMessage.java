package dk.telsazo.ep.repack;

/**
 * Type 53, the door status: registered with MessageCodec2 but sent and read by nothing in this library,
 * so its checksummed body is kept as raw bytes.
 */
public class DoorStatusMessage extends RawChecksummedMessage {
    @Override
    public final int getType() {
        return 53;
    }
}
