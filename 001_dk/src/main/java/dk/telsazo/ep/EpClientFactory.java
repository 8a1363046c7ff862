/*
 * Chooses SecureEpClient when the key's major software version is below 4, which includes an unset
 * version read as 3; otherwise it chooses LockClient.
 */
package dk.telsazo.ep;

import dk.telsazo.ep.repack.LockClient;
import dk.telsazo.ep.repack.SecureEpClient;

public class EpClientFactory {

    public static IEpClient createClient(Key key) {
        if (key.getMajorSWVersion() < 4) {
            return new SecureEpClient(key);
        } else {
            return new LockClient(key);
        }
    }
}
