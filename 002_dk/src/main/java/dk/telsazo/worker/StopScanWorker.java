package dk.telsazo.worker;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import dk.telsazo.library.bluetooth.BluetoothCommunicationMode;
import dk.telsazo.service.TelsazoService;

public class StopScanWorker extends Worker {
    public StopScanWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Each lock is taken on the object the manager returns and released before the next one, so
     * they are never nested. The method always returns success, even when no service exists.
     */
    @Override
    public ListenableWorker.Result doWork() {
        if (TelsazoService.getInstance() != null) {
            if (TelsazoService.getInstance().getBluetoothManager() != null) {
                // the pending stop is cleared and the scan kept active, so stopping LE runs the cycle.
                synchronized (TelsazoService.getInstance().getBluetoothManager().getScanFlag()) {
                    TelsazoService.getInstance().getBluetoothManager().getScanFlag().active = false;
                }
                synchronized (TelsazoService.getInstance().getBluetoothManager().getLock()) {
                    TelsazoService.getInstance().getBluetoothManager().setActive(true);
                }
                TelsazoService.getInstance().getBluetoothManager().resumeScan(BluetoothCommunicationMode.LE, false);
            }
        }
        return ListenableWorker.Result.success();
    }
}
