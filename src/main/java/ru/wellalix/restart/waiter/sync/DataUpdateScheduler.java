/*
 * Runs data synchronization with the server on one background thread and reports its progress
 * through EventBus. Each task type handed to handleTask becomes a work item for the worker: a
 * periodic check of the server's last-new-date setting, an incremental fast update driven by
 * per-entity change stamps, or a full reload. The needUserAction flag ties these together. A
 * changed server date sets it and posts a sticky REQUEST_FOR_UPDATE, after which only full updates
 * get through until a full update clears it. startUpdates and stopUpdates add or remove the two
 * periodic task types in the base class.
 */
package ru.wellalix.restart.waiter.sync;

import android.util.Log;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.dao.ChangesDao;
import ru.wellalix.rest.restaurant.db.entities.Area;
import ru.wellalix.rest.restaurant.db.entities.AreaObject;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.MenuItem;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.ModGrp;
import ru.wellalix.rest.restaurant.db.entities.ProdMod;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.db.entities.UserRef;
import ru.wellalix.rest.restaurant.soap.LoadDataRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.Result;
import ru.wellalix.rest.restaurant.soap.entities.Settings;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.soap.query.GetChangesRequest;
import ru.wellalix.rest.restaurant.soap.query.GetRightsRequest;
import ru.wellalix.rest.restaurant.soap.query.GetRolesRequest;
import ru.wellalix.rest.restaurant.soap.query.GetSettingsRequest;
import ru.wellalix.rest.restaurant.soap.query.MultiQueryRequest;
import ru.wellalix.rest.restaurant.soap.query.parser.ProductParser;
import ru.wellalix.rest.restaurant.util.SettingsHelper;
import ru.wellalix.restart.utils.TextUtils;
import ru.wellalix.restart.waiter.sync.signals.EntityEvent;
import ru.wellalix.restart.waiter.sync.signals.EntityType;
import ru.wellalix.restart.waiter.sync.signals.ErrorEvent;
import ru.wellalix.restart.waiter.sync.signals.FullUpdateEvent;
import ru.wellalix.restart.waiter.sync.signals.UpdateType;

public class DataUpdateScheduler extends Scheduler {

    private static final String LOG_TAG = "DataUpdateScheduler";

    /**
     * Блокирует все типы задач, кроме
     * {@link Task.Type#FULL_UPDATE} и {@link Task.Type#FORCE_FULL_UPDATE}
     */
    private AtomicBoolean needUserAction = new AtomicBoolean();

    // Выполнение задач в отдельном потоке
    private ExecutorService worker;

    /**
     * Database gateway that both update handlers use to save parsed server results; it is only
     * called from code submitted to the worker.
     */
    private DBFunctions functions;

    /**
     * Default EventBus. Every progress, entity and error signal goes through it. FullUpdateEvent
     * and ErrorEvent are posted sticky, so a subscriber that registers later still gets the last
     * one.
     */
    private final EventBus eventBus;

    /**
     * Preferences holding the stored last-new-date, user id, rights and coursing flags; the stored
     * date is compared with the server's to decide whether a full update is needed.
     */
    private final SharedPrefsHelper helper;

    /**
     * Latest Future per task type. A new submission of the same type replaces the stored one, so
     * stopAllTasks can cancel at most one future per type; entries are never removed.
     */
    private EnumMap<Task.Type, Future<?>> taskMap;

    /**
     * Guards taskMap, which as an EnumMap has no synchronization of its own, so a put in addTask
     * and the cancel loop in stopAllTasks never overlap.
     */
    private ReentrantLock taskAddLock;

    public DataUpdateScheduler(int updateFrequency, TimeUnit timeUnit) {
        super(updateFrequency, timeUnit, false);

        // A single-thread executor runs at most one handler at a time, in submission order, so a
        // full update and a fast update never write to the database at the same time.
        worker = Executors.newSingleThreadExecutor();
        functions = DBFunctions.newInstance(DBHelper.getInstance());
        eventBus = EventBus.getDefault();
        helper = SharedPrefsHelper.get();
        taskMap = new EnumMap<>(Task.Type.class);
        taskAddLock = new ReentrantLock();
    }

    /**
     * Only queues work or cancels it; the handlers run later on the worker thread, so this method
     * returns at once.
     */
    @Override
    public void handleTask(Task task) {
        final Task.Type taskType = task.getTaskType();

        // While a user decision is pending, only full and forced full updates pass; checks, fast
        // updates and even STOP_UPDATES are dropped with a log line. For example, after a date
        // mismatch a FAST_UPDATE task returns here without being queued.
        if (needUserAction.get() && (taskType != Task.Type.FULL_UPDATE
                && taskType != Task.Type.FORCE_FULL_UPDATE)) {
            Log.i(LOG_TAG, "[handleTask] task skipped: " + task);
            return;
        }

        // Both full update types are queued whatever the flag says. The forced one passes true, so
        // the date comparison in handleFullUpdate is skipped and the data is always reloaded.
        if (taskType == Task.Type.FORCE_FULL_UPDATE) {
            addTask(Task.Type.FORCE_FULL_UPDATE, () -> handleFullUpdate(true));
        }
        else if (taskType == Task.Type.FULL_UPDATE) {
            addTask(taskType, () -> handleFullUpdate(false));
        }
        else if (!needUserAction.get()) {                       // запрос на обновление не активен
            if (taskType == Task.Type.CHECK_LAST_NEW_DATE) {

                addTask(taskType, () -> handleCheckLastNewDate());

            } else if (taskType == Task.Type.FAST_UPDATE) {

                addTask(taskType, () -> handleFastUpdate());

            } else if (taskType == Task.Type.STOP_UPDATES) {

                // Cancels tracked handlers but leaves the periodic registrations in place, unlike
                // stopUpdates.
                stopAllTasks();
            }
        }
    }

    /**
     * Calls cancel(true) on each tracked future, which interrupts a running handler and keeps a
     * queued one from starting; futures already done are not affected. The cancelled entries stay
     * in the map until the next addTask of the same type overwrites them.
     */
    private void stopAllTasks() {
        taskAddLock.lock();
        try {
            for (Task.Type type : taskMap.keySet()) {
                taskMap.get(type).cancel(true);
            }
        } finally {
            taskAddLock.unlock();
        }

    }

    private void addTask(Task.Type taskType, Runnable runnable) {
        taskAddLock.lock();
        try {
            // Submission and put happen together under the lock, so stopAllTasks always sees the
            // newest future of each type.
            taskMap.put(taskType, worker.submit(runnable));
        } finally {
            taskAddLock.unlock();
        }
    }

    /**
     * Incremental update. For each entity type, the stamp of the last applied change is read from
     * the local changes table and given to a query that returns only changes after it. The results
     * are saved, then products that menu items refer to but that are missing locally are fetched
     * separately, and only after that are the new stamps written back.
     */
    private void handleFastUpdate() {
        final IAddressPool address = App.getApp().getServiceAddress();
        final ChangesDao changesDao = new ChangesDao(DBHelper.getInstance());
        // Map.get returns null for a type with no stored stamp, and that null is what the matching
        // query receives as its argument.
        final Map<EntityType, Long> stampMap = changesDao.getStampsForEntities();

        // Each query pairs an SQL template with the stamp for its type through the %1$s
        // placeholder; results are later taken out by entity class with getResult. The PROD_MOD
        // and USER_REF queries use EXISTS, so they return the whole link table when any change of
        // that kind is newer than the stamp, and nothing otherwise.
        final MultiQueryRequest multiQuery = new MultiQueryRequest.Builder(address)
                .addQuery(EntityType.MENU,
                        "select  state = case "
                                + " when ch.[GUID] is null then '1' else '0' end, "
                                + "ch.[GUID] as ID, ch.[Stamp], tb.[ObjActive], tb.[ExtrnCode], tb.[ObjTS], "
                                + "tb.[ObjCrtnTS], tb.[Name], tb.[DTBegin], tb.[DTEnd], tb.[WeekUse], "
                                + "tb.[ProdUniq], tb.[ParentID], tb.[IsGroup] from "
                                + " [srv_changes] ch left join [tb_Menu] tb on ch.[GUID] = tb.[ObjID] where "
                                + " (ch.[Object] = 'Menu') AND (ch.[Stamp] > '%1$s')",
                        stampMap.get(EntityType.MENU))

                .addQuery(EntityType.MENU_ITEM,
                        "SELECT STATE = CASE WHEN mi.id "
                                + "IS NULL THEN '1' ELSE '0' END, lc.[ObjID], lc.ID, lc.Stamp,"
                                + " mi.[Image], mi.IsGroup, mi.Name, mi.ParentID, mi.Pos, mi.Price, mi.ProdID,"
                                + " mi.FastCode, mi.Stopped, mi.[Use], mi.LinkID"
                                + " FROM [srv_LinkChanges] lc"
                                + " LEFT JOIN [tb_MenuItem] mi ON "
                                + " lc.ID = mi.ID "
                                + " WHERE "
                                + " (lc.[Type] = 'MenuItem') AND "
                                + " (lc.[Stamp] > '%1$s')",
                        stampMap.get(EntityType.MENU_ITEM))

                .addQuery(EntityType.AREA, "select "
                                + " state = case "
                                + " when ch.[GUID] is null then '1' else '0' end, "
                                + "ch.[GUID] as ID, ch.[Stamp], tb.[ObjActive], tb.[ExtrnCode], tb.[ObjTS], "
                                + "tb.[ObjCrtnTS], tb.[Name], tb.[SaleStorID], tb.[Data], tb.[BackImage], "
                                + "tb.[PreChkDevID], tb.[KKMID], tb.[Pos] from "
                                + " [srv_changes] ch left join [tb_Area] tb on ch.[GUID] = tb.[ObjID] where "
                                + " (ch.[Object] = 'Area') AND (ch.[Stamp] > '%1$s')",
                        stampMap.get(EntityType.AREA))

                .addQuery(EntityType.AREA_OBJECT, "select "
                                + " state = case "
                                + " when ch.[GUID] is null then '1' else '0' end, "
                                + "ch.[GUID] as ID, ch.[Stamp], tb.[ObjActive], tb.[ExtrnCode], tb.[ObjTS], "
                                + "tb.[ObjCrtnTS], tb.[Name], tb.[AreaID], tb.[Seats], "
                                + "tb.[Data], tb.[ViewID], tb.[Num], tb.[PreChkDevID], tb.[KKMID]"
                                + " from "
                                + " [srv_changes] ch left join [tb_Object] tb on ch.[GUID] = tb.[ObjID] where "
                                + " (ch.[Object] = 'Object') AND (ch.[Stamp] > '%1$s')",
                        stampMap.get(EntityType.AREA_OBJECT))

                .addQuery(EntityType.MOD, "select "
                                + " "
                                + "state = case "
                                + " when ch.[GUID] is null then '1' else '0' end, "
                                + "ch.[GUID] as ID, ch.[Stamp], tb.[ObjActive], tb.[ExtrnCode], tb.[ObjTS], "
                                + "tb.[ObjCrtnTS], tb.[ParentID], tb.[IsGroup], tb.[Name],"
                                + " tb.[Price], tb.[Unit], tb.[Image], tb.[ProdID], tb.[ProdCount], tb.[UsePrn] from "
                                + " [srv_changes] ch left join [tb_Mod] tb on ch.[GUID] = tb.[ObjID] where "
                                + " (ch.[Object] = 'Mod') AND (ch.[Stamp] > '%1$s')",
                        stampMap.get(EntityType.MOD))

                .addQuery(EntityType.MOD_GRP, "select "
                                + " state = case "
                                + " when ch.[GUID] is null then '1' else '0' end, "
                                + "ch.[GUID] as ID, ch.[Stamp], tb.[ObjActive], tb.[ExtrnCode], "
                                + "tb.[ObjTS], tb.[ObjCrtnTS], tb.[Name], tb.[EnForce], tb.[UseRange], "
                                + "tb.[MinCount], tb.[MaxCount] from  [srv_changes] "
                                + "ch left join [tb_ModGrp] tb on ch.[GUID] = tb.[ObjID] where "
                                + " (ch.[Object] = 'ModGrp') AND (ch.[Stamp] > '%1$s')",
                        stampMap.get(EntityType.MOD_GRP))

                .addQuery(EntityType.PROD_MOD, "select [ProdID], [ModID], "
                                + "[ModGrpID] from tb_ProdMod where "
                                + "exists(select [GUID] from srv_changes where "
                                + "([Object] = 'ProdMod') and ([Stamp] > '%1$s'))",
                        stampMap.get(EntityType.PROD_MOD))

                .addQuery(EntityType.PRODUCT, "select  state ="
                        + " case  when ch.[GUID] is null then '1' else '0' end, "
                        + "ch.[GUID] as ID, ch.[Stamp], tb.[ObjActive], tb.[ExtrnCode], tb.[ObjTS], "
                        + "tb.[ObjCrtnTS], tb.[ParentID], tb.[IsGroup], tb.[Name], "
                        + "tb.[ShortName], tb.[Unit], tb.[BaseUnit], tb.[UnitID], "
                        + "tb.[BaseUnitID], tb.[Type], tb.[Purpose], tb.[Image], "
                        + "tb.[AutoChoice], tb.[IsWeight], tb.[Price], tb.[BasePrice], "
                        + "tb.[FreePrice], tb.[DecEnabled], tb.[TaxID], tb.[ProdTypeID], "
                        + "tb.[FastCode], tb.[Rate], tb.[MinMods], tb.[MaxMods], "
                        + "tb.[Count], tb.[Comment], tb.[EnPrepCnt], tb.[Tax2ID], "
                        + "tb.[MinPrice], tb.[MinPriceIsAbs], tb.[Output] from "
                        + " [srv_changes] ch left join [tb_Product] tb on ch.[GUID] = tb.[ObjID] where "
                        + " (ch.[Object] = 'Product') AND (ch.[Stamp] > '%1$s')",
                        stampMap.get(EntityType.PRODUCT))

                .addQuery(EntityType.USER_REF, "select [UserID], [RefID], [RefType] from tb_UserRef where "
                                + "exists(select [GUID] from srv_changes where "
                                + "([Object] = 'UserRef') and ([Stamp] > '%1$s'))",
                        stampMap.get(EntityType.USER_REF))

                .create();

        Log.i(LOG_TAG, "[partial update] request server");
        try {
            // A false result means the server answered with an error. That is only logged: no
            // event is posted and the stamps stay as they were, so the same changes are requested
            // on the next run.
            if (multiQuery.execute().booleanValue()) {

                final List<Menu> menus = multiQuery.getResult(Menu.class);
                final List<MenuItem> items = multiQuery.getResult(MenuItem.class);

                functions.saveMenu(multiQuery.getResult(Menu.class));
                functions.saveMenuItem(multiQuery.getResult(MenuItem.class));

                // Entity events are posted only after the menu and menu item save calls have
                // returned, one event per saved object.
                for (Menu menu : menus) {
                    eventBus.post(new EntityEvent(menu));
                }

                for (MenuItem item : items) {
                    eventBus.post(new EntityEvent(item));
                }

                functions.saveArea(multiQuery.getResult(Area.class));
                functions.saveAreaObject(multiQuery.getResult(AreaObject.class));
                functions.saveMod(multiQuery.getResult(Mod.class));
                functions.saveModGrp(multiQuery.getResult(ModGrp.class));

                final List<ProdMod> prodMods = multiQuery.getResult(ProdMod.class);
                // An empty list means no ProdMod change was newer than the stored stamp (see the
                // EXISTS query), so the save is skipped. The user-ref list below follows the same
                // rule.
                if (!prodMods.isEmpty()) {
                    functions.saveProdMod(prodMods);
                }

                functions.saveProduct(multiQuery.getResult(Product.class));

                final List<UserRef> userRefList = multiQuery.getResult(UserRef.class);
                if (!userRefList.isEmpty()) {
                    functions.saveUserRef(userRefList);
                }

                // Menu items can point to products that the incremental product query did not
                // return. Their ids are collected here and fetched in a second request that reuses
                // the product stamp.
                final List<String> idsWithoutProducts = functions.getMenuItemProdIdsWithoutProducts();

                if (!idsWithoutProducts.isEmpty()) {
                    for (String ids : idsWithoutProducts) Log.w(LOG_TAG, "idsWithoutProducts: " + ids);

                    final String selectQuery = ProductParser.QUERY_UPDATE_PRODUCT(idsWithoutProducts);
                    Log.w(LOG_TAG, "queryUpdateProduct: " + selectQuery);

                    final MultiQueryRequest multiProductQueryRequest = new MultiQueryRequest.Builder(address)
                            .addQuery(EntityType.PRODUCT,
                                    selectQuery,
                                    stampMap.get(EntityType.PRODUCT))

                            .create();

                    if (multiProductQueryRequest.execute().booleanValue()) {

                        final List<Product> productList = multiProductQueryRequest.getResult(Product.class);

                        for (Product product : productList) {
                            Log.w(LOG_TAG, "product: " + product);
                        }

                        functions.saveProduct(productList);
                    }
                }

                Log.i(LOG_TAG, "[partial update] data saved to db");

                // Stamps move forward only after every save above has finished. A RequestException
                // from the second product request jumps to the catch and leaves them unchanged.
                changesDao.update(multiQuery.getStampMap());

                Log.i(LOG_TAG, "[partial update] stamps saved to changes table");
            } else {
                Log.i(LOG_TAG, "[partial update] server error: "
                        + multiQuery.getErrorDescription());
            }
        } catch (Request.RequestException e) {
            // Request failures are only logged here; unlike the full update, no ErrorEvent is
            // posted.
            Log.i(LOG_TAG, "[partial update] request error: "
                    + e.getExceptionType() + " : "
                    + Request.getExceptionDescription(App.getApp(), e));

            e.printStackTrace();
        }
    }

    /**
     * Compares the server's LAST_NEW_DATE setting with the stored one. Any difference, including a
     * missing server value that compares unequal, sets needUserAction and posts a sticky
     * REQUEST_FOR_UPDATE. An unsuccessful request or an exception leaves the flag as it was.
     */
    private void handleCheckLastNewDate() {
        final GetSettingsRequest request = GetSettingsRequest.newInstance(
                App.getApp().getServiceAddress(), Settings.LAST_NEW_DATE);

        try {
            if (request.execute().booleanValue()) {

                final String newDate = request.getResult().get(Settings.LAST_NEW_DATE
                        .getName());
                final String oldDate = helper.getLastNewDate();

                if (!oldDate.equals(newDate)) {
                    // compareAndSet only changes false to true. Once the flag is set, handleTask
                    // drops further checks, so the request is normally posted once per mismatch.
                    needUserAction.compareAndSet(false, true);

                    eventBus.postSticky(new FullUpdateEvent(UpdateType.DATA, FullUpdateEvent.State.REQUEST_FOR_UPDATE));
                }
            }

        } catch (Request.RequestException e) {
            e.printStackTrace();
        }
    }

    /**
     * Complex load of all data.
     * {@link FullUpdateEvent} request (state = {@link FullUpdateEvent.State#STARTED} then
     * state = {@link FullUpdateEvent.State#FINISHED} if success (otherwise see {@link ErrorEvent})
     * Saves retrieved data to DB.
     */
    private void handleFullUpdate(boolean ignoreDate) {
        final ChangesDao changesDao = new ChangesDao(DBHelper.getInstance());

        // STARTED is posted before any network call, so even the early return for matching dates
        // produces a STARTED then FINISHED pair.
        eventBus.postSticky(new FullUpdateEvent(UpdateType.DATA,
                FullUpdateEvent.State.STARTED));

        final IAddressPool address = App.getApp().getServiceAddress();
        final LoadDataRequest loadDataRequest =
                new LoadDataRequest(address, new AtomicBoolean());
        final GetSettingsRequest request = GetSettingsRequest.newInstance(address,
                Settings.LAST_NEW_DATE, Settings.EN_COURSING);
        // ok records whether the settings request succeeded. Loading goes on even when it did not;
        // ok only decides at the end whether the new date is stored and the flag cleared. Example:
        // the settings call returns false, the data is still loaded and saved, coursing is
        // switched off, needUserAction stays set and FINISHED is still posted.
        boolean ok = true;
        try {
            ok = request.execute().booleanValue();

            final String oldDate = TextUtils.wrap(helper.getLastNewDate());
            final String newDate = TextUtils.wrap(request.getResult()
                    .get(Settings.LAST_NEW_DATE.getName()));
            // When the dates match and ignoreDate is false, nothing is loaded and FINISHED is
            // posted at once. The data is current then, so a pending request for an update is
            // answered and the periodic tasks run again.
            if (!ignoreDate && oldDate.compareTo(newDate) == 0) {
                needUserAction.compareAndSet(true, false);
                eventBus.postSticky(new FullUpdateEvent(UpdateType.DATA,
                        FullUpdateEvent.State.FINISHED));
                return;
            }

            Result result = loadDataRequest.execute();
            functions.saveLoadedData(result, new AtomicBoolean());

            // Request user rights
            if (!android.text.TextUtils.isEmpty(helper.getUserId())) {
                // Rights are fetched only for a logged-in user, roles first and then the rights
                // for those roles. Either failure posts an ErrorEvent and returns after the data
                // is already saved, but before the changes, date and flag are updated, and without
                // FINISHED.
                final GetRolesRequest getRolesRequest = GetRolesRequest
                        .newInstance(address, SharedPrefsHelper.get().getUserId());
                if (!getRolesRequest.execute()) {
                    postError(getRolesRequest.getErrorDescription());
                    return;
                }

                final GetRightsRequest getRightsRequest = GetRightsRequest
                        .newInstance(address, getRolesRequest.getResult());
                if (getRightsRequest.execute()) {
                    final Set<String> userRightList = getRightsRequest.getResult();
                    // Set user rights to preferences
                    SharedPrefsHelper.get().setUserRights(userRightList);
                } else {
                    postError(getRightsRequest.getErrorDescription());
                    return;
                }
            }

            // Request changes
            final GetChangesRequest changesRequest = GetChangesRequest
                    .newInstance(address);
            // A failed changes request is ignored, so the stored stamps stay as before and the
            // next fast update starts from them.
            if (changesRequest.execute()) {
                changesDao.update(changesRequest.getResult());
            }

            // Unset need action
            if (ok) {
                final Map<String, String> settings = request.getResult();

                helper.setLastNewDate(settings.get(Settings.LAST_NEW_DATE.getName()));
                helper.setServerCoursed(SettingsHelper.getBoolean(settings,
                        Settings.EN_COURSING.getName()));

                // Clearing the flag lets periodic checks and fast updates through handleTask
                // again.
                needUserAction.compareAndSet(true, false);
            }
            else {
                // When the settings could not be read, both coursing preferences are turned off
                // and the stored date is not touched.
                helper.setServerCoursed(false);
                helper.setCourseEnabled(false);
            }
            eventBus.postSticky(new FullUpdateEvent(UpdateType.DATA,
                    FullUpdateEvent.State.FINISHED));
            Log.i(LOG_TAG, "[full update] task [COMPLETED]");
        } catch (Request.RequestException e) {
            // A RequestException from settings, loading, roles, rights or changes ends here as a
            // sticky ErrorEvent, and no FINISHED follows.
            postError(Request.getExceptionDescription(App.getApp(), e));
            Log.i(LOG_TAG, "[full update] task [FAILED]");
            e.printStackTrace();
        }
    }

    /**
     * Sticky, so the most recent error stays available to subscribers that register after it was
     * posted.
     */
    private void postError(String errorDescription) {
        eventBus.postSticky(new ErrorEvent(UpdateType.DATA, errorDescription));
    }

    /**
     * Registers the date check and the fast update with the base class's periodic tasks;
     * stopUpdates removes the same two types.
     */
    public void startUpdates() {
        super.addPeriodicalTask(Task.Type.CHECK_LAST_NEW_DATE,
                Task.Type.FAST_UPDATE);
    }

    public void stopUpdates() {
        super.removePeriodicalTask(Task.Type.CHECK_LAST_NEW_DATE,
                Task.Type.FAST_UPDATE);
    }
}
