/*
 * Builds the app's dialogs from one DialogFragment. newInstance stores a DialogType, a title and a
 * message in the argument Bundle, and onCreateDialog switches on that type to build a plain alert,
 * a progress dialog or an alert with a Bluetooth checkbox. Button and key behaviour sits in small
 * listener classes that receive this fragment; they post ToggleAction or CancelAction on the
 * default EventBus, dismiss the fragment, or swallow the back key. onResume checks the Bluetooth
 * adapter again, so the checkbox follows the adapter state when the user comes back.
 */
package dk.telsazo.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import dk.telsazo.R;
import dk.telsazo.library.bluetooth.BluetoothHelper;

public class AlertDialogFragment extends DialogFragment {

    static final String TAG = AlertDialogFragment.class.getSimpleName();

    /**
     * Selects the branch in onCreateDialog; NONE has no case of its own and gets the empty
     * fallback dialog.
     */
    public static enum DialogType {
        NONE, WAIT_DIALOG, OK_DIALOG, LOGOUT_DIALOG, ZERO_KEYS, ENABLE_BLUETOOTH_BEFORE_LOGIN, REFRESHING_KEYS, REFRESHING_KEYS_ERROR_NO_KEYS, REFRESHING_KEYS_ERROR_SKIPPABLE, SESSION_EXPIRED;
    }

    /**
     * Arguments go into a Bundle so the platform can rebuild the fragment with them after
     * recreation. TITLE goes in through putSerializable; because the value is a String, getString
     * reads it back.
     */
    public static AlertDialogFragment newInstance(DialogType dialogType, String title, String message) {
        AlertDialogFragment f = new AlertDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("TYPE", dialogType);
        args.putString("MESSAGE", message);
        args.putSerializable("TITLE", title);

        f.setArguments(args);

        return f;
    }

    /**
     * Only the fallback dialog at the end of onCreateDialog receives this listener.
     */
    private DialogInterface.OnDismissListener dismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // TYPE must be present, because switching on a null enum throws NullPointerException;
        // instances are therefore expected to come from newInstance.
        final DialogType type = (DialogType) getArguments().getSerializable("TYPE");

        String title = getArguments().getString("TITLE");
        String message = getArguments().getString("MESSAGE");

        switch (type) {
            case OK_DIALOG: {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                // A null message or title is skipped, so the dialog shows only what the caller
                // supplied.
                if (message != null) {
                    builder.setMessage(message);
                }

                if (title != null) {
                    builder.setTitle(title);
                }

                // With a null listener the OK button only closes the dialog, which AlertDialog
                // buttons do after a click.
                AlertDialog dialog = builder.setNeutralButton("OK", null).create();

                return dialog;

            }
            case WAIT_DIALOG: {

                ProgressDialog wait = new ProgressDialog(getActivity());
                // Unlike the alert branches, a missing title or message falls back to string
                // resources rather than being left out.
                if (title == null) {
                    wait.setTitle(R.string.wait_dialog_title);
                } else {
                    wait.setTitle(title);
                }

                if (message == null) {
                    wait.setMessage(getString(R.string.wait_dialog_message));
                } else {
                    wait.setMessage(message);
                }

                // For a DialogFragment the fragment's own cancelable flag governs back-press
                // dismissal; touches outside the dialog are blocked separately on the dialog.
                setCancelable(false);
                wait.setCanceledOnTouchOutside(false);

                return wait;

            }
            case LOGOUT_DIALOG: {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                if (message != null) {
                    builder.setMessage(message);
                }

                if (title != null) {
                    builder.setTitle(title);
                }

                // OK posts a ToggleAction through RefreshClickListener, and the button then closes
                // the dialog as usual.
                return builder.setPositiveButton("OK", new RefreshClickListener(this)).create();

            }
            case ZERO_KEYS: {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                // The view is inflated with a null parent because the builder attaches it. Here
                // the checkbox is only ever made visible, never hidden.
                View checkBoxLayout = LayoutInflater.from(getActivity()).inflate(R.layout.checkbox_row, null);

                final CheckBox turnOffBluetoothCheckBox = (CheckBox) checkBoxLayout.findViewById(R.id.cb_turn_off_bluetooth);

                // The null check keeps isEnabled from being called when no adapter is returned.
                if (BluetoothHelper.getBluetoothAdapter(getActivity()) != null && BluetoothHelper.getBluetoothAdapter(getActivity()).isEnabled()) {
                    turnOffBluetoothCheckBox.setVisibility(View.VISIBLE);
                }

                builder.setView(checkBoxLayout);

                if (message != null) {
                    builder.setMessage(message);
                }

                if (title != null) {
                    builder.setTitle(title);
                }

                // The CheckBox itself goes to the listener, so its checked state is read at click
                // time rather than when the dialog is built.
                AlertDialog dialog = builder.setNeutralButton("Logout", new LogoutClickListener(this, turnOffBluetoothCheckBox)).create();
                // Back presses and outside touches cannot cancel it, and CloseKeyListener consumes
                // the back key, so the Logout button is the only control that closes it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(new CloseKeyListener(this));

                return dialog;
            }
            // The text comes from fixed resources, so the caller's title and message are ignored
            // for this type.
            case ENABLE_BLUETOOTH_BEFORE_LOGIN: {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setMessage(R.string.bluetooth_off_while_login_message);
                builder.setTitle(R.string.bluetooth_off_while_login_title);

                // Enable asks BluetoothHelper to turn the adapter on, while the negative button
                // only dismisses the fragment.
                builder.setPositiveButton(R.string.bluetooth_off_while_login_enable_bluetooth_button, new BluetoothOffClickListener(this));

                builder.setNegativeButton(R.string.bluetooth_off_while_login_cancel_button, new DismissClickListener(this));

                return builder.create();

            }

            // This uses the same non-cancellable progress setup as WAIT_DIALOG, but with fixed
            // resource text that ignores the caller's title and message.
            case REFRESHING_KEYS: {
                ProgressDialog wait = new ProgressDialog(getActivity());
                setCancelable(false);
                wait.setCanceledOnTouchOutside(false);
                wait.setTitle(R.string.refreshing_keys_title);
                wait.setMessage(getString(R.string.wait_dialog_message));
                return wait;

            }
            // No message is set here. Refresh posts a CancelAction and dismisses the fragment,
            // while Cancel only dismisses it.
            case REFRESHING_KEYS_ERROR_NO_KEYS: {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setCancelable(false);

                builder.setTitle(R.string.refreshing_keys_error_title);

                builder.setPositiveButton(R.string.refresh, new PostEventDismissListener(this));

                builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));

                final AlertDialog dialog = builder.create();

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // ExitKeyListener consumes the back key, so back presses leave this dialog open.
                dialog.setOnKeyListener(new ExitKeyListener(this));

                return dialog;

            }
            // This is the reverse of the no-keys case: back presses and outside touches may close
            // it, Skip only dismisses, and Refresh posts a CancelAction first.
            case REFRESHING_KEYS_ERROR_SKIPPABLE: {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                builder.setCancelable(true);

                builder.setTitle(R.string.refreshing_keys_error_title_skippable);

                builder.setPositiveButton(R.string.refresh, new ConfirmEventDismissListener(this));

                builder.setNegativeButton(R.string.skip, new DismissOnlyClickListener(this));

                final AlertDialog dialog = builder.create();

                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);

                return dialog;

            }
            case SESSION_EXPIRED: {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                if (message != null) {
                    builder.setMessage(message);
                }

                if (title != null) {
                    builder.setTitle(title);
                }

                // Log in again posts a ToggleAction, back presses are consumed by BackKeyListener,
                // and outside touches do not close the dialog.
                AlertDialog dialog = builder.setPositiveButton(getString(R.string.log_in_again), new RetryClickListener(this)).create();

                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(new BackKeyListener(this));

                return dialog;

            }
        }

        // Reached for NONE and for any type without a case, which yields an empty AlertDialog that
        // carries dismissListener.
        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();

        dialog.setOnDismissListener(dismissListener);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // getDialog can be null when the fragment is not showing as a dialog, so it is checked
        // before the view lookup.
        if (getDialog() != null) {
            View turnOffBluetoothCheckBox = getDialog().findViewById(R.id.cb_turn_off_bluetooth);

            // Only the ZERO_KEYS layout contains this checkbox, so other types find null and skip
            // this step. Unlike onCreateDialog, this also hides the checkbox when Bluetooth went
            // off while the user was away.
            if (turnOffBluetoothCheckBox != null) {
                if (BluetoothHelper.getBluetoothAdapter(getActivity()) != null && BluetoothHelper.getBluetoothAdapter(getActivity()).isEnabled()) {
                    turnOffBluetoothCheckBox.setVisibility(View.VISIBLE);
                } else {

                    turnOffBluetoothCheckBox.setVisibility(View.GONE);
                }
            }
        }
    }

}
