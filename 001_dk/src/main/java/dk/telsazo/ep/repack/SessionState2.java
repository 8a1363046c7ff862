/*
 * Holds the state of one lock session, shared by LockClient and its codec. That is the key, the
 * client and server nonces from that key, the session nonce, the derived encryption and MAC keys,
 * a response block, a random IV and a frame counter. The constructor fills the session nonce and
 * IV with random bytes, and authenticate later replaces the nonce. Setters store arrays by
 * reference.
 */
package dk.telsazo.ep.repack;

import dk.telsazo.ep.EpException;
import dk.telsazo.ep.Key;
import dk.telsazo.utils.Utils;

/**
 * Holds the session keys, nonces and the message counter of a lock session.
 * <p/>
 */
public class SessionState2
{
    private Key key;
    /**
     * Changed only through resetCounter and incrementCounter. LockClient treats the value 2 as a
     * freshly finished handshake.
     */
    private int counter;

    private byte[] clientNonce;
    private byte[] serverNonce;
    private byte[] encKey, macKey;
    private byte[] sessionNonce;
    /**
     * Holds either the handshake response computed in authenticate or the session key that
     * buildPacket is given.
     */
    private byte[] response;
    private byte[] iv;

    /**
     * Creates the state with a random session nonce and a random IV.
     */
    public SessionState2 ()
    {
        sessionNonce = new byte[16];
        Utils.fillRandom( sessionNonce );

        iv = new byte[16];
        Utils.fillRandom( iv );
    }

    /**
     * Securely wipe sensible data from memory.
     * 
     * @param data Data array to wipe.
     * @param fill Unused; the array is always filled with zeros.
     */
    public static void wipe ( final byte[] data, final byte fill )
    {
        for ( int i = 0; i < data.length; i++ )
        {
            data[i] = 0;
        }
    }

    public byte[] getSessionNonce ()
    {
        return sessionNonce;
    }

    public byte[] getEncKey ()
    {
        return encKey;
    }

    public byte[] getMacKey ()
    {
        return macKey;
    }

    public void setEncKey ( final byte[] blueToothAddres ) throws EpException
    {
        // LockClient passes the bluetooth address stored in the key; the MAC key below gets the
        // address that was dialled.
        encKey = CryptoUtil.deriveEncKey( blueToothAddres );
    }

    public void setMacKey ( final byte[] blueToothAddres ) throws EpException
    {
        macKey = CryptoUtil.deriveMacKey( blueToothAddres );
    }

    public void setSessionNonce ( final byte[] sessionNonce )
    {
        this.sessionNonce = sessionNonce;
    }

    public byte[] getIv ()
    {
        return iv;
    }

    public void setClientNonce ( final byte[] clientNonce )
    {
        this.clientNonce = clientNonce;
    }

    public void setServerNonce ( final byte[] serverNonce )
    {
        this.serverNonce = serverNonce;
    }

    public void setResponse ( final byte[] response )
    {
        this.response = response;
    }

    public byte[] getRandomNonce ()
    {
        // Returns the same array as getIv, not a fresh random value.
        return iv;
    }

    public int getCounter ()
    {
        return counter;
    }

    public void resetCounter ( final int counter )
    {
        // Always sets zero; the argument is not read.
        this.counter = 0;
    }

    public byte[] getServerNonce ()
    {
        return serverNonce;
    }

    public byte[] getResponse ()
    {
        return response;
    }

    public void incrementCounter ()
    {
        counter++;
    }

    public Key getKey ()
    {
        return key;
    }

    public void setKey ( final Key key )
    {
        this.key = key;
    }

    public byte[] getClientNonce ()
    {
        return clientNonce;
    }
}
