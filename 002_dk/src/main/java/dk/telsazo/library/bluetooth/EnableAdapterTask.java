/*
 * Runnable that turns the Bluetooth adapter off and on again, posting a start event and then a
 * done event on the default EventBus, and finally runs an optional callback.
 */
package dk.telsazo.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import unnamed.BluetoothCyclingDoneEvent;
import unnamed.BluetoothCyclingEvent;

class EnableAdapterTask implements Runnable {
    final Context context;
    final BluetoothAdapter adapter;
    final Runnable callback;

    EnableAdapterTask(Context context, BluetoothAdapter adapter, Runnable callback) {
        this.context = context;
        this.adapter = adapter;
        this.callback = callback;
    }


    @Override
    public void run() {
        de.greenrobot.event.EventBus.getDefault().post(new BluetoothCyclingEvent());
        BluetoothHelper.cycleAdapter(context, adapter);
        // Posting it sticky keeps the done event available to subscribers that register after the
        // cycling ends.
        de.greenrobot.event.EventBus.getDefault().postSticky(new BluetoothCyclingDoneEvent());

        // The callback runs on this task's thread, only after the cycling and the done event.
        if(callback != null) { callback.run(); }
    }
}
