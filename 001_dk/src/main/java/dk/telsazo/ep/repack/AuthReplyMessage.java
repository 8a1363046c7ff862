/*
 * Builds the reply to the auth challenge: the mobile address, a 16-byte challenge value and the
 * door address, sealed with a CMAC over those 28 bytes keyed with the key's auth key. read checks
 * the trailing 16-byte MAC against one computed over everything read before it. write appends the
 * MAC after the three fields.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;
import dk.telsazo.utils.Utils;

import java.io.IOException;

public class AuthReplyMessage implements Message {
    private byte[] mobileAddress;
    private byte[] challenge;
    private byte[] doorAddress;

    @Override
    public final int getId() {
        return 3;
    }

    public AuthReplyMessage() {
        this.mobileAddress = new byte[6];
        this.challenge = new byte[16];
        this.doorAddress = new byte[6];
    }

    @Override
    public final void read(SessionState session, SecureByteBuffer in) throws IOException, EpException {
        mobileAddress = in.readBytes(6);
        challenge = in.readBytes(16);
        in.readBytes(6);
        byte[] mac = in.computeMac(0, in.available(), session.getKey().getAuthKey());
        byte[] omac = in.readBytes(16);
        if (!Utils.prefixMatches(mac, 0, mac.length, omac)) {
            throw new EpException("Invalid omac");
        }
    }

    @Override
    public final void write(SessionState session, ByteSink out) throws IOException {
        out.writeBytes(mobileAddress);
        out.writeBytes(challenge);
        out.writeBytes(doorAddress);
        out.writeMac(0, out.available(), session.getKey().getAuthKey());
    }

    public final void setMobileAddress(String s) {
        // Turns two hex digits into each byte; for the 6-byte address, i runs 0, 2, ..., 10, so
        // the string needs at least 12 hex characters, e.g. "A1" at i=0 becomes 0xA1. Separators
        // are not skipped, and a non-hex pair throws NumberFormatException.
        for (int i = 0; i < mobileAddress.length << 1; i += 2) {
            mobileAddress[i / 2] = Integer.valueOf("" + (s.charAt(i)) + (s.charAt(i + 1)), 16).byteValue();
        }
    }

    public final void setChallenge(byte[] challenge) {
        this.challenge = challenge;
    }
}
