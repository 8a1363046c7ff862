/*
 * Routes a click on the email screen's next button to the fragment's apply step and ignores its
 * result.
 */
package dk.telsazo.ui.activity.signup;

import android.view.View;

class EmailSubmitListener implements View.OnClickListener {
    final EmailFragment fragment;

    EmailSubmitListener(final EmailFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(final View view) {
        this.fragment.apply();
    }
}
