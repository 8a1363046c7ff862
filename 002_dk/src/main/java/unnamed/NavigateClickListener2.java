/*
 * Click listener that asks the host HelpFragment to navigate to a new RegistrationSearchFragment,
 * passing null as the second argument.
 */
package unnamed;

import android.view.View;

class NavigateClickListener2 implements View.OnClickListener {

    final HelpFragment host;

    NavigateClickListener2(HelpFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.navigateTo(new RegistrationSearchFragment(), null);
    }
}
