/*
 * Base for activities that can log the current waiter out. In onCreate, each instance subscribes
 * to EventRestartApp on RxBus and responds with exitCurrentWaiter. The subscription is held in one
 * CompositeDisposable, which is cleared both in finish and in onDestroy.
 */
package ru.wellalix.restart.waiter.ui.phone.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.messages.MessageService;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.auth.AuthorizationActivity;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventRestartApp;

public abstract class BaseActivity extends AppCompatActivity {

    private final CompositeDisposable disposablesBase = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposablesBase.add(RxBus.getInstance().getEvent(EventRestartApp.class).subscribe(evt -> exitCurrentWaiter()));
    }

    /**
     * Logs out in a fixed order: a sign-out request whose result is ignored, removal of all
     * fragments, clearing of messages and the stored user, stopping the message service, and
     * finally opening authorization and finishing this activity.
     */
    public void exitCurrentWaiter() {
        //разлогиниваемся на сервере
        // Not kept in disposablesBase: finish() below clears it, which would cancel the request.
        Api.getApi().signOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> { }, error -> {/*ignore*/});


        FragmentManager fm = getSupportFragmentManager();
        if (fm.getFragments() != null) {
            for (Fragment fragment : fm.getFragments()) {
                // The restart event can arrive after the state has been saved, where commit()
                // would throw IllegalStateException; this variant does not.
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        App.getApp().clearMessagesManager();
        //на всякий случай удалим сохраненную инфу о пользователе
        SharedPrefsHelper.get().clearUser();
        //останавливаем сервис проверки новых сообщений
        stopService(new Intent(this, MessageService.class));
        // SINGLE_TOP reuses AuthorizationActivity if it is already at the top of the task instead
        // of stacking a new copy.
        Intent intent = new Intent().setClass(this, AuthorizationActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        // Disposing here, as soon as finishing starts, stops a second EventRestartApp from running
        // exitCurrentWaiter again while the activity closes.
        disposablesBase.clear();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposablesBase.clear();
    }
}
