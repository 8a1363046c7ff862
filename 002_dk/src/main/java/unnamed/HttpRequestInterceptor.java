/*
 * OkHttp interceptor that opens the network stream for a request. It casts the chain to
 * RealInterceptorChain and takes the StreamAllocation already in it. It asks that allocation for a
 * new stream and passes the stream and the allocated connection on to the next interceptor.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.connection.StreamAllocation;
import okhttp3.internal.http.RealInterceptorChain;

public final class HttpRequestInterceptor implements okhttp3.Interceptor {
    public final okhttp3.OkHttpClient client;

    public HttpRequestInterceptor(okhttp3.OkHttpClient client) {

        this.client = client;
    }

    @Override
    public okhttp3.Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
        okhttp3.Request request = ((RealInterceptorChain) chain).request();

        StreamAllocation streamAllocation = ((RealInterceptorChain) chain).streamAllocation();

        // Health checks are only skipped for GET requests
        boolean doExtensiveHealthChecks = !request.method().equals("GET");

        // Java evaluates arguments left to right, so newStream runs before connection(); the
        // connection is read after newStream has selected it.
        return ((RealInterceptorChain) chain).proceed(request, streamAllocation,
                streamAllocation.newStream(client, chain, doExtensiveHealthChecks), streamAllocation.connection());
    }

}
