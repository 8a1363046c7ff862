package dk.telsazo.ep.repack;

/**
 * Type 52, the sync status: registered with MessageCodec2 but sent and read by nothing in this library,
 * so its checksummed body is kept as raw bytes.
 */
public class SyncStatusMessage extends RawChecksummedMessage {
    @Override
    public final int getType() {
        return 52;
    }
}
