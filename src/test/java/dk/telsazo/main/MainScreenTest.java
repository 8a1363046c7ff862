package dk.telsazo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import dk.telsazo.R;
import dk.telsazo.ui.activity.main.ActivityMain;
import dk.telsazo.ui.activity.main.MainFragment;
import dk.telsazo.ui.activity.main.ManageAccessFragment;
import dk.telsazo.ui.activity.main.access.FragmentGiveAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen as the login opens it: the dial, give access and manage access in a pager. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends MainTestBase {

    @Test
    public void opensWithItsThreePages() throws Exception {
        ActivityMain main = openMain();
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(0) instanceof MainFragment);
        assertTrue(pages.getItem(1) instanceof FragmentGiveAccess);
        assertTrue(pages.getItem(2) instanceof ManageAccessFragment);
        assertTrue(main.findViewById(R.id.animation_view).isShown());
    }
}
