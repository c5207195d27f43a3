/*
 * Drives the messages screen. Attaching a view subscribes to the message manager's list stream:
 * each emitted list is sorted newest first, passed to setReadStatus, and then handed to the view
 * on the main thread. It also forwards EventUpdateMessages from RxBus to the view's progress
 * indicator. Detaching with null clears every subscription. The day range is stored in
 * SharedPrefsHelper, and changeDay or daySelected update it, rebuild the toolbar title, move the
 * manager's cutoff date and force a refresh.
 */
package ru.wellalix.restart.waiter.ui.phone.messages;

import android.content.Context;
import android.text.format.Time;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.RequestMessage;
import ru.wellalix.rest.restaurant.util.TimeUtils;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;
import ru.wellalix.restart.waiter.ui.phone.orders.EventUpdateMessages;

class MessagesPresenter extends BasePresenter {
    private MessagesView view;
    /**
     * Taken from the App singleton, so it outlives this presenter and its view.
     */
    private final MessagesManager messageManager;
    /**
     * Holds the outer list subscription, each inner sorting subscription it spawns, and the RxBus
     * subscription, so one clear() cancels all of them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Context mContext;
    private SharedPrefsHelper helper;

    MessagesPresenter(Context ctx) {
        super(ctx);
        mContext = ctx;
        helper = SharedPrefsHelper.get();
        messageManager = App.getApp().getMessagesManager();
    }

    /**
     * Passing null detaches the view and drops every subscription. A non-null view gets its title
     * immediately, then data through the manager's stream.
     */
    public void setView(MessagesView view) {
        this.view = view;
        if(null == view){
            disposables.clear();
        }else {
            makeToolbarTitle();
            disposables.add(
                messageManager
                    .getMessages()
                    .subscribe(list -> disposables.add(
                        Observable
                            .fromIterable(list)
                            .toSortedList((requestMessage, requestMessage2) -> (requestMessage.getDateLong().compareTo(requestMessage2.getDateLong())) * -1)
                            .doOnSuccess(this::readAll)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                l -> view.showData(l)
                            )
                    ))
            );

            // The progress flag follows the bus event, so refreshes started elsewhere also show in
            // this view.
            disposables.add(
                RxBus.getInstance().getEvent(EventUpdateMessages.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        eventUpdateMessages -> {
                            view.showProgress(eventUpdateMessages.isUpdate());
                        }
                    )
            );
        }
    }

    private void readAll(List<RequestMessage> requestMessagesList){
        messageManager.setReadStatus(requestMessagesList);
    }

    /**
     * Without a view nothing happens. The refreshed list arrives through the getMessages
     * subscription and is not returned here.
     */
    public void getData(boolean withRefresh) {
        if(null==view) return;
        if(withRefresh) messageManager.refreshData();
    }

    void clickItemMessage(RequestMessage data) {
        messageManager.setReadStatus(data);
    }

    /**
     * The day count is saved before makeToolbarTitle because the title reads it back from the
     * helper. Like the title, this needs an attached view.
     */
    void changeDay(int numberDay){
        helper.setDaysFormessage(numberDay);
        makeToolbarTitle();
        messageManager.setDateBefore(TimeUtils.getDateTimeBeforeDays(numberDay));
        getData(true);
    }

    /**
     * Builds "prefix N suffix" and picks the suffix from N's last digit, with 11 to 19 handled
     * apart. For example, 21 gives digit 1 and the days_1 suffix, 3 gives between_1_5, 25 gives 5
     * and 10 gives 0, both using between_5_10, and 12 uses between_10_20.
     */
    private void makeToolbarTitle() {
        String title  = mContext.getResources().getString(R.string.prefix_messages_for_n_days) +" "+ helper.getDaysForMessage() +" ";
        int n = helper.getDaysForMessage();
        while(n>=10) n=n%10;
        // Teens are checked before the last digit, so 11 gets the 10 to 20 suffix rather than the
        // one for digit 1.
        if(helper.getDaysForMessage() > 10 && helper.getDaysForMessage() < 20){
            title += mContext.getResources().getString(R.string.postfix_messages_days_between_10_20);
            view.changeToolbarTitle(title);
            return;
        }
        if(n == 1){
            title += mContext.getResources().getString(R.string.postfix_messages_days_1);
        }else if(n > 1 && n < 5){
            title += mContext.getResources().getString(R.string.postfix_messages_days_between_1_5);
        }else if(n >= 5 || n == 0){
            title += mContext.getResources().getString(R.string.postfix_messages_days_between_5_10);
        }

        view.changeToolbarTitle(title);
    }

    int getDays() {
        return helper.getDaysForMessage();
    }

    /**
     * The month is zero-based, as android.text.format.Time expects.
     */
    void daySelected(int year, int monthOfYear, int dayOfMonth) {
        Time timeNow = new Time();
        timeNow.setToNow();


        Time selectedTime = new Time();
        selectedTime.setToNow();
        selectedTime.set(dayOfMonth, monthOfYear, year);

        // Whole days between now and the chosen date, with the remainder cut off. Choosing today
        // or a future date gives zero or less.
        long days = (timeNow.toMillis(false) - selectedTime.toMillis(false)) / 1000 / 3600 / 24;
        if(days<=0) {
            view.showMessage(ctx.getString(R.string.error_message_pick_day));
        }else {
           changeDay((int) days);
        }
    }
}
