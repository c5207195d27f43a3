/*
 * Drives a splash screen from sticky data-update and error events on the default EventBus, turning
 * them into loading, error and retry states on the attached View. Every View call is moved to the
 * main thread first. setView controls registration: a non-null view registers the presenter and
 * null unregisters it. Either the 800 ms timer from startLoading or a FINISHED data event can
 * reach loadingFinished, and only the first to arrive starts background updates, opens
 * authorization and drops the sticky events. Settings and retry clicks go directly to
 * DataUpdateClient.
 */
package ru.wellalix.restart.waiter.ui.phone.auth;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ru.wellalix.restart.waiter.sync.DataUpdateClient;
import ru.wellalix.restart.waiter.sync.signals.ErrorEvent;
import ru.wellalix.restart.waiter.sync.signals.FullUpdateEvent;
import ru.wellalix.restart.waiter.sync.signals.UpdateType;

public class SplashScreenPresenter {
    private static final String TAG = SplashScreenPresenter.class.getName();
    private View view;
    private EventBus eventBus = EventBus.getDefault();
    /**
     * Set by the first loadingFinished call and never reset, so one presenter opens the
     * authorization screen at most once.
     */
    private final AtomicBoolean finished = new AtomicBoolean(false);

    interface View{
        void showErrorMessage(String errorText);
        void showLoading(boolean show);
        void showRetryButton(boolean show);
        void startAuthorizationScreen();
        void startSettingsScreen();
    }

    /**
     * Because both handlers are sticky, registering delivers the latest FullUpdateEvent and
     * ErrorEvent at once, so a view attached mid-load shows the current state right away.
     */
    public void setView(View view) {
        this.view = view;
        if (view != null) {
            eventBus.register(this);
        } else {
            eventBus.unregister(this);
        }
    }


    /**
     * Emits a single value after 800 ms and handles it on the main thread, so loading ends even if
     * no FINISHED event arrives. If the event arrives later, the finished flag turns it into a
     * no-op.
     */
    void startLoading(boolean partially) {
        Observable timer = Observable.just(true)
                .delay( 800, TimeUnit.MILLISECONDS);

            timer.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                hideProgress();
                loadingFinished();
            });
    }

    @Subscribe(sticky = true)
    public void handleUpdateEvent(FullUpdateEvent dataEvent) {
        // Other update types are ignored, and so is every state except STARTED and FINISHED.
        if (dataEvent.getUpdateType() != UpdateType.DATA) return;

        switch (dataEvent.getState()){
            case STARTED: {
                showProgress();
                break;
            }
            case FINISHED: {
                hideProgress();
                loadingFinished();
                break;
            }
        }
    }

    /**
     * EventBus calls handlers on the posting thread by default, so this helper and the two below
     * switch to the main thread. The null check runs at delivery time, so a view detached in
     * between receives nothing.
     */
    private void showProgress() {
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(boolean_ -> {
                    if (view != null) {
                        view.showLoading(true);
                        view.showRetryButton(false);
                    }
                });
    }

    private void hideProgress() {
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> {
                    if (view != null) {
                        view.showLoading(false);
                    }
                });
    }

    @Subscribe(sticky = true)
    public void handleError(ErrorEvent errorEvent) {
        if (errorEvent.getUpdateType() != UpdateType.DATA) return;
        showError(errorEvent.getErrorCause());
    }


    private void showError(String errorText) {
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( bl->{
                    if (view != null) {
                        view.showErrorMessage(errorText);
                        view.showLoading(false);
                        view.showRetryButton(true);
                    }
                });
    }

    private void loadingFinished(){
        // If the timer and a FINISHED event both get here, only the first passes this check.
        if (!finished.compareAndSet(false, true)) return;
        DataUpdateClient.startDataUpdates();
        Observable.just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( (o ->{
                    if (view != null) {
                        view.startAuthorizationScreen();
                    }
                }), (e) -> e.printStackTrace());

       // Removing the sticky events stops a later registration from replaying the old FINISHED
       // event and skipping straight to authorization.
       finish();
    }


    /**
     * Stops the running load before leaving, then clears the sticky events just as a finished load
     * does.
     */
    void onSettingsClick() {
        DataUpdateClient.interruptDataLoading();
        view.startSettingsScreen();
        finish();
    }

    private void finish() {
        eventBus.removeStickyEvent(FullUpdateEvent.class);
        eventBus.removeStickyEvent(ErrorEvent.class);
    }

    /**
     * Only asks for a reload; progress and errors come back as events through handleUpdateEvent
     * and handleError.
     */
    void onRetryClick() {
        DataUpdateClient.loadAllData();
    }
}
