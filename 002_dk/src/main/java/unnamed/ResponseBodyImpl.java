/*
 * Response body subclass whose two overrides return the content length and source given to the
 * constructor. The contentType argument is accepted but never stored.
 */
package unnamed;

public final class ResponseBodyImpl extends okhttp3.K {

    private final long contentLength;
    private final ResponseSource source;

    public ResponseBodyImpl(String contentType, long contentLength, ResponseSource source) {
        this.contentLength = contentLength;
        this.source = source;
    }

    @Override
    public long s() {
        return contentLength;
    }

    @Override
    public ResponseSource t() {
        return source;
    }

}
