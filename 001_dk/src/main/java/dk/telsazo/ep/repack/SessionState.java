/*
 * Per-connection protocol state: the key, the current session key, a message counter starting at
 * 1, and a 16-byte nonce and challenge filled with random bytes at construction. The client resets
 * and increments the counter around each exchange, and encrypted messages compare it with the
 * nonce they carry.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.Key;
import dk.telsazo.utils.Utils;

public class SessionState {
    private Key key;
    private byte[] sessionKey;
    private int counter = 1;
    private byte[] nonce = new byte[16];
    private byte[] challenge;

    public SessionState() {
        Utils.fillRandom(nonce);
        challenge = new byte[16];
        Utils.fillRandom(challenge);
    }

    public void resetCounter(int value) {
        counter = 1;
    }

    public void setKey(Key key) {
        this.key = key;
    }

    public void setSessionKey(byte[] key) {
        sessionKey = key;
    }

    public byte[] getSessionKey() {
        return sessionKey;
    }

    public int getCounter() {
        return counter;
    }

    public void incrementCounter() {
        counter++;
    }

    public byte[] getNonce() {
        return nonce;
    }

    public Key getKey() {
        return key;
    }
}
