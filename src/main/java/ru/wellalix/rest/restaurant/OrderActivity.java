/*
 * Drives the order-editing screen. It inflates one of three layouts chosen by a saved preference,
 * then gets an OrderEditor in one of three ways: restored from AppCache, loaded for an existing
 * order, or created for a new or fast-food order. It shows the editor's state in the item list,
 * total, guest count and status button. The editor reports back through listeners that
 * registerObservers attaches and unregisterObservers detaches in onPause. Summing the order and
 * loading menus run on a single-thread executor, and widget updates are posted back with
 * runOnUiThread. Finishing an edit goes through OrderEditor.finishEditing, whose success callback
 * stops editing in the bound UpdateDataService and closes the activity.
 */
package ru.wellalix.rest.restaurant;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.adapters.ActionListAdapter;
import ru.wellalix.rest.restaurant.adapters.course.CoursedOrderItemAdapter;
import ru.wellalix.rest.restaurant.adapters.course.EntryListItem;
import ru.wellalix.rest.restaurant.async.GetMenuItemsTask;
import ru.wellalix.rest.restaurant.async.GetMenuListTask;
import ru.wellalix.rest.restaurant.async.UpdateCardTask;
import ru.wellalix.rest.restaurant.async.UpdateGuestCountTask;
import ru.wellalix.rest.restaurant.async.UpdateOrderEditorTitleTask;
import ru.wellalix.rest.restaurant.background.UpdateDataService;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.MenuItem;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.db.entities.OrderStatus;
import ru.wellalix.rest.restaurant.dialog.AddNewCourseDialog;
import ru.wellalix.rest.restaurant.dialog.CalculatorDialog;
import ru.wellalix.rest.restaurant.dialog.ChangeCountDialog;
import ru.wellalix.rest.restaurant.dialog.CourseDelayDialog;
import ru.wellalix.rest.restaurant.dialog.IProgressDialogSource;
import ru.wellalix.rest.restaurant.dialog.MenuDialog;
import ru.wellalix.rest.restaurant.dialog.OnDialogCloseListener;
import ru.wellalix.rest.restaurant.dialog.PrecheckDialog;
import ru.wellalix.rest.restaurant.dialog.UnlockUICallback;
import ru.wellalix.rest.restaurant.listeners.TouchListener;
import ru.wellalix.rest.restaurant.managers.OperationStatusListener;
import ru.wellalix.rest.restaurant.managers.OrderEditor;
import ru.wellalix.rest.restaurant.managers.OrderItemEditor;
import ru.wellalix.rest.restaurant.managers.OrderUploadedListener;
import ru.wellalix.rest.restaurant.order.lock.LockOperations;
import ru.wellalix.rest.restaurant.ui.mod.ModsDialog;
import ru.wellalix.rest.restaurant.ui.order.MenuGroupAdapter;
import ru.wellalix.rest.restaurant.ui.order.MenuItemsAdapter;
import ru.wellalix.rest.restaurant.util.Callback;
import ru.wellalix.rest.restaurant.util.CommonUtils;
import ru.wellalix.rest.restaurant.util.Predicate;
import ru.wellalix.rest.restaurant.view.NumberedButton;

/**
 * Activity редактирования заказа.
 * Позволяет редактировать заказ, запускать печать предчека заказа, отправлять заказ на кухню
 */
public class OrderActivity extends FragmentActivity implements TouchListener.TouchListenerFabric,
        OperationStatusListener,
        OrderUploadedListener,
        CourseDelayDialog.GetModelCallback,
        OrderEditor.View,
        IProgressDialogSource,
        UnlockUICallback,
        MenuDialog.MenuListener,
        CalculatorDialog.CalculatorListener, OnDialogCloseListener {
    /**
     * Result code passed to CalculatorDialog by showGuestCountDialog. onNumberEntered compares the
     * returned callout against it first, so this value must differ from the OrderItemEditor and
     * OrderEditor calculator codes or those branches would never run.
     */
    public static final int CALCULATOR_GUEST_COUNT = 300;
    /**
     * Название параметра по которому передается номер открываемого заказа
     */
    public static final String PARAM_ORDER_ID = "order_id";
    /**
     * Флаг, указывающий, что нужно создать новый заказ
     */
    public static final String PARAM_NEW_ORDER = "new order";
    /**
     * Флаг указывающий, что открыта заказ на быстрой еде
     */
    public static final String PARAM_FAST_FOOD = "fast food";
    /**
     * Read only when a new order is created and passed to the OrderEditor factory as the order's
     * object.
     */
    public static final String PARAM_OBJECT_ID = "object id";
    public static final String PARAM_IS_NOT_EMPTY = "is not empty";
    public static final String PARAM_OBJECT_NAME = "object name";
    /**
     * Read with a default of 1 when a new or fast-food order is created.
     */
    public static final String PARAM_GUEST_COUNT = "guest count";
    /**
     * Read in onCreate. A missing extra becomes the empty string, which onStart treats as "no menu
     * to look up in the cached menu list".
     */
    public static final String PARAM_MENU_ID = "menu id";

    public static final String FLAG_MENU_STORED = "flag menu stored";

    /**
     * Values of the "order items position" preference read by getOrderEditorScheme. onCreate maps
     * each one to a layout, and any other stored value falls back to the OEG layout.
     */
    public static final int OPTION_PANEL_CONFIGURATION_OEG = 0;
    public static final int OPTION_PANEL_CONFIGURATION_OGE = 1;
    public static final int OPTION_PANEL_CONFIGURATION_GEO = 2;
    /**
     * Метки для стохранения значения поле ввода для фильтрации меню
     */
    private static final String FIELD_MENU_FILTER = "field menu filter";
    /**
     * Флаг указывающий, что текущий заказ - новый
     */
    private static final String FIELD_IS_NEW = "field is new";
    /**
     * Флаг указывающий, что новый заказ закрыт
     */
    private static final String FIELD_IS_NEW_ORDER_CLOSED = "field is new order closed";
    /**
     * Метка для сохранения флага, указывающего, что не нужно сохранять заказ
     */
    private final static String FIELD_SAVE_ORDER = "field save order";

    /**
     * Single thread, so submitted work runs strictly in submission order. This covers order totals
     * from updateOrder and the menu list and menu item tasks started in onStart and
     * onMenuSelected. A second menu task waits for the first to finish instead of running
     * alongside it.
     */
    private final ExecutorService paralelExecutor = Executors.newSingleThreadExecutor();
    /**
     * Handed to every OrderEditor factory call in onCreate for the editor's own queries.
     */
    private ExecutorService ordersQueriesExecutor;

    /**
     * Obtained from App in onCreate. It keeps the editor, menu list, menu adapter state and orders
     * list between activity instances, and onStart and handleBack read and clear those entries.
     */
    private AppCache appCache;

    // GUI elements
    private ListView orderItemsList;
    private ListView menuList;
    private ListView rootMenuList;
    private TextView orderTotalLabel;
    private Button changeStatusButton;
    private TextView changeGuestCountButton;
    private ImageButton backNavigationButton;
    private TextView currentMenuNameLabel;
    private TextView enterCardDialogButton;
    private Button courseButton;
    /**
     * Created at the end of onCreate, after the editor is set up. The item callbacks below check
     * it for null because they can arrive before that point.
     */
    private CoursedOrderItemAdapter coursedOrderItemAdapter;

    /**
     * One shared progress dialog. Most paths that show a new one dismiss the current one first,
     * and every status and editing callback dismisses it before reacting.
     */
    private ProgressDialog progressDialog;

    // Контролер, обрабатывающий взаимодействие пользователем с заказом
    private OrderEditor orderEditor;

    // Адаптеры к спискам на форме
    private MenuGroupAdapter menuGroupAdapter;
    private MenuItemsAdapter menuItemAdapter;

    /**
     * Taken from the PARAM_FAST_FOOD extra. It changes the status button action (confirm and send,
     * instead of a status change), the back handling, the status label, and disables guest count
     * editing.
     */
    private boolean fastFood;
    /**
     * Read from preferences in onCreate. When true, reaching KITCHEN opens the action dialog. When
     * false, the editor finishes right away.
     */
    private boolean showAfterKitchenDialog;

    /**
     * Menu and label tasks are kept in fields so onDestroy can cancel them and a new menu load can
     * cancel the one it replaces.
     */
    private UpdateCardTask updateCardTask;
    private UpdateGuestCountTask updateGuestCountTask;
    private UpdateOrderEditorTitleTask updateOrderEditorTitleTask;
    private GetMenuListTask getMenuListTask;
    private GetMenuItemsTask getMenuItemsTask;

    /**
     * Флаг указывающий, что текущий заказ - новый
     */
    private boolean isNew = false;

    /**
     * Флаг указывающий, что новый заказ закрыт
     */
    private boolean isNewOrderClosed;

    /**
     * Флаг указывающий, что не нужно сохранять заказ
     */
    private boolean notSave;

    /**
     * Флаг, стоит ли вохвращать при повороте экрана напамять последние данные
     */
    private boolean isBackPressed = false;

    /**
     * Id текущего открываемого меню
     */
    private String menuId = "";

    /**
     * Filter text restored from saved state. onCreateOptionsMenu writes it back into the
     * SearchView once the menu exists.
     */
    private String menuFilterQuery = "";
    private SearchView menuFilter;

    /**
     * Технический корневой пункт меню
     */
    private GroupMenuItem ROOT = new GroupMenuItem();

    /**
     * Credentials read from preferences in onCreate and passed to whichever OrderEditor factory
     * runs.
     */
    private String userAddId;
    private String userPass;

    /**
     * Set only when the bound UpdateDataService connects, so it stays null until
     * onServiceConnected runs. editingFinishedListener calls stopEditing on it.
     */
    private UpdateDataService.UpdateServiceBinder updateServiceBinder;

    {
        // Instance initializer that gives ROOT an empty name and id and one shared immutable empty
        // list for both children. As a result, recursive walks such as getFiltredList and
        // resetFilter visit nothing when started at ROOT.
        ROOT.setName("");
        List<GroupMenuItem> groups = Collections.emptyList();
        ROOT.setId("");
        ROOT.setGroupMenuItems(groups);
        ROOT.setMenuItems(groups);
    }

    /**
     * Обработчик нажатия на кнопку редактирования модификаторов позиции заказа
     */
    private final View.OnClickListener editModsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked NumberedButton's number is used as the row position in
            // coursedOrderItemAdapter. The entry there is unwrapped to its NamedOrderItem, and the
            // mods dialog opens for it with false, marking it as an existing dish rather than a
            // newly added one.
            NumberedButton b = (NumberedButton) v;
            EntryListItem item = (EntryListItem) coursedOrderItemAdapter.getItem(b.getNumber());
            NamedOrderItem orderItem = item.getItem();

            OrderActivity.this.callModsDialog(orderItem, false);
        }
    };

    /**
     * Registered on the editor by registerObservers and onNumberEntered. Any change to the order
     * data recomputes the total and redraws the screen through updateOrder.
     */
    private final DataSetObserver orderObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Изменился заказ
            updateOrder();
        }
    };

    private final AdapterView.OnItemClickListener rootListener = (parent, view, position, id) -> {

    };

    private final AdapterView.OnItemClickListener menuListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps are ignored until an order is loaded, and also while its status is anything but
            // KITCHEN, so a precheck order cannot gain items from the menu.
            if (orderEditor == null
                    || orderEditor.getOrder() == null
                    || orderEditor.getOrder().getStatus() != OrderStatus.KITCHEN) {
                return;
            } else {
                MenuItem item = menuItemAdapter.getItem(position);
                // Stopped items are never added and only produce a warning. For other items the
                // list is disabled first so a second tap cannot add a duplicate while the editor
                // works. newItemAddedListener, onOperationIncomplete or updateOrder enable it
                // again.
                if (!item.isStopped()) {
                    // блокируем список с меню до окончания добавления позиции
                    menuList.setEnabled(false);
                    orderEditor.checkAndAddItem(item);
                } else {
                    showMenuItemStoppedDialog(item);
                }
            }
        }
    };

    /**
     * Tracks whether the group adapter is currently hiding its items, so showItems is called only
     * on a transition between empty and non-empty filter text, not on every keystroke.
     */
    private boolean isFiltered = false;

    // region Обработчики команд
    private final View.OnClickListener toRootListener = view -> {

    };
    /**
     * Слушатель нажатий на кнопку считывания карты
     */
    private final View.OnClickListener enterCardDialogListener = view -> startActivityForResult(
            new Intent(OrderActivity.this, CardDialogActivity.class),
            100
    );
    // endregion

    private final SearchView.OnQueryTextListener menuFilterListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(final String newText) {
            // The first non-empty text hides the group adapter items, and clearing the text shows
            // them again. Returning true marks the change as handled. Returning false from submit
            // leaves submission to the SearchView's default behaviour.
            if (!newText.isEmpty()) {
                if (!isFiltered) {
                    isFiltered = true;
                    menuGroupAdapter.showItems(false);
                }
                paralelExecutor.execute(() -> {
                });
            } else {
                if (isFiltered) {
                    menuGroupAdapter.showItems(true);
                    isFiltered = false;
                }
            }

            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };
    /**
     * Слушатель закрытия строки поиска
     */
    private SearchView.OnCloseListener menuFilterCloseListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {

            // Shows the group items again when the search field is closed. Returning false lets
            // the SearchView perform its own clear and collapse.
            menuGroupAdapter.showItems(true);
            return false;
        }
    };

    /**
     * May be invoked off the main thread, so the new list is handed to menuItemAdapter inside
     * runOnUiThread, where adapter changes must happen.
     */
    private final Callback<List<GroupMenuItem>> filterUpdatedCallback = new Callback<List<GroupMenuItem>>() {
        @Override
        public void callback(final List<GroupMenuItem> arg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    menuItemAdapter.setList(arg);
                }
            });
        }
    };

    /**
     * Does nothing until the editor has an order, because the guest dialog reads the current seat
     * count from it.
     */
    private final View.OnClickListener changeGuestCountListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (orderEditor == null || orderEditor.getOrder() == null) {
                return;
            } else {
                OrderActivity.this.showGuestCountDialog();
            }
        }
    };

    // Метод-обработчик взодящего значения количества гостей
    private final Callback<Double> guestCountCallback = new Callback<Double>() {
        @Override
        public void callback(Double arg) {
            // The calculator returns a double, and intValue truncates it. For example, 3.0 becomes
            // 3 and 2.7 becomes 2 guests.
            orderEditor.changeGuestsCount(arg.intValue());
        }
    };
    /**
     * Checks run in a fixed order. No network shows a warning, then an empty order asks to fill
     * it, and only then does the fast-food or common path run. An offline empty order therefore
     * only reports the missing connection.
     */
    private final View.OnClickListener changeStatusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (orderEditor == null) {
                return;
            } else {
                if (!LockOperations.checkNetworkState(OrderActivity.this)) {
                    Toast.makeText(OrderActivity.this, R.string.warn_no_connection, Toast.LENGTH_LONG).show();
                } else if (orderEditor.isEmpty()) {
                    Toast.makeText(OrderActivity.this, R.string.fill_order, Toast.LENGTH_LONG).show();
                } else if (fastFood) {
                    handleFastFoodStatusChange();
                } else {
                    handleCommonOrderStatusChange();
                }
            }
        }
    };
    /**
     * Called by the editor after an add finishes, possibly on a background thread, so the UI work
     * is posted to the main thread.
     */
    private final OrderEditor.OnNewItemAddedListener newItemAddedListener = new OrderEditor.OnNewItemAddedListener() {
        @Override
        public void onItemAdd(final boolean needModEditor, final NamedOrderItem item) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //разблокируем список с меню
                    menuList.setEnabled(true);
                    // When the dish needs modifiers, the activity's isNew flag is handed to the
                    // editor before the mods dialog opens. Otherwise the add is complete and isNew
                    // is cleared.
                    if (needModEditor) {
                        orderEditor.setIsNew(isNew);
                        callModsDialog(item, true);
                    } else {
                        isNew = false;
                    }
                }
            });
        }

        @Override
        public void onGuestDialogShow(int guestCount, int guestNum) {
            // Builds the integer-only calculator request for a guest number. It starts at
            // guestNum, is capped at guestCount, and is tagged with
            // OrderEditor.CALCULATOR_ORDER_EDITOR so onNumberEntered passes the answer back to the
            // editor's deferred action.
            Bundle args = new Bundle();

            args.putDouble("param init value", guestNum);
            args.putString("param title", getString(R.string.title_enter_guest_number));
            args.putString("param unit name", getString(R.string.title_calculator_number));
            args.putBoolean("param enable float", false);
            args.putInt("param result code", OrderEditor.CALCULATOR_ORDER_EDITOR);
            args.putDouble("param max value", guestCount);

            CalculatorDialog.show(OrderActivity.this, args);
        }

    };
    private final View.OnClickListener menuButtonOnClickListener = view -> showMenuDialog();

    /**
     * Метод обрабатывающий изменение в "дереве" заказа.
     */
    public Callback<NamedOrderItem> changeItemCountCallback = new Callback<NamedOrderItem>() {
        @Override
        public void callback(NamedOrderItem arg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The adapter is null before the end of onCreate, so the redraw is skipped in
                    // that window. The refresh runs on the main thread because the callback may
                    // come from elsewhere.
                    if (coursedOrderItemAdapter != null) {
                        coursedOrderItemAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * Метод обрабатывающий удаление из "дерево" заказа.
     */
    public Callback<NamedOrderItem> deleteItemCallback = new Callback<NamedOrderItem>(){
        @Override
        public void callback(NamedOrderItem arg) {
            // The removal happens on the calling thread. Only the list redraw is posted to the
            // main thread afterwards.
            orderEditor.remove(arg);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (coursedOrderItemAdapter != null) {
                        coursedOrderItemAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    };

    /**
     * Слушатель изменения статуса заказ, реализует поведение после смены статуса
     */
    private OrderEditor.OnStatusChangedListener onStatusChangedListener = new OrderEditor.OnStatusChangedListener() {
        @Override
        public void onStatusChanged(OrderStatus status) {
            // The progress dialog opened by handleCommonOrderStatusChange or the precheck action
            // is closed first on every outcome.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // KITCHEN may be followed by the action dialog. PRECHECK caches the order under its id
            // and then finishes without saving. Any other status only closes the progress dialog.
            if (status == OrderStatus.KITCHEN) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showAfterKitchenDialog) {
                            showCommonOrderDialog();
                        }
                        // The button label follows the editor state. ON_KITCHEN offers sending to
                        // the kitchen again, PRINTED offers the precheck, and any other state
                        // leaves the button as it was.
                        switch (orderEditor.getOrderEditorStatus()) {
                            case ON_KITCHEN:
                                changeStatusButton.setText(R.string.tile_to_kitchen);
                                changeStatusButton.setEnabled(true);
                                break;
                            case PRINTED:
                                changeStatusButton.setText(R.string.title_precheck);
                                changeStatusButton.setEnabled(true);
                                break;
                        }
                        // Without the action dialog, editing ends immediately after the button is
                        // updated. With it, the user's choice in showCommonOrderDialog decides.
                        if (!showAfterKitchenDialog) {
                            orderEditor.finishEditing(false);
                        }
                    }
                });

            } else if (status == OrderStatus.PRECHECK) {
                // The order is stored in the cache before finishEditing, so it is already there
                // when editingFinishedListener closes the activity.
                appCache.storeOrder(orderEditor.getOrder().getId(), orderEditor.getOrder());
                orderEditor.finishEditing(false);
            }
        }

        @Override
        public void onFailure(String cause) {
            // Shows the failure reason as a toast from any thread, then redraws, which re-enables
            // the status button disabled before the change.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            CommonUtils.showToastFromUIThread(OrderActivity.this, cause, Toast.LENGTH_SHORT);
            updateOrder();
        }

        // Unlike onFailure, this path shows no message and only closes the progress dialog and
        // redraws.
        @Override
        public void onChangeWithFilure(String cause) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            updateOrder();
        }
    };

    /**
     * Success marks the order number for refresh in preferences, tells the update service editing
     * has stopped, and closes the activity. Failure redraws and offers a retry that cannot be
     * cancelled.
     */
    private final OrderEditor.OnEditingFinishedListener editingFinishedListener = new OrderEditor.OnEditingFinishedListener() {
        @Override
        public void onEditingFinished() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // The order number is stored for another screen to refresh, so the order must still be
            // non-null here.
            SharedPrefsHelper.get().setOrderToRefresh(orderEditor.getOrder().getNumber());

            updateServiceBinder.stopEditing();
            finish();
        }

        @Override
        public void onEditingFailed(String cause) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            updateOrder();
            // отображаем диалоговое окно с сообщением об ошибке и предложением повторить отправку
            showErrorOnFinishDialog();
        }

        // Runs on the main thread and replaces any open progress dialog with the order-closing
        // message, so two progress dialogs never stack.
        @Override
        public void onEditingInProgress() {
            OrderActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    progressDialog = ProgressDialog.show(OrderActivity.this, null, getString(R.string.title_order_closing));
                }
            });
        }
    };

    private final OrderEditor.OnOrderLoadedListener onOrderLoadedListener = new OrderEditor.OnOrderLoadedListener() {
        @Override
        public void onOrderLoaded() {
            // For an order loaded from the server, the course button gets its listener only now,
            // once the order exists, and the screen is then drawn from the loaded data.
            courseButton.setOnClickListener(onCourseClickListener);
            updateOrder();
        }

        @Override
        public void onLoadingFailure(String cause) {
            CommonUtils.showToastFromUIThread(OrderActivity.this, cause, Toast.LENGTH_LONG);
        }
    };

    /**
     * Фабрика обработчиков долгого нажатия для диалога изменения количества
     */
    private final ChangeCountDialog.ChangeCountDialogFabric changeCountDialogFabric = new ChangeCountDialog.ChangeCountDialogFabric() {
        @Override
        public View.OnLongClickListener newInstance(int editorType) {
            return null;
        }
    };

    /**
     * Обработчик изменения задержки подачи курса
     */
    private final CoursedOrderItemAdapter.OnCourseDelayChangedListener onCourseDelayChanged = (index, delay) -> {
        CourseDelayDialog dialog = new CourseDelayDialog();
    };

    private final View.OnClickListener onCourseClickListener = (view) -> {
        AddNewCourseDialog dialog = new AddNewCourseDialog();
    };

    private final ServiceConnection updateServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stores the binder for later use by editingFinishedListener. On disconnection the
            // field keeps the old binder.
            updateServiceBinder = (UpdateDataService.UpdateServiceBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) { }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved layout scheme decides which of the three layouts is inflated. All three must
        // contain the view ids looked up below, or findViewById returns null.
        switch (getOrderEditorScheme(this)) {
            case OPTION_PANEL_CONFIGURATION_OEG:
                setContentView(R.layout.activity_order_oeg);
                break;
            case OPTION_PANEL_CONFIGURATION_OGE:
                setContentView(R.layout.activity_order_oge);
                break;
            case OPTION_PANEL_CONFIGURATION_GEO:
                setContentView(R.layout.activity_order_geo);
                break;
            default:
                setContentView(R.layout.activity_order_oeg);
                break;
        }

        // если экран открыт для быстрой еды, выставляем соответствующий флаг
        fastFood = getIntent().getBooleanExtra(PARAM_FAST_FOOD, false);
        // Chooses a string resource depending on fast-food mode, but only in non-debuggable
        // builds. The returned string is not used here.
        if (!App.getApp().isDebuggable()) {
            getString(fastFood ? R.string.ga_fastfood : R.string.ga_order);
        }

        // Widget lookups must follow setContentView. The casts assume the layout's views have
        // these types.
        orderItemsList = (ListView) findViewById(R.id.list_order_items);
        rootMenuList = (ListView) findViewById(R.id.list_menu_groups);
        menuList = (ListView) findViewById(R.id.list_menu_items);
        orderTotalLabel = (TextView) findViewById(R.id.label_total_sum);
        changeGuestCountButton = (TextView) findViewById(R.id.btn_edit_guest_count);
        changeStatusButton = (Button) findViewById(R.id.btn_change_status);
        backNavigationButton = (ImageButton) findViewById(R.id.btn_to_menu_root);
        currentMenuNameLabel = (TextView) findViewById(R.id.labele_current_menu_name);
        enterCardDialogButton = (TextView) findViewById(R.id.btn_scan_card);
        courseButton = (Button) findViewById(R.id.btn_course);

        // Both adapters are attached before any menu task starts, because onStart hands the same
        // adapter instances to GetMenuItemsTask.
        menuItemAdapter = new MenuItemsAdapter(this);
        menuGroupAdapter = new MenuGroupAdapter(this);

        rootMenuList.setAdapter(menuGroupAdapter);
        menuList.setAdapter(menuItemAdapter);

        // устанавливаем заголовок кнопки смены статуса
        changeStatusButton.setText(R.string.tile_to_kitchen);

        // Wires the click handlers. The back-navigation button opens the menu choice dialog, and
        // the status button runs the checks in changeStatusListener.
        rootMenuList.setOnItemClickListener(rootListener);
        menuList.setOnItemClickListener(menuListener);
        backNavigationButton.setOnClickListener(menuButtonOnClickListener);
        currentMenuNameLabel.setOnClickListener(toRootListener);
        enterCardDialogButton.setOnClickListener(enterCardDialogListener);
        changeGuestCountButton.setOnClickListener(changeGuestCountListener);

        changeStatusButton.setOnClickListener(changeStatusListener);

        // Read once per creation. A change in preferences only takes effect when the activity is
        // created again.
        showAfterKitchenDialog = SharedPrefsHelper.get().getShowKitchenDialog();

        // требуемый режим работы Activity
        final String requiredOrderId = getIntent().getStringExtra(PARAM_ORDER_ID);
        // Kept as a second handle on the same intent for reading the new-order parameters.
        final Intent startParams = getIntent();

        // для быстрой еды страй гость не задается, поэтому отключаем кнопку

        if (fastFood) {
            // Fast-food orders have no guest count to edit, so the button is disabled for the
            // whole session.
            changeGuestCountButton.setEnabled(false);
        }

        userAddId = SharedPrefsHelper.get().getUserId();
        userPass = SharedPrefsHelper.get().getUserPass();

        // The raw extra is logged before the null-to-empty replacement on the next line.
        menuId = getIntent().getStringExtra(PARAM_MENU_ID);
        Log.i("OrderActivity", "onCreate menuId: " + menuId);
        this.menuId = (this.menuId == null) ? "" : menuId;

        // The cache must be set before the saved-state branch and the editor branches below, which
        // use it.
        appCache = App.getApp().getAppCache();
        // Saved state holds only flags and filter text. The order itself comes back through
        // appCache.restoreOrderEditor rather than through the bundle.
        if (savedInstanceState != null) {
            isNew = savedInstanceState.getBoolean(FIELD_IS_NEW, false);
            menuFilterQuery = savedInstanceState.getString(FIELD_MENU_FILTER, "");
            isNewOrderClosed = savedInstanceState.getBoolean(FIELD_IS_NEW_ORDER_CLOSED, false);
            notSave = savedInstanceState.getBoolean(FIELD_SAVE_ORDER, false);
        }

        // There are three start modes. The order id without the new-order flag opens an existing
        // order. The order id with the flag creates one. With no order id, no editor is created,
        // and later code that dereferences orderEditor needs one.
        if (getIntent().hasExtra(PARAM_ORDER_ID) && !getIntent().hasExtra(PARAM_NEW_ORDER)) {
            // A cached editor is reused with its order already present, so observers can be
            // attached at once. Otherwise the order is fetched, and onOrderLoadedListener reacts
            // when it arrives.
            orderEditor = appCache.restoreOrderEditor(requiredOrderId);
            if (orderEditor != null) {
                courseButton.setOnClickListener(onCourseClickListener);
                registerObservers();
            } else {
                // Observers are not registered here. onResume does that before loading results are
                // likely to matter.
                orderEditor = OrderEditor.forExistOrder(this, getIntent().getStringExtra(PARAM_ORDER_ID), userAddId, userPass, ordersQueriesExecutor);
                orderEditor.launchOrderLoading();
            }

        } else if (getIntent().hasExtra(PARAM_ORDER_ID) && getIntent().hasExtra(PARAM_NEW_ORDER)) {
            // A fast-food order is created without a course button listener. A common new order
            // gets it immediately.
            if (fastFood) {
                orderEditor = OrderEditor.forFastfoodOrder(this, requiredOrderId, userAddId, userPass, ordersQueriesExecutor,
                        startParams.getStringExtra(PARAM_OBJECT_ID), fastFood, startParams.getIntExtra(PARAM_GUEST_COUNT, 1));
            } else {
                orderEditor = OrderEditor.forNewOrder(this, requiredOrderId, userAddId, userPass, ordersQueriesExecutor,
                        startParams.getStringExtra(PARAM_OBJECT_ID), fastFood, startParams.getIntExtra(PARAM_GUEST_COUNT, 1));
                courseButton.setOnClickListener(onCourseClickListener);
            }

            // Removing the flag means code that reads this intent later sees the existing-order
            // case rather than creating a second new order.
            getIntent().removeExtra(PARAM_NEW_ORDER);
            registerObservers();
        }
        // The item adapter is created only after the editor branch, which is why callbacks fired
        // during loading test it for null.
        coursedOrderItemAdapter = new CoursedOrderItemAdapter(this);
        orderItemsList.setAdapter(coursedOrderItemAdapter);
        // The service is started and then bound with flags 0, without BIND_AUTO_CREATE. The
        // explicit start is what creates the service, and the binder arrives later in
        // onServiceConnected.
        startService(new Intent(this, UpdateDataService.class));
        bindService(new Intent(this, UpdateDataService.class), updateServiceConnection, 0);
    }

    /**
     * Reads "order items position" from the private "prefs" file, returning
     * OPTION_PANEL_CONFIGURATION_OEG when nothing is stored.
     */
    private static int getOrderEditorScheme(Context context) {
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getInt("order items position", OPTION_PANEL_CONFIGURATION_OEG);
    }

    /**
     * Returns true only when the user rights held in SharedPrefsHelper contain the exact string
     * "226".
     */
    public static boolean hasRightToSetGuests() {
        return SharedPrefsHelper.get()
                .getUserRights()
                .contains("226");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Flags go into the bundle. The menu adapter state goes to appCache instead, and null is
        // stored when isBackPressed is true.
        outState.putBoolean(FIELD_IS_NEW, isNew);
        appCache.storeStateBundle(isBackPressed ? null : menuGroupAdapter.getState());
        // The SearchView exists only after onCreateOptionsMenu, so the filter text is saved only
        // once the options menu has been built.
        if (menuFilter != null)
            outState.putString(FIELD_MENU_FILTER, menuFilter.getQuery().toString());
        outState.putBoolean(FIELD_IS_NEW_ORDER_CLOSED, isNewOrderClosed);
        outState.putBoolean(FIELD_SAVE_ORDER, notSave);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key and the action bar home item share handleBack, so both follow the
        // same confirmation rules.
        handleBack();
    }

    public void handleBack() {
        // Fast food always asks for confirmation, with different wording for empty and non-empty
        // orders. Each positive answer finishes without saving.
        if (fastFood) {
            // для быстрой еды вызываем диалог подтверждения закрытия
            if(orderEditor != null && orderEditor.getOrder() != null &&
                    orderEditor.getOrder().getItemsList().size() != 0) {
                showExitFromFastfoodDialog();
            } else {
                showExitFromEmptyFastfoodDialog();
            }
        } else {

            //если новый заказ пустой, запрашиваем подтверждение выхода
            if (orderEditor.isEmpty() && orderEditor.isNew()) {
                // A new order with no items asks before leaving. A changed order offers to save.
                // An unchanged order is closed at once.
                showExitFromEmptyCommonDialog();
            } else if(orderEditor.orderIsChanged()) {
                // предлагаем сохранить заказ
                showExitFromNewOrderDialog();
            } else {
                // Clears the cached editor, order and menu state so the next opening starts from
                // scratch, then ends editing without uploading.
                appCache.clearCachedOrderEditor();
                appCache.clearOrder();
                appCache.clearStateBundle();
                orderEditor.finishEditing(false);
            }
        }
    }



    /**
     * The positive answer ends editing without saving, and the negative answer just dismisses the
     * dialog and stays on the order.
     */
    private void showExitFromEmptyCommonDialog() {
        Log.i("OrderActivity", "showExitFromEmptyCommonDialog");
        new AlertDialog.Builder(this)
                .setMessage(R.string.msg_exit_from_fastfood)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> orderEditor.finishEditing(false))
                .setNegativeButton(android.R.string.no, null)
                .create().show();
    }

    /**
     * The OK answer ends editing without saving, and the negative answer keeps the user on the
     * empty fast-food order.
     */
    private void showExitFromEmptyFastfoodDialog() {
        Log.i("OrderActivity", "showExitFromEmptyFastfoodDialog");
        new AlertDialog.Builder(this)
                .setMessage(R.string.title_exit_from_fast_food)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> orderEditor.finishEditing(false))
                .setNegativeButton(android.R.string.no, null)
                .create().show();
    }

    /**
     * Confirms leaving a fast-food order that has items. Yes ends editing without saving.
     */
    private void showExitFromFastfoodDialog() {
        Log.i("OrderActivity", "showExitFromFastfoodDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.msg_exit_from_fastfood);
        builder.setPositiveButton(R.string.yes,
                (dialog, which) -> orderEditor.finishEditing(false));
        builder.setNegativeButton(R.string.no, null);
        builder.create().show();
    }

    /**
     * Listeners are re-attached on every resume because onPause detaches them. isNew is then
     * synced from the editor, which is authoritative once it exists.
     */
    @Override
    protected void onResume() {
        if (orderEditor != null) {
            registerObservers();
            isNew = orderEditor.isNew();
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The search action view is created here, which is why menuFilter is null before this
        // point.
        getMenuInflater().inflate(R.menu.menu_order, menu);

        // устанавливаю значение фильта по умолчанию, если таковое есть
        menuFilter = (SearchView) menu.findItem(R.id.option_search).getActionView();
        // Saved filter text is written back and the field expanded before the listeners are
        // attached, so this restore does not reach menuFilterListener.
        if (!menuFilterQuery.isEmpty()) {
            menuFilter.setQuery(menuFilterQuery, false);
            menuFilter.setIconified(false);
        }

        menuFilter.setQueryHint(getString(R.string.hint_search_query));
        menuFilter.setOnQueryTextListener(menuFilterListener);
        menuFilter.setOnCloseListener(menuFilterCloseListener);

        return true;
    }

    private void showExitFromNewOrderDialog() {
        Log.i("OrderActivity", "showExitFromNewOrderDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.title_save_order);
        // Yes asks the editor to cache the order and then finishes with saving. requireCaching
        // must come first so the flag is set when finishEditing runs. No finishes without saving.
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {

            orderEditor.requireCaching();
            orderEditor.finishEditing(true);
        });

        builder.setNegativeButton(R.string.no, (dialog, which) -> orderEditor.finishEditing(false));
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatch is by resultCode, not requestCode. 200 re-attaches the editor listeners, and
        // the card dialog's own code handles a card result.
        if (resultCode == 200) {
            registerObservers();
        } else if (resultCode == CardDialogActivity.RESULT_CODE) {
            // A card result without data is ignored. A card whose state is "blocked" only shows a
            // warning and is not applied to the order.
            if (data != null) {
                String cardState = data.getStringExtra("result card code");
                data.getStringExtra("result card name");

                if (cardState.equals("blocked")) {
                    Toast.makeText(this,
                            R.string.err_card_is_blocked,
                            Toast.LENGTH_LONG).show();
                } else {

                    if (orderEditor != null) {
                        orderEditor.getOrder();
                    }
                }
            }
        }

    }

    @Override
    protected void onPause() {
        // Detaching here stops editor callbacks from touching views while the activity is paused.
        // onResume attaches them again.
        if (orderEditor != null) {
            unregisterObservers();
        }
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();

        // Only the home item is handled. Returning false for anything else lets other handlers
        // process it.
        if (id == android.R.id.home) {
            handleBack();
            return true;
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancels the running tasks so they do not deliver results to a destroyed activity.
        // Unbinding is required because onCreate bound the service unconditionally.
        if (updateGuestCountTask != null) updateGuestCountTask.cancel(true);
        if (updateOrderEditorTitleTask != null) updateOrderEditorTitleTask.cancel(true);
        if (getMenuItemsTask != null) getMenuItemsTask.cancel(true);
        if (getMenuListTask != null) getMenuListTask.cancel(true);
        unbindService(updateServiceConnection);
        super.onDestroy();
    }

    private void updateOrder() {
        // The sum runs on the single-thread executor, and the widgets are updated afterwards on
        // the main thread.
        paralelExecutor.execute(() -> {
            Order order = orderEditor.getOrder();

            // A one-element array is used because the lambda cannot assign to a local variable.
            double total[] = {0};
            // The item list is copied so the loop sums a fixed snapshot even if the editor changes
            // the order meanwhile. The same snapshot is shown in the adapter below.
            List<NamedOrderItem> orderItems = new ArrayList<>(order.getItemsList());

            for (NamedOrderItem item : orderItems) {
                // Cancelled items are left out of the total. For example, items of 150.00, 200.00
                // (cancelled) and 50.50 give 200.50.
                if (item.getStatus() != OrderItemStatus.CANCELED.getNumber())
                    total[0] += item.getDisplayedSum();
            }

            // отображаем результат работы а UI-потоке
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The course button is shown only for coursed orders and disabled once every
                    // course has been served.
                    courseButton.setVisibility(orderEditor.isCoursed() ? View.VISIBLE : View.GONE);
                    courseButton.setEnabled(orderEditor.isAllCoursesUp()? false: true);

                    changeStatusButton.setVisibility(View.VISIBLE);
                    coursedOrderItemAdapter.setList((List) order.getItemsList());

                    // New title and guest count tasks are created on each redraw, because a task
                    // instance can be executed only once. The fields keep the latest ones for
                    // onDestroy.
                    updateOrderEditorTitleTask = new UpdateOrderEditorTitleTask(OrderActivity.this, order, getActionBar(), fastFood);
                    updateOrderEditorTitleTask.execute();

                    updateGuestCountTask = new UpdateGuestCountTask(OrderActivity.this, order, changeGuestCountButton);
                    updateGuestCountTask.execute();

                    updateCardTask.execute();

                    // Two decimals followed by the currency from preferences. String.format uses
                    // the default locale, so the decimal separator may be a comma.
                    orderTotalLabel.setText(String.format("%.2f %s",
                            total[0],
                            SharedPrefsHelper.get().getCurrency()));
                    coursedOrderItemAdapter.setList((List) orderItems);
                    changeStatusButton.setEnabled(true);

                    //устанавливаем изображения на кнопку считывания карты в дельности от наличия карты в заказе
                    if (TextUtils.isEmpty(order.getCardId())) {
                        enterCardDialogButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_small_gray, 0, 0, 0);
                    } else {
                        enterCardDialogButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_small, 0, 0, 0);
                    }

                    // The label and the enabled state follow the editor state. ON_KITCHEN reads
                    // "to cash" for fast food and "to kitchen" otherwise, PRINTED allows a
                    // precheck, and PRECHECKED shows the precheck label but disables the button.
                    switch (orderEditor.getOrderEditorStatus()) {
                        case ON_KITCHEN:
                            changeStatusButton.setText(fastFood ? R.string.title_to_cash : R.string.tile_to_kitchen);
                            changeStatusButton.setEnabled(true);
                            break;
                        case PRINTED:
                            changeStatusButton.setText(R.string.title_precheck);
                            changeStatusButton.setEnabled(true);
                            break;
                        case PRECHECKED:
                            changeStatusButton.setText(R.string.title_precheck);
                            changeStatusButton.setEnabled(false);
                            break;
                    }

                    // разблокируем UI
                    menuList.setEnabled(true);
                }
            });
        });
    }

    private void showMenuItemStoppedDialog(MenuItem menuItem) {
        Log.i("OrderActivity", "showMenuItemStoppedDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The warning resource is a format string that receives the stopped item's name.
        builder.setMessage(String.format(getString(R.string.warn_stopped_menu_item), menuItem.getName()));
        builder.setNeutralButton(R.string.ok, null);
        builder.create().show();
    }

    /**
     * Collects matches into a fresh list via the recursive helper. The root's own items come
     * first, then those of each subgroup depth-first. For example, root items A, B and subgroup G
     * with C, matching A and C, give [A, C].
     */
    private List<GroupMenuItem> getFilteredList(final GroupMenuItem root, final Predicate<GroupMenuItem> filter) {
        List<GroupMenuItem> filtredList = new LinkedList<>();

        getFiltredList(root, filtredList, filter);

        return filtredList;
    }

    private void getFiltredList(final GroupMenuItem root, final List<GroupMenuItem> filtredList, final Predicate<GroupMenuItem> filter) {
        // Only the items directly under this node are tested. Subgroups are entered in the loop
        // below, not tested themselves.
        for (GroupMenuItem item : root.getMenuItems()) {
            if (filter.apply(item)) {
                filtredList.add(item);
            }
        }

        for (GroupMenuItem item : root.getGroupMenuItems()) {
            getFiltredList(item, filtredList, filter);
        }
    }

    /**
     * Clears the search comment on every item in the tree, recursing through all subgroups, so an
     * earlier search leaves no comments behind.
     */
    private void resetFilter(GroupMenuItem root) {
        for (GroupMenuItem item : root.getMenuItems()) {
            item.setCommentForSearch(null);
        }

        for (GroupMenuItem item : root.getGroupMenuItems()) {
            resetFilter(item);
        }
    }

    private void callModsDialog(NamedOrderItem orderItem, boolean isNewModDish) {
        ModsDialog.Builder builder = new ModsDialog.Builder();

        // Shows the mods dialog through the support fragment manager. The dialog result is only
        // logged.
        builder.setFragmentManager(getSupportFragmentManager())
        .setOrderItem(orderItem)
        .setResultCallback(result -> Log.i("RESULT_FROM_MODS", "result: " + result))
        .createAndShow();
    }

    /**
     * Fast food has no kitchen or precheck steps, so a status change becomes a confirmation to
     * send the order to the cash desk.
     */
    public void handleFastFoodStatusChange() {
        showFastFoodDialog();
    }

    public void handleCommonOrderStatusChange() {
        // The progress dialog and the disabled button must be in place before changeStatus,
        // because onStatusChangedListener dismisses the dialog and updateOrder re-enables the
        // button when the editor answers.
        progressDialog = ProgressDialog.show(OrderActivity.this, null, getString(R.string.dialog_title_send_order));

        changeStatusButton.setEnabled(false);
        orderEditor.changeStatus();
    }


    private void registerObservers() {
        // Attaches every editor listener and the view. These setters replace whatever was
        // registered before, and bindContext gives the editor this activity as its context.
        orderEditor.registerDataSetObserver(orderObserver);
        orderEditor.setOnNewItemAddedListener(newItemAddedListener);
        orderEditor.setOperationStatusLister(OrderActivity.this);
        orderEditor.setOrderUploadedListener(OrderActivity.this);
        orderEditor.setOnStatusChagedListener(onStatusChangedListener);
        orderEditor.setEditingFinishedListener(editingFinishedListener);
        orderEditor.setOnOrderLoadedListener(onOrderLoadedListener);
        orderEditor.setView(this);
        orderEditor.bindContext(this);
    }

    /**
     * Mirrors registerObservers by clearing each listener and the view, but leaves the bound
     * context in place.
     */
    private void unregisterObservers() {
        orderEditor.unregisterDataSetObserver(orderObserver);
        orderEditor.setOrderUploadedListener(null);
        orderEditor.setOnNewItemAddedListener(null);
        orderEditor.setOperationStatusLister(null);
        orderEditor.setOnStatusChagedListener(null);
        orderEditor.setEditingFinishedListener(null);
        orderEditor.setOnOrderLoadedListener(null);
        orderEditor.setView(null);
    }

    private void showGuestCountDialog() {
        Log.i("OrderActivity", "showGuestCountDialog");
        Bundle args = new Bundle();

        // The calculator starts from the order's current seat count and returns with
        // CALCULATOR_GUEST_COUNT, which onNumberEntered routes to guestCountCallback.
        args.putDouble("param init value", orderEditor.getOrder().getSeats());
        args.putBoolean("param guest editor", true);
        args.putString("param title", getString(R.string.title_eneter_guest_count));
        args.putInt("param result code", CALCULATOR_GUEST_COUNT);

        CalculatorDialog.show(this, args);
    }

    /**
     * Вызывает диалоговое окно выбора меню
     */
    private void showMenuDialog() {
        // The menu choice dialog is relevant only when more than one menu is loaded, so nothing
        // happens when the one-menu flag is set.
        if (!SharedPrefsHelper.get().isOneMenuLoaded()) {
            MenuDialog dialog = new MenuDialog();
        }
    }

    private void showCommonOrderDialog() {
        // Posted to the main thread because onStatusChangedListener may call this from another
        // thread.
        runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(OrderActivity.this);

            LayoutInflater inflater = LayoutInflater.from(OrderActivity.this);
            View contentView = inflater.inflate(R.layout.dialog_change_status, null);
            builder.setView(contentView);

            ListView possibleActions = (ListView) contentView.findViewById(R.id.list_variants);

            // Whether a precheck is allowed decides which actions ActionListAdapter offers.
            boolean canPrecheck = orderEditor.canPrecheck();

            final ActionListAdapter adapter = new ActionListAdapter(OrderActivity.this,
                    canPrecheck);
            possibleActions.setAdapter(adapter);

            final AlertDialog openDialog = builder.create();
            possibleActions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Choices are told apart by comparing the shown text with string resources, so
                    // the adapter must return exactly these resource strings.
                    String name = adapter.getItem(i);

                    // Printing the precheck requests the next status change, locks the button and
                    // shows progress. onStatusChangedListener then handles PRECHECK.
                    if (name.equals(getString(R.string.variant_print_precheck))) {
                        orderEditor.changeStatus();
                        changeStatusButton.setEnabled(false);

                        progressDialog = ProgressDialog.show(OrderActivity.this, null,
                                                             getString(R.string.dialog_title_send_order));

                        openDialog.dismiss();
                    } else if (name.equals(getString(R.string.variant_to_order))) {
                        // Closes the dialog and keeps editing the order.
                        openDialog.dismiss();
                    } else if (name.equals(getString(R.string.variant_exit_from_order))) {
                        // The dialog is closed before editing ends, because finishing may close
                        // the activity.
                        openDialog.dismiss();
                        orderEditor.finishEditing(false);
                    }
                }
            });
            openDialog.show();
        });
    }

    private void showFastFoodDialog() {
        Log.i("OrderActivity", "showFastFoodDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.msg_send_to_cash);
        // Yes clears the order's object id and finishes with saving, then locks the list, menu,
        // status and card controls so nothing changes while the upload runs.
        builder.setPositiveButton(R.string.yes, (dialog, which) -> {
            progressDialog = ProgressDialog.show(OrderActivity.this, null, getString(R.string.dialog_title_send_order));
            orderEditor.getOrder().setObjectId("");
            orderEditor.finishEditing(true);

            changeStatusButton.setEnabled(false);
            orderItemsList.setEnabled(false);
            menuList.setEnabled(false);
            enterCardDialogButton.setEnabled(false);
        });
        builder.setNegativeButton(R.string.no, null);
        builder.create().show();
    }

    private void showErrorOnFinishDialog() {
        Log.i("OrderActivity", "showErrorOnFinishDialog");
        // Built on the main thread and not cancellable, so the only way out is retry, which calls
        // the no-argument finishEditing overload.
        runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(OrderActivity.this);
            builder.setTitle(R.string.title_err)
                    .setMessage(R.string.err_order_close)
                    .setNeutralButton(R.string.title_try_again, (dialog, which) -> {
                        orderEditor.finishEditing();
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        });

    }

    @Override
    public TouchListener newTouchListener(NamedOrderItem item) {
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A cached menu list means the menus are already known. Without one, the list task and the
        // items task are queued and run one after the other on the single-thread executor.
        List<ru.wellalix.rest.restaurant.db.entities.Menu> menuList = appCache.restoreMenuList();

        if (menuList == null) {
            getMenuListTask = new GetMenuListTask(this, currentMenuNameLabel, menuId, true);
            getMenuListTask.executeOnExecutor(paralelExecutor);

            getMenuItemsTask = new GetMenuItemsTask(this, menuId, menuGroupAdapter, menuItemAdapter);
            getMenuItemsTask.executeOnExecutor(paralelExecutor);
        } else {
            // With an empty menuId nothing is restored. A menuId that matches no cached menu also
            // leaves the label and lists untouched.
            if (!menuId.isEmpty()) {
                // если список меню не пуст, проверяем наличие меню с id = menuId; если найден - устанавливаем значение
                // меню
                for (ru.wellalix.rest.restaurant.db.entities.Menu menu : menuList) {
                    if (menu.getId().equals(menuId)) {
                        currentMenuNameLabel.setText(menu.getName());

                        // проверяем, есть ли сохраненное состояние списка меню
                        MenuGroupAdapter.StateBundle stateBundle = appCache.restoreStateBundle();

                        // A saved adapter state is reapplied without reloading. Otherwise any
                        // running items task is cancelled and a fresh one is queued.
                        if (stateBundle != null) {
                            this.menuGroupAdapter.setState(stateBundle);
                        } else {
                            // запускаем загрузку данных
                            if (getMenuItemsTask != null) {
                                getMenuItemsTask.cancel(true);
                            }

                            getMenuItemsTask = new GetMenuItemsTask(this, menuId, menuGroupAdapter, menuItemAdapter);
                            getMenuItemsTask.executeOnExecutor(paralelExecutor);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onOperationComplete() {
        // Each successful editor operation triggers a full redraw and recalculation of the total.
        updateOrder();
    }

    @Override
    public void onOperationIncomplete(final String... results) {
        // Re-enables the menu list disabled in menuListener, then shows the first message. results
        // must contain at least one element.
        runOnUiThread(() -> menuList.setEnabled(true));
        CommonUtils.showToastFromUIThread(this, results[0], Toast.LENGTH_SHORT);
    }

    @Override
    public void onUploadSuccess() {
        // A successful upload redraws from the editor's current order.
        updateOrder();
    }

    @Override
    public void onUploadWithFailure(String reason) {
    }

    @Override
    public void onUploadFailure(String reason) {
        // The reason is shown from any thread, then the screen is redrawn.
        CommonUtils.showToastFromUIThread(this, reason, Toast.LENGTH_SHORT);
        updateOrder();
    }

    // region Методы для работы с CourseDelayDialog

    @Override
    public OrderEditor getModel() {
        // Gives CourseDelayDialog the activity's current editor, which is null when no editor was
        // created.
        Log.i("OrderActivity", "getModel");
        return orderEditor;
    }

    @Override
    public void showPrintCourseDialog() {
    }
    // endregion

    @Override
    public void showProgressDialog(String message) {
        // Replaces any open progress dialog so only one is shown at a time.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = ProgressDialog.show(this, null, message);
    }

    @Override
    public void unlockUI() {
        // Closes the progress dialog and redraws. The redraw re-enables the menu list and sets the
        // status button from the editor state.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        updateOrder();
    }

    @Override
    public void showPrintPrecheckDialog() {
        PrecheckDialog dialog = new PrecheckDialog();
    }

    public enum OperationResult {
        FAILURE, SUCCESS
    }

    @Override
    public void onNumberEntered(int callout, final double number) {
        // Routes the calculator result by callout. Branches are tested in order and the first
        // match wins.
        if (callout == CALCULATOR_GUEST_COUNT) {
            // The guest count goes to the editor through guestCountCallback, truncated to an int,
            // before any cache update.
            guestCountCallback.callback(number);

            // Re-attaches the order observer so the guest change redraws the screen even if the
            // dialog appeared while observers were detached.
            orderEditor.registerDataSetObserver(orderObserver);
            if (orderEditor != null && orderEditor.getOrder() != null) {
                // Copies the new seat count into the cached orders list entry with the same id, so
                // the list shows it without reloading. For example, 4.0 guests stores 4.
                List<FullOrder> ordersList = appCache.restoreOrdersList();
                String id = orderEditor.getOrder().getId();

                for (FullOrder order : ordersList) {
                    if (order.getId().equals(id)) {
                        order.setSeats((int) number);
                        break;
                    }
                }
            }

        } else if(callout == OrderItemEditor.CALCULATOR_DISH_COUNT) {
            // The dish count is passed as a double, keeping fractional quantities. The guest
            // number below is truncated to an int. Both apply only when an item editor is cached.
            OrderItemEditor editor = App.getApp().getAppCache().restoreItemEditor();
            if (editor != null) {
                editor.setDishCount(number);
            }
        } else if(callout == OrderItemEditor.CALCULATOR_GUEST_NUM) {
            int guestNum = (int) number;
            OrderItemEditor editor = App.getApp().getAppCache().restoreItemEditor();
            if (editor != null) {
                editor.setGuestNum(guestNum);
            }
        }  else if(callout == OrderEditor.CALCULATOR_ORDER_EDITOR) {
            // Sends the entered guest number to the editor's pending action under the "pram guest
            // num" key. A denied calculator instead runs that action with an empty bundle.
            Bundle args = new Bundle();
            args.putInt("pram guest num", (int) number);
            orderEditor.performLastDefferedAction(args);
        } else if (callout == CalculatorDialog.CALCULATOR_ACTION_DENIED) {
            orderEditor.performLastDefferedAction(new Bundle());
        }
    }

    @Override
    public void onMenuSelected(String menuId, String name) {
        // Choosing a menu clears and collapses the search field, then stores the id in preferences
        // as the current menu.
        menuFilter.setQuery("", false);
        menuFilter.setIconified(true);
        SharedPrefsHelper.get().setCurrentMenuId(menuId);

        // устанавливаем необходимое название меню
        currentMenuNameLabel.setText(name);

        // запускаем загрузку данных
        if (getMenuItemsTask != null) {
            // The previous items task is cancelled before a new one is queued, so results for the
            // old menu are not applied after the new menu is selected.
            getMenuItemsTask.cancel(true);
        }
        getMenuItemsTask = new GetMenuItemsTask(this, menuId, menuGroupAdapter, menuItemAdapter);
        getMenuItemsTask.executeOnExecutor(paralelExecutor);
    }

    @Override
    public void onDialogClose() {
    }

    @Override
    public void showMessage(final String message) {
        // Posts the toast to the main thread, so editor code can call this from any thread.
        runOnUiThread(() -> {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        });
    }
}
