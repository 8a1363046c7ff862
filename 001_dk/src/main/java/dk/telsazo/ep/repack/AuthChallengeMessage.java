/*
 * Holds the authentication challenge, made of two 6-byte addresses, a 16-byte challenge and a
 * 16-byte response, followed by a 16-byte CMAC over those fields keyed with the key's auth key.
 * read parses the four fields and throws when the trailing MAC differs from the one it computes.
 * write emits the same fields and appends the MAC.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;
import dk.telsazo.utils.Utils;

import java.io.IOException;

public class AuthChallengeMessage implements Message {
    private byte[] mobileAddress;
    private byte[] challenge;
    private byte[] doorAddress;
    private byte[] response;

    @Override
    public final int getId() {
        return 2;
    }

    public AuthChallengeMessage() {
        this.mobileAddress = new byte[6];
        this.challenge = new byte[16];
        this.doorAddress = new byte[6];
        this.response = new byte[16];
    }

    @Override
    public final void read(SessionState session, SecureByteBuffer in) throws IOException, EpException {
        mobileAddress = in.readBytes(6);
        challenge = in.readBytes(16);
        doorAddress = in.readBytes(6);
        response = in.readBytes(16);
        // available() returns the current position, so the MAC covers bytes 0 to 43, the 44 field
        // bytes just read (6+16+6+16). It must be computed before the trailing 16 bytes are
        // consumed.
        byte[] mac = in.computeMac(0, in.available(), session.getKey().getAuthKey());
        byte[] omac = in.readBytes(16);
        if (!Utils.prefixMatches(mac, 0, mac.length, omac)) {
            throw new EpException("Invalid omac");
        }
    }

    @Override
    public final void write(SessionState session, ByteSink out) throws IOException, EpException {
        out.writeBytes(mobileAddress);
        out.writeBytes(challenge);
        out.writeBytes(doorAddress);
        out.writeBytes(response);
        out.writeMac(0, out.available(), session.getKey().getAuthKey());
    }

    public final byte[] getResponse() {
        return response;
    }
}
