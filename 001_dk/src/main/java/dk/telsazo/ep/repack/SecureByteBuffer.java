/*
 * Wraps a ByteBuffer2 cursor for reading and writing message fields, turning buffer overflow and
 * underflow into IOException, and adds AES-CMAC and AES-CCM helpers. The encrypted layout both CCM
 * helpers assume is: bytes 0..7 as associated data, with bytes 6..7 holding the counter used as
 * the nonce, then a 16-byte tag at 8..23, then the ciphertext from 24. A writer fills the body
 * from offset 4 and then calls writeEncrypted, which rewrites bytes 4..7 in place. A reader calls
 * readEncrypted first, which leaves the position on the first plaintext byte.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;
import dk.telsazo.utils.Utils;

import java.io.IOException;
import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.util.Date;

public class SecureByteBuffer implements ByteSink {
    private ByteBuffer2 buffer;

    public SecureByteBuffer(ByteBuffer2 buffer) {
        this.buffer = buffer;
    }

    @Override
    public int available() {
        // Reports the current position, not the bytes left; message classes pass it as the end
        // offset of a MAC over everything read or written so far.
        return buffer.position();
    }

    public void readEncrypted(int counter, byte[] sessionKey) throws IOException, EpException {
        // Takes bytes 0..7 as associated data, then goes back to bytes 6..7 twice: once raw, as
        // the CCM nonce, and once as an unsigned short to compare with the expected counter.
        // Afterwards the position is 8.
        buffer.position(0);
        byte[] ad = readBytes(8);
        buffer.position(6);
        byte[] counterBytes = readBytes(2);
        buffer.position(6);
        int counter2 = readShort();
        if (counter != counter2) {
            throw new EpException("Nonce does not match");
        }
        // The tag occupies 8..23 and the ciphertext runs from 24 to the limit; endCt remembers 24
        // so the plaintext can be written back there.
        byte[] mac = readBytes(16);
        int endCt = buffer.position();
        byte[] ct = readBytes(getCapacity());
        buffer.position(endCt);

        CcmCipher cipher = new CcmCipher(new AesEngine());
        KeyParameter keyParameter = new KeyParameter(sessionKey);
        CcmParameters params = new CcmParameters(keyParameter, 128, counterBytes, ad);
        cipher.init(false, params);
        byte[] pt = new byte[ct.length];
        int outputOffset = cipher.processBytes(ct, 0, ct.length, pt, 0);
        // The tag is fed after the ciphertext, so the cipher sees ciphertext followed by tag as
        // one decryption input of ct.length + 16 bytes.
        outputOffset += cipher.processBytes(mac, 0, mac.length, pt, outputOffset);
        try {
            cipher.doFinal(pt, outputOffset);
        } catch (CryptoException ex) {
            throw new EpException(ex);
        }
        // The plaintext, ct.length bytes long, overwrites the ciphertext from offset 24, and the
        // position returns there so that readInt and similar calls start on the first plaintext
        // byte.
        buffer.put(pt);
        buffer.position(endCt);
    }

    @Override
    public void writeDate(Date date) throws IOException, EpException {
        // Encodes at minute resolution through Utils; readDate reads the matching 6 bytes back.
        writeBytes(Utils.encodeTimestampMinutes(date));
    }

    @Override
    public void writeBytes(byte[] value) throws IOException {
        try {
            buffer.put(value);
        } catch (BufferOverflowException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    public void writeSlice(byte[] value, int offset, int length) throws IOException {
        try {
            buffer.put(value, offset, length);
        } catch (BufferOverflowException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    /**
     * Reads exactly length bytes and advances the position; too few bytes left raises IOException
     * instead of a shorter array.
     */
    public byte[] readBytes(int length) throws IOException {
        byte[] buf = new byte[length];
        try {
            buffer.get(buf);
        } catch (BufferUnderflowException ex) {
            throw new IOException(ex.getMessage());
        }
        return buf;
    }

    /**
     * MACs the bytes from offset up to limit - 1 and then restores the position, so the cursor
     * does not move. For example, computeMac(0, 44, k) after reading 44 bytes covers exactly those
     * bytes and leaves the position at 44.
     */
    public byte[] computeMac(int offset, int limit, byte[] key) throws IOException {
        int cur = buffer.position();
        buffer.position(offset);
        byte[] in = readBytes(limit - offset);
        buffer.position(cur);

        CmacEngine cmac = new CmacEngine(new AesEngine());
        cmac.init(new KeyParameter(key));
        byte[] out = new byte[cmac.getMacSize()];
        cmac.update(in, 0, in.length);
        cmac.doFinal(out, 0);
        return out;
    }

    public int getCapacity() {
        // Returns the bytes left between the position and the limit.
        return buffer.remaining();
    }

    @Override
    public void writeInt(int value) throws IOException {
        try {
            buffer.putInt(value);
        } catch (BufferOverflowException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    @Override
    public void writeMac(int offset, int limit, byte[] key) throws IOException {
        byte[] mac = computeMac(offset, limit, key);
        writeBytes(mac);
    }

    @Override
    public void writeEncrypted(int counter, byte[] sessionKey) throws IOException, EpException {
        // The plaintext is the body from offset 4 to the current position; e.g. a position of 8
        // gives dataSize 4.
        int dataSize = buffer.position() - 4;
        buffer.position(4);
        byte[] pt = readBytes(dataSize);
        buffer.position(4);
        // A copy of the plaintext is already taken, so bytes 4..7 can be overwritten with 0 and
        // the counter. The counter is narrowed to 16 bits, so 65537 becomes 1, and these bytes
        // then serve as associated data and nonce exactly as readEncrypted expects.
        buffer.putShort((short) 0);
        buffer.putShort((short) counter);
        buffer.position(0);
        byte[] ad = readBytes(8);
        buffer.position(6);
        byte[] counterBytes = readBytes(2);

        CcmCipher cipher = new CcmCipher(new AesEngine());
        KeyParameter keyParameter = new KeyParameter(sessionKey);
        CcmParameters params = new CcmParameters(keyParameter, 128, counterBytes, ad);
        cipher.init(true, params);
        // ct holds ciphertext plus tag, but only its first pt.length bytes are written, because
        // the tag is emitted separately at 8..23 just before them.
        byte[] ct = new byte[cipher.getOutputSize(pt.length)];
        int written = cipher.processBytes(pt, 0, pt.length, ct, 0);
        try {
            cipher.doFinal(ct, written);
        } catch (CryptoException ex) {
            throw new EpException(ex.getMessage());
        }
        writeBytes(cipher.getMac());
        writeSlice(ct, 0, pt.length);
    }

    public int readInt() throws IOException {
        try {
            return buffer.getInt();
        } catch (BufferUnderflowException ex) {
            throw new IOException(ex.getMessage());
        }
    }

    public Date readDate() throws IOException {
        return Utils.decodeTimestampMinutes(readBytes(6));
    }

    public int readShort() throws IOException {
        try {
            // Yields 0..65535 as an int; readEncrypted relies on this when comparing the counter.
            return buffer.getUnsignedShort();
        } catch (BufferUnderflowException ex) {
            throw new IOException(ex.getMessage());
        }
    }
}
