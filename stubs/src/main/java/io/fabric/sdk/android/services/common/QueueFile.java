// Stand-in for Fabric's QueueFile (Fabric is no longer served): a file of elements, each stored
// as a 4-byte length and its bytes, appended at the end. The file is created when missing.
package io.fabric.sdk.android.services.common;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class QueueFile implements Closeable {

    private final RandomAccessFile file;
    private int count;
    private int usedBytes;

    public QueueFile(File file) throws IOException {
        this.file = new RandomAccessFile(file, "rw");
        while (usedBytes + 4 <= this.file.length()) {
            this.file.seek(usedBytes);
            usedBytes += 4 + this.file.readInt();
            count++;
        }
    }

    public synchronized void add(byte[] data) throws IOException {
        file.seek(usedBytes);
        file.writeInt(data.length);
        file.write(data);
        usedBytes += 4 + data.length;
        count++;
    }

    public synchronized boolean isEmpty() {
        return count == 0;
    }

    public synchronized int usedBytes() {
        return usedBytes;
    }

    @Override
    public synchronized void close() throws IOException {
        file.close();
    }
}
