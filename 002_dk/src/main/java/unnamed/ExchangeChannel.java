package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Transport for one HTTP exchange using okhttp3 types. Only writeRequest declares IOException.
 */
public interface ExchangeChannel {

    void writeRequest(Request request) throws IOException;


    void releaseConnection();


    void setListener(ExchangeListener listener);


    void updateResponse(Response cachedResponse, Response networkResponse);


    Response readResponse(Request request);


    ExchangeStream newStream(Response request);
}
