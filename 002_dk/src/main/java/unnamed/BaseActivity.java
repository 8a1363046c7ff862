package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.luseen.simplepermission.permissions.Permission;
import com.luseen.simplepermission.permissions.PermissionActivity;

import de.greenrobot.event.EventBus;

import dk.telsazo.App;
import dk.telsazo.R;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.generic.TextCode;
import dk.telsazo.event.generic.TextHolder;
import dk.telsazo.event.generic.ToggleEvent;
import dk.telsazo.library.exception.RestError;
import dk.telsazo.model.NamedValue;
import dk.telsazo.ui.activity.AlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every screen. It is the session activity of {@link App} while resumed, registers on the
 * event bus as its marker interfaces say, shows messages, and hosts the fragments of its container.
 */
public abstract class BaseActivity extends PermissionActivity {

    /** Registered on the bus from creation to destruction. */
    public interface BusListener {
    }

    /** Registered for sticky events from creation to destruction. */
    public interface GenericEventListener {
    }

    /** Registered on the bus while resumed. */
    public interface ResumeBusListener {
    }

    /** Registered for sticky events while resumed. */
    public interface PauseBusListener {
    }

    /** Shows the REST errors posted on the bus. */
    public interface ErrorHandler {
    }

    /** Covers a fragment's screen on ToggleEvent. */
    public interface ToggleEventListener {
    }

    /**
     * The result of a permission request. onDenied gets the permissions the system will not ask
     * for again, onPermanentlyDenied those it may ask for again.
     */
    public interface PermissionCallback {
        default void onGranted() {
            onPermissionsGranted();
        }

        default void onDenied(List<Permission> permissions) {
            onPermissionsBlocked(permissions);
        }

        default void onPermanentlyDenied(List<Permission> permissions) {
            onPermissionsDenied(permissions);
        }

        default void onPermissionsGranted() {
        }

        default void onPermissionsDenied(List<Permission> permissions) {
        }

        default void onPermissionsBlocked(List<Permission> permissions) {
        }
    }

    private static final long MESSAGE_DURATION = 4000L;

    protected PopupWindow popupWindow;
    private final List<ResumeCallback> resumeQueue = new ArrayList<>();
    private View toaster;
    private Fragment waitDialog;
    private boolean resumed;

    /** The id of the fragment container; 0 when the layout has none. */
    public abstract int getContainerId();

    public static void postInvalidate(View view) {
        if (view != null) {
            view.postInvalidate();
        }
    }

    public static void postRefresh(View view) {
        postInvalidate(view);
    }

    public static void postFocusUpdate(View view) {
        postInvalidate(view);
    }

    /**
     * The phone contacts as name and number; throws SecurityException without READ_CONTACTS.
     */
    public static List<NamedValue> loadContacts(Context context) {
        List<NamedValue> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    contacts.add(new NamedValue(cursor.getString(0), cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
        }
        return contacts;
    }

    static void access$900(BaseActivity activity, View toaster) {
        activity.showToaster(toaster);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this instanceof BusListener && !(this instanceof GenericEventListener)) {
            register(false);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After setContentView, so sticky events replayed on registration find the views.
        if (this instanceof GenericEventListener) {
            register(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        App.getInstance().setSession(this);
        if (this instanceof PauseBusListener) {
            register(true);
        } else if (this instanceof ResumeBusListener || this instanceof ErrorHandler) {
            register(false);
        }
        List<ResumeCallback> queued = new ArrayList<>(resumeQueue);
        resumeQueue.clear();
        for (ResumeCallback callback : queued) {
            callback.onResumed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        if (App.getInstance().getValidSession(false) == this) {
            App.getInstance().setSession(null);
        }
        if (!hasLifetimeRegistration() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean hasLifetimeRegistration() {
        return this instanceof BusListener || this instanceof GenericEventListener;
    }

    private void register(boolean sticky) {
        if (!EventBus.getDefault().isRegistered(this)) {
            if (sticky) {
                EventBus.getDefault().registerSticky(this);
            } else {
                EventBus.getDefault().register(this);
            }
        }
    }

    /** Runs the callback when this activity is next resumed, or now when it is resumed. */
    public void enqueueOnResume(ResumeCallback callback) {
        if (resumed) {
            callback.onResumed();
        } else {
            resumeQueue.add(callback);
        }
    }

    public void replaceFragment(Fragment fragment, String tag) {
        replaceFragmentAndStack(fragment, true, tag);
    }

    /**
     * Shows the fragment in the container (the content view when there is none), on the UI thread.
     */
    public void replaceFragmentAndStack(final Fragment fragment, final boolean addToBackStack, final String tag) {
        runOnUiThread(() -> {
            int container = getContainerId() != 0 ? getContainerId() : android.R.id.content;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                    .replace(container, fragment, tag);
            if (addToBackStack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        });
    }

    /** A back step started by the program, as the back key does it; callable from any thread. */
    public void handleBackPress() {
        runOnUiThread(this::onBackPressed);
    }

    public void hideKeyboard() {
        runOnUiThread(() -> {
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });
    }

    /** Shows the message on top of the screen; callable from any thread. */
    public void showMessage(CharSequence message) {
        runOnUiThread(new ShowMessageRunnable(this, message));
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    public void showMessageRes(int resId) {
        showMessage(getString(resId));
    }

    public void showToast(View view) {
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Adds the message view over the content. A tap, or the end of its time, fades it out and
     * removes it, which posts BasicEvent; an earlier message still shown goes without one.
     */
    private void showToaster(View view) {
        ViewGroup container = (ViewGroup) getWindow().getDecorView();
        if (toaster != null && toaster.getParent() != null) {
            Animator out = ObjectAnimator.ofFloat(toaster, "alpha", 1f, 0f).setDuration(200L);
            out.addListener(new RemoveViewOnEnd(this, container, toaster));
            out.start();
        }
        toaster = view;
        App.applyTypeface(view);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300L).start();
        final Animator dismiss = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(300L);
        view.setOnClickListener(new DismissClickListener(this, dismiss, container, view));
        view.postDelayed(() -> {
            if (view.getParent() != null && !dismiss.isStarted()) {
                dismiss.addListener(new ViewRemovingListener(this, container, view));
                dismiss.start();
            }
        }, MESSAGE_DURATION);
    }

    public boolean hasAllPermissions(Permission[] permissions) {
        for (Permission permission : permissions) {
            if (!android.arch.persistence.room.f.hasPermission(this, permission)) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissionsWithCallback(PermissionCallback callback, Permission[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasAllPermissions(permissions)) {
            callback.onGranted();
        } else {
            requestPermissions(permissions, new PermissionResultListener(this, callback));
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    public boolean isGpsOrNetworkEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Runs on the posting thread. Only an ErrorHandler that is the session activity shows the
     * error; the progress is hidden in every case, since the failed task posts no PlaceholderAction.
     */
    public void onEvent(RestError error) {
        if (this instanceof ErrorHandler && App.getInstance().getSession() == this) {
            showMessage(error.getDisplayMessage() != null ? error.getDisplayMessage() : getString(R.string.error));
        }
        runOnUiThread(this::hideProgress);
    }

    /** Logout: back to the login screen, unless it is shown already. */
    public void onEventMainThread(FlagState event) {
        hideProgress();
        if (!event.isEnabled()) {
            event.setEnabled(true);
            Intent intent = new Intent().setClassName(this, "dk.telsazo.ui.activity.login.ActivityLogin");
            intent.putExtra("SHOULD_ANIMATE", false);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    /** Shows the wait dialog while resumed; PlaceholderAction or an error hides it. */
    public void onEventMainThread(ToggleEvent event) {
        if (resumed && waitDialog == null && getSupportFragmentManager().findFragmentByTag("DIALOG") == null) {
            waitDialog = AlertDialogFragment.newInstance(AlertDialogFragment.DialogType.WAIT_DIALOG, null, null);
            getSupportFragmentManager().beginTransaction().add(waitDialog, "DIALOG").commitAllowingStateLoss();
        }
        hideKeyboard();
    }

    public void onEventMainThread(PlaceholderAction event) {
        hideProgress();
    }

    public void onEventMainThread(TextCode event) {
        if (resumed) {
            showMessage(event.getCode() != 0 ? getString(event.getCode()) : event.getText());
        }
    }

    public void onEventMainThread(TextHolder event) {
        if (resumed) {
            new ToastMessageTask(this, event.getValue()).run();
        }
    }

    /** Also removes a dialog whose adding is still pending. */
    private void hideProgress() {
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("DIALOG");
        if (dialog == null) {
            dialog = waitDialog;
        }
        waitDialog = null;
        if (dialog != null) {
            getSupportFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
        }
    }
}
