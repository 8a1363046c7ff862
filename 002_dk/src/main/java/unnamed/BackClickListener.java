/*
 * Click listener that passes every click on to the back-press handling of its fragment's host
 * activity.
 */
package unnamed;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseFragment owner;

    BackClickListener(BaseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.getHostActivity().onBackPressed();
    }
}
