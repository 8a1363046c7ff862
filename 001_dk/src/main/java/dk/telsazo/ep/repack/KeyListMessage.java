package dk.telsazo.ep.repack;

/**
 * Type 50, the key list: registered with MessageCodec2 but sent and read by nothing in this library,
 * so its checksummed body is kept as raw bytes.
 */
public class KeyListMessage extends RawChecksummedMessage {
    @Override
    public final int getType() {
        return 50;
    }
}
