/*
 * Searches the menu and adds chosen items to the order being edited. getData reloads the menu on a
 * computation thread and filters it by the current search text. It also counts how many rows of
 * the edited order use each product and passes the list to the attached View. getData runs again
 * on each text change and each EventCountItems bus event. A tap goes through onItemClick, an
 * optional price dialog, and addNewItem with an optional seat keyboard. chooseIsModifier then
 * posts EventAddItem on the bus or opens the modifier screen.
 */
package ru.wellalix.restart.waiter.ui.phone.order.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import nfc.nfcReader.utils.StringUtils;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventAddItem;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventCountItems;
import ru.wellalix.restart.waiter.ui.phone.order.menu.CountedMenuItem;

class SearchMenuPresenter extends BasePresenter {

    interface View {
        void setList(List<CountedMenuItem> menuItems);

        void showRedactModsButton(GroupMenuItem menuItem, int seat);

        void hideRedactModsButton();

        void close();

        void notifyItemChanged(CountedMenuItem item);

        void openDigitalKeyboard(int seats, Action1<String> onAction);

        void showPriceDialog(Action1<String> onAction);

        void hideDigitalKeyboard();

        void hideBackground();

        void showMessage(String message);

        boolean isDigitalKeyboardShown();

        void showItemDescription(String name, String imagePath, String description);

        void openModifier(GroupMenuItem menuItem, int seat);

        void showError(String message);
    }

    /**
     * Lower-cased search text, empty at the start, which getData reads when it builds its filters.
     */
    private String search;
    private boolean addGuest;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Disposable dataDisposable;

    private View view;

    SearchMenuPresenter(Context ctx, boolean addGuest) {
        super(ctx);
        this.addGuest = addGuest;
        search = "";
        disposables.add(RxBus.getInstance().getEvent(EventCountItems.class).subscribe(orderItem -> getData()));
    }

    public void setView(View view) {
        this.view = view;
        // Clearing disposables cancels the bus subscription made in the constructor, and a later
        // setView does not restore it. dataDisposable is not in that set, so a load already
        // running still finishes and then meets the null-view check.
        if (view == null) disposables.clear();
    }

    public void getData() {
        // Disposes a load that is still running so an older query cannot overwrite the list
        // produced by a newer one.
        if (dataDisposable != null) dataDisposable.dispose();
        // Group entries are dropped. An item then passes when the search is blank, its lower-cased
        // name or its comment contains the search, or, for a digits-only search, its fast code is
        // non-zero and contains the search as text; && binds tighter than ||, so the three
        // fast-code checks act as one term.
        dataDisposable = App.getApp().getMenuGroup(false)
                .toObservable()
                .flatMap(Observable::fromIterable)
                .map(menuItem -> {
                    String comment = menuItem.getComment();
                    Spannable span = new SpannableString(comment);
                    // Bolds each occurrence of the search text in the comment. from moves past
                    // each match, so spans do not overlap: comment "tea, tea" with search "tea"
                    // bolds 0–3 and 5–8. The match is case-sensitive against the stored comment.
                    if (!search.isEmpty()) {
                        int from = 0;
                        while (comment.indexOf(search, from) != -1) {
                            int start = comment.indexOf(search, from);
                            from = start + search.length();
                            span.setSpan(new StyleSpan(Typeface.BOLD), start, start + search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        menuItem.setCommentForSearch(span);
                    }
                    return menuItem;
                })
                .filter(menuItem -> !menuItem.isGroup())
                .filter(menuItem -> StringUtils.isBlank(search)
                        || menuItem.getName().toLowerCase().contains(search)
                        || menuItem.getComment().contains(search)
                        || TextUtils.isDigitsOnly(search)
                        && menuItem.getFastCode() != 0
                        && String.valueOf(menuItem.getFastCode()).contains(search)
                )
                .map(menuItem -> {
                    // For each kept item, reads the rows of the edited order and counts those with
                    // the same product id, blocking the computation thread until the count is
                    // ready.
                    List<NamedOrderItem> editOrders = App.getApp().getRowEditOrder(1).toObservable().flatMap(Observable::fromIterable).filter(item -> item.getProdId().equals(menuItem.getProdId())).toList().blockingGet();
                    return new CountedMenuItem(menuItem, editOrders.size());
                })
                .toList()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menuItems -> {
                    // The view may have been detached while the load ran.
                    if (view != null)
                        view.setList(menuItems);
                });
    }

    void onSearchTextChange(String searchText) {
        // Lower-cased so name matching ignores case; comment matching and the bold spans remain
        // case-sensitive.
        this.search = searchText.toLowerCase();
        getData();
    }

    public void onItemClick(GroupMenuItem groupMenuItem) {
        if (groupMenuItem.isFreePrice()) {
            view.showPriceDialog(response -> {
                // The dialog result is parsed as a number, and -1 means no price was chosen. The
                // background is hidden in both cases.
                final double price = Double.valueOf(response);
                if (view != null) view.hideBackground();
                if (price != -1) {
                    groupMenuItem.setPrice(price);
                    addNewItem(groupMenuItem);
                }
            });

        } else
            addNewItem(groupMenuItem);
    }

    private void addNewItem(GroupMenuItem groupMenuItem) {
        // Stopped items are refused with an error before any seat is asked.
        if (groupMenuItem.isStopped()) {
            view.showError(App.getApp().getString(R.string.menu_item_in_top_list));
            return;
        }
        // A seat is asked only when the order has more than one seat and guest selection is on;
        // otherwise seat 1 is used. A -1 result goes to onBackPressed, which closes the keyboard
        // because it is still shown.
        if (App.getApp().getEditOrder().getSeats() > 1 && addGuest) {
            view.openDigitalKeyboard(App.getApp().getEditOrder().getSeats(), response -> {
                final int seat = Integer.valueOf(response);
                if (seat == -1) {
                    onBackPressed();
                } else {
                    view.hideDigitalKeyboard();
                    chooseIsModifier(groupMenuItem, seat);
                }
            });
        } else {
            chooseIsModifier(groupMenuItem, 1);
        }
    }

    private void chooseIsModifier(GroupMenuItem groupMenuItem, int seat) {
        // An auto-choice modifier item opens the modifier screen without posting EventAddItem
        // here. Other modifier items are added at once and the edit button is shown. Plain items
        // hide that button and are added.
        if (groupMenuItem.isModifier()) {
            if (groupMenuItem.isAutoChoice()) view.openModifier(groupMenuItem, seat);
            else {
                RxBus.getInstance().post(new EventAddItem(groupMenuItem.getId(), seat));
                view.showRedactModsButton(groupMenuItem, seat);
            }
        } else {
            view.hideRedactModsButton();
            RxBus.getInstance().post(new EventAddItem(groupMenuItem.getId(), seat));
        }

    }

    public void onBackPressed() {
        // Back first closes an open numeric keyboard, and only when none is open does it close the
        // search screen.
        if (view.isDigitalKeyboardShown()) {
            view.hideDigitalKeyboard();
        } else view.close();
    }

    void onItemDescriptionCall(final CountedMenuItem item) {
        // Fetches product info on an io thread. On failure, the message shown is the message of
        // the cause of the parsed error.
        Api.getApi().getProductInfo(item.getProdId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            if (view != null)
                                view.showItemDescription(response.getName(), response.getPicture(), response.getDescription());
                        }
                        , throwable -> {
                            if (view != null)
                                view.showError(parserError(throwable).getCause().getMessage());
                        });
    }

}
