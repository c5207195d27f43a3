/*
 * Base for the app's Robolectric tests. One test back office serves each test class, and its
 * addresses are handed to TestApp before any test runs. Before each test, the services the app
 * asked for are created. runRequestedServices is called again by service() and on every turn of
 * waitUntil; it keeps the set of live ServiceControllers in step with the starts and stops the app
 * requests. After each test, all of them are destroyed. phoneSignIn repeats the phone sign-in
 * calls directly, for tests that begin behind the sign-in.
 */
package ru.wellalix.rest.restaurant;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backoffice.BackOffice;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.rest.SignInRequest;
import ru.wellalix.restart.waiter.sync.rest.SignInResponse;
import ru.wellalix.restart.waiter.sync.rest.UserInfo;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;

/**
 * Runs the app under Robolectric against the back-office stand-in, which each test class starts
 * on 127.0.0.1. Robolectric only records the services the app starts; as the host, this class
 * creates them and hands them their start commands.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public abstract class AppTestBase {

    protected static BackOffice backOffice;

    /**
     * Live controllers keyed by service class name, in the order they were first started.
     */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    /**
     * Counts start commands within one test, giving each a new start id as a device does.
     */
    private int startId;

    @BeforeClass
    public static void startBackOffice() throws IOException {
        backOffice = BackOffice.start(0);
        // TestApp's addresses are static fields, set once per class.
        TestApp.serviceAddress = backOffice.url();
        TestApp.equipmentAddress = backOffice.equipmentUrl();
    }

    @AfterClass
    public static void stopBackOffice() {
        backOffice.stop();
    }

    /** The services App.onCreate asked for come up with the process, before any screen. */
    @Before
    public void startAppServices() {
        runRequestedServices();
    }

    @After
    public void stopServices() {
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        services.clear();
    }

    protected App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /**
     * Signs in to the REST API with a PIN as the phone's sign-in screen does, stores the user as it
     * does and chooses the menu, for tests that start behind the sign-in.
     */
    protected void phoneSignIn(String pin, String menuId) {
        // The PIN is hashed with BasePresenter.SHA1 and sent with the Android id. Each
        // blockingFirst waits on the real network call to the test back office.
        SignInResponse signIn = Api.getApi()
                .signIn(new SignInRequest(new BasePresenter(app()).SHA1(pin), app().getAndroidId())).blockingFirst();
        app().setToken(signIn.getToken());
        SharedPrefsHelper.get().setRestApiCodeVersion(signIn.getApiCodeVersion());
        SharedPrefsHelper.get().setRestApiVersion(signIn.getApiVersion());
        UserInfo user = Api.getApi().getUser().blockingFirst().getUserRight();
        SharedPrefsHelper.get().setUserId(user.getId());
        app().setUser(user.getId(), user.getName());
        SharedPrefsHelper.get().setUserRights(user.getListRight());
        app().setIdCurrentMenu(menuId);
        // Blocks until the chosen menu's groups have loaded, so the test starts with the menu
        // ready.
        app().getMenuGroup(menuId).blockingGet();
    }

    /** Creates or stops the services the app asked for since the last call. */
    @SuppressWarnings("unchecked")
    protected void runRequestedServices() {
        Intent intent;
        // Stops are handled before starts. A stop for a service that was never created here is
        // ignored.
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                try {
                    // The first start creates the service from the class named in the intent;
                    // later starts of the same service reuse it.
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(name, service);
            }
            // Every start, first or repeated, delivers onStartCommand with the next start id.
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** The running instance of a service the app started (for the binder a screen binds to). */
    protected <T extends Service> T service(Class<T> type) {
        runRequestedServices();
        ServiceController<? extends Service> service = services.get(type.getName());
        // Null when the app has not started this service.
        return service == null ? null : type.cast(service.get());
    }

    /** Lets the app's main thread, services and background threads work until the condition holds. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        // A 20-second wall-clock limit, checked after each attempt, so the condition always gets
        // at least one check.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            runRequestedServices();
            // The main thread's clock moves on as a device's does, so its timers (e.g. App's task
            // dispatcher) fire while a test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The real sleep gives background threads and the server time to answer between
                // turns.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
