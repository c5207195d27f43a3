/*
 * Fetches the menu list from the server, marks which menus are already in the local group cache,
 * and keeps only those valid now by weekday, date-time window and user availability. Results go to
 * an attached View. Every callback checks the view for null, since setView(null) detaches it while
 * requests may still run. Attaching a view starts a load, and a single remaining menu is opened
 * automatically. Before a menu is opened, loadSelectedMenuList downloads the groups of all
 * selected menus, and onMenuClick then loads the chosen one and reports it through the complete
 * listener.
 */
package ru.wellalix.restart.waiter.ui.phone.auth;

import android.content.Context;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.rest.MenuResponse;
import ru.wellalix.restart.waiter.ui.phone.base.BasePresenter;

public class MenuChooserPresenter extends BasePresenter {

    /**
     * Callback run once the selected menus have been downloaded.
     */
    public interface OnSuccess{
        void onSuccess();
    }

    public interface View {
        void setList(List<Menu> menuList);
        void showProgressDialog(String labelText);
        void hideProgressDialog();
        void setProgress(boolean value, boolean isActive);
        void emptyMenuListNotify(boolean isShow);
    }

    /**
     * Receives the menu opened by onMenuClick, whether or not its group load succeeded.
     */
    public interface MenuChooseCompleteListener {
        void onChooseComplete(Menu value);
    }

    /**
     * The filtered list last delivered to the view. onMenuClick indexes into it, and
     * loadSelectedMenuList returns early while it is still null.
     */
    private List<Menu> menuList = null;

    private View view;
    private MenuChooseCompleteListener completeListener;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MenuChooserPresenter(Context context) {
        super(context);
    }

    public void setMenuList(List<Menu> menuList){
        this.menuList = menuList;
    }

    public void setCompleteListener(MenuChooseCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Attaching a view triggers a fresh loadData, while passing null only detaches.
     */
    public void setView(View view) {
        this.view = view;
        if (view != null)
            loadData();
    }

    public void loadSelectedMenuList(List<Menu> selectedMenuList, OnSuccess onSuccess){
        if(menuList == null) return;

        // An empty selection needs no downloads, so the success callback runs synchronously.
        if (selectedMenuList.size() == 0){
            onSuccess.onSuccess();
            return;
        }

        // Walks the whole list in order and blocks on the io thread for each selected menu's group
        // download, while unselected menus pass through untouched. toList rebuilds the full list
        // in the same order, so positions used by onMenuClick stay valid. Example: with menus A, B
        // and C and only B selected, only B's group is fetched and the result is again A, B, C.
        disposables.add(
                Observable
                    .fromIterable(menuList)
                    .map(m -> {
                        if (selectedMenuList.contains(m)) {
                            if (view != null)
                                view.showProgressDialog("Загрузка меню: " + m.getName());
                            Completable.fromSingle(App.getApp().getMenuGroup(m.getId())).blockingAwait();
                        }
                        return m;
                    })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe(resultMenuList -> {
                    menuList = resultMenuList;
                    if (view != null) {
                        view.hideProgressDialog();
                        view.setList(resultMenuList);
                        // onSuccess runs only while a view is attached. After an error it never
                        // runs, so the tapped menu is not opened.
                        onSuccess.onSuccess();
                    }
                }, error -> {
                    if (view != null){
                        view.hideProgressDialog();
                    }
                })
        );
    }

    public void clearMenuCache(){
        // Reloads after clearing, so the cached flags are recomputed against the cleared cache.
        App.getApp().getGroupMenusCache().clear();
        loadData();
    }

    private void loadData() {
        if (view != null)
            view.setProgress(true, true);

        disposables.add(Api.getApi().getMenu()
                .map(MenuResponse::getMenu)
                .map(resp -> {
                    // A menu is flagged cached when its id is among the ids held by the group menu
                    // cache.
                    List<String> menuIds = App.getApp().getGroupMenusCache().getMenuIds();

                    for (Menu menu : resp)
                        menu.setCached(menuIds.contains(menu.getId()));

                    return resp;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {

                            // Runs the weekday filter, then the date-time window, then user
                            // availability. Each filter returns a new list without the menus that
                            // fail it.
                            List<Menu> availableMenuList = filterMenuByUser(filterMenuByDate(filterMenuByWeekDay(response)));

                            menuList = availableMenuList;
                            if (view != null){
                                view.setList(availableMenuList);
                                view.setProgress(false, true);

                                if (availableMenuList.isEmpty()){
                                    view.emptyMenuListNotify(true);
                                }

                                // This calls onMenuClick directly, without going through
                                // loadSelectedMenuList.
                                if (availableMenuList.size() == 1)
                                    // Подбираем единственно доступное меню.
                                    onMenuClick(0);
                            }
                        }, error -> {
                            Error mError = parserError(error);
                            if (view != null) {
                                // A parsed error message of "3" is handled as no menus: the
                                // placeholder is shown and the list emptied. Any other error only
                                // stops the spinner.
                                if (mError.getMessage().equals("3")){
                                    view.emptyMenuListNotify(true);
                                    view.setList(Collections.emptyList());
                                }
                                view.setProgress(false, true);
                            }
                        }));
    }

    private List<Menu> filterMenuByWeekDay(List<Menu> menuList){
        // Фильтрация по дню недели
        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date();
        calendar.setTime(currentDate);

        // Calendar.DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, and this table renumbers it
        // from Monday as 1 to Sunday as 7. The week string holds one digit per day starting with
        // Monday. A menu passes when that digit is 1 or when the string is null or empty. Example:
        // on Saturday DAY_OF_WEEK is 7, the table gives 6, charAt(5) is checked, and week
        // "1111100" excludes the menu.
        List<Integer> arrWeekDays = Arrays.asList(7, 1, 2, 3, 4, 5, 6);
        int dayOfWeek = arrWeekDays.get(calendar.get(Calendar.DAY_OF_WEEK) - 1);

        List<Menu> availableMenuList = new ArrayList<>();

        for (Menu menu : menuList) {
            if (menu.getWeek() == null || menu.getWeek().isEmpty()
                    || Integer.parseInt(String.valueOf(menu.getWeek().charAt(dayOfWeek - 1))) == 1) {
                availableMenuList.add(menu);
            }
        }

        return availableMenuList;
    }

    private List<Menu> filterMenuByDate(List<Menu> menuList){
        // Фильтрация по датам и времени
        DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        Date currentDate = new Date();
        List<Menu> availableMenuList = new ArrayList<>();

        // Each menu starts from a window covering today from 00:00:00 to hour 24, which the
        // lenient Calendar rolls over to midnight of the next day. Non-empty date and time fields
        // then override parts of that window.
        for (Menu menu : menuList) {
            Calendar date_begin = Calendar.getInstance();
            Calendar date_end = Calendar.getInstance();
            //Подставляем текущие значения даты
            date_end.setTime(currentDate);
            date_begin.setTime(currentDate);

            date_begin.set(Calendar.HOUR_OF_DAY, 0);
            date_begin.set(Calendar.MINUTE, 0);
            date_begin.set(Calendar.SECOND, 0);

            date_end.set(Calendar.HOUR_OF_DAY, 24);
            date_end.set(Calendar.MINUTE, 0);
            date_end.set(Calendar.SECOND, 0);

            try {
                if(!menu.getDate_begin().isEmpty())
                    date_begin.setTime(dateFormat.parse(menu.getDate_begin()));

                if(!menu.getTime_begin().isEmpty()) {
                    Date timeB = timeFormat.parse(menu.getTime_begin());
                    date_begin.set(Calendar.HOUR_OF_DAY, timeB.getHours());
                    date_begin.set(Calendar.MINUTE, timeB.getMinutes());
                    date_begin.set(Calendar.SECOND, timeB.getSeconds());
                }

                if(!menu.getDate_end().isEmpty()) {
                    date_end.setTime(dateFormat.parse(menu.getDate_end()));
                    // An end date without an end time is inclusive, so the window runs to midnight
                    // at the end of that day. With an end time, the window ends at that time on
                    // the end date.
                    if(menu.getTime_end().isEmpty())
                        date_end.add(Calendar.DAY_OF_MONTH, 1);
                }

                // With an end time but no end date, the window ends at that time today.
                if(!menu.getTime_end().isEmpty()) {
                    Date timeE = timeFormat.parse(menu.getTime_end());
                    date_end.set(Calendar.HOUR_OF_DAY, timeE.getHours());
                    date_end.set(Calendar.MINUTE, timeE.getMinutes());
                    date_end.set(Calendar.SECOND, timeE.getSeconds());
                }
            } catch (ParseException e) {
                // A parse failure keeps the window as built so far, and the menu is still tested
                // against it.
                e.printStackTrace();
            }

            // Both bounds are strict, so a current time exactly at the start or end excludes the
            // menu.
            if (currentDate.before(date_end.getTime()) && currentDate.after(date_begin.getTime())) {
                availableMenuList.add(menu);
            }
        }

        return availableMenuList;
    }

    private List<Menu> filterMenuByUser(List<Menu> menuList){
        // Фильтрация по доступным для пользователя
        List<Menu> availableMenuList = new ArrayList<>();

        for(Menu menu : menuList) {
            if(menu.isAvailable()) {
                availableMenuList.add(menu);
            }
        }

        return availableMenuList;
    }

    /**
     * index refers to menuList as last set by loadData or loadSelectedMenuList. A null list makes
     * this a no-op.
     */
    public void onMenuClick(int index) {
        if (menuList == null)
            return;
        Menu menu = menuList.get(index);

        if (view != null)
            view.setProgress(true, false);

        // The current menu id is set before the group load, so it is in place whether or not the
        // load succeeds.
        App.getApp().setIdCurrentMenu(menu.getId());

        disposables.add(
                App.getApp().getMenuGroup(menu.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            groupMenus -> {
                                // Success and error are handled alike: the choice is reported
                                // either way, and the overlay is hidden only when a listener is
                                // set.
                                if (completeListener != null) {
                                    completeListener.onChooseComplete(menu);
                                    if (view != null)
                                        view.setProgress(false, false);
                                }
                            },
                            e -> {
                                if (completeListener != null) {
                                    completeListener.onChooseComplete(menu);
                                    if (view != null)
                                        view.setProgress(false, false);
                                }
                            }
                    )
        );
    }

    @Override
    protected void finalize() {
        // Disposes every pending subscription when the garbage collector finalizes the presenter.
        disposables.dispose();
    }
}
