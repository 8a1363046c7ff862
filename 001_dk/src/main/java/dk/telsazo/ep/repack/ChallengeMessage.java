/*
 * Message type 22, a challenge made of two 16-byte randoms followed by an OMAC, a plaintext
 * session counter and an inner counter. readFrom checks the sent OMAC against a value computed
 * over the two randoms with the client nonce, then checks the plaintext counter. It then passes
 * the buffer to writeEncrypted with the session counter and response before reading the inner
 * counter, and last compares the randoms with the session's encryption key and random nonce.
 * writeTo produces the same layout, so field order must stay the same in both methods.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;

import java.io.IOException;

public class ChallengeMessage implements Message2 {
    private byte[] firstRandom;
    private byte[] secondRandom;
    private int counter;

    @Override
    public final int getType() {
        return 22;
    }

    @Override
    public final void readFrom(
            final SessionState2 session,
            final PacketBuffer buffer) throws IOException, EpException {
        // Layout:
        //      1   rnd
        //      2   rnd
        //      3   Omac

        //      4   Nonce
        //      5   counter

        int startPostion = buffer.position();
        this.firstRandom = buffer.readBytes(16);
        this.secondRandom = buffer.readBytes(16);

        // The start position was captured before the randoms, so this span covers exactly the 32
        // bytes just read. The result is compared with the 16 bytes that follow.
        byte[] omac = buffer.readDecrypted(
                startPostion,
                buffer.position(),
                session.getClientNonce());
        byte[] sentOmac = buffer.readBytes(16);
        MessageRegistry.checkOmac(omac, sentOmac);

        // If the plaintext counter differs from session.getCounter(), EpException is thrown before
        // anything else is read.
        MessageRegistry.checkNonce(session.getCounter(), buffer.readInt());

        // position() - 4 is the offset of the plaintext counter just read. writeTo passes the same
        // offset as encryptStart - 4.
        buffer.writeEncrypted(
                4,
                0,
                buffer.position() - 4,
                session.getCounter(),
                session.getResponse());

        // This is read only after writeEncrypted has been applied, and it is the inner counter
        // that follows the plaintext one.
        this.counter = buffer.readInt();

        // These checks run last, so a bad id or random is reported only after the OMAC and the
        // counter have passed.
        MessageRegistry.checkId(this.firstRandom, session.getEncKey());
        MessageRegistry.checkRandom(this.secondRandom, session.getRandomNonce());
    }

    @Override
    public final void writeTo(
            final SessionState2 session,
            final PacketWriter writer) throws IOException, EpException {
        // Layout:
        //      1   rnd
        //      2   rnd
        //      3   Omac

        //      4   Nonce
        //      5   counter

        int encryptStart = writer.position();
        writer.writeBytes(this.firstRandom);
        writer.writeBytes(this.secondRandom);
        int blockEnd = writer.position();
        writer.writeEncryptedBlock(encryptStart, blockEnd, session.getClientNonce());

        writer.writeInt(session.getCounter());

        // encryptStart is reused here to mark the inner counter, so encryptStart - 4 points back
        // at the session counter written just before it.
        encryptStart = writer.position();
        writer.writeInt(this.counter);
        writer.writeSealed(
                encryptStart,
                writer.position(),
                0,
                encryptStart - 4,
                session.getCounter(),
                session.getResponse());
    }
}
