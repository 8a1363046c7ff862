/*
 * Checks that a TLS peer's leaf certificate names the requested host. An IP-literal host must
 * equal one of the certificate's IP alternative names, ignoring case. Any other host is
 * lower-cased and compared with the DNS alternative names, either exactly or through a single
 * leading wildcard label. The subject common name is never consulted, so a certificate with no
 * matching alternative name fails.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class StrictHostnameVerifier implements HostnameVerifier {
    /**
     * Single shared instance; the private constructor prevents creating others.
     */
    public static final StrictHostnameVerifier INSTANCE = new StrictHostnameVerifier();

    private StrictHostnameVerifier() {
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // Only the first certificate, the peer's own, is checked; an SSLException from
            // getPeerCertificates, including an unverified peer, yields false.
            Certificate[] certificates = session.getPeerCertificates();
            return verify(host, (X509Certificate) certificates[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    public boolean verify(String host, X509Certificate certificate) {
        if (okhttp3.internal.Util.verifyAsIpAddress(host)) {
            // Type 7 in the alternative-name list holds IP addresses as strings.
            List<String> ipSubjectAlts = getSubjectAltNamesOfType(certificate, 7);
            int count = ipSubjectAlts.size();

            for (int i = 0; i < count; ++i) {
                if (host.equalsIgnoreCase(ipSubjectAlts.get(i))) {
                    return true;
                }
            }

            return false;
        } else {
            String hostLowerCase = host.toLowerCase(Locale.US);
            List<String> subjectAlts = getSubjectAltNamesOfType(certificate, 2);
            Iterator<String> altNameIterator = subjectAlts.iterator();

            while (altNameIterator.hasNext()) {
                String altName = altNameIterator.next();
                String hostnameWithDotSuffix;
                // An empty host, or one starting with a dot or ending with two dots, matches no
                // name; alternative names of that shape are skipped. Both sides get a trailing
                // dot, so "example.com" and "example.com." compare equal.
                if (hostLowerCase != null && hostLowerCase.length() != 0 && !hostLowerCase.startsWith(".") && !hostLowerCase.endsWith("..")) {
                    if (altName != null && altName.length() != 0 && !altName.startsWith(".") && !altName.endsWith("..")) {
                        if (!hostLowerCase.endsWith(".")) {
                            hostnameWithDotSuffix = hostLowerCase + '.';
                        } else {
                            hostnameWithDotSuffix = hostLowerCase;
                        }

                        if (!altName.endsWith(".")) {
                            altName += '.';
                        }

                        String certificatePatternLowerCase = altName.toLowerCase(Locale.US);
                        if (!certificatePatternLowerCase.contains("*")) {
                            if (hostnameWithDotSuffix.equals(certificatePatternLowerCase)) {
                                return true;
                            }
                        } else {
                            // A wildcard is allowed only as the whole first label: the pattern
                            // must start with "*." and contain no other '*' (char 42). It must not
                            // be "*." alone, and it must be no longer than the host.
                            if (!certificatePatternLowerCase.startsWith("*.") || certificatePatternLowerCase.indexOf(42, 1) != -1 || hostnameWithDotSuffix.length() < certificatePatternLowerCase.length() || "*.".equals(certificatePatternLowerCase)) {
                                continue;
                            }

                            // For example, the pattern "*.example.com." gives the suffix
                            // ".example.com.", which the host "a.example.com." ends with.
                            String suffix = certificatePatternLowerCase.substring(1);
                            if (!hostnameWithDotSuffix.endsWith(suffix)) {
                                continue;
                            }

                            // The text before the suffix is what the wildcard covers. A '.' (char
                            // 46) there means it spans several labels: "a.example.com." matches,
                            // while for "a.b.example.com." the search finds a dot and the loop
                            // moves on to the next name.
                            int suffixStartIndexInHostname = hostnameWithDotSuffix.length() - suffix.length();
                            if (suffixStartIndexInHostname <= 0) {
                                return true;
                            }

                            int firstDotIndex = hostnameWithDotSuffix.lastIndexOf(46, suffixStartIndexInHostname - 1);
                            if (firstDotIndex == -1) {
                                return true;
                            }
                        }
                    }
                }
            }

            return false;
        }
    }

    /**
     * Returns the IP alternative names first and the DNS names after them, each group in
     * certificate order.
     */
    public static List<String> getSubjectAltNames(X509Certificate certificate) {
        List<String> subjectAltNames = getSubjectAltNamesOfType(certificate, 7);
        List<String> dnsAltNames = getSubjectAltNamesOfType(certificate, 2);
        int size = subjectAltNames.size() + dnsAltNames.size();
        List<String> result = new ArrayList<>(size);
        result.addAll(subjectAltNames);
        result.addAll(dnsAltNames);
        return result;
    }

    /**
     * Each entry is a list of [type, value]. Null entries, entries with fewer than two items and
     * null values are skipped. A certificate without the extension, or whose extension fails to
     * parse, yields an immutable empty list; otherwise the result is a new mutable list.
     */
    private static List<String> getSubjectAltNamesOfType(X509Certificate certificate, int type) {
        List<String> result = new ArrayList();

        try {
            Collection subjectAltNames = certificate.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }

            Iterator iterator = subjectAltNames.iterator();

            // The nested do-while loops only advance past null or too-short entries; the method
            // returns once the iterator is exhausted.
            while (true) {
                List entry;
                Integer altNameType;
                do {
                    do {
                        if (!iterator.hasNext()) {
                            return result;
                        }

                        entry = (List) iterator.next();
                    } while (entry == null);
                } while (entry.size() < 2);

                altNameType = (Integer) entry.get(0);
                if (altNameType != null && altNameType == type) {
                    String altName = (String) entry.get(1);
                    if (altName != null) {
                        result.add(altName);
                    }
                }
            }
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }
}
