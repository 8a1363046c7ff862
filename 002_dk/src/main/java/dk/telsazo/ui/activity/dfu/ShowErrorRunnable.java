/*
 * Runs on the UI thread from ActivityDFU.showMessage and moves the progress fragment to FAILED.
 * String.valueOf turns a null message into "null".
 */
package dk.telsazo.ui.activity.dfu;

class ShowErrorRunnable implements Runnable {
    final ActivityDFU activity;
    final CharSequence message;

    ShowErrorRunnable(ActivityDFU activity, CharSequence message) {

        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.progressFragment.setState(FragmentDFUProgress.DFUState.FAILED, String.valueOf(message));
    }
}
