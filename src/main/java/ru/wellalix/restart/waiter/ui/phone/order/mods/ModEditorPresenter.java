/*
 * Holds the editing state for one product's modifiers and enforces the count limits. getData finds
 * the menu item whose product id matches and resets its modifiers, then showGroupsMod loads the
 * groups those modifiers use and, for an existing order row, copies the saved counts and row ids
 * onto the matching modifiers. showData filters by the selected group, sorts by name and pushes
 * the list, breadcrumbs, total and limits to the view; each click handler changes counts or the
 * filter and calls it again. onApplyClick checks the minimums, posts an EventAddItem on RxBus and
 * closes.
 */
package ru.wellalix.restart.waiter.ui.phone.order.mods;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.restart.waiter.sync.rest.ModEntity;
import ru.wellalix.restart.waiter.sync.rest.ModGroup;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventAddItem;

class ModEditorPresenter {

    private ModEditorView view;

    /**
     * The matched item's own modifier objects; counts are changed on these objects in place, and
     * they are what get sent on apply.
     */
    private List<ModEntity> listMod;
    /**
     * Null until the group query in showGroupsMod delivers; onModClick and onApplyClick iterate
     * it.
     */
    private List<ModGroup> listModGroups;

    /**
     * Empty means no group filter, so showData lists every modifier.
     */
    private String selectedGroupMod = "";

    private GroupMenuItem orderItem;

    private String idProduct;
    private String idItem;
    private int seat;

    ModEditorPresenter(String idProduct, String idItem, int seat) {
        this.idProduct = idProduct;
        this.idItem = idItem;
        this.seat = seat;
    }

    public void setView(ModEditorView view) {
        this.view = view;
    }

    /**
     * Takes every item in the menu group whose product id equals idProduct; if none match, nothing
     * is shown, and if several match, the subscriber runs once for each.
     */
    public void getData() {
        App.getApp().getMenuGroup(false).toObservable()
                .flatMap(Observable::fromIterable)
                .filter(groupMenuItem -> groupMenuItem.getProdId().equals(idProduct))
                .map(groupMenuItem -> {
                    for (ModEntity entity : groupMenuItem.getModifiers()) {
                        entity.clearValue();
                    }
                    return groupMenuItem;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(groupMenuItem -> {
                    // With several matches, the last one emitted ends up as orderItem and listMod,
                    // and showGroupsMod runs once per match.
                    orderItem = groupMenuItem;
                    listMod = groupMenuItem.getModifiers();
                    showGroupsMod();
                });
    }

    /**
     * Two independent queries start here: the group list for the tabs, and, only for an existing
     * row, the saved modifier counts.
     */
    private void showGroupsMod() {
        // находим все группы модификаторов, которые используются в данном продукте
        App.getApp().getGroupModifier()
                .flatMap(Observable::fromIterable)
                .distinct()
                .filter(groupModifier -> {
                    // Keeps a group when at least one of the product's modifiers has that group
                    // id; distinct drops repeated groups before this test.
                    boolean flag = false;
                    for (ModEntity entity : listMod) {
                        if(entity.getIdGroupMod().equals(groupModifier.getIdModgr())) {
                            flag = true;
                        }
                    }
                    return flag;
                })
                .toList()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listModGroups -> {
                    ModEditorPresenter.this.listModGroups = listModGroups;
                    if (view != null) view.setModGroups(listModGroups);
                });

        // получаем информацию для редактирования модификаторов для заданной строки заказа
        if(!idItem.isEmpty()) {
            // singleOrError fails unless exactly one row has this id. The editor then shows the
            // error and closes, so the row is not saved with its modifiers cleared.
            App.getApp().getRowEditOrder()
                    .toObservable()
                    .flatMap(Observable::fromIterable)
                    .filter(namedOrderItem -> namedOrderItem.getId().equals(idItem))
                    .singleOrError()
                    .toObservable()
                    .map(namedOrderItem -> namedOrderItem.getModifiers())
                    .flatMap(Observable::fromIterable)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(rowOrderProdMod -> {
                        // For each saved modifier row, every modifier is scanned; the one whose id
                        // matches takes the saved count, cut to an int, and the saved row id.
                        for (ModEntity modEntity : listMod) {
                            if (modEntity.getIdModifier().equals(rowOrderProdMod.getId())) {
                                modEntity.setCount((int) rowOrderProdMod.getProdCount());
                                modEntity.setIdRow(rowOrderProdMod.getIdRow());
                            }
                            // Any modifier still without a row id gets the first 30 of the 36
                            // characters of a random UUID string. After the first saved row has
                            // been processed every modifier has an id, so later rows only
                            // overwrite the matches.
                            if(modEntity.getIdRow().isEmpty()) {
                                modEntity.setIdRow(UUID.randomUUID().toString().substring(0, 30));
                            }
                        }
                        return rowOrderProdMod;
                    })
                    .toList()
                    .toObservable()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rowOrderProdMods -> {
                        if (view != null) showData();
                    }, throwable -> {
                        if (view != null) {
                            view.showError(R.string.error_operation);
                            view.close();
                        }
                    });
        }
    }

    /**
     * Calls the view directly without a null check, so it must run only while a view is attached.
     * The filtered, sorted list reaches the view asynchronously, while breadcrumbs and the total
     * are set synchronously through getListMod.
     */
    private void showData() {
        view.setOrderItemName(orderItem.getName());

        Observable.fromIterable(listMod)
                .filter(modEntity -> {
                    if(selectedGroupMod.isEmpty()) {
                        return true;
                    }

                    return modEntity.getIdGroupMod().equals(selectedGroupMod);
                })
                .toSortedList((entity, t1) -> entity.getNameMod().compareTo(t1.getNameMod()))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(modEntities -> {
                    if (view != null) view.setMods(modEntities);
                });

        view.setOrderItemRestrictions(orderItem.getMin_mods(), orderItem.getMax_mods());

        getListMod().subscribe(modEntities -> {
            view.setBreadcrumbsList(modEntities);
            // The total is the sum of used counts, e.g. 2 ketchup plus 1 mustard shows 3.
            int modsCount = 0;
            for(ModEntity entity : modEntities) {
                modsCount += entity.getUsedCount();
            }
            view.setModsCount(modsCount);
        });
    }

    /**
     * Cold and unscheduled: each subscribe walks listMod on the calling thread and emits one list
     * of the modifiers with a used count above 0.
     */
    private Observable<List<ModEntity>> getListMod() {
        return Observable.fromIterable(listMod)
                .filter(modEntity -> modEntity.getUsedCount() > 0)
                .toList()
                .toObservable();
    }

    void onGroupClick(ModGroup modGroup) {
        selectedGroupMod = modGroup.getIdModgr();
        showData();
    }

    void onHomeClick() {
        selectedGroupMod = "";
        showData();
    }

    /**
     * The item-wide maximum is checked before the group maximum, and a limit of 0 or less counts
     * as no limit. Example: max_mods 3 with 3 already chosen shows the position error and adds
     * nothing; with 2 chosen overall but a group max of 2 already reached in this modifier's
     * group, the group error names that group.
     */
    void onModClick(ModEntity modEntity) {
        // для выбора нового модификатора позиции при условии больше одного множественного выбора,
        // нужно учесть общее количество добавленных модификаторов
        getListMod().subscribe(modEntities -> {
            int modsCount = 0;
            for(ModEntity entity : modEntities) {
                modsCount += entity.getUsedCount();
            }

            ModGroup modGroup = null;
            for(ModGroup group : listModGroups) {
                if(group.getIdModgr().equals(modEntity.getIdGroupMod())) {
                    modGroup = group;
                    break;
                }
            }

            if(orderItem.getMax_mods() > 0 && modsCount >= orderItem.getMax_mods()) {
                view.showError(R.string.mods_pos_max_count_added);
                return;
            }

            if(modGroup != null && modGroup.getMaxCount() > 0
                    && getCountOfSelectedItemsInGroup(modEntity.getIdGroupMod()) >= modGroup.getMaxCount()) {

                view.showError(String.format(App.getApp().getString(R.string.mods_group_max_count_added),
                        modGroup.getName()));
                return;
            }

            // Only reached when both limits pass; one unit is added and the screen redrawn.
            modEntity.plusOne();
            showData();
        });
    }

    /**
     * Sums used counts over all modifiers of the group, including those at 0, so the result
     * matches what the group limits compare against.
     */
    private int getCountOfSelectedItemsInGroup(String idModGroup) {
        int count = 0;
        for(ModEntity entity : listMod) {
            if(entity.getIdGroupMod().equals(idModGroup)) {
                count += entity.getUsedCount();
            }
        }

        return count;
    }

    /**
     * One unit of the modifier tapped in the breadcrumbs is removed and the screen redrawn.
     */
    void onRemoveMod(ModEntity mod) {
        mod.minusOne();
        showData();
    }

    void onApplyClick() {
        Observable<List<ModEntity>> listObservable = getListMod();
        listObservable.subscribe(modEntities -> {
            // Every used modifier becomes a Mod built from its row id, modifier id, name, price,
            // used count and product id, plus the item's menu id.
            List<Mod> modsList = new ArrayList<>();
            int sumCount = 0;
            for (ModEntity viewMod : modEntities) {
                if (viewMod.getUsedCount() > 0) {
                    modsList.add(new Mod(viewMod.getIdRow(),
                            viewMod.getIdModifier(),
                            false,
                            viewMod.getNameMod(),
                            viewMod.getPrice(),
                            viewMod.getUsedCount(),
                            viewMod.getIdProduct(),
                            "",
                            orderItem.getMenuId()));
                    sumCount += viewMod.getUsedCount();
                }
            }

            // Item minimum first: e.g. min_mods 2 with only 1 chosen shows the error and leaves
            // the editor open.
            if (orderItem.getMin_mods() > 0 && sumCount < orderItem.getMin_mods()) {
                view.showError(R.string.not_enough_mods);
                return;
            }

            // Then each group's minimum, in list order; the first group short of its minimum is
            // named in the error and stops the apply.
            for (final ModGroup modGroup : listModGroups) {
                if(modGroup.getMinCount() > 0
                        && getCountOfSelectedItemsInGroup(modGroup.getIdModgr()) < modGroup.getMinCount()) {

                    view.showError(String.format(App.getApp().getString(R.string.not_enough_mods_for_group),
                            modGroup.getName()));
                    return;
                }
            }

            // The row id is empty for a new row; the event carries the item id, seat and the built
            // list.
            RxBus.getInstance().post(new EventAddItem(
                    orderItem.getId(), seat, modsList, idItem));
            if (view != null) view.close();
        });
    }

    /**
     * Closes without posting anything, so count changes made in place are not sent.
     */
    void onCancel() {
        if(view != null) {
            view.close();
        }
    }
}
