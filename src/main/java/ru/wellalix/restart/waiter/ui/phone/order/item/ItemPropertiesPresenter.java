/*
 * Presenter for one order item's properties screen: it fills an attached ItemPropertiesView from
 * the ItemModel and turns button presses into RxBus events or direct model changes. Count, guest
 * and course changes go out as bus events, while the delay and the comment are written straight to
 * the model. A view must be attached through setView before getData or any button method runs, and
 * detaching with null ends the course-limit subscription.
 */
package ru.wellalix.restart.waiter.ui.phone.order.item;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventChangeCourse;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventChangeGuest;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventCourseSetLimit;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventDecreaseCount;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventIncreaseCount;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventSetCount;

class ItemPropertiesPresenter {

    private ItemPropertiesView view;
    private ItemModel model;

    private final CompositeDisposable disposables = new CompositeDisposable();

    ItemPropertiesPresenter(ItemModel model) {
        this.model = model;

        // Finds the menu entry with the same product id as this item and copies its modifier flag
        // into the model; getData later reads that flag to show or hide the modifier button.
        App.getApp().getMenuGroup(false).toObservable()
                .flatMap(Observable::fromIterable)
                .filter(item -> item.getProdId().equals(this.model.getItem().getProdId()))
                .subscribe(item -> model.setHasModifiers(item.isModifier()));

        // Course numbers reach the view only through this subscription besides getData;
        // incCourseNum and decCourseNum post events but never update the view themselves.
        disposables.add(RxBus.getInstance()
                .getEvent(EventCourseSetLimit.class)
                .subscribe(limitCourse -> {
                    if (view != null) {
                        view.setCourseNum(limitCourse.getCourse(), limitCourse.isMin(), limitCourse.isMax());
                    }
                })
        );
    }

    public void setView(ItemPropertiesView view) {
        this.view = view;
        // clear() disposes the course-limit subscription made in the constructor, and nothing here
        // adds it again, so a view set after this gets no course updates.
        if (view == null) {
            disposables.clear();
        }
    }
    public void getData() {
        if (view != null && model!=null) {
            this.view.setCountChangeEnabled(model.isCountChangeEnabled());
            this.view.setCount(model.getCount(), model.isCountDecEnabled(), model.isCountIncEnabled());
            this.view.setGuestNum(model.getGuestNum(), model.isGuestNumDecEnabled(), model.isGuestNumIncEnabled());
            this.view.setCourseEnabled(model.isCoursed());
            this.view.setCourseNum(model.getCourseNum(), model.isCourseNumDecEnabled(), model.isCourseNumIncEnabled());
            this.view.setLater(model.getLater(), model.isLaterDecEnabled(), model.isLaterIncEnabled());
            this.view.setComment(model.getComment());
            this.view.setModButtonVisibility(model.isHasModifiers());

            view.closeKeyboard();
            // Posted last, once every field has been pushed to the view.
            RxBus.getInstance().post(new EventChangeCourse(this.model.getItem(),true,true));
        }
    }

    /**
     * Precondition: a view is attached, since this and the other button methods use view without a
     * null check.
     */
    void incCount(){
        view.closeKeyboard();
        // The count is read back right after posting, so the view shows the new value only if the
        // event has already been handled and the model updated by then.
        RxBus.getInstance().post(new EventIncreaseCount(model.getItem()));
        view.setCount(model.getCount(), model.isCountDecEnabled(), model.isCountIncEnabled());
    }

    void decCount(){
        view.closeKeyboard();
        RxBus.getInstance().post(new EventDecreaseCount(model.getItem()));
        view.setCount(model.getCount(), model.isCountDecEnabled(), model.isCountIncEnabled());
    }

    void incGuestNum(){
        view.closeKeyboard();
        RxBus.getInstance().post(new EventChangeGuest(model.getItem(), true));
        view.setGuestNum(model.getGuestNum(), model.isGuestNumDecEnabled(), model.isGuestNumIncEnabled());
    }

    void decGuestNum(){
        view.closeKeyboard();
        RxBus.getInstance().post(new EventChangeGuest(model.getItem(), false));
        view.setGuestNum(model.getGuestNum(), model.isGuestNumDecEnabled(), model.isGuestNumIncEnabled());
    }

    void incCourseNum(){
        view.closeKeyboard();
        RxBus.getInstance().post(new EventChangeCourse(model.getItem(),true,false));
    }

    void decCourseNum(){
        view.closeKeyboard();
        RxBus.getInstance().post(new EventChangeCourse(model.getItem(),false,false));
    }

    void incLater(){
        view.closeKeyboard();
        // The delay is changed on the model directly rather than through the bus, so the value
        // read back on the next line already includes the change.
        model.incLater();
        view.setLater(model.getLater(), model.isLaterDecEnabled(), model.isLaterIncEnabled());
    }

    void decLater(){
        view.closeKeyboard();
        model.decLater();
        view.setLater(model.getLater(), model.isLaterDecEnabled(), model.isLaterIncEnabled());
    }

    void setComment(String newComment){
        // Stores the text in the model without touching the view or posting an event.
        model.setComment(newComment);
    }

    void confirm(){
        view.close(model.getItem());
    }

    public void redactMods() {
        view.showModEditor(model.getItem());
    }

    public void changeCount() {
        view.closeKeyboard();
        view.showCountDialog(model.getCount(),model.isDecEnabled(), new Action1<String>() {
            @Override
            public void call(String newValue) {
                // Parses the dialog text as a double, e.g. "2.5" posts EventSetCount with 2.5;
                // text that fails to parse is only logged and no event is posted.
                try {
                    Double value = Double.parseDouble(newValue);
                    RxBus.getInstance().post(new EventSetCount(model.getItem() ,value));
                    // The dialog can answer after the view has been detached, hence the null check
                    // here.
                    if (view!=null) {
                        view.setCount(model.getCount(), model.isCountDecEnabled(), model.isCountIncEnabled());
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
        });
    }
}
