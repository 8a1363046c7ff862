/*
 * Abstract step that turns a peer certificate chain into a cleaned chain for the given host, or
 * rejects it with SSLPeerUnverifiedException.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class CertificateChainCleaner2 {

    /**
     * Returns the cleaned {@code chain}.
     */
    public abstract List<Certificate> clean(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException;
}
