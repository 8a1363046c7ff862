/*
 * Single-method contract that maps one X509Certificate to another; the rule for doing so belongs
 * to implementations.
 */
package unnamed;

import java.security.cert.X509Certificate;

public interface CertificateResolver {
    X509Certificate resolve(X509Certificate x509Certificate);
}
