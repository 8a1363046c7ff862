package dk.telsazo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import dk.telsazo.stub.server.RestServer;
import dk.telsazo.ui.activity.login.ActivityLogin;
import dk.telsazo.ui.activity.login.ExternalAuthWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.ApiClient2;

/**
 * The start command (README): mvn -q test -Dtest=Start [-Dlogin=user,customer,password]. Starts the
 * REST stand-in with one user, creates App from the manifest, launches the launcher ActivityLogin,
 * prints the texts on the screen and writes target/start-login.png. With -Dlogin it fills the form,
 * presses enter and shows the screen that follows the same way. With -Dprovider=customer,user,password
 * it logs in through the first external provider the picker lists for that customer number.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        RestServer server = new RestServer().start(0);
        long customer = server.addCustomer("Demo", "B2B");
        RestServer.Account demo = server.addUser("demo", "demo1234", customer);
        server.addAuthProvider("demo-sso", "Demo SSO", customer);
        server.addExternalLogin("demo-sso", "demo.sso", "sso1234", demo.id);
        ApiClient2.setBaseUrl(server.getBaseUrl());
        System.out.println("REST stand-in at " + server.getBaseUrl() + "; user demo, customer number " + customer
                + ", password demo1234; provider demo-sso (Demo SSO) for that customer, user demo.sso, password sso1234");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<ActivityLogin> controller = Robolectric.buildActivity(ActivityLogin.class).setup();
        Activity screen = controller.get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        show(screen, "start-login");

        String login = System.getProperty("login");
        String provider = System.getProperty("provider");
        if (provider != null) {
            // "Choose a login provider": the picker lists the customer's providers, the first is
            // picked, its sign-in page is posted, and the redirect goes to the web view's client.
            String[] input = (provider + ",,").split(",", -1);
            ListView list = findProviders(screen, input[0]);
            show(screen, "start-providers");
            if (list.getCount() > 0) {
                list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
                controller.pause();
                Activity web = Robolectric.buildActivity(ExternalAuthWebViewActivity.class,
                        shadowOf(screen).getNextStartedActivity()).setup().get();
                System.out.println("Sign-in page answered " + signIn(web.findViewById(R.id.auth_web_view), input[1], input[2]));
                controller.resume();
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                show(screen, next(screen), "start-next");
            }
        } else if (login != null) {
            String[] input = (login + ",,").split(",", -1);
            ((TextView) screen.findViewById(R.id.company)).setText(input[0]);
            ((TextView) screen.findViewById(R.id.email)).setText(input[1]);
            ((TextView) screen.findViewById(R.id.password)).setText(input[2]);
            // Enter stays disabled while a field is empty; then nothing is sent.
            boolean sent = screen.findViewById(R.id.enter).isEnabled() && screen.findViewById(R.id.enter).performClick();
            show(screen, sent ? next(screen) : null, "start-next");
        }
        server.stop();
    }

    /** Waits for the screen that follows, or for a message on this one (null then). */
    private static Intent next(Activity screen) throws InterruptedException {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end
                && screen.getWindow().getDecorView().findViewById(R.id.text) == null; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    private static void show(Activity screen, Intent next, String name) throws Exception {
        show(next == null ? screen : Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get(), name);
    }

    /**
     * Opens the provider picker from the login screen, looks up the customer number's providers and
     * waits until they are listed (30 s at most). Returns the list.
     */
    public static ListView findProviders(Activity login, String customerNumber) throws InterruptedException {
        login.findViewById(R.id.alt_enter).performClick();
        ShadowLooper.idleMainLooper();
        ListView list = login.findViewById(R.id.provider_list);
        ((TextView) ((View) list.getParent()).findViewById(R.id.email)).setText(customerNumber);
        login.findViewById(R.id.apply).performClick();
        for (long end = System.currentTimeMillis() + 30000; list.getCount() == 0 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return list;
    }

    /**
     * Does what the browser in the web view would: fetches the sign-in page the view loaded, posts
     * its form with the user and password, and hands the redirect to the view's client. Returns
     * that redirect.
     */
    public static String signIn(WebView view, String user, String password) throws Exception {
        URL page = new URL(shadowOf(view).getLastLoadedUrl());
        String html;
        try (InputStream in = page.openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher action = Pattern.compile("action=\"([^\"]*)\"").matcher(html);
        action.find();
        StringBuilder form = new StringBuilder("username=" + URLEncoder.encode(user, "UTF-8")
                + "&password=" + URLEncoder.encode(password, "UTF-8"));
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(html);
        while (hidden.find()) {
            form.append('&').append(hidden.group(1)).append('=')
                    .append(URLEncoder.encode(hidden.group(2).replace("&quot;", "\""), "UTF-8"));
        }
        HttpURLConnection post = (HttpURLConnection) new URL(page, action.group(1)).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        String redirect = post.getHeaderField("Location");
        post.disconnect();
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect);
        return redirect;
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
