package unnamed;

import java.io.IOException;

/**
 * Reads and writes values of type T on a {@link DataStream}.
 */
public interface ProtoAdapter<T> {
    /** Writes the given object to the stream. */
    void write(DataStream out, T object) throws IOException;

    /** Reads an object from the stream. */
    T read(DataStream in) throws IOException;
}
