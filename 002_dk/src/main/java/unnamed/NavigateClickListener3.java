/*
 * On click, passes the owner's navigator and false to Navigator.access$1300, then routes to a new
 * HomeFragment added to the back stack.
 */
package unnamed;

import android.view.View;

class NavigateClickListener3 implements View.OnClickListener {
    final ClickOwner owner;

    NavigateClickListener3(ClickOwner clickOwner) {
        this.owner = clickOwner;
    }

    @Override
    public void onClick(View view) {
        Navigator.access$1300(this.owner.navigator, false);
        this.owner.navigator.routeTo(new HomeFragment(), true, null);
    }
}
