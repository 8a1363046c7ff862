package dk.telsazo.ui.activity.main;

import android.os.Bundle;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;

import unnamed.BaseActivity;
import unnamed.BaseFragment;

/**
 * Main screen, opened after a two-step login. Its pages are shown in the content container.
 */
public class ActivityMain extends BaseActivity {

    /**
     * A page of the main screen. A page that is a BusListener gets bus events, sticky ones
     * included, from its start until it is destroyed.
     */
    public abstract static class MainPage extends BaseFragment {

        @Override
        public void onStart() {
            super.onStart();
            // Registered once the views exist, since sticky events are delivered at once.
            if (this instanceof BaseActivity.BusListener && !EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().registerSticky(this);
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        /**
         * Called when the pager leaves this page.
         */
        public void onPageHidden() {
        }

        /**
         * True when the page took the back press itself.
         */
        public boolean handleBackPress() {
            return popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_host);
    }

    @Override
    public int getContainerId() {
        return R.id.content;
    }
}
