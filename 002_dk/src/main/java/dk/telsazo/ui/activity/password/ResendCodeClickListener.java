/*
 * Handles the resend button on the code screen. It requests a reset code again for the fragment's
 * phoneNumber, then at once posts a TextHolder with the code-sent message, without waiting for the
 * request's outcome.
 */
package dk.telsazo.ui.activity.password;

import android.view.View;

import de.greenrobot.event.EventBus;
import dk.telsazo.R;
import dk.telsazo.event.generic.TextHolder;
import dk.telsazo.manager.CustomerManager;

class ResendCodeClickListener implements View.OnClickListener {
    final CodeEntryFragment codeEntryFragment;


    ResendCodeClickListener(CodeEntryFragment codeEntryFragment) {
        this.codeEntryFragment = codeEntryFragment;
    }

    @Override
    public void onClick(View v) {
        CustomerManager.getInstance(codeEntryFragment.getActivity())
                .resetPassword(codeEntryFragment.phoneNumber);
        EventBus
                .getDefault()
                .post(new TextHolder(codeEntryFragment
                        .getString(R.string.code_sent_message)));
    }
}
