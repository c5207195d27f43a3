/*
 * Main screen that shows the enterprise's zones with their objects in an expandable list next to
 * the list of order documents, and starts every move to an order, precheck, fast-food sale or
 * message list. Taps build a pending launchIntent and set interruptedAction, then ask the
 * EditOrderChecker for a lock check. The onEditOrderCheckSuccess callback, or onMenuSelected after
 * a menu choice, finishes that pending step. Loading tasks run one after another on a
 * single-thread executor. UpdateDataService is bound in onStart, gets its view in onResume or on
 * connect, loses it in onPause, and is unbound in onStop.
 */
package ru.wellalix.rest.restaurant.ui.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.LoginActivity;
import ru.wellalix.rest.restaurant.MessageListActivity;
import ru.wellalix.rest.restaurant.OrderActivity;
import ru.wellalix.rest.restaurant.PrecheckActivity;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.adapters.OrderListAdapter;
import ru.wellalix.rest.restaurant.adapters.ZonesAdapter;
import ru.wellalix.rest.restaurant.async.GetFullAreasTask;
import ru.wellalix.rest.restaurant.async.GetMenuListTask;
import ru.wellalix.rest.restaurant.async.GetOrdersTask;
import ru.wellalix.rest.restaurant.async.UpdateOrderListTask;
import ru.wellalix.rest.restaurant.async.UpdatePrecheckedOrdersTask;
import ru.wellalix.rest.restaurant.background.UpdateDataService;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.OrderStatus;
import ru.wellalix.rest.restaurant.dialog.CalculatorDialog;
import ru.wellalix.rest.restaurant.dialog.MenuDialog;
import ru.wellalix.rest.restaurant.dialog.OnDialogCloseListener;
import ru.wellalix.rest.restaurant.managers.OrderEditor;
import ru.wellalix.rest.restaurant.messages.MessageService;
import ru.wellalix.rest.restaurant.order.lock.EditOrderCheckListener;
import ru.wellalix.rest.restaurant.order.lock.EditOrderChecker;
import ru.wellalix.rest.restaurant.order.lock.EditOrderCheckerImpl;
import ru.wellalix.rest.restaurant.order.lock.LockOperations;
import ru.wellalix.rest.restaurant.util.CommonUtils;

/**
 * Главный экран приложения, на котором отображается список существующих зон, и список документов
 * заказа
 * С экрана возможно открыть документ заказа или пречек, перейти для розничной продажи,
 * либо к списку сообщений
 */
public class OrdersListActivity extends FragmentActivity implements EditOrderCheckListener, MenuDialog.MenuListener,
        CalculatorDialog.CalculatorListener, OnDialogCloseListener {

    /**
     * Saved-state key for the name of interruptedAction; onSaveInstanceState writes it only while
     * a launchIntent is pending, and onRestoreInstanceState uses its presence to decide whether to
     * rebuild that intent.
     */
    private static final String FIELD_LAUNCH_ACTION = "launchAction";

    /**
     * Saved-state key under which menuCheckLaunched survives activity recreation.
     */
    private static final String FIELD_MENU_CHECK_LAUNCHED = "menuCheckLaunched";

    /**
     * Saved-state key for the extras of the pending launchIntent.
     */
    private static final String FIELD_LAUNCH_PARAM_BUNDLE = "launchParamBundle";

    /**
     * Saved-state key for newOrderBundle, so partly entered new-order data survives recreation.
     */
    private static final String FIELD_NEW_ORDER_PARAMS = "newOrderParams";

    /**
     * Boolean intent extra; when true, handleIntent opens the message list, both for the starting
     * intent and for intents delivered to an existing instance.
     */
    public static final String ARG_MESSAGES = "ARG_MESSAGES";

    /**
     * Действие, выполнение которого было приостановлено в результате запуска длительной
     * работы в {@link EditOrderChecker}
     */
    public enum InterruptedAction {
        /**
         * DEFAULT means nothing is pending; editOrder navigates only when the value differs from
         * DEFAULT and then resets it.
         */
        MAKE_NEW_ORDER, EDIT_EXISTING_ORDER, FAST_FOOD, DEFAULT, VIEW_PRECHEKED_ORDER;
    }

    /**
     * Поток для асинхронного выполнения операций
     */
    private ExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Флаг, определяющий, что у пользователя ещё не выбрано текущее меню
     */
    private boolean isNewUser = false;

    /**
     * Адаптер для списка зон
     */
    private ZonesAdapter zoneAdapter;

    /**
     * Список зон и объектов предприятия
     */
    private ExpandableListView fullAreasList;

    /**
     * Список, содержащий сами документы заказов
     */
    private ListView ordersList;

    /**
     * Адаптер документов заказов
     */
    private OrderListAdapter ordersAdapter;

    /**
     * Задача получения зон и мест
     */
    private GetFullAreasTask getFullAreaTask;

    /**
     * Задача получения документов заказов
     */
    private GetOrdersTask getOrdersTask;

    /**
     * Задача обновления пречекнутых документов заказов
     */
    private UpdatePrecheckedOrdersTask updatePrecheckedOrdersTask;

    /**
     * Диалог, отображаемый во время загрузки списка документов заказов
     */
    private ProgressDialog progressDialog;

    /**
     * Диалог загрузки меню
     */
    private ProgressDialog menuLoaderDialog;

    /**
     * Блокировщик документов заказов
     */
    private EditOrderChecker editOrderChecker = new EditOrderCheckerImpl(App.getApp());

    /**
     * Диалог, отображаемы во время редактирования документа заказа
     */
    private ProgressDialog editOrderCheckDialog;

    /**
     * Collects new-order data across steps: showGuestCount puts the menu id and object id,
     * onNumberEntered adds the guest count, copies the bundle into the launch intent and clears
     * it.
     */
    private Bundle newOrderBundle = new Bundle();

    /**
     * Текущее выбранное меню
     */
    private String currentMenuId = "";

    /**
     * Задача получения списка блюд и категорий
     */
    private GetMenuListTask getMenuListTask;

    /**
     * Shown by the service view's showProgress and dismissed by hideProgress or onDestroy.
     */
    private ProgressDialog dataLoadingDialog;

    /**
     * Сервис обновления данных
     */
    private UpdateDataService.UpdateServiceBinder updateServiceBinder;

    /**
     * True from onServiceConnected until onServiceDisconnected; onStop calls unbindService only
     * while it is set.
     */
    private boolean updateServiceBinded;

    /**
     * Only saved and restored through FIELD_MENU_CHECK_LAUNCHED in this class.
     */
    private boolean menuCheckLaunched = false;

    /**
     * Обновления список документов заказов
     */
    private UpdateOrderListTask updateOrderListTask;

    /**
     * Says which flow the pending launchIntent belongs to; set before a lock check or the menu
     * dialog, and reset to DEFAULT once that flow starts its screen.
     */
    private InterruptedAction interruptedAction = InterruptedAction.DEFAULT;

    /**
     * Intent for the pending navigation, or null when nothing waits; its extras are also reused as
     * CalculatorDialog arguments.
     */
    private Intent launchIntent = null;


    /**
     * Флаг, определяющий, необходимо ли получать из сервера актуальную стоимость вариаций блюда,
     * установленного на главном экране
     */
    private boolean keepActualPrices = false;


    /**
     * Слушатель нажатий на объкты предприятия
     */
    private ObjectSelectedListener osl = new ObjectSelectedListener();

    /**
     * Builds the views and adapters, shows the loading dialog and handles the starting intent; the
     * data tasks themselves are started in onStart.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored preference picks the layout variant: true puts the orders list on the left,
        // false or missing on the right.
        if (getOrderListPosition(this)) {
            setContentView(R.layout.activity_orders_list_left);
        } else {
            setContentView(R.layout.activity_orders_list_right);
        }

        if (!App.getApp().isDebuggable()) {
            getString(R.string.ga_orders_list);
        }

        ordersList = findViewById(R.id.list_orders);
        fullAreasList = findViewById(R.id.list_areas_full);

        zoneAdapter = new ZonesAdapter(this);
        ordersAdapter = new OrderListAdapter(this, new ArrayList<>());

        // A full-size progress bar with weight 1 becomes the orders list's empty view, so the list
        // area shows a spinner while the adapter holds no orders.
        ProgressBar progressBar = new ProgressBar(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        params.weight = 1;
        progressBar.setLayoutParams(params);

        ordersList.setEmptyView(progressBar);

        ordersList.setOnItemClickListener(orderSelectedListener);

        fullAreasList.setOnChildClickListener(osl);

        fullAreasList.setAdapter(zoneAdapter);

        ordersList.setAdapter(ordersAdapter);

        // Single choice lets one object stay marked while its dialog is open; the selection is
        // cleared through zoneAdapter.setSelected(-1, -1).
        fullAreasList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        String loadingTitle = getString(R.string.title_receive_order_list);
        // This dialog is passed to GetFullAreasTask in onStart, replaced when prechecked orders
        // are refreshed, and dismissed in onDestroy.
        progressDialog = ProgressDialog.show(this, null, loadingTitle);

        // Read once per creation and passed to every order and new-order lock check.
        keepActualPrices = SharedPrefsHelper.get().haveToKeepActualMenuPrice();

        // The same handling runs in onNewIntent, so the messages flag works whether or not the
        // activity already exists.
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * Opens the message list only when ARG_MESSAGES is true; a missing extra counts as false.
     */
    private void handleIntent(Intent intent) {
        if (intent.getBooleanExtra(ARG_MESSAGES, false)) {
            startActivity(new Intent(this, MessageListActivity.class));
        }
    }

    /**
     * Saves the pending flow only when launchIntent exists, so after recreation a missing
     * FIELD_LAUNCH_ACTION means nothing was pending.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(FIELD_MENU_CHECK_LAUNCHED, menuCheckLaunched);

        if (launchIntent != null) {
            outState.putBundle(FIELD_LAUNCH_PARAM_BUNDLE, launchIntent.getExtras());
            outState.putString(FIELD_LAUNCH_ACTION, interruptedAction.name());
            outState.putBundle(FIELD_NEW_ORDER_PARAMS, newOrderBundle);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Rebuilds the pending intent from saved extras; the rebuilt intent is always pointed at
     * OrderActivity, whatever class it had before.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        menuCheckLaunched = savedInstanceState.getBoolean(FIELD_MENU_CHECK_LAUNCHED, false);

        if (savedInstanceState.containsKey(FIELD_LAUNCH_ACTION)) {
            // valueOf needs a name of an existing constant; the stored string comes from name() in
            // onSaveInstanceState.
            interruptedAction = InterruptedAction.valueOf(savedInstanceState.getString(FIELD_LAUNCH_ACTION));
            launchIntent = new Intent();
            launchIntent.putExtras(savedInstanceState.getBundle(FIELD_LAUNCH_PARAM_BUNDLE));
            launchIntent.setClass(this, OrderActivity.class);
            newOrderBundle = savedInstanceState.getBundle(FIELD_NEW_ORDER_PARAMS);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Read the stored order list position preference.
     *
     * @return True if the order list goes on the left
     */
    private static boolean getOrderListPosition(Context cnt) {
        // Reads the same "prefs" file used for the user id; with no stored value the result is
        // false, giving the right-hand layout.
        SharedPreferences prefs = cnt.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return prefs.getBoolean("order lsit position", false);
    }


    /**
     * Binds the update service, attaches the checker listener, reloads the current menu and starts
     * the data tasks each time the screen becomes visible.
     */
    @Override
    protected void onStart() {


        bindService(new Intent(this, UpdateDataService.class), updateServiceConnection,
                Context.BIND_AUTO_CREATE);

        editOrderChecker.setListener(this);
        currentMenuId = SharedPrefsHelper.get().getCurrentMenuId();
        // An empty stored menu id marks a new user; only onMenuSelected sets the flag back to
        // false, so flows with several menus show the menu dialog first.
        if (currentMenuId.isEmpty()) {// Если меню не существует, пользователь  считается новым
            isNewUser = true;
        }

        // Runs before the loading tasks are created, so it adjusts whatever zone list the adapter
        // already holds.
        updateModifiedObject();

        getFullAreaTask = new GetFullAreasTask(this, zoneAdapter, progressDialog, fullAreasList);
        getOrdersTask = new GetOrdersTask(this,
                getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("user add id", ""),
                ordersAdapter);
        updateOrderListTask = new UpdateOrderListTask(this, ordersAdapter);
        getMenuListTask = new GetMenuListTask(this, null, currentMenuId, false);

        // With a single-thread executor these four tasks run one at a time, in this order.
        updateOrderListTask.executeOnExecutor(executor);
        getMenuListTask.executeOnExecutor(executor);
        getOrdersTask.executeOnExecutor(executor);
        getFullAreaTask.executeOnExecutor(executor);

        // -1 means no order waits for a refresh; any other value starts the prechecked-orders
        // update below.
        int orderToRefresh = SharedPrefsHelper.get().getOrderToRefresh();

        if (orderToRefresh != -1) {
            // The old dialog is dismissed before the field is replaced, so it does not stay on
            // screen without a reference.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            String ttl = getString(R.string.title_order_list_loading);
            progressDialog = ProgressDialog.show(this, null, ttl);
            updatePrecheckedOrdersTask =
                    new UpdatePrecheckedOrdersTask(this, ordersAdapter,
                            progressDialog, SharedPrefsHelper.get().getUserId());
            updatePrecheckedOrdersTask.executeOnExecutor(executor);
        }
        super.onStart();
    }

    /**
     * Обновить модифицируемый объект предприятия без обращения к серверу (Так как только что
     * выполнялось редактирование документа заказа, следует изменить данные во внутреннем списке
     * объектов предприятия)
     */
    private void updateModifiedObject() {

        // Adds the seat count of the last edited order to the booked seats of its object. Example:
        // an object with 2 booked seats and an order with 3 seats shows 5. The break ends only the
        // inner loop, so later zones are still scanned.
        OrderEditor editor = App.getApp().getAppCache().restoreLastOrderEditor();
        if ((editor != null) && (editor.getOrder() != null)) {
            String objectId = editor.getOrder().getObjectId();
            int gc = editor.getOrder().getSeats();

            // В списке объектов необходимо увеличить количество израсходованных мест

            List<FullArea> areaList = zoneAdapter.getList();

            for (FullArea zone : areaList) {

                for (FullAreaObject object : zone.getObjectsList()) {
                    if (object.getId().equals(objectId)) {
                        object.setBookedSeats(object.getBookedSeats() + gc);
                        zoneAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Back does not close the screen directly; it asks for confirmation first.
     */
    @Override
    public void onBackPressed() {


        showExitDialog();
    }

    /**
     * Показать диалог о выходе
     */
    private void showExitDialog() {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setMessage(R.string.exit_dialog_question);
        // On confirmation the message service is stopped, the default back handling closes the
        // activity and the cached menu list is dropped.
        mBuilder.setPositiveButton(R.string.yes, (dialogInterface, i) -> {
            stopService(new Intent(this, MessageService.class));
            super.onBackPressed();
            App.getApp().getAppCache().clearMenuList();// Удаляем список меню из кеша
        });
        mBuilder.setNegativeButton(R.string.no, null);
        mBuilder.create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_order_list, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Re-enables object taps and clears any marked object, since a dialog or screen opened from
     * here may have left them off.
     */
    @Override
    protected void onResume() {
        super.onResume();
        osl.turnOn();
        zoneAdapter.setSelected(-1, -1);
        zoneAdapter.notifyDataSetChanged();

        // The binder is null until the first connection; in that case onServiceConnected registers
        // the view itself.
        if (updateServiceBinder != null) {
            updateServiceBinder.registerView(updateDataServiceView);
        }
    }

    @Override
    protected void onPause() {

        // Detaches the view so the service does not call into a paused screen; onResume attaches
        // it again.
        if (updateServiceBinder != null) {
            updateServiceBinder.removeView();
        }
        super.onPause();
    }

    /**
     * Создать диалог выбора меню
     */
    private void showMenuDialog() {
        new MenuDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.option_fast_food:

                handleFastFood();
                break;

            case R.id.option_messages_list:

                // As in editOrder, startEditing is called on the service binder before another
                // screen opens.
                updateServiceBinder.startEditing();
                startActivity(new Intent(this, MessageListActivity.class));
                break;

            case R.id.refresh_orderList:

                App.getApp().isDebuggable();
                performOrderListRefresh();

                break;
            case R.id.relogin:

                // The message service is stopped before relogin only in non-debuggable builds.
                if (!App.getApp().isDebuggable()) {
                    Log.i("OrdersListActivity", "onOptionsItemSelected stop message service called");

                    stopService(new Intent(this, MessageService.class));
                }

                performRelogin();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Запустить задачи для обновления списка документов и сотавов заказа + зон
     */
    private void performOrderListRefresh() {
        if (getOrdersTask != null) {
            getOrdersTask.cancel(true);
        }

        if (getFullAreaTask != null) {
            getFullAreaTask.cancel(true);
        }

        getOrdersTask = new GetOrdersTask(OrdersListActivity.this, getSharedPreferences("prefs",
                Context.MODE_PRIVATE).getString("user add id", ""), ordersAdapter, true);
        getOrdersTask.executeOnExecutor(executor);

        getFullAreaTask = new GetFullAreasTask(this, zoneAdapter, progressDialog, fullAreasList, true);
        getFullAreaTask.executeOnExecutor(executor);
    }

    /**
     * Выполнить вход в сисему с повторным вводом данных пользователя
     */
    private void performRelogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        SharedPreferences preferences = getSharedPreferences("prefs", Context.MODE_PRIVATE);

        preferences.edit().putString("user add id", "").commit();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        App.getApp().getAppCache().clearCache();
        startActivity(intent);
    }

    /**
     * Обработчик операции "Фастфуд"
     */
    private void handleFastFood() {

        boolean isConnected = LockOperations.checkNetworkState(this);
        if (!isConnected) {
            Toast.makeText(this, R.string.err_no_wi_fi, Toast.LENGTH_LONG).show();
            return;
        }
        String orderId = CommonUtils.generateGUID();

        launchIntent = new Intent();
        launchIntent.putExtra("fast food", true);
        launchIntent.putExtra("order_id", orderId);
        launchIntent.putExtra("menu id", currentMenuId);
        launchIntent.putExtra("new order", true);
        launchIntent.setClass(this, OrderActivity.class);

        DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());

        List<ru.wellalix.rest.restaurant.db.entities.Menu> menus =
                functions.getMenusForUser(SharedPrefsHelper.get().getUserId());

        int size = menus.size();
        switch (size) {
            case 0:

                showNoMenuDialog();
                break;

            case 1:

                interruptedAction = InterruptedAction.FAST_FOOD;
                launchIntent.putExtra("menu id", menus.get(0).getId());
                // The OrderActivity start waits for onEditOrderCheckSuccess.
                editOrderChecker.launchNewOrderCheck(orderId, keepActualPrices);
                break;

            default:

                interruptedAction = InterruptedAction.FAST_FOOD;
                if (isNewUser) {
                    showMenuDialog();
                } else {
                    editOrderChecker.launchNewOrderCheck(orderId, keepActualPrices);
                }
        }
    }

    /**
     * Показать диалог списка документов для выбранного объекта
     *
     * @param fao Выбранный объект
     */
    private void showOrdersForObjectDialog(final FullAreaObject fao) {
        // Collects the orders whose object id matches the tapped object. Without any, guest-count
        // entry starts at once; otherwise a list dialog offers those orders plus a "new" button,
        // and cancel or dismiss clears the selection, with dismiss also enabling object taps
        // again.
        List<FullOrder> orders = ordersAdapter.getList();
        final String objectId = fao.getId();
        List<FullOrder> items = new LinkedList<>();
        for (FullOrder oi : orders) {
            if (oi.getObjectId().equals(objectId)) {
                items.add(oi);
            }
        }

        if (items.isEmpty()) {// Нет документов, предназначенных для данного заказа, сразу переходим
            // к созданию нового

            showGuestCount(objectId);
        } else {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle(R.string.title_choose_order);

            OrderListAdapter adapter = new OrderListAdapter(this, items);
            mBuilder.setAdapter(adapter, (dialogInterface, i) -> {
                FullOrder oi = adapter.getItem(i);
                App.getApp().isDebuggable();
                handleOrderOpenClick(oi);
            });

            mBuilder.setPositiveButton(R.string.title_new, new DialogInterface.OnClickListener() {
                // Guards against a second tap on the same dialog instance starting guest-count
                // entry twice.
                private boolean clicked = false;

                @Override
                public void onClick(DialogInterface di, int i) {
                    di.dismiss();

                    if (!clicked) {
                        clicked = true;
                        App.getApp().isDebuggable();

                        showGuestCount(objectId);
                    }
                }
            });
            mBuilder.setOnCancelListener(dialog -> {
                zoneAdapter.setSelected(-1, -1);
                zoneAdapter.notifyDataSetChanged();
            });

            AlertDialog dlg = mBuilder.create();
            dlg.setOnDismissListener(dialog -> {
                zoneAdapter.setSelected(-1, -1);
                zoneAdapter.notifyDataSetChanged();
                osl.turnOn();
            });
            dlg.show();
        }
    }

    /**
     * Показать диалог ввода количества посетителей
     *
     * @param objectId Номер объекта
     */
    private void showGuestCount(final String objectId) {
        // Prepares a new order for an object: fills newOrderBundle and sets launchIntent to
        // CalculatorDialog arguments with start value 1 and result code 300. Without network the
        // tapped object is released. With one menu its id is taken; with several, a new user first
        // picks a menu and finishInterruptedAction shows the calculator for MAKE_NEW_ORDER.
        newOrderBundle.clear();
        newOrderBundle.putString("menu id", currentMenuId);
        newOrderBundle.putString("object id", objectId);

        launchIntent = new Intent();
        launchIntent.putExtra("param init value", (double) 1);
        launchIntent.putExtra("param guest editor", true);
        launchIntent.putExtra("param title", getString(R.string.title_eneter_guest_count));
        launchIntent.putExtra("param result code", 300);
        launchIntent.setClass(this, CalculatorDialog.class);

        boolean isConnected = LockOperations.checkNetworkState(this);

        if (!isConnected) {
            Toast.makeText(this, R.string.err_no_wi_fi, Toast.LENGTH_LONG).show();
            osl.turnOn();
            zoneAdapter.setSelected(-1, -1);
            zoneAdapter.notifyDataSetChanged();
            return;
        }

        DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());

        List<ru.wellalix.rest.restaurant.db.entities.Menu> menus =
                functions.getMenusForUser(SharedPrefsHelper.get().getUserId());

        int size = menus.size();
        switch (size) {
            case 0:

                showNoMenuDialog();
                break;

            case 1:

                currentMenuId = menus.get(0).getId();
                newOrderBundle.putString("menu id", currentMenuId);
                showGuestDialog(launchIntent.getExtras());

                break;

            default:

                if (isNewUser) {
                    interruptedAction = InterruptedAction.MAKE_NEW_ORDER;
                    showMenuDialog();
                } else {
                    showGuestDialog(launchIntent.getExtras());
                }

        }
    }

    /**
     * Показыает диалог ввода количества гостей для создания нового документа
     *
     * @param args Аргументы диалога
     */
    private void showGuestDialog(Bundle args) {
        // Shows the guest-count calculator as a fragment; this activity implements
        // CalculatorListener, and the count arrives in onNumberEntered.
        CalculatorDialog dialog = new CalculatorDialog();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "calculaotr-dialog");
    }

    /**
     * Cancels loading tasks and dismisses dialogs so none outlive the activity; progressDialog is
     * always set by onCreate, so it needs no null check.
     */
    @Override
    protected void onDestroy() {
        if (getFullAreaTask != null) {
            getFullAreaTask.cancel(true);
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (getOrdersTask != null) {
            getOrdersTask.cancel(true);
        }

        if (getMenuListTask != null) {
            getMenuListTask.cancel(true);
        }

        if (menuLoaderDialog != null) {
            if (menuLoaderDialog.isShowing()) {
                menuLoaderDialog.dismiss();
            }
        }

        if (dataLoadingDialog != null) {
            dataLoadingDialog.dismiss();
        }

        if (updatePrecheckedOrdersTask != null) {
            // Cancelled without interruption, so a running update can finish its current work.
            updatePrecheckedOrdersTask.cancel(false);
        }

        super.onDestroy();
    }

    /**
     * Обработчик нажатий на документ заказа Размещается на список документов
     */
    private final AdapterView.OnItemClickListener orderSelectedListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                    boolean isConnected = LockOperations.checkNetworkState(OrdersListActivity.this);
                    if (isConnected) {

                        FullOrder item = ordersAdapter.getItem(pos);
                        App.getApp().isDebuggable();
                        handleOrderOpenClick(item);
                    } else {

                        Toast.makeText(OrdersListActivity.this, R.string.warn_no_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            };

    /**
     * Called when a dialog closes; re-enables object taps and clears the marked object, with null
     * checks.
     */
    @Override
    public void onDialogClose() {
        if (osl != null) {
            osl.turnOn();
        }

        if (zoneAdapter != null) {
            zoneAdapter.setSelected(-1, -1);
            zoneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Обработать нажатие на документ заказа
     *
     * @param item Документ заказа
     */
    private void handleOrderOpenClick(FullOrder item) {
        // Opens a tapped order depending on status. KITCHEN orders go to OrderActivity after a
        // lock check, with the menu picked as in the new-order flows; PRECHECK orders go to
        // PrecheckActivity after a precheck check. For any other status the intent is built but
        // nothing starts.
        boolean isConnected = LockOperations.checkNetworkState(this);
        if (!isConnected) {
            Toast.makeText(this, R.string.err_no_wi_fi, Toast.LENGTH_LONG).show();
            return;
        }

        launchIntent = new Intent();
        launchIntent.putExtra("order_id", item.getId());
        launchIntent.putExtra("object id", item.getObjectId());
        launchIntent.setClass(this, OrderActivity.class);

        if (item.getOrderStatus() == OrderStatus.KITCHEN) {
            DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());

            List<ru.wellalix.rest.restaurant.db.entities.Menu> menus =
                    functions.getMenusForUser(SharedPrefsHelper.get().getUserId());

            int size = menus.size();
            switch (size) {
                case 0:

                    showNoMenuDialog();
                    break;

                case 1:

                    currentMenuId = menus.get(0).getId();
                    launchIntent.putExtra("menu id", currentMenuId);
                    launchIntent.setClass(this, OrderActivity.class);
                    interruptedAction = InterruptedAction.EDIT_EXISTING_ORDER;
                    editOrderChecker.launchCheck(item.getId(), keepActualPrices);
                    break;

                default:

                    // With several menus the current menu id is used; for a new user it may be
                    // empty until onMenuSelected overwrites it.
                    launchIntent.putExtra("menu id", currentMenuId);
                    launchIntent.setClass(this, OrderActivity.class);
                    interruptedAction = InterruptedAction.EDIT_EXISTING_ORDER;
                    if (isNewUser) {
                        showMenuDialog();
                    } else {
                        editOrderChecker.launchCheck(item.getId(), keepActualPrices);
                    }
            }
        } else if (item.getOrderStatus() == OrderStatus.PRECHECK) {
            // The cached order is cleared before the precheck screen is opened.
            App.getApp().getAppCache().clearOrder();
            launchIntent.setClass(this, PrecheckActivity.class);
            interruptedAction = InterruptedAction.VIEW_PRECHEKED_ORDER;
            editOrderChecker.launchPrecheckCheck(item.getId());
        }
    }

    /**
     * Показать диалог, сообщающий пользователю о том, что нет ни одного меню в списке
     */
    private void showNoMenuDialog() {
        // Error shown by the fast-food, new-order and open-order flows when the user has no menus.
        new AlertDialog.Builder(this)
                .setTitle(R.string.title_err)
                .setMessage("Нет меню для работы пользователя")
                .setNeutralButton(android.R.string.ok, null).show();
    }

    /**
     * Detaches the checker listener so lock results no longer reach a stopped screen, and unbinds
     * the service only if it is bound.
     */
    @Override
    public void onStop() {

        editOrderChecker.setListener(null);
        if (updateServiceBinded) {
            unbindService(updateServiceConnection);
        }

        super.onStop();
    }

    /**
     * Handles taps on objects; the working flag ignores further taps from the first tap until
     * turnOn is called by onResume, onDialogClose, the orders dialog's dismiss or the no-network
     * path.
     */
    public class ObjectSelectedListener implements ExpandableListView.OnChildClickListener {

        boolean working = true;

        public ObjectSelectedListener() {
            super();
        }

        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int group,
                                    int child, long l) {
            if (working) {
                turnOff();

                // Здесь необходимо получить выбранное место поставить для него пометку
                FullAreaObject fao = zoneAdapter.getChild(group, child);
                zoneAdapter.setSelected(group, child);
                zoneAdapter.notifyDataSetChanged();

                showOrdersForObjectDialog(fao);
            }

            // Always reports the tap as handled, whether or not it was ignored.
            return true;
        }

        public void turnOn() {
            working = true;
        }

        public void turnOff() {
            working = false;
        }
    }

    /**
     * Выполнить операцию, которая была недоступна из-за блокировки
     */
    private void finishInterruptedAction() {
        boolean isConnected = LockOperations.checkNetworkState(this);
        if (!isConnected) {
            Toast.makeText(this, R.string.err_no_wi_fi, Toast.LENGTH_LONG).show();
            return;
        }

        switch (interruptedAction) {

            case VIEW_PRECHEKED_ORDER:

                interruptedAction = InterruptedAction.DEFAULT;
                startActivity(launchIntent);
                launchIntent = null;
                break;

            case MAKE_NEW_ORDER:

                interruptedAction = InterruptedAction.DEFAULT;
                showGuestDialog(launchIntent.getExtras());
                launchIntent = null;
                break;

            case EDIT_EXISTING_ORDER:

                editOrderChecker.launchCheck(launchIntent.getStringExtra("order_id"), keepActualPrices);
                break;

            case FAST_FOOD:

                editOrderChecker.launchNewOrderCheck(launchIntent.getStringExtra("order_id"), keepActualPrices);
                break;
            case DEFAULT:
                break;
        }
    }

    /**
     * Выполнить переход на экран документа заказа
     */
    private void editOrder() {
        Log.i("OrdersListActivity", "editOrder");
        if (interruptedAction != InterruptedAction.DEFAULT) {
            interruptedAction = InterruptedAction.DEFAULT;
            editOrderChecker.setListener(null);
            startActivity(launchIntent);
            launchIntent = null;

            updateServiceBinder.startEditing();
        }
    }

    /**
     * Lock check passed: closes the "opening order" dialog, then navigates.
     */
    @Override
    public void onEditOrderCheckSuccess() {
        if (editOrderCheckDialog != null) {
            editOrderCheckDialog.dismiss();
        }
        editOrder();// Выполняем переход на экран документа заказа
    }

    /**
     * The pending action and intent are kept, and the message is shown through a helper that posts
     * to the UI thread.
     */
    @Override
    public void onEditOrderCheckFailure(String errorText) {
        if (editOrderCheckDialog != null) {
            editOrderCheckDialog.dismiss();
        }


        CommonUtils.showToastFromUIThread(this, errorText, Toast.LENGTH_LONG);// Сообщить пользователю о
        // проблеме
    }

    /**
     * The dialog is created on the UI thread because this callback may arrive from another thread.
     */
    @Override
    public void onEditOrderCheckProgress() {
        runOnUiThread(() -> {
            String ttl = getString(R.string.dialog_title_open_order);
            editOrderCheckDialog =
                    ProgressDialog.show(OrdersListActivity.this, null, ttl);
        });
    }

    /**
     * Обработчик выбора меню
     */
    @Override
    public void onMenuSelected(String menuCode, String menuName) {

        currentMenuId = menuCode;
        isNewUser = false;// Теперь пользователь уже считается существующим
        SharedPrefsHelper.get().setCurrentMenuId(currentMenuId); // Запоминаем код текущего активного меню
        launchIntent.putExtra("menu id", currentMenuId);
        finishInterruptedAction();
    }

    /**
     * Слушатель калькулятора документа заказа для выбора количества посетителей
     */
    @Override
    public void onNumberEntered(int code, double number) {
        // Code 0 is ignored. Otherwise the count is cut to an int (2.7 gives 2), a new GUID order
        // id is made, the bundle's menu and object ids are merged into the OrderActivity intent,
        // and a new-order lock check starts; the bundle is then cleared for the next order.
        Log.i("OrdersListActivity", "onNumberEntered");
        if (code != 0) {

            String orderId = CommonUtils.generateGUID();

            newOrderBundle.putInt("guest count", (int) number);
            launchIntent = new Intent();
            launchIntent.putExtras(newOrderBundle);
            launchIntent.putExtra("order_id", orderId);
            launchIntent.putExtra("new order", true);
            launchIntent.putExtra("menu id", currentMenuId);
            launchIntent.setClass(this, OrderActivity.class);
            interruptedAction = InterruptedAction.MAKE_NEW_ORDER;
            editOrderChecker.launchNewOrderCheck(orderId, keepActualPrices);
            newOrderBundle.clear();
        }
    }

    /**
     * Callbacks from the update service; the refresh and error dialogs cannot be cancelled, and
     * their button asks the service to load again through startLoading(true).
     */
    private final UpdateDataService.View updateDataServiceView = new UpdateDataService.View() {

        @Override
        public void showRefreshDataDialog() {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    new AlertDialog.Builder(OrdersListActivity.this).setMessage(R.string.mesg_db_changes)
                            .setNeutralButton(R.string.title_refresh, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    updateServiceBinder.startLoading(true);
                                }
                            }).setCancelable(false).show();
                }
            });
        }

        @Override
        public void showProgress() {

            Log.i(getClass().getName(), "showProgress");
            // A previous loading dialog is dismissed first so they do not stack.
            if (dataLoadingDialog != null) {
                dataLoadingDialog.dismiss();
            }
            dataLoadingDialog = ProgressDialog.show(OrdersListActivity.this, null, getString(R.string.title_data_refreshing));
        }

        @Override
        public void showError(final String errorCause) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    new AlertDialog.Builder(OrdersListActivity.this).setTitle(R.string.msg_error).setMessage(errorCause)
                            .setNeutralButton(R.string.title_try_loading, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    updateServiceBinder.startLoading(true);
                                }
                            }).setCancelable(false).show();
                }
            });
        }

        @Override
        public void hideProgress() {

            if (dataLoadingDialog != null) {
                Log.i(getClass().getName(), "hidProgress");
                dataLoadingDialog.dismiss();
            }
        }
    };

    /**
     * On connect, keeps the binder, attaches the screen's view and marks the service bound; on
     * disconnect, detaches the view and clears the flag so onStop skips unbinding.
     */
    private final ServiceConnection updateServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

            updateServiceBinder.removeView();
            updateServiceBinded = false;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            updateServiceBinder = (UpdateDataService.UpdateServiceBinder) service;
            updateServiceBinder.registerView(updateDataServiceView);
            updateServiceBinded = true;
        }
    };
}
