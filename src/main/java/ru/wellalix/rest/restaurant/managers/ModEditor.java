/*
 * Edits the modifier child rows of one selected order item and keeps each modifier group's
 * selected count in step with those rows. A mod that carries a product id is not added or removed
 * at once: it is queued, and a ReserveProductTask2 is run on a single-thread executor. The row is
 * then applied or dropped when that task's notifier reports back. A mod without a product id is
 * applied immediately. Every change stamps the order, marks it changed and notifies the
 * OrderEditor's shared DataSetObservable. The constructor snapshots the children so
 * restoreItemState can put them back.
 */
package ru.wellalix.rest.restaurant.managers;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.background.CheckProductTask;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullModGrp;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.managers.notifiers.OperationStatusNotifier;
import ru.wellalix.rest.restaurant.managers.tasks.ReserveProductTask2;
import ru.wellalix.rest.restaurant.util.CalcUtils;
import ru.wellalix.rest.restaurant.util.CommonUtils;
import ru.wellalix.rest.restaurant.util.TimeUtils;

public class ModEditor {
    /**
     * One worker thread runs the reservation and balance-check tasks one at a time in submission
     * order, which lets the queues below pair each callback with its request.
     */
    private final ExecutorService modEditorExecutor = Executors.newSingleThreadExecutor();
    private final OrderEditor orderEditor;
    /**
     * The parent row being edited; its maxMods and minMods bound how many NEW modifier rows it may
     * hold.
     */
    private final NamedOrderItem selectedItem;
    /**
     * Same list object as selectedItem.getChildren(), so adding to it changes the parent's
     * children directly.
     */
    private final List<NamedOrderItem> itemsList;
    private final List<Mod> modList;
    private final List<FullModGrp> grpList;
    private final DataSetObservable mDataSetObservable;

    // этот список будет использоваться для сброса изменений модификаторов, если пользователь отменил редактирование
    private final List<NamedOrderItem> backupList;

    //queue to link added mod and corresponding group
    private final ConcurrentLinkedQueue<Pair<Mod, FullModGrp>> modForAddQueue = new ConcurrentLinkedQueue<>();
    /**
     * Rows waiting for their reservation to be released, in the order their tasks were submitted.
     */
    private final ConcurrentLinkedQueue<NamedOrderItem> modForRemoveQueue = new ConcurrentLinkedQueue<>();


    /**
     * On success, the queue head belongs to the task that just finished. The group count is raised
     * only here, so limit checks in addGroupMod do not count adds that are still pending.
     */
    private final OperationStatusNotifier addModStatusNotifierImpl = new OperationStatusNotifier() {
        @Override
        public void onOperationCompleteAction() {
            Pair<Mod, FullModGrp> currentGrpModPair = modForAddQueue.poll();
            // Builds a fresh row with a new GUID rather than reusing the row that was sent to the
            // task.
            NamedOrderItem orderItem = modToOrderItem(selectedItem, currentGrpModPair.first);
            if (currentGrpModPair.second != null) {
                currentGrpModPair.second.setCount(currentGrpModPair.second.getCount() + 1.0);
            }
            orderItem.setRowProdId(currentGrpModPair.first.getProdId());
            orderItem.setRowProdCount(currentGrpModPair.first.getProdCount());
            itemsList.add(orderItem);
            // The timestamp and changed flag mark the order as modified for the OrderEditor.
            orderEditor.order.setTimeStamp(TimeUtils.getCurrentTime());
            orderEditor.setOrderChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onOperationIncompleteAction() {
            modForAddQueue.poll();
        }
    };

    private final OperationStatusNotifier removeModStatusNotifier = new OperationStatusNotifier() {
        @Override
        public void onOperationCompleteAction() {
            // The row is removed only after its reservation release is confirmed.
            NamedOrderItem orderItem = modForRemoveQueue.poll();
            removeMod(orderItem);
        }

        @Override
        public void onOperationIncompleteAction() {
            // Drop the failed task's row so the next callback matches the next row.
            modForRemoveQueue.poll();
        }
    };

    /**
     * Notifier for balance checks; it touches neither queue.
     */
    private final OperationStatusNotifier checkStatusNotifier = new OperationStatusNotifier() {
        @Override
        public void onOperationCompleteAction() {
        }
    };


    /**
     * Collects NamedOrderItem.mod of each current child into backupList before init recounts the
     * groups.
     */
    ModEditor(OrderEditor orderEditor, NamedOrderItem orderItem, List<Mod> modList, List<FullModGrp> grpList) {
        this.orderEditor = orderEditor;
        this.selectedItem = orderItem;
        itemsList = orderItem.getChildren();
        this.modList = modList;
        this.grpList = grpList;
        mDataSetObservable = orderEditor.getDataSetObservable();
        backupList = new ArrayList<>(itemsList.size());
        for (NamedOrderItem item : itemsList) {
            backupList.add(NamedOrderItem.mod(item));
        }
        init();
    }

    /**
     * Recounts from scratch. Each non-canceled child adds one to the first group whose mods list
     * holds its modId, and children matching no group are not counted. Example: child A in group
     * 1, canceled child B in group 1, child C in no group, so group 1 ends at 1.
     */
    private void init() {
        // подсчитаем сколько выбрано модификаторов в каждой группе и обновим их
        for (FullModGrp grp : grpList) {
            grp.setCount(0);
        }

        for (NamedOrderItem item : itemsList) {
            // не учитываем отмененные строки
            if (item.getStatus() == OrderItemStatus.CANCELED.getNumber()) {
                continue;
            }
            // находим группу модификатора
            boolean gotIt = false;
            for (FullModGrp grp : grpList) {
                for (Mod mod : grp.getModsList()) {
                    if (mod.getId().equals(item.getModId())) {
                        grp.setCount(grp.getCount() + 1);
                        gotIt = true;
                        break;
                    }
                }
                if (gotIt) {
                    break;
                }
            }
        }
    }

    /**
     * A null grp means a mod outside any group, checked by canAddNonGroupMods instead of the
     * group's own limits.
     */
    public void addGroupMod(final FullModGrp grp, final Mod mod) {
        // проверим, что можем добавить еще какой-либо модификатор
        if (getModsCount() >= selectedItem.getMaxMods() && selectedItem.getMaxMods() != 0) {
            return;
        }

        // The group accepts the mod if one more stays within maxCount, if maxCount is 0, or if the
        // group does not use a range. Example: useRange with maxCount 2 and count 2 gives 3 <= 2,
        // which is false, so the mod is rejected.
        boolean grpCanAddMod = grp != null && (grp.getCount() + 1 <= grp.getMaxCount() || grp.getMaxCount() == 0 || !grp.isUseRange());
        boolean canAddNonGroupMods = canAddNonGroupMods();
        if (grp == null ? !canAddNonGroupMods : !grpCanAddMod) return;

        // добавим модификатор в список
        if (!TextUtils.isEmpty(mod.getProdId())) {
            //если считаем остатки
            modForAddQueue.offer(Pair.create(mod, grp));
            // The pair is queued before the task is submitted so it is already present when the
            // callback polls. The task reserves stock for selectedItem's count of this mod row.
            ReserveProductTask2 task = new ReserveProductTask2.Builder()
                    .setContext(App.getApp())
                    .setPassword(SharedPrefsHelper.get().getUserPass())
                    .setOrderId(selectedItem.getOrderId())
                    .setOperationNotifier(addModStatusNotifierImpl)
                    .addMod(selectedItem.getCount(), modToOrderItem(selectedItem, mod))
                    .create();
            modEditorExecutor.execute(task);
        } else {
            // No stock is tracked for this mod, so the row and the group count are applied on the
            // caller's thread right away.
            itemsList.add(modToOrderItem(selectedItem, mod));
            if (grp != null) {
                grp.setCount(grp.getCount() + 1);
            }
            orderEditor.order.setTimeStamp(TimeUtils.getCurrentTime());
            orderEditor.setOrderChanged();
            notifyDataSetChanged();
        }
    }

    /**
     * Only rows with status NEW count against maxMods and minMods; canceled and other statuses are
     * ignored.
     */
    private int getModsCount() {
        int count = 0;
        for (NamedOrderItem item : itemsList) {
            if (item.getStatus() == OrderItemStatus.NEW.getNumber()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Non-group path: same as addGroupMod with no group.
     */
    public void addMod(final Mod mod) {
        addGroupMod(null, mod);
    }

    /**
     * Allows a non-group mod only if the slots left under maxMods exceed the group minimums not
     * yet filled.
     */
    private boolean canAddNonGroupMods() {
        // проверим, что можем добавить еще какой-либо модификатор
        if (selectedItem.getMaxMods() == 0) {
            // A maxMods of 0 means no limit.
            return true;
        }

        boolean can;

        // list is empty
        if (grpList.size() == 0 && selectedItem.getMaxMods() > getModsCount()) {
            return true;
        }

        // Holds the slots still open under maxMods.
        double freeSpaceLeft;
        // считаем количество выбранных не-групповых модификаторов
        // для этого посчитаем количество выбранных модификаторов минус количество выбранных в группах
        // также, в пересчет закладываем минимальное необходимое количество модификаторов в группе
        int totalCountInAllGrps = 0; // минимально выбрано в группах
        int totalChangedCountInAllGrps = 0;
        for (FullModGrp grp : grpList) {
            totalCountInAllGrps += grp.getMinCount();
            totalChangedCountInAllGrps += grp.getCount();
        }

        freeSpaceLeft = selectedItem.getMaxMods() - getModsCount();
        // Example: maxMods 6 with 1 mod chosen, group minimums 1 and 2 (sum 3), counts 1 and 0
        // (sum 1): 6 - 1 = 5 > 3 - 1 = 2, so true; with maxMods 3 it is 2 > 2, false. The right
        // side goes negative when groups hold more than their minimums.
        can = freeSpaceLeft > totalCountInAllGrps - totalChangedCountInAllGrps;

        return can;
    }

    /**
     * Returns false if any range group holds fewer than its minimum, or if there are fewer NEW
     * rows than minMods. Example: minMods 2 with 1 NEW row gives false.
     */
    public boolean canFinishEditing() {
        boolean result = true;
        // проверим группы:
        // выбрано миним. сколько в каж. группе
        for (FullModGrp grp : grpList) {
            if (grp.isUseRange() && grp.getMinCount() > grp.getCount()) {
                return false;
            }
        }
        // проверим не-групповые модификаторы:
        // выбрано минимально
        return result && !(selectedItem.getMinMods() > getModsCount());
    }

    public List<FullModGrp> getGrpList() {
        return grpList;
    }

    public List<NamedOrderItem> getItemsList() {
        return itemsList;
    }

    public List<Mod> getModList() {
        return modList;
    }

    public OrderEditor getOrderEditor() {
        return orderEditor;
    }

    public NamedOrderItem getSelectedItem() {
        return selectedItem;
    }

    /**
     * A row without a rowProdId is removed at once. Otherwise it is queued, and a task releases
     * its reservation for selectedItem's count, with removal happening in removeModStatusNotifier.
     */
    public void checkAndRemoveMod(final NamedOrderItem item) {
        if (TextUtils.isEmpty(item.getRowProdId())) {
            removeMod(item);
        } else {
            modForRemoveQueue.offer(item);
            ReserveProductTask2 task = new ReserveProductTask2.Builder()
                    .setContext(App.getApp())
                    .setPassword(SharedPrefsHelper.get().getUserPass())
                    .setOrderId(selectedItem.getOrderId())
                    .setOperationNotifier(removeModStatusNotifier)
                    .removeMod(selectedItem.getCount(), item)
                    .create();
            modEditorExecutor.execute(task);
        }
    }

    /**
     * Decrements every group whose mods list contains the row's modId, never going below 0. It
     * then removes the row through the OrderEditor and notifies observers.
     */
    private void removeMod(NamedOrderItem item) {
        for (FullModGrp grp : grpList) {
            for (Mod mod : grp.getModsList()) {
                if (mod.getId().equals(item.getModId())) {
                    grp.setCount(grp.getCount() - 1);
                    if (grp.getCount() < 0) {
                        grp.setCount(0);
                    }
                    break;
                }
            }
        }

        orderEditor.remove(item);
        orderEditor.setOrderChanged();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    /**
     * Calls onChanged immediately so a new observer draws the current state without waiting for
     * the next change.
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
        observer.onChanged();
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }


    /**
     * Builds a NEW row with count 1 and a new GUID. The row inherits the menu, order, product, tax
     * and course fields from the parent and takes its name and product link from the mod.
     */
    public static NamedOrderItem modToOrderItem(NamedOrderItem parent, Mod mod) {
        // задаем строку
        NamedOrderItem out = new NamedOrderItem();
        out.setId(CommonUtils.generateGUID());
        out.setCount(1);
        out.setDateAdd(TimeUtils.getCurrentTime());
        out.setMod(mod);
        out.setMenuId(parent.getMenuId());
        out.setOrderId(parent.getOrderId());
        out.setModId(mod.getId());
        out.setParentId(parent.getId());
        out.setProdId(parent.getProdId());
        out.setProductName(mod.getName());
        out.setRowProdCount(mod.getProdCount());
        out.setRowProdId(mod.getProdId());
        out.setStatus(OrderItemStatus.NEW.getNumber());
        out.setTaxId(parent.getTaxId());
        out.setCourseNum(parent.getCourseNum());
        out.setCourseDelay(parent.getCourseDelay());
        // Pricing by parent: TYPE_4 with price 0 takes the mod price, TYPE_4 with a positive price
        // makes the mod free, and any other type takes the mod price. Example: TYPE_4 parent
        // priced 150 with a mod priced 30 gives price 0 and total 0.
        if (parent.getType() == NamedOrderItem.TYPE_4 && parent.getPrice() == 0.0) {
            out.setTotalSum(mod.getPrice());
            out.setPrice(mod.getPrice());
        } else if (parent.getType() == NamedOrderItem.TYPE_4 && parent.getPrice() > 0.0) {
            out.setPrice(0.0);
            out.setTotalSum(0.0);
        } else {
            out.setPrice(mod.getPrice());
            out.setTotalSum(mod.getPrice());
        }
        if (!TextUtils.isEmpty(out.getRowProdId())) {
            // Queries the database each time a row with a linked product is built.
            DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
            Pair<Double, Boolean> minPricePair = dbFunctions.getProductMinPrice(out.getRowProdId());
            // If the pair's boolean is true, its number is an absolute minimum price. Otherwise
            // the number is a factor of the row price. Example: price 200 with pair (0.5, false)
            // gives 100.
            out.setMinPrice(minPricePair.second ? minPricePair.first : out.getPrice() * minPricePair.first);
            out.setMenuPrice(CalcUtils.calcMinPrice(out.getPrice(), minPricePair));
        }
        return out;
    }

    /**
     * Checks balances for every item in the whole order, not only this item's modifiers.
     */
    public void checkBalancesAndUpload() {
        List<NamedOrderItem> localItems = orderEditor.order.getItemsList();
        // The result comes through its own notifier, which reports to the add listener too; it
        // runs after any reservations already submitted.
        CheckProductTask task = new CheckProductTask(orderEditor.context, selectedItem, localItems, checkStatusNotifier);
        modEditorExecutor.execute(task);
    }

    /**
     * One listener receives reports from both the add notifier and the balance-check notifier.
     */
    public void setAddModStatusListener(OperationStatusListener listener) {
        addModStatusNotifierImpl.setOperationStatusLister(listener);
        checkStatusNotifier.setOperationStatusLister(listener);
    }

    public void setRemoveModStatusListener(OperationStatusListener listener) {
        removeModStatusNotifier.setOperationStatusLister(listener);
    }

    public void restoreItemState() {
        // Hands the constructor's snapshot back to the parent as its children list.
        selectedItem.setChildren(backupList);
    }

    /**
     * Sums rowProdCount per rowProdId over rows whose count is above 0. Example: two rows of one
     * product at 0.5 each give a single entry of 1.0, and rows at 0 are skipped.
     */
    public static Map<String, Double> getItemsForResers(List<NamedOrderItem> unPostedItems) {
        Map<String, Double> toReserv = new HashMap<>();
        for (NamedOrderItem i : unPostedItems) {
            if (i.getRowProdCount() > 0.0) {
                double s = 0.0;
                // The containsKey check avoids unboxing the null that get returns for a product
                // not yet in the map.
                if (toReserv.containsKey(i.getRowProdId())) {
                    s = toReserv.get(i.getRowProdId());
                }
                s += i.getRowProdCount();
                toReserv.put(i.getRowProdId(), s);
            }
        }
        return toReserv;
    }
}
