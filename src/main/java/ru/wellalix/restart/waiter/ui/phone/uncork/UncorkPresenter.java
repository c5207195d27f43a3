/*
 * Opens bottles and cancels openings from scanned codes. A click records the mode and starts a
 * scan. The scanned code is checked for format and against the local record of opened bottles,
 * then queued as a TaskOrder on the app's FIFO, and a 20-second timer starts. The EventUncork
 * reply from RxBus stops the timer, updates the local record on success and reports to the view;
 * if no reply comes first, the timer clears the task and reports a timeout. The view may be null,
 * and each use checks it.
 */
package ru.wellalix.restart.waiter.ui.phone.uncork;

import android.content.Context;
import android.view.View;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.data.database.RestartDatabase;
import ru.wellalix.restart.waiter.sync.rest.TaskOrder;
import ru.wellalix.restart.waiter.sync.signals.EventUncork;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;

import scanning.BarcodeProvider;

public class UncorkPresenter extends BasePresenter implements BarcodeProvider.OnBarcodeScannedListener {
    private UncorkView view;
    private BarcodeProvider barcodeProvider;
    /**
     * Holds only the EventUncork subscription, which is cleared when the view detaches.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Mode chosen by the last click, true to open and false to cancel; it is read when the scan
     * result arrives.
     */
    private boolean uncork;
    /**
     * Pending reply timeout; it is null when no request is waiting or after a reply arrives.
     */
    private Disposable timer;

    /**
     * Action strings sent in each TaskOrder and matched against the action carried back in
     * EventUncork.
     */
    public static final String UNCORK = "UnpackAdd";
    public static final String UNCORK_CANCEL = "UnpackCancel";

    UncorkPresenter(Context ctx) {
        super(ctx);
    }

    private void subscribeUncork() {
        this.disposables.add(RxBus.getInstance().getEvent(EventUncork.class)
                .subscribe(uncorkBottle -> {

                    // A reply that arrives first cancels the timeout, so no timeout is reported
                    // later for a finished request.
                    if (timer != null) {
                        timer.dispose();
                        timer = null;
                    }

                    String errorOrOkMessage;
                    // Only a successful reply changes the local record: UNCORK adds the code and
                    // UNCORK_CANCEL deletes it, while any other action changes nothing but is
                    // still reported as a success.
                    if (uncorkBottle.isSuccess()) {
                        if (uncorkBottle.getAction().equals(UncorkPresenter.UNCORK)){
                            RestartDatabase.getInstance().addBottle(uncorkBottle.getCode());
                        }else if (uncorkBottle.getAction().equals(UncorkPresenter.UNCORK_CANCEL)){
                            RestartDatabase.getInstance().deleteBottle(uncorkBottle.getCode());
                        }
                        errorOrOkMessage = ctx.getString(R.string.ok_operation);
                    } else {
                        errorOrOkMessage = ctx.getString(R.string.error_operation);
                    }
                    // A reply message takes priority, an empty one falls back to the generic ok or
                    // error text, and a null one shows no dialog. For example, a success with
                    // message "" shows ok_operation, and a success with a null message shows
                    // nothing.
                    if (view != null && uncorkBottle.getMessage() != null)
                        view.showMessage(uncorkBottle.getMessage().length() != 0 ? uncorkBottle.getMessage() : errorOrOkMessage);
                    if (view != null)
                        view.setProgressBarVisibility(View.GONE);
                }));

    }

    public void setView(UncorkView view) {
        this.view = view;
        // The retained fragment's presenter outlives its views, so each new view subscribes to
        // EventUncork again; a null view drops the subscription.
        if (view == null)
            disposables.clear();
        else
            subscribeUncork();
    }

    void setBarcodeProvider(BarcodeProvider barcodeProvider) {
        this.barcodeProvider = barcodeProvider;
        // With UncorkActivity's set, registering again for each new view does not duplicate
        // deliveries.
        barcodeProvider.addOnBarcodeScannedListener(this);
    }

    void handleUncorkClick(boolean uncork) {
        // The scan result returns later through onActivityResult, so the mode set after this call
        // is in place before onCodeScanned reads it.
        barcodeProvider.startScanning();
        this.uncork = uncork;
    }

    @Override
    public void onCodeScanned(String barcode, String bacodeType) {
        // A null barcode, as from a cancelled scan, is ignored without a message.
        if (barcode != null) {
            if (bacodeType.equals("PDF_417")) {
                uncork(barcode);
            } else if (bacodeType.equals("DATA_MATRIX")) {
                // DATA_MATRIX codes are accepted only at exactly 150 characters and PDF_417 codes
                // at any length; every other format gets the invalid-format message.
                if (barcode.length() == 150) {
                    uncork(barcode);
                } else {
                    if (view != null)
                        view.showMessage(ctx.getString(R.string.invalid_barcode_format));
                }
            } else {
                if (view != null)
                    view.showMessage(ctx.getString(R.string.invalid_barcode_format));
            }
        }
    }

    private void uncork(String code) {
        // Opening requires the code to be absent from the local record, and cancelling requires it
        // to be present. Otherwise the user is told the bottle is already open or not yet open,
        // and nothing is queued.
        if (uncork) {
            if (!RestartDatabase.getInstance().isAddedBottle(code)) {
                if (view != null) view.setProgressBarVisibility(View.VISIBLE);
                TaskOrder task = new TaskOrder(code, UncorkPresenter.UNCORK);
                // addLast puts the task behind any tasks already queued.
                App.getApp().getFifo().addLast(task);
                runTimer();
            } else {
                if (view != null) view.showMessage(ctx.getString(R.string.bottle_is_open));
            }

        } else {
            if (RestartDatabase.getInstance().isAddedBottle(code)) {
                if (view != null) view.setProgressBarVisibility(View.VISIBLE);
                TaskOrder task = new TaskOrder(code, UncorkPresenter.UNCORK_CANCEL);
                App.getApp().getFifo().addLast(task);
                runTimer();
            } else {
                if (view != null) view.showMessage(ctx.getString(R.string.bottle_is_not_yet_open));
            }
        }
    }

    private void runTimer() {
        // Disposing the previous timer leaves one timeout running, timed from the latest request.
        if (timer != null) {
            timer.dispose();
        }
        timer =
                Observable.timer(20, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            // On timeout the app's pending task is cleared first, then the user is
                            // told and the buttons come back.
                            App.getApp().forceClearTask();
                            if (view != null) {
                                view.showMessage(ctx.getString(R.string.timeout_operation));
                                view.setProgressBarVisibility(View.GONE);
                            }
                        });
    }
}
