package dk.telsazo.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.action.PageChangeAction;
import dk.telsazo.library.model.AccessDate;
import dk.telsazo.library.model.login.SessionSettings;
import dk.telsazo.manager.AccessManager;
import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.activity.main.keys.ActivityKeys;
import dk.telsazo.ui.activity.main.notifications.ActivityNotifications;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The give-keys page of the main screen: pick a contact, slide to confirm, the key is on the server. */
@RunWith(RobolectricTestRunner.class)
public class GiveAccessTest extends AccessTestBase {
    ActivityMain screen;
    /**
     * The door of anna's first customer; one test moves it to another customer to get the key
     * refused.
     */
    RestServer.Address door;
    /**
     * Beta's customer id, compared once the customer is switched.
     */
    long beta;
    ActivityController<ActivityMain> controller;

    @After
    public void closePage() throws Exception {
        // the reload after a change ends before the server goes
        waitFor(() -> AccessManager.getInstance(screen).getState().isComplete());
        // Ends the activity's lifecycle in order so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Before
    public void openPage() throws Exception {
        // The rows are static and would carry over from an earlier test.
        Contacts.ROWS.clear();
        // Registered under the contacts authority, so the app's ContactsContract queries reach the
        // fake rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        door = server.addAddress(customer, "Front door", server.addUnit("7C092B000001"));
        // anna also administers a second customer
        beta = server.addCustomer("Beta", "B2B");
        // Same login and password under Beta, also admin, so the customer popup offers a second
        // entry.
        server.addUser("anna", "secret", beta).admin = true;
        server.addAddress(beta, "Beta gate", server.addUnit("7C092B000009"));
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        screen = controller.get();
        // The wait covers both the access load and the give-access button appearing on the page.
        EventBus.getDefault().post(new PageChangeAction(PageChangeAction.Type.GIVE_KEYS));
        assertTrue(waitFor(() -> AccessManager.getInstance(screen).getState().isComplete()
                && screen.findViewById(R.id.giveAccessButton) != null));
    }

    @Test
    public void fullKeyToANewContact() throws Exception {
        click(R.id.giveAccessButton);
        assertTrue(waitFor(() -> screen.findViewById(R.id.search_field) != null));
        // Send stays hidden until a recipient is chosen.
        assertEquals(View.GONE, screen.findViewById(R.id.send_button).getVisibility());

        // "add contact" opens the contacts app, which saves the contact and returns it
        ((EditText) screen.findViewById(R.id.search_field)).setText("Carl");
        ListView suggestions = screen.findViewById(R.id.suggestion_list);
        // No contact matches "Carl", so the single suggestion is the add-contact entry.
        assertTrue(waitFor(() -> suggestions.getAdapter().getCount() == 1));
        suggestions.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(screen);
        // The activity started for result is the contacts app's insert screen; receiveResult plays
        // back a saved Carl, whose uri ends in id 1.
        Intent insert = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        shadow.receiveResult(insert, Activity.RESULT_OK, new Intent().setData(Contacts.add("Carl", "+4522222222")));
        assertTrue(waitFor(() -> screen.findViewById(R.id.send_button).getVisibility() == View.VISIBLE));
        click(R.id.send_button);

        slideToConfirm();
        assertTrue(waitFor(() -> screen.findViewById(R.id.successIcon).getVisibility() == View.VISIBLE));
        // Carl logs in and sees the key and the notification of it
        RestServer.Account carl = server.getAccountByMobile("+4522222222", customer);
        logInAs(carl);
        ListView keys = Robolectric.buildActivity(ActivityKeys.class).setup().get().findViewById(R.id.listView);
        assertTrue(waitFor(() -> keys.getAdapter().getCount() == 1));
        ListView messages = Robolectric.buildActivity(ActivityNotifications.class).setup().get().findViewById(R.id.listView);
        assertTrue(waitFor(() -> messages.getAdapter().getCount() == 1));
    }

    @Test
    public void weeklyKeyToAContact() throws Exception {
        // Bob is in the address book before the search runs.
        Contacts.add("Bob", "+4533333333");
        click(R.id.shareButton);
        assertTrue(waitFor(() -> screen.findViewById(R.id.access_weekly) != null));
        click(R.id.access_weekly);
        ViewGroup days = screen.findViewById(R.id.weekday_container);
        // Two day toggles are clicked by their position in the container.
        days.getChildAt(1).performClick();
        days.getChildAt(3).performClick();
        click(R.id.send_button);

        // Lower case "bob" still finds Bob.
        pickAndConfirm("bob");

        assertTrue(waitFor(() -> screen.findViewById(R.id.successIcon).getVisibility() == View.VISIBLE));
        assertTrue(waitFor(() -> AccessManager.getInstance(screen).getState().isComplete()
                && AccessManager.getInstance(screen).getState().keys.size() == 1));
        AccessDate date = AccessManager.getInstance(screen).getState().keys.get(0).getAccessDate();
        // Monday and Wednesday, weeks counted from Monday; the time of day is kept
        assertEquals(2, date.getWeekdays().replace("x", "").length());
        assertEquals("+4533333333", AccessManager.getInstance(screen).getState().keys.get(0).getUser().getMobile());
        assertNotNull(date.getFromTime());
    }

    @Test
    public void refusedKeyLeavesTheSliderForAnotherTry() throws Exception {
        Contacts.add("Bob", "+4533333333");
        click(R.id.giveAccessButton);
        // Moving the door to a new customer after the page has loaded makes the server refuse the
        // key.
        door.customerId = server.addCustomer("Other", "B2B");
        pickAndConfirm("bob");

        // the refusal is shown
        assertTrue(waitFor(() -> "Access denied.".equals(message())));
        // After the refusal the slider is usable again and the success icon stays hidden.
        assertTrue(waitFor(() -> screen.findViewById(R.id.slider).isEnabled()));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.successIcon).getVisibility());
    }

    @Test
    public void changeCustomer() throws Exception {
        assertTrue(waitFor(() -> screen.findViewById(R.id.textView) != null
                && screen.findViewById(R.id.textView).getVisibility() == View.VISIBLE));
        TextView status = screen.findViewById(R.id.textView);
        // Before switching, the customer label shows the "you" string.
        assertEquals(screen.getString(R.string.you), status.getText().toString());

        status.performClick();
        // Clicking the label opens a popup listing the customers; position 1 is expected to be
        // Beta.
        ListView customers = screen.getPopupWindow().getContentView().findViewById(R.id.listView);
        customers.performItemClick(null, 1, 1);
        // Both the session's customer and the reloaded addresses must switch to Beta.
        assertTrue(waitFor(() -> SessionSettings.getCurrent().getCustomer().getCustomerId() == beta));
        assertTrue(waitFor(() -> AccessManager.getInstance(screen).getState().isComplete()
                && "Beta gate".equals(AccessManager.getInstance(screen).getState().addresses.get(0).getName())));
    }

    /** Picks the one contact the text finds, goes on to the summary and slides. */
    void pickAndConfirm(String text) throws Exception {
        assertTrue(waitFor(() -> screen.findViewById(R.id.search_field) != null));
        ((EditText) screen.findViewById(R.id.search_field)).setText(text);
        ListView suggestions = screen.findViewById(R.id.suggestion_list);
        // Two suggestions: the contact found, at position 0, and one more entry.
        assertTrue(waitFor(() -> suggestions.getAdapter().getCount() == 2));
        suggestions.performItemClick(null, 0, 0);
        click(R.id.send_button);
        slideToConfirm();
    }

    /** The text of the message shown on top of the screen, or null. */
    String message() {
        // Looked up from the decor view, so a message placed over the content is found too.
        TextView text = screen.getWindow().getDecorView().findViewById(R.id.text);
        return text == null ? null : text.getText().toString();
    }

    void click(int id) throws Exception {
        screen.findViewById(id).performClick();
        // A condition that always holds returns after one 50 ms looper idle, running the click's
        // posted work without waiting for background requests.
        waitFor(() -> true);
    }

    void slideToConfirm() throws Exception {
        assertTrue(waitFor(() -> screen.findViewById(R.id.slider) != null));
        SeekBar slider = screen.findViewById(R.id.slider);
        // The progress is set between a touch down at the left edge and a touch up 500 ms later at
        // the full width, as a user's drag would do.
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        slider.setProgress(slider.getMax());
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, slider.getWidth(), 0, 0));
    }

}
