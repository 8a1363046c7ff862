/*
 * Picks OkHttp TLS connection specs in list order and supports retrying with a fallback spec.
 * selectConnectionSpec takes the first spec at or after nextModeIndex that is compatible with the
 * socket and advances the index past it. It then records whether a later compatible spec exists
 * and applies the chosen spec to the socket. After a failure, isRecoverable switches later
 * attempts to fallback mode and says whether a retry could succeed, so its state carries from one
 * attempt to the next.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

public final class ConnectionSpecSelector {
    private final List<okhttp3.ConnectionSpec> connectionSpecs;
    /**
     * Position of the first untried spec; it only moves forward, so each spec is offered at most
     * once per selector.
     */
    private int nextModeIndex = 0;
    private boolean hasFallbackCandidate;
    private boolean isFallback;

    public ConnectionSpecSelector(List<okhttp3.ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    public okhttp3.ConnectionSpec selectConnectionSpec(SSLSocket socket) throws UnknownServiceException {
        okhttp3.ConnectionSpec tlsConfiguration = null;

        for (int i = this.nextModeIndex, size = connectionSpecs.size(); i < size; ++i) {
            okhttp3.ConnectionSpec spec = connectionSpecs.get(i);
            if (!spec.isCompatible(socket)) continue;
            tlsConfiguration = spec;
            // ++i stores the position just after the chosen spec, so the next call starts beyond
            // it.
            this.nextModeIndex = ++i;
            break;
        }

        // Nothing compatible remains; the message reports the fallback flag, the specs and the
        // socket's enabled protocols.
        if (tlsConfiguration == null) {
            throw new UnknownServiceException(
                    "Unable to find acceptable protocols. isFallback=" + isFallback + ", modes=" + connectionSpecs
                            + ", supported protocols=" + Arrays.toString(socket.getEnabledProtocols()));
        }
        // Scans the remaining specs so that isRecoverable can tell whether a retry has anywhere to
        // go.
        this.hasFallbackCandidate = false;
        for (int j = this.nextModeIndex, size = connectionSpecs.size(); j < size; ++j) {
            if (connectionSpecs.get(j).isCompatible(socket)) {
                this.hasFallbackCandidate = true;
                break;
            }
        }
        // The fallback flag set by an earlier isRecoverable call is passed on when applying the
        // spec.
        okhttp3.internal.Internal.instance.apply(tlsConfiguration, socket, this.isFallback);
        return tlsConfiguration;
    }

    public boolean isRecoverable(IOException e) {
        // This is set even when false is returned, so any later selection applies specs in
        // fallback mode.
        isFallback = true;
        // A retry is allowed only if a compatible spec remains and the error is an SSL handshake
        // or protocol failure. Protocol errors, interruptions, peer verification failures and
        // handshakes that failed on a certificate stay final.
        return hasFallbackCandidate &&
                !(e instanceof ProtocolException) &&
                        !(e instanceof InterruptedIOException) &&
                        (!(e instanceof SSLHandshakeException) || !(e.getCause() instanceof CertificateException)) &&
                        !(e instanceof SSLPeerUnverifiedException) &&
                        (e instanceof SSLHandshakeException || e instanceof SSLProtocolException);
    }
}
