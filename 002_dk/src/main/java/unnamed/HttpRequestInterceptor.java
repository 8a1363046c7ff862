package unnamed;

public final class HttpRequestInterceptor implements okhttp3.B {
    public final okhttp3.D client;

    public HttpRequestInterceptor(okhttp3.D client) {

        this.client = client;
    }

    @Override
    public okhttp3.I a(okhttp3.B.a chain) {
        okhttp3.F request = ((InterceptorChain) chain).request();

        StreamAllocator streamAllocation = ((InterceptorChain) chain).streamAllocation();

        // Health checks are only skipped for GET requests
        boolean doExtensiveHealthChecks = !request.e().equals("GET");

        // Java evaluates arguments left to right, so the new stream is opened before connection()
        // is read.
        return ((InterceptorChain) chain).proceed(request, streamAllocation,
                streamAllocation.newStream(client, chain, doExtensiveHealthChecks), streamAllocation.connection());
    }

}
