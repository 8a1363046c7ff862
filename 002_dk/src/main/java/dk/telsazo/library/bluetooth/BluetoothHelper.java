package dk.telsazo.library.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import dk.telsazo.library.exception.WrappedIOException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BluetoothHelper {
    private static final String tag = "e";

    /**
     * cycleAdapter waits on these locks; anything waking it must synchronize on the same object.
     */
    final static Object enableLock = new Object();
    final static Object disableLock = new Object();

    /** Receiver for the Bluetooth adapter state changes while the adapter is cycled */
    private static final BroadcastReceiver stateReceiver = new AdapterStateReceiver();

    private static String overrideAddress;

    /**
     * Override the stored Bluetooth address.
     * While set, the stored address lookups return the <code>address</code> set here.
     * To stop this behavior, call the same method with <code>null</code> parameter
     */
    public static void setOverrideAddress(String address) {
        overrideAddress = address;
    }

    /**
     * A null context returns null even when an override is set; otherwise the override beats both
     * stored and emulator values.
     */
    private static String getStoredAddress(Context context, String tag) {
        if (context == null) return null;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String address = sp.getString(tag, null);
        if (overrideAddress != null) {
            return overrideAddress;
        }

        // Emulator builds get a fixed fallback address
        String deviceBuild = android.os.Build.FINGERPRINT;
        // A null fingerprint is treated like an emulator build.
        if (deviceBuild == null || deviceBuild.startsWith("generic")) {
            return "7C092B000000";
        } else {
            // Invalid stored text yields null; valid text comes back normalized, e.g.
            // A1-B2-C3-D4-E5-F6 becomes A1B2C3D4E5F6.
            if (isValidAddress(address)) {
                address = normalizeAddress(address);
            } else {
                address = null;
            }
        }
        return address;
    }

    public static String getManualAddress(Context context) {
        return getStoredAddress(context, "MANUAL_BLUETOOTH_ADDRESS");
    }

    public static String getStoredBluetoothAddress(Context context) {
        return getStoredAddress(context, "BLUETOOTH_ADDRESS");
    }

    /**
     * Check whether the phone supports Bluetooth Low Energy
     */
    @SuppressLint("InlinedApi") // We check for this constant value anyway
    public static boolean supportsBluetoothLE(Context context) {
        // Needs API 18 or later, a non-null context and the LE system feature; if any is missing
        // the result is false.
        PackageManager packageManager;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && context != null
                && (packageManager = context.getPackageManager()) != null
                && packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Opens the device info settings screen
     */
    public static void openDeviceInfoSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.DEVICE_INFO_SETTINGS");
        context.startActivity(intent);
    }

    public static BluetoothAdapter getBluetoothAdapter(Context context) {
        // API 18 is JELLY_BEAN_MR2; from there the adapter comes from BluetoothManager.
        if (Build.VERSION.SDK_INT >= 18) {
            BluetoothManager bluetoothManager = (BluetoothManager)context.getSystemService(Context.BLUETOOTH_SERVICE);
            return bluetoothManager.getAdapter();
        } else {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            // On older devices, an unreadable address with the adapter off triggers a cycle here,
            // blocking the caller for up to about ten seconds.
            if (adapter.getAddress() == null) {
                if (!adapter.isEnabled()) {
                    BluetoothHelper.cycleAdapter(context, adapter);
                }
            }
            return adapter;
        }
    }

    /**
     * Enable the Bluetooth adapter.
     * If the adapter is already enabled, the callback runs right away;
     * otherwise the adapter is cycled on a background thread first.
     * @param context Context used to reach the adapter
     * @param callback A callback to run when done, may be null
     */
    public static void enableBluetooth(Context context, Runnable callback) {
        BluetoothAdapter adapter = BluetoothHelper.getBluetoothAdapter(context);
        // When the adapter is already on, the callback runs at once on the caller's thread.
        if (adapter.isEnabled()) {
            if (callback != null) callback.run();
            return;
        }
        // Cycling blocks, so it runs on a new thread instead of the caller's.
        Thread enableAdapterTask = new Thread(new EnableAdapterTask(context, adapter, callback));
        enableAdapterTask.start();
    }

    /**
     * Turn the Bluetooth adapter off (if it is on) and on again,
     * waiting up to 5 seconds for each step.
     * @param context Activity Context
     * @param adapter A bluetooth adapter object to be manipulated
     */
    public static void cycleAdapter(Context context, BluetoothAdapter adapter)
    {
        // The receiver is registered before any state change is requested and is removed in
        // finally on every exit path.
        IntentFilter f = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);

        context.registerReceiver(BluetoothHelper.stateReceiver, f);
        try {
            // disable Bluetooth if necessary
            if (adapter.isEnabled())
            {
                adapter.disable(); // async call!
                synchronized (disableLock) {
                    // Rechecked under the lock so no wait happens if the adapter has already
                    // turned off; the wait is capped at 5000 ms.
                    if (adapter.isEnabled()) {
                        try {
                            disableLock.wait(5000);
                        } catch (InterruptedException e) {
                            // An interrupt only ends the wait early; enabling still follows.
                            Log.e(tag, "Disabling BluetoothAdapter interrupted", e);
                        }
                    }
                }
            }
            // enable Bluetooth
            adapter.enable(); // async call!
            synchronized (enableLock) {
                // Same pattern: skip the wait if the adapter is already on, otherwise wait at most
                // 5000 ms.
                if (!adapter.isEnabled()) {
                    try {
                        enableLock.wait(5000);
                    } catch (InterruptedException e) {
                        Log.e(tag, "Enabling BluetoothAdapter interrupted", e);
                    }
                }
            }
        } finally {
            try {
                context.unregisterReceiver(stateReceiver);
            } catch (Exception e) {
                // ignore: the receiver may not be registered
            }
        }
    }

    /**
     * Normalize Bluetooth address by removing all colons and dashes and making it upper case
     * @param bluetoothAddress An address to normalize. MUST NOT be null
     * @return Normalized address
     */
    public static String normalizeAddress(String bluetoothAddress) {
        // Only colons and dashes are removed, e.g. a1:b2-c3 becomes A1B2C3.
        if (bluetoothAddress == null) {
            throw new IllegalArgumentException("Bluetooth can not be null");
        }

        return bluetoothAddress.replace(":", "").replace("-", "").toUpperCase();
    }

    /**
     * Check that the Bluetooth address is formatted correctly
     */
    public static boolean isValidAddress(String address) {
        if (address != null) {
            // we have an address
            Pattern pattern = Pattern.compile("([0-9A-F]{2}[:-]*[0-9A-F]{2}[:-]*[0-9A-F]{2}[:-]*[0-9A-F]{2}[:-]*[0-9A-F]{2}[:-]*[0-9A-F]{2})");
            // find is used, so six uppercase hex pairs anywhere in a longer string pass, and
            // lowercase digits never match. Separators may be any run of colons or dashes, or
            // none.
            Matcher matcher = pattern.matcher(address);
            if (matcher.find()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Detects the Bluetooth address of this device and stores it into the shared preferences.
     * @param context The context from which it is needed
     * @return the address retrieved or <code>null</code> if none
     */
    public static String detectAddress(Context context) {
        // With no default adapter there is no address at all.
        if(BluetoothAdapter.getDefaultAdapter()==null)
            return null;
        String address = BluetoothAdapter.getDefaultAdapter().getAddress();

        // On API 23 and later the secure setting replaces the adapter's value; any throwable while
        // reading it returns null.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            try
            {
                address = Settings.Secure.getString(context.getContentResolver(),"bluetooth_address");
            } catch (Throwable t)
            {
                return null;
            }

            // A null or malformed setting falls back to reading the address by reflection on the
            // adapter's mService field.
            if (!isValidAddress(address))
            {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    try
                    {
                        Field mServiceField = adapter.getClass().getDeclaredField("mService");
                        mServiceField.setAccessible(true);
                        Object btManagerService=mServiceField.get(adapter);

                        if (btManagerService != null)
                        {
                            Method method = btManagerService.getClass().getMethod("getAddress");
                            method.setAccessible(true);
                            address = (String) method.invoke(btManagerService);
                        }
                        else
                        {
                            // An empty address later fails validation in storeAddress, so the
                            // method then returns null.
                            address = "";
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        address = "";
                    }
                }
                else
                {
                    address = adapter.getAddress();
                }
            }
        }

        // A usable address is normalized and stored before it is returned, so
        // getStoredBluetoothAddress can supply it later. A storing failure returns null.
        if (address != null)
        {
            try {
                address = normalizeAddress(address);
                BluetoothHelper.setBluetoothAddress(context, address);
            } catch (WrappedIOException e) {
                e.getMessage();
                return null;
            }
        }
        return address;
    }

    /**
     * Same rules as storeAddress: null clears the key, and invalid text throws.
     */
    public static void setBluetoothAddress(Context context, String address) throws WrappedIOException {
        storeAddress(context, "BLUETOOTH_ADDRESS", address);
    }

    /**
     * A null context is a silent no-op. Stored values are always normalized, and apply saves
     * asynchronously.
     */
    private static void storeAddress(Context context, String tag, String address) throws WrappedIOException {
        if (context == null) return;

        if (address == null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .remove(tag).apply();
        } else if (isValidAddress(address)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(tag, normalizeAddress(address)).apply();
        } else {
            // Invalid text throws and leaves the preference unchanged.
            throw new WrappedIOException(String.format("Wrong Bluetooth address provided: %s", address));
        }
    }

    public static void setManualAddress(Context context, String address) throws WrappedIOException {
        storeAddress(context, "MANUAL_BLUETOOTH_ADDRESS", address);
    }

    /**
     * Get the Bluetooth address of this device, or a fallback address if it is unknown.
     * @param context Context to access the preferences
     * @return Bluetooth address of this device, or a fallback address
     * @see #getDeviceAddress(Context)
     */
    public static String getAddressOrDefault(Context context) {
        // The fallback is the same fixed address used for emulator builds.
        String address = getDeviceAddress(context);
        return address!=null ? address : "7C092B000000";
    }

    /**
     * Get the Bluetooth address of this device from the manual, detected or stored address.
     * @param context Activity Context
     * @return null if the address is unknown, any of the 3 addresses otherwise
     * @see #detectAddress(Context)
     * @see #getManualAddress(Context)
     * @see #getAddressOrDefault(Context)
     * @see #getStoredBluetoothAddress(Context)
     */
    public static String getDeviceAddress(Context context) {
        // Fail fast on null context
        if (context == null) return null;

        // Do not check for Bluetooth address on emulator: it doesn't make sense
        String deviceBuild = Build.FINGERPRINT;
        // Order matters: a manual address overrides detection, and detection overrides the older
        // stored value. Detection also stores what it finds, so step 3 matters only when detection
        // fails.
        if (deviceBuild != null && !deviceBuild.startsWith("generic")) {

            // 1. manually saved address
            String address = getManualAddress(context);
            if (address != null) return address;

            // 2. detected address now
            address = detectAddress(context);
            if (address != null) return address;

            // 3. the address we detected before
            address = getStoredBluetoothAddress(context);
            if (address != null) return address;
        }

        // finally - we do not know the address
        return null;
    }

    public static String formatAddress(String address) {
        // Text with no colon is split into two-character groups: A1B2C3 becomes A1:B2:C3 once the
        // trailing colon is cut. Text containing any colon is returned unchanged.
        if (!address.contains(":"))
        {
            Pattern pattern = Pattern.compile("(.{" + 2 + "})", Pattern.DOTALL);
            Matcher m = pattern.matcher(address);
            address = m.replaceAll("$1" + ":");
            address = address.substring(0, address.length()-1);
        }
        return address;
    }

    /**
     * Calls a non-public method by reflection; any failure, including a missing method, is logged
     * and returns false.
     */
    public static boolean confirmPairing(BluetoothDevice device, boolean confirm) {
        boolean result = false;
        try {
            Method mMethod = BluetoothDevice.class.getDeclaredMethod("setPairingConfirmation", new Class[] { boolean.class });
            mMethod.setAccessible(true);
            result = (Boolean) mMethod.invoke(device, confirm);
        } catch (Exception e) {
            Log.e(tag, "Can't set pairing confirmation", e);
            result = false;
        }
        return result;
    }

    public static boolean createBond(BluetoothDevice device) {
        int bondState = device.getBondState();
        // Only unbonded devices are bonded; any other bond state returns false without trying.
        if (bondState != BluetoothDevice.BOND_NONE) {
            return false;
        }
        boolean result = false;
        try {
            Method mMethod = BluetoothDevice.class.getDeclaredMethod("createBond", new Class[0]);
            mMethod.setAccessible(true);
            result = (Boolean) mMethod.invoke(device);
        } catch (Exception e) {
            Log.e(tag, "Can't create bond with a device", e);
            result = false;
        }
        return result;
    }

    public static boolean removeBond(BluetoothDevice device) {
        int bondState = device.getBondState();
        // Only bonded devices are unbonded; other states return false.
        if (bondState != BluetoothDevice.BOND_BONDED) {
            return false;
        }
        boolean result = false;
        try {
            Method mMethod = BluetoothDevice.class.getDeclaredMethod("removeBond", new Class[0]);
            mMethod.setAccessible(true);
            result = (Boolean) mMethod.invoke(device);
        } catch (Exception e) {
            Log.e(tag, "Can't remove bond with a device", e);
            result = false;
        }
        return result;
    }

    /**
     * Inserts a colon every two characters whatever the input: A1B2C becomes A1:B2:C, and an empty
     * string stays empty.
     */
    public static String insertColons(String address) {
        String colonized = "";
        for (int i = 0; i < address.length(); i+=2) {
            colonized += ((i > 0 ? ":" : "") + address.substring(i, Math.min(i+2, address.length())));
        }
        return colonized;
    }
}
