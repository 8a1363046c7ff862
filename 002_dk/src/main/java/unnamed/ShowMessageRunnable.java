/*
 * Inflates the info alert layout, puts the message in its text view and passes the view to a
 * static helper on the host BaseActivity. The work is timed with elapsed real time.
 */
package unnamed;

import android.os.SystemClock;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import dk.telsazo.R;

class ShowMessageRunnable implements Runnable {
    final BaseActivity host;
    final CharSequence message;

    ShowMessageRunnable(BaseActivity host, CharSequence message) {
        this.host = host;
        this.message = message;
    }

    @Override
    public void run() {
        long start = SystemClock.elapsedRealtime();
        LayoutInflater inflater = host.getLayoutInflater();
        View toasterView = inflater.inflate(R.layout.alert_info, null);
        TextView textView = (TextView) toasterView.findViewById(R.id.text);
        textView.setText(message);
        // Only non-String text, such as spanned text, gets link movement so embedded links become
        // clickable; a plain String carries no spans.
        if (!(message instanceof String)) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        BaseActivity.access$900(host, toasterView);

        String.format("took %d ms.", SystemClock.elapsedRealtime() - start);
    }
}
