/*
 * Rebuilds a presented certificate chain from its first certificate toward a trusted root. Each
 * round takes the newest link and asks the resolver for a trusted certificate for it; if the
 * resolver returns none, the remaining presented certificates are searched for one whose subject
 * and key signed that link. The walk ends at a self-signed trusted certificate, ends early if a
 * trusted one was already added and no signer remains, and otherwise fails.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class CertificateChainCleaner
extends CertificateChainCleaner2 {
    private final CertificateResolver trustedStore;

    public CertificateChainCleaner(CertificateResolver certificateResolver) {
        this.trustedStore = certificateResolver;
    }

    @Override
    public List<Certificate> clean(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException {
        Deque<Certificate> pending = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        // The first certificate is always kept; an empty chain makes removeFirst throw
        // NoSuchElementException.
        result.add(pending.removeFirst());
        boolean foundTrusted = false;
        for (int step = 0; step < 9; step++) {
            X509Certificate current = (X509Certificate) result.get(result.size() - 1);
            X509Certificate trusted = this.trustedStore.resolve(current);
            if (trusted != null) {
                // A leaf that is itself the trusted certificate is not added a second time.
                if (result.size() > 1 || !current.equals(trusted)) {
                    result.add(trusted);
                }
                // a self-signed trusted certificate ends the chain
                if (this.isSignedBy(trusted, trusted)) {
                    return result;
                }
                foundTrusted = true;
            } else {
                Iterator<Certificate> iterator = pending.iterator();
                X509Certificate signer;
                do {
                    if (!iterator.hasNext()) {
                        // Running out of signers is accepted only after a trusted certificate has
                        // joined the chain.
                        if (!foundTrusted) {
                            throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + current);
                        }
                        return result;
                    }
                    signer = (X509Certificate) iterator.next();
                } while (!this.isSignedBy(current, signer));
                // Removing the signer means each presented certificate is used at most once, so
                // the search cannot loop on it.
                iterator.remove();
                result.add(signer);
            }
        }
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof CertificateChainCleaner)) return false;
        if (!((CertificateChainCleaner)object).trustedStore.equals(this.trustedStore)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return this.trustedStore.hashCode();
    }

    /**
     * True when the second certificate's subject equals the first's issuer and its public key
     * verifies the first's signature; a verification error counts as not signed.
     */
    private boolean isSignedBy(X509Certificate x509Certificate, X509Certificate x509Certificate2) {
        if (!x509Certificate.getIssuerDN().equals(x509Certificate2.getSubjectDN())) {
            return false;
        }
        try {
            x509Certificate.verify(x509Certificate2.getPublicKey());
            return true;
        }
        catch (GeneralSecurityException generalSecurityException) {
            return false;
        }
    }
}
