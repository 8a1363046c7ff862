package unnamed;

import android.view.View;

/**
 * The help page's back button, the same as the back key.
 */
class HelpBackClickListener implements View.OnClickListener {
    final HelpFragment fragment;

    HelpBackClickListener(HelpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().onBackPressed();
    }
}
