package dk.telsazo.ep.repack;

/**
 * Type 230: the lock's challenge to a fast-auth packet it does not take. It is laid out as type 20
 * (a block, then the session nonce, in clear), and the client answers it with the handshake.
 */
public class FastChallengeMessage extends BlockPairMessage {
    @Override
    public int getType() {
        return 230;
    }
}
