/*
 * Retries bonding with the connector's device when a bonding attempt for it fails. Broadcasts
 * without the action, device or bond-state extras are ignored. The only case acted on is a change
 * from BOND_BONDING to BOND_NONE for a device whose address matches the connector's device,
 * ignoring case.
 */
package dk.telsazo.library.bluetooth.classic;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dk.telsazo.library.bluetooth.BluetoothHelper;

class BondStateReceiver extends BroadcastReceiver {

    private final ClassicConnector connector;

    BondStateReceiver(final ClassicConnector connector) {
        this.connector = connector;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		if ((intent == null) || (intent.getAction() == null)) {
			return;
		}

		if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction()) == false) {
			return;
		}

		if (intent.hasExtra(BluetoothDevice.EXTRA_DEVICE) == false) {
			return;
		}

		if (intent.hasExtra(BluetoothDevice.EXTRA_BOND_STATE) == false) {
			return;
		}

		final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // A missing state extra falls back to -1, which matches neither BOND_BONDING nor
        // BOND_NONE, so such a broadcast triggers nothing.
        final int newState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
        final int oldState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

		String.format("bondedReceiver onReceive; newState = %d oldState = %d", newState, oldState);

        // A bonding attempt that falls back to BOND_NONE has failed, so BluetoothHelper.createBond
        // starts a new one.
        if ((oldState == BluetoothDevice.BOND_BONDING) && (newState == BluetoothDevice.BOND_NONE)
                && device != null && device.getAddress().equalsIgnoreCase(connector.getDevice().getAddress())) {
            BluetoothHelper.createBond(device);
        }
	}
}
