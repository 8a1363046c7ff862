// Stand-in for the Bluetooth link to a lock (a device): a dk.telsazo.ep.io.BluetoothConnector that
// opens a LockLink to a SimulatedLock. What the client writes is handed to the lock at once and the
// lock's answer is queued for the client's reads, on the caller's thread. A read with nothing
// queued means the lock is waiting for the phone or has dropped the link: it ends the stream.
package dk.telsazo.stub.lock;

import dk.telsazo.ep.io.BluetoothConnector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class LockConnector implements BluetoothConnector {
    private final SimulatedLock lock;
    private LockLink link;
    private byte[] inbound = new byte[0];
    private int read;

    LockConnector(SimulatedLock lock) {
        this.lock = lock;
    }

    @Override
    public void open() throws IOException {
        link = lock.connect();
        queue(link.start());
    }

    @Override
    public void close() {
        if (link != null) {
            link.close();
        }
    }

    private void queue(byte[] bytes) {
        byte[] rest = Arrays.copyOfRange(inbound, read, inbound.length);
        inbound = Arrays.copyOf(rest, rest.length + bytes.length);
        System.arraycopy(bytes, 0, inbound, rest.length, bytes.length);
        read = 0;
    }

    @Override
    public InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() {
                return read < inbound.length ? inbound[read++] & 0xff : -1;
            }

            @Override
            public int read(byte[] b, int off, int len) {
                if (len == 0) {
                    return 0;
                }
                int n = Math.min(len, inbound.length - read);
                if (n <= 0) {
                    return -1;
                }
                System.arraycopy(inbound, read, b, off, n);
                read += n;
                return n;
            }
        };
    }

    @Override
    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[] { (byte) b }, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (link.isClosed()) {
                    throw new IOException("Connection closed by the lock");
                }
                queue(link.receive(b, off, len));
            }
        };
    }
}
