/*
 * Message type 21, carrying four 16-byte values: encryption key, session nonce, MAC key and random
 * nonce. On read, the 64 bytes are followed by a 16-byte OMAC, which readFrom compares with a
 * value computed over those bytes using the client nonce. writeTo writes the four values and calls
 * writeEncryptedBlock over them with the same nonce.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

public class KeySetMessage implements Message2 {
    private byte[] keyOne;
    private byte[] keyTwo;
    private byte[] keyThree;
    private byte[] keyFour;

    public KeySetMessage() {
    }

    /**
     * The fields are taken from the session in wire order, so writeTo sends them in that order.
     */
    public KeySetMessage(final SessionState2 session) {
        this.keyOne = session.getEncKey();
        this.keyTwo = session.getSessionNonce();
        this.keyThree = session.getMacKey();
        this.keyFour = session.getRandomNonce();
    }

    @Override
    public final int getType() {
        return 21;
    }

    @Override
    public final void readFrom(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException, EpException {
        // Layout:
        // 1   EncKey
        // 2   SessionNonce
        // 3   MacKey
        // 4   RandNonce
        // 5   Omac
        int encryptStart = buffer.position();
        this.keyOne = buffer.readBytes(16);
        this.keyTwo = buffer.readBytes(16);
        this.keyThree = buffer.readBytes(16);
        this.keyFour = buffer.readBytes(16);
        final byte[] omac = buffer.readDecrypted(
                encryptStart,
                buffer.position(),
                session.getClientNonce());
        // The sent OMAC follows the four values. A mismatch throws EpException after the fields
        // have already been assigned.
        final byte[] sentOmac = buffer.readBytes(16);
        MessageRegistry.checkOmac(omac, sentOmac);
    }

    @Override
    public final void writeTo(
            final SessionState2 session,
            final PacketWriter writer) throws IOException {
        final int encryptStart = writer.position();
        writer.writeBytes(this.keyOne);
        writer.writeBytes(this.keyTwo);
        writer.writeBytes(this.keyThree);
        writer.writeBytes(this.keyFour);
        writer.writeEncryptedBlock(encryptStart, writer.position(), session.getClientNonce());
    }
}
