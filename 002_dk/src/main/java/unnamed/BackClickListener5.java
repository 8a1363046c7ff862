/*
 * Click handler that turns a tap into a back press on the activity hosting the owner fragment.
 */
package unnamed;

import android.view.View;

class BackClickListener5 implements View.OnClickListener {
    BackClickListener5(BaseFragment owner) {
        this.owner = owner;
    }
    final BaseFragment owner;
    @Override
    public void onClick(View v) {
        owner.getHostActivity().onBackPressed();
    }
}
