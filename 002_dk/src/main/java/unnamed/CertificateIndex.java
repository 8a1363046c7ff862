/*
 * Finds the issuer of a certificate among a fixed set. The constructor groups certificates by
 * subject name. resolve then takes the group named by the certificate's issuer and returns the
 * first member whose public key verifies the signature, or null. Equality and hash code follow the
 * grouped map.
 */
package unnamed;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * Helper which indexes X.509v3 certificates by their subjects.
 */
public final class CertificateIndex implements CertificateResolver
{
    private final Map<X500Principal, Set<X509Certificate>> bySubject = new LinkedHashMap<>();

    /**
     * Constructs a new {@link CertificateResolver certificate resolver}, which indexes
     * the specified X.509v3 certificates.
     * 
     * @param certificates the certificates to index
     */
    public CertificateIndex(X509Certificate... certificates)
    {
        for(X509Certificate certificate : certificates)
        {
            X500Principal subject = certificate.getSubjectX500Principal();

            Set<X509Certificate> siblings = bySubject.get(subject);

            // Certificates that share a subject go into one insertion-ordered set, and an equal
            // certificate given twice is stored once.
            if(siblings == null)
                bySubject.put(subject, (siblings = new LinkedHashSet<>(1)));

            siblings.add(certificate);
        }
    }

    @Override
    public X509Certificate resolve(X509Certificate certificate)
    {
        X500Principal issuer = certificate.getIssuerX500Principal();

        Set<X509Certificate> siblings = bySubject.get(issuer);

        if(siblings == null)
            return null;

        // A subject name alone does not identify the signer, so each candidate key is tried in
        // insertion order and the first that verifies wins.
        for(X509Certificate sibling : siblings)
        {
            PublicKey key = sibling.getPublicKey();

            try
            {
                certificate.verify(key);
                return sibling;
            }
            catch(Exception e)
            {
                // not signed by this candidate; try the next one
            }
        }

        return null;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj == this || obj instanceof CertificateIndex && ((CertificateIndex) obj).bySubject.equals(bySubject);
    }

    @Override
    public int hashCode()
    {
        return bySubject.hashCode();
    }
}
