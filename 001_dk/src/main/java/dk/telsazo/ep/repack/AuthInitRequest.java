/*
 * Carries the first handshake message in clear: a 6-byte phone address and a 16-byte nonce. write
 * and read handle them in that order, with no encryption step.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;
import dk.telsazo.utils.Utils;

import java.io.IOException;

/**
 * Legacy id 1, in clear: the phone's 6-byte address and a 16-byte nonce.
 */
public class AuthInitRequest implements Message {
    private byte[] mobileAddress = new byte[6];
    private byte[] nonce = new byte[16];

    @Override
    public final int getId() {
        return 1;
    }

    /**
     * Takes the address as 12 hex digits without separators.
     */
    public final void setMobileAddress(String hex) {
        // Only the first 6 decoded bytes are copied: a decoded array shorter than 6 bytes makes
        // arraycopy throw IndexOutOfBoundsException, and bytes after the sixth are ignored.
        System.arraycopy(Utils.hexToBytes(hex), 0, mobileAddress, 0, mobileAddress.length);
    }

    public final void setNonce(byte[] nonce) {
        // Stored as given, neither copied nor length-checked, and write sends whatever length it
        // holds.
        this.nonce = nonce;
    }

    public final byte[] getMobileAddress() {
        return mobileAddress;
    }

    public final byte[] getNonce() {
        return nonce;
    }

    @Override
    public final void read(SessionState session, SecureByteBuffer in) throws IOException, EpException {
        mobileAddress = in.readBytes(6);
        nonce = in.readBytes(16);
    }

    @Override
    public final void write(SessionState session, ByteSink out) throws IOException, EpException {
        out.writeBytes(mobileAddress);
        out.writeBytes(nonce);
    }
}
