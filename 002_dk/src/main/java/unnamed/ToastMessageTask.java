/*
 * Runnable that builds a custom toast view from layout_toast, puts the given text in its text view
 * and hands it to BaseActivity.showToast.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import dk.telsazo.R;

class ToastMessageTask implements Runnable {

    final BaseActivity baseActivity;

    final CharSequence charSequence;

    ToastMessageTask(BaseActivity baseActivity2, CharSequence charSequence2) {
        this.baseActivity = baseActivity2;
        this.charSequence = charSequence2;
    }

    @Override
    public void run() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Inflating with a null root gives a detached view for showToast to place.
        View inflate = this.baseActivity.getLayoutInflater().inflate(R.layout.layout_toast, null);
        ((TextView) inflate.findViewById(R.id.text)).setText(this.charSequence);
        this.baseActivity.showToast(inflate);
        String.format("took %d ms.", new Object[]{Long.valueOf(SystemClock.elapsedRealtime() - elapsedRealtime)});
    }
}
