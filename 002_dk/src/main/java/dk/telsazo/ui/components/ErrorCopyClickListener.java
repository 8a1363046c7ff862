/*
 * Click handler that posts a ClipboardCopyAction on the default EventBus with a localized label
 * and the error view's current text; nothing is posted while that text is null.
 */
package dk.telsazo.ui.components;

import android.view.View;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.ClipboardCopyAction;

class ErrorCopyClickListener implements View.OnClickListener {

        final ErrorTextView view;

        ErrorCopyClickListener(ErrorTextView view) {
            this.view = view;
        }

        @Override
        public void onClick(View view1) {
            if (view.text == null) {
                return;
            }
            EventBus.getDefault().post(new ClipboardCopyAction(view.getContext().getString(R.string.generic_logs_copy_to_clipboard), view.text.toString()));
        }
    }
