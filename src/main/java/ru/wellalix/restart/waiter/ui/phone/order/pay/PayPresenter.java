/*
 * Wraps the REST calls for card lookup and order payment as RxJava observables for PayFragment. A
 * card lookup is combined with a balance query for the same code and fails when the balance is
 * below the order total. Paying releases the order lock, records one payment for the full total
 * and requests a receipt task. It then polls that task's status on an IO thread until the task
 * leaves the pending state or the attempts run out. Errors raised along the way reach the
 * subscriber's error callback with a message ready for a toast.
 */
package ru.wellalix.restart.waiter.ui.phone.order.pay;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Card;
import ru.wellalix.rest.restaurant.db.entities.OrderParams;
import ru.wellalix.rest.restaurant.db.entities.OrderPay;
import ru.wellalix.rest.restaurant.db.entities.PayType;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.rest.BaseResponse;
import ru.wellalix.restart.waiter.sync.rest.CardResponse;
import ru.wellalix.restart.waiter.sync.rest.OrderPaysRequest;
import ru.wellalix.restart.waiter.sync.rest.TaskRequest;
import ru.wellalix.restart.waiter.sync.rest.TaskStatusResponse;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventUpdateListOrders;

public class PayPresenter extends BasePresenter {

    private static final String TASK_RECEIPT = "OrderCheck";

    /**
     * Polling budget for waitPayTask: the loop runs until the counter drops below zero, so it
     * makes up to 21 status requests about one second apart (20 down to -1).
     */
    private static final Integer MAX_ATTEMPT = 20;

    public PayPresenter (Context ctx) {
        super (ctx);
    }

    /**
     * Pairs the first card from the lookup with the balance response, and an empty card list fails
     * at get(0). Example: a total of 1500.0 and a balance of 1200.5 raise an error whose text
     * shows 1200.50 and the stored currency. Results are delivered on the main thread.
     */
    public Observable<Card> getCardByCode (String cardCode, String payTypeId, double total) {
        return Api.getApi ()
                .getCardByCode (cardCode)
                .map (CardResponse::getCard)
                .map (cards -> cards.get (0))
                .zipWith (Api.getApi ().getCardBalance (cardCode, payTypeId), (card, cardBalanceResponse) -> {
                    if (cardBalanceResponse.getSum () < total) {
                        String msg = String.format ("На карте %s недостаточно средств. Доступно %.2f %s", cardCode, cardBalanceResponse.getSum (), SharedPrefsHelper.get ().getCurrency ());
                        throw new Error (msg);
                    }
                    return card;
                })
                .subscribeOn (Schedulers.io ())
                .observeOn (AndroidSchedulers.mainThread ());
    }



    /**
     * Blocking poll that runs on the IO thread set in pay. It sleeps a second before each request,
     * stops on a non-zero status or after 21 tries, and returns the last response, so a status of
     * 0 still means pending and the caller turns it into a timeout error.
     */
    private TaskStatusResponse waitPayTask (String taskId) throws InterruptedException {
        Integer attempt = MAX_ATTEMPT;
        TaskStatusResponse taskStatusResponse;
        do {
            TimeUnit.SECONDS.sleep (1);
            taskStatusResponse = Api.getApi ()
                    .getStatusTask (taskId)
                    .blockingFirst ();
            attempt --;
        } while (taskStatusResponse.getStatus () == 0 && attempt >= 0);
        return  taskStatusResponse;
    }

    public Observable<TaskStatusResponse> pay (OrderParams orderParams, PayType payType) {

        // One payment line covers the whole total; the card id is attached only for pay types that
        // require a card.
        OrderPay orderPay = new OrderPay (payType.getId (), orderParams.getTotal (),
            payType.getChooseCard () ? orderParams.getCardId () : "");

        return Api.getApi ()
                .lockingDelete (orderParams.getId ())
                .onErrorResumeNext (Observable.just (new BaseResponse ()))
                .flatMap (baseResponse -> Api.getApi ().setOrderPays (orderParams.getId (), new OrderPaysRequest (new OrderPay[]{orderPay})))
                .flatMap (baseResponse -> {
                    TaskRequest taskRequest = new TaskRequest (TASK_RECEIPT, orderParams.getId (), "");
                    return Api.getApi ().getTask (taskRequest);
                })
                .flatMap (taskResponse -> {
                    // A task response flagged as an error stops the chain before any polling.
                    if (taskResponse.isError ()) {
                        return Observable.error (new Throwable ("Ошибка отправки задачи печати чека"));
                    } else {
                        return Observable.just (taskResponse.getTask_id ());
                    }
                })
                .map (this::waitPayTask)
                .map (taskStatusResponse -> {
                    // Status 1 is success, and 0 after polling means time ran out; any other value
                    // fails with the server's result message.
                    if (taskStatusResponse.getStatus () == 0) {
                        throw new Error ("Первышен таймаут ожидания печати чека");
                    } else if (taskStatusResponse.getStatus () != 1) {
                        throw new Error (taskStatusResponse.getResult_message ());
                    }
                    return taskStatusResponse;
                })
                .subscribeOn (Schedulers.io ())
                ;
    }

    public void updateOrderList () {
        RxBus.getInstance ().post (new EventUpdateListOrders (true));
    }
}
