/*
 * Runs when the signup activity resumes after a scan was started. If the device has a Bluetooth
 * adapter that is switched off, it posts a StopEvent through NoUnitsRunnable on a later turn of
 * the message loop; with no adapter it does nothing.
 */
package dk.telsazo.ui.activity.signup;

import android.os.Handler;

import dk.telsazo.library.bluetooth.BluetoothHelper;

import unnamed.ResumeCallback;

class BluetoothStateListener implements ResumeCallback {
    final ActivitySignup activity;

    BluetoothStateListener(ActivitySignup activity) {
        this.activity = activity;
    }

    @Override
    public void onResumed() {
        if (BluetoothHelper.getBluetoothAdapter(activity) != null && !BluetoothHelper.getBluetoothAdapter(activity).isEnabled()) {
            new Handler().post(new NoUnitsRunnable(this));
        }
    }
}
