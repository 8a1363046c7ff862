package dk.telsazo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.login.ActivityLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import unnamed.ApiClient2;

/**
 * The start command (README): mvn -q test -Dtest=Start [-Dlogin=user,customer,password]. Starts the
 * REST stand-in with one user, creates App from the manifest, launches the launcher ActivityLogin,
 * prints the texts on the screen and writes target/start-login.png. With -Dlogin it fills the form,
 * presses enter and shows the screen that follows the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        RestServer server = new RestServer().start(0);
        long customer = server.addCustomer("Demo", "B2B");
        server.addUser("demo", "demo1234", customer);
        ApiClient2.setBaseUrl(server.getBaseUrl());
        System.out.println("REST stand-in at " + server.getBaseUrl() + "; user demo, customer number " + customer + ", password demo1234");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity screen = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        show(screen, "start-login");

        String login = System.getProperty("login");
        if (login != null) {
            String[] input = (login + ",,").split(",", -1);
            ((TextView) screen.findViewById(R.id.company)).setText(input[0]);
            ((TextView) screen.findViewById(R.id.email)).setText(input[1]);
            ((TextView) screen.findViewById(R.id.password)).setText(input[2]);
            // Enter stays disabled while a field is empty; then nothing is sent.
            boolean sent = screen.findViewById(R.id.enter).isEnabled() && screen.findViewById(R.id.enter).performClick();
            Intent next = null;
            for (long end = System.currentTimeMillis() + 30000; sent && next == null && System.currentTimeMillis() < end
                    && screen.getWindow().getDecorView().findViewById(R.id.text) == null; ) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                next = shadowOf(screen).getNextStartedActivity();
            }
            show(next == null ? screen : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get(), "start-next");
        }
        server.stop();
    }

    private static void show(Activity screen, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown
                        + (view instanceof EditText || view.isEnabled() ? "" : " [disabled]"));
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
