/*
 * Buffers byte records in an on-disk QueueFile and, on rollOver, copies the whole queue file into
 * a pending subdirectory under a new name, then opens a fresh queue. Callers check hasRoomFor
 * before add, call rollOver to retire the current queue, take pending files through getBatch or
 * getPendingFiles, and remove them with deleteFiles. The queue field is the only state replaced
 * after construction.
 */
package unnamed;

import android.content.Context;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.fabric.sdk.android.services.common.QueueFile;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnalyticsFileQueue {
    private final Context context;
    private final File directory;
    private File pendingDir;
    private final File queueFile;
    private QueueFile queue;
    private final String subDirName;

    /**
     * str names the queue file and str2 the pending subdirectory, both inside file; the
     * subdirectory is created if absent.
     */
    public AnalyticsFileQueue(Context context2, File file, String str, String str2) throws IOException {
        this.context = context2;
        this.directory = file;
        this.subDirName = str2;
        this.queueFile = new File(this.directory, str);
        this.queue = new QueueFile(this.queueFile);
        this.pendingDir = new File(this.directory, this.subDirName);
        if (!this.pendingDir.exists()) {
            this.pendingDir.mkdirs();
        }
    }

    public void add(byte[] bArr) throws IOException {
        this.queue.add(bArr);
    }

    public List<File> getPendingFiles() {
        return Arrays.asList(this.pendingDir.listFiles());
    }

    /**
     * Reports bytes in use, not the number of records.
     */
    public int size() {
        return this.queue.usedBytes();
    }

    public boolean isEmpty() {
        return this.queue.isEmpty();
    }

    /**
     * The queue is closed before its file is copied into pendingDir under str; the finally block
     * deletes the original even when the copy throws.
     */
    public void rollOver(String str) throws IOException {
        this.queue.close();
        File file = this.queueFile;
        File file2 = new File(this.pendingDir, str);
        FileInputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = openOutputStream(file2);
            CommonUtils.copyStream(inputStream, outputStream, new byte[1024]);
        } finally {
            CommonUtils.closeOrLog(inputStream, "Failed to close file input stream");
            CommonUtils.closeOrLog((Closeable) outputStream, "Failed to close output stream");
            file.delete();
        }
        // Reached only if the copy did not throw; the new queue uses the same path.
        this.queue = new QueueFile(this.queueFile);
    }

    /**
     * Returns up to i files in listFiles order; since the limit is checked after adding, an i of
     * zero or less still yields one file when any exist.
     */
    public List<File> getBatch(int i) {
        ArrayList arrayList = new ArrayList();
        for (File file : this.pendingDir.listFiles()) {
            arrayList.add(file);
            if (arrayList.size() >= i) {
                break;
            }
        }
        return arrayList;
    }

    public void deleteFiles(List<File> list) {
        for (File file : list) {
            CommonUtils.logControlled(this.context, String.format("deleting sent analytics file %s", new Object[]{file.getName()}));
            file.delete();
        }
    }

    /**
     * Close failures are ignored so the file is still deleted.
     */
    public void deleteQueue() {
        try {
            this.queue.close();
        } catch (IOException e) {
        }
        this.queueFile.delete();
    }

    /**
     * Example: 100 bytes used, i of 50 and i2 of 160 give 154 <= 160, so true.
     */
    public boolean hasRoomFor(int i, int i2) {
        return this.queue.usedBytes() + 4 + i <= i2;
    }

    public OutputStream openOutputStream(File file) {
        throw null;
    }
}
