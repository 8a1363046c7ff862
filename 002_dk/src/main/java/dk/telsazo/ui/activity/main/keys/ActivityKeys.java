/*
 * Keys screen that lists access entries, one row per address and reason, and has a search bar that
 * fades in and out. Loading starts from a runnable posted in onCreate. The rows arrive in an
 * AccessListEvent, where they are sorted by address name, split by reason and added to the
 * adapter, and the title shows the total and how many are current. The package's listener classes
 * reach the adapter, the search field and the animations through package-private fields.
 */
package dk.telsazo.ui.activity.main.keys;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.PlaceholderAction;
import dk.telsazo.event.access.AccessListEvent;
import dk.telsazo.library.model.AddressReasons;
import dk.telsazo.library.model.KeyAssignment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.ScheduleAdapter;

public class ActivityKeys extends BaseActivity implements BaseActivity.ResumeBusListener, BaseActivity.GenericEventListener  {

    /**
     * Read only by onBackPressed, so back leaves search mode before it leaves the screen.
     */
    private TitleBarState titleBarState = TitleBarState.NORMAL;
    private TextView titleView;
    ScheduleAdapter adapter;
    EditText searchField;
    Animation fadeInAnimation, fadeOutAnimation;

    @Override public void onBackPressed() {
        if (titleBarState.equals(TitleBarState.SEARCH)) {
            applyTitleBarState(TitleBarState.NORMAL);
        } else {
            super.onBackPressed();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keys);
        postInvalidate(findViewById(R.id.shadow));
        
        ListView listView = findViewById(R.id.listView);
        titleView = findViewById(R.id.title);
        searchField = findViewById(R.id.searchView);

        
        // Starts empty, and rows are added only when an AccessListEvent arrives.
        adapter = new ScheduleAdapter(this, new ArrayList<AddressReasons>());
        listView.setAdapter(adapter);

        findViewById(R.id.backButton).setOnClickListener(new FinishClickListener(this));
        findViewById(R.id.clearTextButton).setOnClickListener(new ClearSearchClickListener(this));
        findViewById(R.id.searchButton).setOnClickListener(new SearchClickListener(this));

        SearchAnimationListener animationListener = new SearchAnimationListener(this);

        // Both fades last 200 ms and share one listener. The listener tells them apart by
        // identity, so it shows the container when the fade-in starts and hides it when the
        // fade-out ends.
        fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(200);

        fadeOutAnimation = new AlphaAnimation(1, 0);
        fadeOutAnimation.setDuration(200);

        fadeInAnimation.setAnimationListener(animationListener);
        fadeOutAnimation.setAnimationListener(animationListener);

        searchField.addTextChangedListener(new FilterTextWatcher(this));

        // Posting to the field's message queue defers loading until after onCreate returns, and
        // the load still runs on the main thread.
        searchField.post(new LoadKeysRunnable(this));
    }

    @Override public int getContainerId() {
        return 0;
    }

    public void onEventMainThread(AccessListEvent event) {
        EventBus.getDefault().post(new PlaceholderAction());
        List addresses = event.getItems();
        Collections.sort(addresses, new KeyNameComparator(this));
        List items = new ArrayList<>();
        // One address may give several rows, so the title counts the expanded rows, not addresses.
        for (AddressReasons item : (List<AddressReasons>) addresses) {
            items.addAll(item.splitByReason());
        }
        // For example, five rows of which two have an inactive first reason give a title built
        // from 5 and 3.
        titleView.setText(getString(R.string.activity_keys_entries, items.size(), getCurrentItems(items)));
        adapter.addAll(items);
    }

    /*
     * Counts the items that have no reasons or whose first reason is active now.
     */
    private int getCurrentItems(List items) {
        int currentItems = 0;
        for (AddressReasons item : (List<AddressReasons>) items) {
            if (item.getReasons() != null && item.getReasons().size() != 0 && ! ((KeyAssignment) item.getReasons().get(0)).isActiveNow()) continue;
            currentItems++;
        }
        return currentItems;
    }

    void applyTitleBarState(TitleBarState state) {
        titleBarState = state;
        switch (state) {
            case SEARCH:
                View searchContainer = findViewById(R.id.searchContainer);
                searchContainer.startAnimation(fadeInAnimation);
                break;
            case NORMAL:
                // Clearing the text fires FilterTextWatcher with an empty string, so the list is
                // unfiltered again before the bar fades out.
                searchField.setText("");
                findViewById(R.id.searchContainer).startAnimation(fadeOutAnimation);
                hideKeyboard();
                break;
            default: break;
        }
    }

    enum TitleBarState {
        NORMAL, SEARCH
    }
}
