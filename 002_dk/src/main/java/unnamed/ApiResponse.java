package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;

/**
 * Body of a server reply, read as text. Closing it closes the reader and disconnects the
 * connection it came from.
 */
public class ApiResponse extends Reader {

    private final InputStreamReader reader;
    private final HttpURLConnection connection;

    public ApiResponse(InputStreamReader reader, HttpURLConnection connection) {
        this.reader = reader;
        this.connection = connection;
    }

    @Override
    public int read(char[] buffer, int offset, int length) throws IOException {
        return reader.read(buffer, offset, length);
    }

    @Override
    public void close() throws IOException {
        try {
            reader.close();
        } finally {
            connection.disconnect();
        }
    }
}
