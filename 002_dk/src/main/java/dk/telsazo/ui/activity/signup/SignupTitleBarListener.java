/*
 * Forwards title-bar taps of the sign-up screen to the event bus or to the activity; only two of
 * the four buttons act.
 */
package dk.telsazo.ui.activity.signup;

import de.greenrobot.event.EventBus;

import dk.telsazo.action.ErrorAction;
import dk.telsazo.ui.components.TitleBar;

/**
 * The sign-up title bar: back steps back, close cancels the registration (ErrorAction).
 */
class SignupTitleBarListener implements TitleBar.TitleBarListener {
    final ActivitySignup activity;

    SignupTitleBarListener(ActivitySignup activity) {
        this.activity = activity;
    }

    @Override
    public void onCloseClick() {
        EventBus.getDefault().post(new ErrorAction());
    }

    @Override
    public void onBackClick() {
        // Uses the activity's own back handling, so a back tap acts the same as the back key.
        activity.onBackPressed();
    }

    /**
     * The check and menu taps are ignored on this bar.
     */
    @Override
    public void onCheckClick() {
    }

    @Override
    public void onMenuClick() {
    }
}
