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
     * they are never nested. The method always returns Result.a(), even when no service exists.
     */
    @Override
    public ListenableWorker.Result k() {
        if (TelsazoService.getInstance() != null) {
            if (TelsazoService.getInstance().getBluetoothManager() != null) {
                // active is cleared before stopScan is called, and LE mode is disabled last.
                synchronized (TelsazoService.getInstance().getBluetoothManager().getScanState()) {
                    TelsazoService.getInstance().getBluetoothManager().getScanState().active = false;
                }
                synchronized (TelsazoService.getInstance().getBluetoothManager().getScanLock()) {
                    TelsazoService.getInstance().getBluetoothManager().stopScan(true);
                }
                TelsazoService.getInstance().getBluetoothManager().setModeEnabled(BluetoothCommunicationMode.LE, false);
            }
        }
        return ListenableWorker.Result.a();
    }
}
