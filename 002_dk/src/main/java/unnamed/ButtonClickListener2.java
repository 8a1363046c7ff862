/*
 * Click handler that asks the navigation host to show a fresh RegistrationSearchFragment, passing
 * null as the second argument.
 */
package unnamed;

import android.view.View;

class ButtonClickListener2 implements View.OnClickListener {
    ButtonClickListener2(NavigationHost owner) {
        this.owner = owner;
    }
    final NavigationHost owner;
    @Override
    public void onClick(View v) {
        owner.showScreen(new RegistrationSearchFragment(), null);
    }
}
