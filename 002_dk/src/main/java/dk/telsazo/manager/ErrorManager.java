/*
 * Turns exceptions posted on the EventBus into a message shown on the app's current session
 * activity. initialize creates the shared instance that getInstance returns, and register must be
 * called on it before onEvent receives anything. onEvent picks an ErrorDialogType from the
 * exception's class, and for a NetworkException from its error type. It posts follow-up actions
 * and, when a session exists, shows that type's message. ErrorDialogType reads its text from
 * string resources unless an override message has been stored on the constant.
 */
package dk.telsazo.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import de.greenrobot.event.EventBus;

import dk.telsazo.App;
import dk.telsazo.R;
import dk.telsazo.action.EnabledAction;
import dk.telsazo.action.NoOpAction;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.library.exception.NetworkException;
import dk.telsazo.library.exception.NetworkIOException;
import dk.telsazo.library.exception.WrappedIOException;

import unnamed.BaseActivity;

public class ErrorManager {

    private static final String TAG = "ErrorManager";

    /**
     * Null until initialize runs; getInstance returns it unchecked.
     */
    private static ErrorManager instance;

    private App app;

    public ErrorManager(App app) {
        this.app = app;
    }

    public static void initialize(App app) {
        instance = new ErrorManager(app);
    }

    /**
     * After this call EventBus invokes onEvent for each posted Exception, including subclasses
     * such as the IOExceptions the manager tasks post.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void onEvent(Exception e) {
        Log.e(TAG, "Error occurred", e);

        // When getSession returns null, the type is still chosen and actions are still posted, but
        // no message is shown.
        final BaseActivity session = app.getSession();
        // OTHER is the fallback for plain exceptions. It also covers a NetworkException whose
        // error type matches neither case, or one that arrives while there is no session.
        ErrorDialogType type = ErrorDialogType.OTHER;

        if (e instanceof NetworkException) {
            // Without a session the type stays OTHER, which has no effect because nothing is shown
            // below.
            if (session != null) {
                NetworkException net = (NetworkException) e;
                switch (net.getErrorType()) {
                    case NoInternet:
                        type = ErrorDialogType.NO_INTERNET;
                        break;
                    case NetworkError:
                        type = ErrorDialogType.NETWORK_PROBLEM;
                        break;
                }
            }

            // Every NetworkException posts this action, with or without a session.
            EventBus.getDefault().post(new PlaceholderAction());

        } else if (e instanceof WrappedIOException) {
            type = ErrorDialogType.BLUETOOTH;

            // Enum constants are shared, so the override on BLUETOOTH is set or cleared on every
            // call before getMessage is used.
            if (!TextUtils.isEmpty(e.getMessage())) {
                type.setMessage(e.getMessage());
            } else {
                type.setMessage(null);
            }

            EventBus.getDefault().post(new PlaceholderAction());
            EventBus.getDefault().post(new EnabledAction());
            EventBus.getDefault().post(new NoOpAction());
        } else if (e instanceof NetworkIOException) {
            // The only branch that posts no action.
            type = ErrorDialogType.CANT_START_SCAN;
        } else {
            EventBus.getDefault().post(new PlaceholderAction());
        }

        if (session != null) {
            // Uses the stored override if one is set, otherwise the resource text for the type.
            // Only BLUETOOTH gets its override written in onEvent.
            String message = type.getMessage(session);
            session.showMessage(message);
        }
    }

    public static ErrorManager getInstance() {
        return instance;
    }

    /**
     * Each constant carries a mutable message field. Because enum constants are single shared
     * objects, a stored value stays for every later use until it is replaced.
     */
    private enum ErrorDialogType {
        NO_INTERNET, OTHER, BLUETOOTH, NETWORK_PROBLEM, CANT_START_SCAN;

        private String message;

        /**
         * A non-null override wins without touching context. For example, a BLUETOOTH exception
         * with message "x" yields "x", and one with an empty message falls through to the resource
         * text.
         */
        public String getMessage(final Context context) {
            if (message != null) {
                return message;
            }
            switch (this) {
                case NO_INTERNET:
                    return context.getString(R.string.error_no_internet);
                case BLUETOOTH:
                    return context.getString(R.string.error_bluetooth_not_available);
                case NETWORK_PROBLEM:
                    return context.getString(R.string.error_network_problem);
                case CANT_START_SCAN:
                    return context.getString(R.string.error_cant_start_scan);
                case OTHER:
                default:
                    // OTHER shares the generic error string with the default branch.
                    return context.getString(R.string.error);
            }
        }

        /**
         * Returns the same title resource for every constant.
         */
        public String getTitle(final Context context) {
            return context.getString(R.string.error_title);
        }

        /**
         * Use this to override the error message.
         */
        public void setMessage(final String message) {
            this.message = message;
        }
    }
}
