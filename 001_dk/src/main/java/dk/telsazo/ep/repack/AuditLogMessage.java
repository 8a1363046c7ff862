package dk.telsazo.ep.repack;

/**
 * Type 51, the audit log: registered with MessageCodec2 but sent and read by nothing in this library,
 * so its checksummed body is kept as raw bytes.
 */
public class AuditLogMessage extends RawChecksummedMessage {
    @Override
    public final int getType() {
        return 51;
    }
}
