/*
 * Reports download progress to a ProgressCallback from its own thread. It copies the shared
 * Progress under its monitor and calls onProgress only when the byte count has changed. Between
 * reports it waits up to 250 ms or until notified. It stops once progress equals total, or when
 * finished turns false.
 */
package dk.telsazo.lib;

/*package*/ class DownloadProgressReporter implements Runnable {
    private TelsazoFactory.Progress progress;
    private ProgressCallback callback;

    DownloadProgressReporter(TelsazoFactory factory, TelsazoFactory.Progress progress, ProgressCallback callback) {
        this.progress = progress;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Starting at -1 makes the first snapshot be reported, even at zero bytes.
        int prev = -1;
        TelsazoFactory.Progress p = new TelsazoFactory.Progress();
        // Copies the values under the monitor, so the callback runs without holding it.
        synchronized (progress) {
            p.finished = progress.finished;
            p.total = progress.total;
            p.progress = progress.progress;
        }
        // finished turns false only when updateLibrary's finally sees a short download, which ends
        // the loop without a final report.
        while(p.finished) {
            if(p.progress != prev) {
                callback.onProgress(p.progress, p.total);
                // For example, with a total of 1000, a snapshot of 1000 is reported and then the
                // thread returns.
                if(p.progress == p.total) {
                    return;
                }
                prev = p.progress;
            }
            synchronized(progress) {
                try {
                    // wait releases the monitor, so the writer can update the progress and notify
                    // early.
                    progress.wait(250);
                    p.progress = progress.progress;
                    p.finished = progress.finished;
                    p.total = progress.total;
                } catch(InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt ends the reporter thread with an unchecked exception.
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
