/*
 * Contract for one HTTP exchange built on OkHttp types. It covers writing a request, reading and
 * updating responses, opening a cache stream from a response and releasing the connection. Only
 * writeRequest declares an IOException.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.CacheStrategy;

public interface ExchangeChannel {

    void writeRequest(Request request) throws IOException;


    void releaseConnection();


    void setListener(CacheStrategy listener);


    void updateResponse(Response cachedResponse, Response networkResponse);


    Response readResponse(Request request);


    CacheRequest newStream(Response request);
}
