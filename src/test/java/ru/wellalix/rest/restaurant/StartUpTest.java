/*
 * Tests start-up from the launcher the way a fresh install picks it, for the tablet configuration
 * and for the default phone one. launcherIntent reads the manifest itself to find the enabled
 * launcher alias, and each test checks that it names the expected activity. The test then builds
 * that activity and waits, through waitUntil, for the first screen's outcome. On the tablet, that
 * screen loads the reference data and starts the login screen; on the phone, the splash gives way
 * to the sign-in fragment. No services run before a test here, so the first wait is what starts
 * them.
 */
package ru.wellalix.rest.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import backoffice.BackOffice;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.restart.waiter.ui.phone.auth.AuthFragment;
import ru.wellalix.restart.waiter.ui.phone.auth.AuthorizationActivity;
import ru.wellalix.restart.waiter.ui.phone.auth.SplashScreenFragment;

/** Start-up of both UIs from the launcher. */
public class StartUpTest extends AppTestBase {

    /**
     * On a cold start a device creates the launcher's screen before the services App.onCreate asked
     * for; here they come up when the test first waits.
     */
    @Override
    public void startAppServices() {
    }

    /**
     * The launcher as the system picks it at install: the MAIN/LAUNCHER alias of the manifest whose
     * android:enabled resource is true in this configuration. (Robolectric parses the manifest once,
     * in the default configuration, so its package manager can't tell.)
     */
    private Intent launcherIntent() throws Exception {
        // The manifest is read by relative path, so tests must run with the module directory as
        // the working directory.
        Document manifest = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml"));
        NodeList aliases = manifest.getElementsByTagName("activity-alias");
        String target = null;
        for (int i = 0; i < aliases.getLength(); i++) {
            Element alias = (Element) aliases.item(i);
            // Turns a reference such as @bool/name into the resource name that is looked up below
            // in the current configuration's values.
            String enabled = alias.getAttribute("android:enabled").replace("@bool/", "");
            // Only the alias's first category element is checked for LAUNCHER.
            boolean launcher = alias.getElementsByTagName("category").getLength() > 0
                    && "android.intent.category.LAUNCHER".equals(((Element) alias.getElementsByTagName("category").item(0)).getAttribute("android:name"));
            int id = app().getResources().getIdentifier(enabled, "bool", app().getPackageName());
            if (launcher && app().getResources().getBoolean(id)) {
                // More than one enabled launcher alias in one configuration fails the test.
                assertNull("one launcher", target);
                // A target written with a leading dot is relative to the package, so the package
                // name is added in front.
                target = alias.getAttribute("android:targetActivity").replaceFirst("^\\.", app().getPackageName() + ".");
            }
        }
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app(), target);
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletLauncherLoadsDataAndOpensLogin() throws Exception {
        assertEquals(LaunchActivity.class.getName(), launcherIntent().getComponent().getClassName());
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();

        // The visible progress bar proves loading started before the screen moved on.
        waitUntil("progress", () -> activity.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE);
        waitUntil("login screen", () -> activity.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A dish from the test data being in the local database shows the reference data was
        // stored.
        try (Cursor dish = DBHelper.getInstance().rawQuery("SELECT name FROM Product WHERE name = ?", new String[]{"Борщ"})) {
            assertEquals(1, dish.getCount());
        }
    }

    @Test
    @Config(qualifiers = "sw600dp-land")
    public void tabletStartWithoutServerShowsErrorAndRefreshLoads() throws Exception {
        // The greedy pattern keeps the text after the last colon, so an address ending in :5000
        // gives 5000. The server restarts on that port below, so the address the app holds still
        // works.
        int port = Integer.parseInt(backOffice.url().replaceAll(".*:", ""));
        backOffice.stop();
        try {
            LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, launcherIntent()).setup().get();
            View refresh = activity.findViewById(R.id.btn_refresh);
            TextView error = activity.findViewById(R.id.title_msg_err_button);
            waitUntil("error", () -> refresh.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertTrue(error.getText().length() > 0);

            backOffice = BackOffice.start(port);
            refresh.performClick();
            waitUntil("login screen", () -> activity.isFinishing());
            assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        } finally {
            if (!backOffice.url().endsWith(":" + port)) {
                backOffice = BackOffice.start(port);
            }
        }
    }

    @Test
    public void phoneLauncherShowsSplashThenSignIn() throws Exception {
        assertEquals(AuthorizationActivity.class.getName(), launcherIntent().getComponent().getClassName());
        ActivityController<AuthorizationActivity> controller =
                Robolectric.buildActivity(AuthorizationActivity.class, launcherIntent()).setup();
        AuthorizationActivity activity = controller.get();
        // Right after setup, the splash fragment is shown; the sign-in fragment arrives only while
        // waitUntil runs the looper and the services.
        assertTrue(current(activity) instanceof SplashScreenFragment);
        waitUntil("sign-in screen", () -> current(activity) instanceof AuthFragment);
    }

    private static Fragment current(AuthorizationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
