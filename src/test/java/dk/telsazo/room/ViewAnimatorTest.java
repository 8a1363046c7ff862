/*
 * Runs one chain of calls on the animator Oe.getInstance returns for a plain View, then checks the
 * view's translation X, alpha and rotation once the main looper has run.
 */
package dk.telsazo.room;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.Oe;

/** Oe, the per-view animator the give-access slider and the door animation call by letter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewAnimatorTest {

    @Test
    public void letterCallsMoveFadeAndTurnTheView() {
        View view = new View(RuntimeEnvironment.getApplication());
        Oe.getInstance(view).e(120f).a(0f).b(-360f).a(100L).a();
        // Idling the main looper for 500 ms lets everything the chain posted run first; every
        // assertion has a delta of 0, so the view must hold the chained values exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(120f, view.getTranslationX(), 0f);
        assertEquals(0f, view.getAlpha(), 0f);
        assertEquals(-360f, view.getRotation(), 0f);
    }
}
