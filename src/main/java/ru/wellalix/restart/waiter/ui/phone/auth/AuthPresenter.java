/*
 * Drives the login flow behind AuthFragment. onLoginClick locks the view and calls execLogin,
 * which signs in with a SHA1 of the PIN and loads the user. For the RESTART app type it then
 * chains getSettingsFromSrv and getPaymentsFromSrv before startMenuScreen, and other types go
 * straight to the menu. Each step runs its request on the io scheduler, handles the result on the
 * main thread and hands control on through a Callable, while failures go to an onException
 * overload that shows the error and restores the UI. Leaving the screen through finish() clears
 * sticky update events and restarts order loading.
 */
package ru.wellalix.restart.waiter.ui.phone.auth;

import android.content.Context;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.restart.waiter.sync.DataUpdateClient;
import ru.wellalix.restart.waiter.sync.OrdersUpdateClient;
import ru.wellalix.restart.waiter.sync.equipment.Equipment;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.rest.PayTypeResponse;
import ru.wellalix.restart.waiter.sync.rest.SignInRequest;
import ru.wellalix.restart.waiter.sync.rest.SignInResponse;
import ru.wellalix.restart.waiter.sync.signals.ErrorEvent;
import ru.wellalix.restart.waiter.sync.signals.FullUpdateEvent;
import ru.wellalix.restart.waiter.sync.signals.UpdateType;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;
import ru.wellalix.restart.waiter.ui.phone.base.BaseView;

public class AuthPresenter extends BasePresenter {
    /**
     * The app-wide default bus. setView registers with it and unregisters from it, and
     * handleDataUpdateEvent is its subscriber method.
     */
    private EventBus eventBus = EventBus.getDefault();
    private String mRestApiVersion;
    private int mRestApiCodeVersion;

    /**
     * Key names read from the server settings map in getSettingsFromSrv. The numeric ones go
     * through Integer.parseInt, so a missing key makes the settings step fail.
     */
    private static final String JSON_PRINT_RECEIPT = "OficiantPrintCheck";
    private static final String JSON_PRINT_QRCODE = "OficiantFPSQROnPrechk";
    private static final String JSON_ORGANIZATION_NAME = "OficiantOrgName";
    private static final String JSON_CURRENCY = "OficiantCurrency";
    private static final String JSON_SHOW_GUEST_NUM_DIALOG = "OficiantReqGuestNum";
    private static final String JSON_COURSE_ENABLED = "OficiantUseCourses";
    private static final String JSON_ACQUIRING_TERMINAL = "OficiantEquLoyaltyID";
    private static final String JSON_FAST_PAYMENT_SYSTEM = "OficiantEquFastPayID";
    private static final String JSON_EQSERVICE_ADDRESS = "OficiantSUOServerURL";
    private static final String JSON_SHOW_STOP_LIST = "ShowStopList";


    /**
     * Null whenever the fragment has no view, which is why most callbacks check it first.
     */
    private View view;

    public AuthPresenter(Context ctx) {
        super(ctx);
        // Demo mode is cleared for every new presenter, and signDemo sets it again just before
        // logging in.
        App.getApp().setDemo(false);
    }

    public void setView(View view) {
        this.view = view;
        if (view != null) {
            // EventBus throws if the same object registers twice, so every non-null setView must
            // be followed by setView(null) before the next one, as the fragment does in
            // onViewCreated and onDestroyView.
            eventBus.register(this);
        } else {
            eventBus.unregister(this);
        }
    }

    private void onException(Throwable e) {
        if (view != null) {
            // parserError comes from BasePresenter, and the text shown is the message of its
            // result's cause, so that result must carry a cause.
            Throwable parsed = parserError(e);
            String error = parsed.getCause().getMessage();
            view.showError(error);
            view.hideProgressDialog();
            view.clearPassword();
            // The UI is unlocked and the confirm button brought back so the user can type a new
            // PIN right away.
            lockUI(false);
            view.animateLoginButton(false, 500);
        }
    }

    /**
     * Same reset as the Throwable overload, but for an already readable message.
     */
    private void onException(String s) {
        if (view != null) {
            view.showError(s);
            view.hideProgressDialog();
            view.clearPassword();
            lockUI(false);
            view.animateLoginButton(false, 500);
        }
    }

    private void execLogin(String pass, Callable<Void> afeterExec) {

        // concat subscribes to getUser only after signIn completes, so setToken has already run by
        // the time the user request starts.
        Observable.concat(
                Api.getApi().signIn(new SignInRequest(SHA1(pass), App.getApp().getAndroidId()))
                        .flatMap(response -> {
                            // Code 0 means success. Any other code becomes a plain Throwable with
                            // the server message, which the error handler below reaches only in
                            // its last branch and so reports as msg_service_unavailable.
                            if (response.getCode() == 0) {
                                App.getApp().setToken(response.getToken());
                                return Observable.just(response);
                            } else
                                return Observable.error(new Throwable(response.getMessage()));
                        }),
                Api.getApi().getUser()
                        .flatMap(response -> {
                            if (response.getCode() == 0) {
                                SharedPrefsHelper.get().setUserId(response.getUserRight().getId());
                                App.getApp().setUser(response.getUserRight().getId(), response.getUserRight().getName());
                                SharedPrefsHelper.get().setUserRights(response.getUserRight().getListRight());

                                App.getApp().getMessagesManager();

                                return Observable.just(true);
                            } else
                                return Observable.error(new Throwable(response.getMessage()));
                        })
        ).filter(o -> o instanceof SignInResponse)
                .map(o -> (SignInResponse) o)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(signInResponse -> {
                    // Both version values are stored before the check, which runs against them. If
                    // the server is too old, the chain stops here and the dialog's dismissal goes
                    // straight to the menu, skipping settings and payments.
                    SharedPrefsHelper.get().setRestApiCodeVersion(signInResponse.getApiCodeVersion());
                    SharedPrefsHelper.get().setRestApiVersion(signInResponse.getApiVersion());
                    if (App.checkIfThatRestApiVersionTooOld()) {
                        if (view != null) {
                            // This literal is shown to the user as the needed version.
                            view.notifyThatRestApiVersionTooOld("8.3.10.52");
                        }
                    } else {
                        if (afeterExec != null) {
                            afeterExec.call();
                        }
                    }

                }, error -> {
                    // Connection, unknown-host and timeout errors all take the parserError path.
                    if ((error instanceof ConnectException) || (error instanceof UnknownHostException)) {
                        onException(error);
                    } else if (error instanceof SocketTimeoutException) {
                        onException(error);
                    } else if (error instanceof HttpException) {
                        // For HTTP errors the body is read as JSON and its "message" field shown.
                        // A body that is not JSON falls back to the Throwable path.
                        ResponseBody errBody = ((HttpException) error).response().errorBody();
                        if (errBody != null) {
                            String str = errBody.string();
                            try {
                                JSONObject object = new JSONObject(str);
                                String s = object.getString("message");
                                onException(s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                onException(error);
                            }
                        }
                    } else {
                        // Any other failure, including the Throwable made for a non-zero code,
                        // shows the generic unavailable-service text.
                        onException(App.getApp().getApplicationContext().getString(R.string.msg_service_unavailable));
                    }
                });
    }

    private void getSettingsFromSrv(Callable<Void> afeterExec) {
        Api.getApi().getSetting("").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            HashMap<String, String> mapResult = response.getMap();
                            SharedPrefsHelper sh = SharedPrefsHelper.get();
                            Set<String> payTypes = new HashSet<>();

                            //Заполняем настройку "Печатать чек при оплате заказа"
                            int p = Integer.parseInt(mapResult.get(JSON_PRINT_RECEIPT));
                            sh.setPrintReceipt(p == 0 ? false:true);

                            //Заполняем настройку "Тип(ы) оплаты"
                            if(sh.getPrintReceipt()) {
                                // Keys are numbered with two digits: i=1 gives
                                // "OficiantPayType-01" and i=12 gives "OficiantPayType-12". The
                                // loop stops at the first missing number, so a gap hides every
                                // later entry.
                                for (int i = 1; i < 100; i++) {
                                    String key = String.format("OficiantPayType-%02d", i);
                                    String val = mapResult.get(key);
                                    if(val == null) {break;}
                                    // Curly braces are stripped, so "{X}" becomes "X", and these
                                    // values are later matched against pay type ids.
                                    val = val.replaceAll("[{}]", "");
                                    payTypes.add(val);
                                }
                            }
                            // Stored even when empty, which happens when receipt printing is off.
                            sh.setPaymetTypes(payTypes);

                            //Заполняем настройку "Печатать QR на предчеке"
                            p = Integer.parseInt(mapResult.get(JSON_PRINT_QRCODE));
                            sh.setPrintQrCode(p == 0 ? false:true);

                            //Заполняем настройку "Название организации"
                            sh.setOrganizationName(mapResult.get(JSON_ORGANIZATION_NAME));

                            //Заполняем настройку "Валюта"
                            sh.setCurrency(mapResult.get(JSON_CURRENCY));

                            //Заполняем настройку "Спрашивать количество гостей при открытии счета"
                            p = Integer.parseInt(mapResult.get(JSON_SHOW_GUEST_NUM_DIALOG));
                            sh.setShowGuestNumDialog(p == 0 ? false:true);

                            //Заполняем настройку "Управлять ходом блюд в заказе"
                            p = Integer.parseInt(mapResult.get(JSON_COURSE_ENABLED));
                            sh.setCourseEnabled(p == 0 ? false:true);

                            //Заполняем настройку "Адрес сервиса для подключения оборудоваия"
                            sh.setEqServiceAddress(mapResult.get(JSON_EQSERVICE_ADDRESS));

                            //Заполняем настройку "Платежная система для оплаты БА (Б)"
                            sh.setFastPaymentSystem(mapResult.get(JSON_FAST_PAYMENT_SYSTEM));

                            //Заполняем настройку "Банковский терминал для начисления/списания БА"
                            sh.setAcquiringTerminal(mapResult.get(JSON_ACQUIRING_TERMINAL));

                            //ShowStoplist
                            p = Integer.parseInt(mapResult.get(JSON_SHOW_STOP_LIST));
                            sh.setPrefShowStopList(p != 0);

                            //Вызываем следующий метод
                            if (afeterExec != null) {
                                // Runs the next step on the main thread, and only after every
                                // setting above has been stored.
                                afeterExec.call();
                            }
                        },
                        this::onException);
    }

    private void getPaymentsFromSrv(Callable<Void> afeterExec) throws Exception {
        SharedPrefsHelper sh = SharedPrefsHelper.get();
        Set<String> payTypes = sh.getPaymetTypes();
        // Without receipt printing or a saved id set there is nothing to filter, so the pay type
        // request is skipped and the chain goes on at once.
        if (!sh.getPrintReceipt() || payTypes == null) {
            if (afeterExec != null) {
                afeterExec.call();
            }
            return;
        }
        else {
            Api.getApi().getPaytypes().subscribeOn(Schedulers.io())
                    .flatMapIterable(PayTypeResponse::getItems)
                    .filter(type -> payTypes.contains(type.getId()))
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        App.getApp().setPayTypes(list);
                        //Вызываем следующий метод
                        if (afeterExec != null) {
                            afeterExec.call();
                        }
                    }, this::onException);
        }

    }

    /* Вход в приложение           */
    void onLoginClick(String pass) {
        // The UI is locked before any request, and every failure path unlocks it again.
        lockUI(true);
        if (view != null) {
            view.animateLoginButton(true, 500);
        }

        // Equipment is set up before the login request whenever that setting is on.
        if (SharedPrefsHelper.get().getUseEquipment()) {
            Equipment.getInstance().init();
        }

        if(App.APP_TYPE==App.AppType.RESTART){
            execLogin(pass, () -> {
                /*Выполнение запроса настроек*/
                getSettingsFromSrv(() -> {
                        /*Выполнение запроса справочника платежей*/
                            getPaymentsFromSrv(() -> {
                                startMenuScreen();
                            // The nested Callables return null to satisfy Callable<Void>, and each
                            // inner one runs only after the step outside it succeeds.
                            return null;
                            });
                        return null;
                    });

                return null;
            });
        }else{
            execLogin(pass, () -> {
                 startMenuScreen();
                return null;
            });

        }


    }

    public void startMenuScreen() {
        // Always passes an empty list. The fragment also calls this from the old-version dialog's
        // dismiss listener.
        view.startMenuScreen(new ArrayList<>());
        lockUI(false);
        finish();
    }

    public void onSettingsClick(){
        // Data updates stop before the settings screen opens, and finish() then restarts order
        // updates.
        DataUpdateClient.stopDataUpdates();
        view.startSettingsScreen();
        finish();
    }

    public void onSettings1Click() {
        DataUpdateClient.stopDataUpdates();
        view.startSettingsFragment();
        finish();
    }

    private void finish() {
        // Sticky events are removed so a later sticky subscriber does not receive this session's
        // stale update or error.
        eventBus.removeStickyEvent(FullUpdateEvent.class);
        eventBus.removeStickyEvent(ErrorEvent.class);

        // Running updates are interrupted first, then all orders are loaded, then order updates
        // start.
        OrdersUpdateClient.interruptDataUpdates();

        OrdersUpdateClient.loadAllOrders();
        OrdersUpdateClient.startOrdersUpdates();
    }

    /**
     * Because the subscription is sticky, registering in setView delivers the last posted
     * FullUpdateEvent at once.
     */
    @Subscribe(sticky = true)
    public void handleDataUpdateEvent(FullUpdateEvent event) {
        // Only DATA updates go further, and every other type is dropped.
        if (event.getUpdateType() != UpdateType.DATA) {
            return;
        }
        event.getState();
    }

    private void reloadData() {
        view.toSplashScreen();
    }

    /**
     * The login button is not locked here, since its clickability follows the zoom animation
     * instead.
     */
    private void lockUI(boolean lock) {
        if (view != null) {
            view.setKeyboardLocked(lock);
            view.setSettingsLocked(lock);
            view.showLoginProgress(lock);
            view.setBackspaceLocked(lock);
        }
    }

    public void onRefreshDataClick() {
        reloadData();
    }

    public void signDemo() {
        App.getApp().setDemo(true);
        // The demo login runs the normal login flow with a fixed PIN after turning the demo flag
        // on.
        onLoginClick("777");
    }

    /**
     * Callbacks the presenter makes on the auth screen, implemented by AuthFragment.
     */
    public interface View extends BaseView {
        void setKeyboardLocked(boolean locked);

        void setBackspaceLocked(boolean locked);

        void setLoginLocked(boolean locked);

        void setSettingsLocked(boolean locked);

        void showLoginProgress(boolean loading);

        void showProgressDialog(String message);

        void hideProgressDialog();

        void showError(String message);

        void showError(int messageResId);

        void clearPassword();

        void startMenuScreen(List<Menu> listMenu);

        void startSettingsScreen();

        void startSettingsFragment();

        void showRefreshDialog(Action0 refresh);

        void showErrorWithActionDialog(String error, Action0 action);

        void toSplashScreen();

        void onEditedKeyboard(String str);

        /**
         * out=true hides the button and false shows it. The duration is in milliseconds, and 0
         * switches it at once.
         */
        void animateLoginButton(boolean out, long duration);

        void startMessageService(String adr);
    }
}
