package dk.telsazo.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.PageChangeAction;
import dk.telsazo.action.RetryAction;
import dk.telsazo.action.UnitModeAction;
import dk.telsazo.library.model.login.Permission$Type;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.manager.AccessManager;
import dk.telsazo.manager.CustomerManager;
import dk.telsazo.service.TelsazoService;
import dk.telsazo.ui.activity.main.access.FragmentGiveAccess;
import dk.telsazo.ui.activity.menu.ActivityMenu;
import dk.telsazo.ui.components.DisableableViewPager;

import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.CustomerChangedEvent;

/**
 * Main screen, opened after a two-step login and from the service's notification. Its pages (the
 * lock dial, give access and manage access) are swiped in a pager; the dial's buttons switch to
 * the other two.
 */
public class ActivityMain extends BaseActivity implements BaseActivity.BusListener, BaseActivity.ErrorHandler {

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

    DisableableViewPager pager;
    MainPage[] pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_host);

        pages = new MainPage[]{new MainFragment(), new FragmentGiveAccess(), new ManageAccessFragment()};
        pager = (DisableableViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagesAdapter(getSupportFragmentManager(), pages));
        pager.addOnPageChangeListener(new PageListener(this));

        // The service's background scan starts from the sticky unit mode action.
        EventBus.getDefault().postSticky(new UnitModeAction());
        startService(new Intent(this, TelsazoService.class));

        CustomerManager.getInstance(this).getAvailableCustomers(Permission$Type.USER_EDIT);
        AccessManager.getInstance(this).refreshAll();

        if (SessionSettings.getCurrent() != null && SessionSettings.getCurrent().isChangePasswordNotification()) {
            Intent intent = new Intent(this, ActivityMenu.class);
            intent.putExtra("CHANGE_PASSWORD", true);
            startActivity(intent);
        }
    }

    @Override
    public int getContainerId() {
        return R.id.content;
    }

    @Override
    public void onBackPressed() {
        // The page goes back first, then any page but the dial returns to the dial.
        if (pages[pager.getCurrentItem()].handleBackPress()) {
            return;
        }
        if (pager.getCurrentItem() != 0) {
            pager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    public void onEventMainThread(PageChangeAction action) {
        pager.setCurrentItem(PageChangeAction.Type.GIVE_KEYS.equals(action.getType()) ? 1 : 2);
    }

    /**
     * The dial needs location turned on before a scan; the settings are opened to turn it on.
     */
    public void onEventMainThread(RetryAction action) {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * The access data belong to the session's customer, so they are loaded again for a new one.
     */
    public void onEventMainThread(CustomerChangedEvent event) {
        AccessManager.getInstance(this).refreshAll();
    }

    static class PagesAdapter extends FragmentPagerAdapter {
        final MainPage[] pages;

        PagesAdapter(FragmentManager manager, MainPage[] pages) {
            super(manager);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the manager hands back the restored page instead of getItem's.
            MainPage page = (MainPage) super.instantiateItem(container, position);
            pages[position] = page;
            return page;
        }

        @Override
        public int getCount() {
            return pages.length;
        }
    }

    /**
     * Tells the page it was hidden, and refreshes the give-access page when it shows.
     */
    static class PageListener extends ViewPager.SimpleOnPageChangeListener {
        final ActivityMain activity;
        int current;

        PageListener(ActivityMain activity) {
            this.activity = activity;
        }

        @Override
        public void onPageSelected(int position) {
            activity.pages[current].onPageHidden();
            current = position;
            if (activity.pages[position] instanceof FragmentGiveAccess) {
                ((FragmentGiveAccess) activity.pages[position]).refreshAccess();
            }
        }
    }
}
