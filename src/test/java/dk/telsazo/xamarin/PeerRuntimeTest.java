/*
 * Checks the Java peers' link to their managed types. Constructing a peer records an activation
 * with its managed type name, constructor signature and arguments, and the runtime maps that type
 * name back to the Java class and its method table. A subclass's activation carries only its own
 * type name.
 */
package dk.telsazo.xamarin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import installapp.droid.controls.BindableGroupListView;
import mono.android.Runtime;
import mono.android.TypeManager;
import pelmetix.SpecialDoorInstructionsMountWizardView;
import rentetra.LastLogTimerTask;

/**
 * Uses the plain Application, so the app's own application class is not started for these checks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PeerRuntimeTest {
    @Test
    public void constructingPeersRegistersAndActivatesTheirManagedTypes() {
        Context context = RuntimeEnvironment.getApplication();
        BindableGroupListView list = new BindableGroupListView(context);
        // The activation is read back from the instance just built; its args must be exactly the
        // context passed to the constructor.
        TypeManager.Activation a = TypeManager.getActivation(list);
        assertEquals("InstallApp.Droid.Controls.BindableGroupListView, InstallApp.Droid", a.typeName);
        assertEquals("Android.Content.Context, Mono.Android", a.signature);
        assertArrayEquals(new Object[] {context}, a.args);
        assertEquals(BindableGroupListView.class, Runtime.getRegistration(a.typeName).peerClass);

        LastLogTimerTask task = new LastLogTimerTask();
        Runtime.Registration r = Runtime.getRegistration(TypeManager.getActivation(task).typeName);
        // The timer task's registration lists only run(), a single entry ending in a newline.
        assertEquals("n_run:()V:GetRunHandler\n", r.methods);

        // A subclass activates only its own managed type, not each base class's.
        SpecialDoorInstructionsMountWizardView view = new SpecialDoorInstructionsMountWizardView();
        // Only the subclass's own managed type is recorded, not its base wizard's.
        assertEquals("InstallApp.Droid.Views.Wizard.BaseWizards.SpecialDoorInstructionsMountWizardView, InstallApp.Droid",
                TypeManager.getActivation(view).typeName);
    }
}
