/*
 * Shows a Bluetooth address split over six linked two-character input fields and wires buttons to
 * go back, scan, save and auto-detect. The host must call setTitle and setInitialAddress before
 * the view is built, because onActivityCreated reads both values only once. getAddress and
 * setAddress convert between the six fields and one contiguous string. The nested AddressSaver
 * stores a manual address and posts one log entry through the event bus with the manual, detected
 * and stored addresses. If saving fails, it shows a toast instead.
 */
package dk.telsazo.ui.activity.menu;

import dk.telsazo.R;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import dk.telsazo.action.IndexAction;
import dk.telsazo.action.LogEntryAction;
import dk.telsazo.library.bluetooth.BluetoothHelper;
import dk.telsazo.library.exception.WrappedIOException;
import dk.telsazo.library.model.log.LogEntry;
import dk.telsazo.ui.components.BluetoothPartEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.ServerClock;

public class BluetoothAddressFragment extends BaseFragment {
    /**
     * Package-private, so other classes in this package can reach it directly.
     */
    AddressSaver addressSaver;
    boolean editable;
    private String title;
    private String initialAddress;
    private List<BluetoothPartEditText> parts;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bluetooth_address;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().post(new IndexAction(8));
        // The field list is created here, so getAddress and setAddress must not run before this
        // method, or parts is still null.
        parts = new ArrayList<>();
        BaseActivity.postRefresh(findView(R.id.root));
        TextView    titleView     = (TextView) findView(R.id.address_title);
        View  scanButton    = findView(R.id.open_settings);
        View  saveButton    = findView(R.id.ok);
        View  detectButton  = findView(R.id.detect);
        // The order of insertion is the address order: getAddress concatenates by this list index
        // and setAddress splits by it.
        parts.add((BluetoothPartEditText) findView(R.id.bt_part1));
        parts.add((BluetoothPartEditText) findView(R.id.bt_part2));
        parts.add((BluetoothPartEditText) findView(R.id.bt_part3));
        parts.add((BluetoothPartEditText) findView(R.id.bt_part4));
        parts.add((BluetoothPartEditText) findView(R.id.bt_part5));
        parts.add((BluetoothPartEditText) findView(R.id.bt_part6));

        // link each part to its neighbours
        for (int i = 0; i < parts.size(); i++) {
            // The first field gets no previous neighbour and the last gets no next one, so focus
            // movement stops at both ends.
            if (i > 0) {
                parts.get(i).setPreviousField(parts.get(i - 1));
            }
            if (i < parts.size() - 1) {
                parts.get(i).setNextField(parts.get(i + 1));
            }
        }
        findView(R.id.back).setOnClickListener(new CancelClickListener(this));
        scanButton.setOnClickListener(new ScanClickListener(this));
        saveButton.setOnClickListener(new SaveDeviceNameListener(this));
        detectButton.setOnClickListener(new DetectAddressClickListener(this));
        // Later calls to setTitle or setInitialAddress do not update the view, because both values
        // are only read here.
        titleView.setText(title);
        // A null or empty initial address leaves all six fields blank and skips the substring
        // calls in setAddress.
        if (!TextUtils.isEmpty(initialAddress)) {
            setAddress(initialAddress);
        }
    }

    /**
     * Concatenates the fields in order with no separator, so "00","1A","7D","22","C0","9F" gives
     * "001A7D22C09F"; an empty field just shortens the result.
     */
    final String getAddress() {
        StringBuilder builder = new StringBuilder();
        for (BluetoothPartEditText sb: parts) {
            builder.append(sb.getText().toString());
        }
        return builder.toString();
    }

    /**
     * Expects at least twelve characters with no separators. Part i takes characters 2i and 2i+1,
     * so the third part (i = 2) gets indexes 4 and 5. A shorter string throws from substring, and
     * anything after the twelfth character is ignored.
     */
    final void setAddress(String address) {
        // two characters of the address per part
        for (int i = 0; i < parts.size(); i++) {
            BluetoothPartEditText c = parts.get(i);
            int f = i*2;
            c.setText(address.substring(f, f+2));
            // Places the cursor after both characters of each field.
            c.setSelection(2);
        }
        parts.get(parts.size()-1).requestFocus();
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setInitialAddress(String address) {
        this.initialAddress = address;
    }


    public void setEditable(boolean editable) {
        this.editable = editable;
    }


    public void setAddressSaver(AddressSaver addressSaver) {
        this.addressSaver = addressSaver;
    }


    @Override
    public int getContainerId() {
        return 0;
    }


    /**
     * Persists a manually entered address. onSaveFailed is an empty hook that a subclass can
     * override to react when saving throws.
     */
    public static class AddressSaver {
        private Context context;


        public AddressSaver(Context context) {
            this.context = context;
        }


        public boolean saveAddress(String address) {
            try {
                // A null or empty address clears the manual setting by passing null rather than
                // storing an empty string.
                if (TextUtils.isEmpty(address)) {
                    BluetoothHelper.setManualAddress(context, null);
                } else {
                    BluetoothHelper.setManualAddress(context, address);
                }
                // All three addresses are read back after the write, so one log line shows manual,
                // detected and stored values side by side.
                String text = String.format("Bluetooth address changed: %s / %s / %s (manual / detected / stored)",
                        BluetoothHelper.getManualAddress(context),
                        BluetoothHelper.detectAddress(context),
                        BluetoothHelper.getStoredBluetoothAddress(context));
                // The entry is stamped with server time rather than the device clock.
                LogEntry entry = new LogEntry(ServerClock.serverTimeMillis(), "", 32, text, null, null);
                EventBus.getDefault().post(new LogEntryAction(entry));
                return true;
            } catch (WrappedIOException e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.error_address_save, Toast.LENGTH_SHORT).show();
                onSaveFailed();
                return false;
            }
        }


        public void onSaveFailed() {
        }
    }
}
