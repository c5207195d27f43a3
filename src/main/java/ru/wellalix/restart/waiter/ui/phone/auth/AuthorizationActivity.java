/*
 * Hosts the pre-login phone screens in one container, switching between splash, authorization,
 * menu choice and settings fragments, each found by its tag constant. Fragments navigate by
 * calling toScreen through ScreenSwitcher. Each switch replaces the container content only when no
 * fragment with that tag exists, so repeated requests are ignored. Choosing the order list leaves
 * this activity for OrdersActivity. Lifecycle hooks restart the splash: it is removed on pause and
 * re-added on resume, and every back press signs out before stepping back through the screens.
 */
package ru.wellalix.restart.waiter.ui.phone.auth;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.signals.EventCheckConnection;
import ru.wellalix.restart.waiter.sync.signals.EventScanConnectionCode;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.base.BaseActivity;
import ru.wellalix.restart.waiter.ui.phone.orders.OrdersActivity;

public class AuthorizationActivity extends BaseActivity implements ScreenSwitcher {

    /**
     * Fully qualified class name, usable as a log tag or lookup key.
     */
    public static final String TAG = "ru.wellalix.restart.waiter.ui.phone.auth.AuthorizationActivity";

    /**
     * Fragment tags: toScreen dispatches on these values, and each transition looks up the
     * existing fragment by the same tag.
     */
    static final String SCREEN_SPLASH      = "screen_splash";
    static final String SCREEN_AUTH        = "screen_auth";
    static final String SCREEN_MENU        = "screen_menu";
    static final String SCREEN_ORDER_LIST  = "screen_order_list";
    static final String SCREEN_SETTINGS    = "screen_settings";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authorization_phone);

        // Only on a fresh start, because after recreation the fragment manager restores the
        // previous fragment itself and another splash would be added on top of it.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new SplashScreenFragment(), SCREEN_SPLASH)
                    .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void toScreen(String screenName, Map<String, Object> params) {
        switch (screenName) {
            case SCREEN_SPLASH:
                toSlashScreen(params);
                break;
            case SCREEN_AUTH:
                toAuthScreen();
                break;
            case SCREEN_MENU:
                toMenuScreen(params);
                break;
            case SCREEN_ORDER_LIST:
                toOrderListScreen();
                break;
            case SCREEN_SETTINGS:
                toSettingsScreen();
                break;
            default:
                throw new IllegalArgumentException("Try switch to unknown fragment: " + screenName);
        }
    }

    private void toSettingsScreen() {
        FragmentManager fm = getSupportFragmentManager();
        // Skips the transaction when settings is already shown, so a repeated request does not
        // recreate the fragment and lose its state.
        if (fm.findFragmentByTag(SCREEN_SETTINGS) == null)
            fm.beginTransaction()
                    .replace(R.id.container, new SettingsWrapperFragment(), SCREEN_SETTINGS)
                    .commit();
    }

    public void clickButtonCheckConnection(View view) {
        // Posts the event on the shared RxBus, and whichever component subscribes to
        // EventCheckConnection performs the check.
        RxBus.getInstance().post(new EventCheckConnection());
    }

    public void clickButtonScanConnectionCode(View view) {
        RxBus.getInstance().post(new EventScanConnectionCode());
    }

    public void clickButtonCheckConnection1(View view) {
        // Same event type as clickButtonCheckConnection but built with "Equipment", so subscribers
        // can tell the two buttons apart.
        RxBus.getInstance().post(new EventCheckConnection("Equipment"));
    }

    private void toSlashScreen(Map<String, Object> params) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment f = fm.findFragmentByTag(SCREEN_SPLASH);

        // Force init is read only when a params map is given, and a null map starts the splash
        // without forcing. The flag is set on the new fragment before it is committed.
        boolean forceInit = params != null && (Boolean)params.get("param_force_init");

        // When a splash fragment already exists nothing happens, so forceInit is not applied to
        // it.
        if(f == null) {
            SplashScreenFragment splash = new SplashScreenFragment();
            splash.setForceInit(forceInit);
            fm.beginTransaction()
                    .replace(R.id.container, splash, SCREEN_SPLASH)
                    .commit();
        }
    }

    private void toAuthScreen() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(SCREEN_AUTH) == null)
            fm.beginTransaction()
                    .replace(R.id.container, new AuthFragment(), SCREEN_AUTH)
                    .commit();
    }

    private void toMenuScreen(Map<String, Object> params) {
        // Get data for fragment
        List<Menu> menuList = params != null ? (List<Menu>) params.get(MenuChooserFragment.PARAM_MENU_LIST) : null;

        FragmentManager fm = getSupportFragmentManager();
        if(fm.findFragmentByTag(SCREEN_MENU) == null) {
            MenuChooserFragment menu = new MenuChooserFragment();
            menu.setMenuList(menuList);
            fm.beginTransaction()
                    .replace(R.id.container, menu, SCREEN_MENU)
                    .commit();
        }
    }

    private void toOrderListScreen() {
        // SINGLE_TOP reuses an OrdersActivity already on top of the task. finish removes this
        // activity, so back from orders does not return to the login screens.
        startActivity(new Intent().setClass(this, OrdersActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the splash on pause means it always starts over. The red background covers the
        // empty container until onResume adds a new splash.
        Fragment f = getSupportFragmentManager().findFragmentByTag(SCREEN_SPLASH);
        if(f != null){
            getSupportFragmentManager().beginTransaction().remove(f).commit();
            findViewById(R.id.container).setBackgroundColor(ContextCompat.getColor(this, R.color.red_main));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Проверяем пустой ли экран
        if(getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            // Restarts the splash whenever onPause or anything else left the container empty,
            // switching the background from red back to white.
            findViewById(R.id.container).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
            // переводим на спалш скрин
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new SplashScreenFragment(), SCREEN_SPLASH)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Every back press signs out first. The result and any error are discarded, so navigation
        // neither waits for nor depends on the server call.
        Api.getApi().signOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> {}, e -> {});
        // Runs on every press, before the current screen is checked.
        App.getApp().clearMessagesManager();

        FragmentManager fm = getSupportFragmentManager();
        // проверяем на каком фрагменте находимся. Если на Settings, то переводим на Splash
        if (fm.findFragmentByTag(SCREEN_SETTINGS) != null) {
            // Force init is requested only when the settings fragment reports a changed server
            // address, so the splash reinitializes against the new server.
            Map<String, Object> params = new HashMap<>();
            SettingsWrapperFragment f = (SettingsWrapperFragment) fm.findFragmentByTag(SCREEN_SETTINGS);
            params.put("param_force_init", f.isServerAddressChanged());
            toSlashScreen(params);
        }else{
            // Если на Menu, то переводим на Auth
            if (fm.findFragmentByTag(SCREEN_MENU) != null) {
                toAuthScreen();
            } else {
                // В остальных случаях на диалоговом окне спрашиваем про завершение работы
                new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustom))
                        .setIcon(R.drawable.ic_app_icon)
                        .setTitle("Завершение работы")
                        .setMessage("Завершить работу приложения?")
                        .setPositiveButton(R.string.yes, (dialog, which) -> {
                            // finishAffinity closes this activity together with every activity
                            // below it that shares its affinity.
                            finishAffinity();
                        })
                        .setNegativeButton(R.string.no, null)
                        .show();
            }
        }
    }
}
