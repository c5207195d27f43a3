/*
 * Shows the pre-check of one order as a header, an expandable item list and a totals footer.
 * onCreate reads the order and object ids from the intent and starts a GetPrecheckOrderByIdTask.
 * That task is given this activity as its PrecheckActivityInitializer, whose three methods fill
 * the header and footer from Bundles and the list from order items. Back clears the cached order
 * and queues an unlock command for the order on a background executor before the activity closes.
 */
package ru.wellalix.rest.restaurant;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.wellalix.rest.restaurant.adapters.PrecheckExpAdapter;
import ru.wellalix.rest.restaurant.async.GetPrecheckOrderByIdTask;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.managers.tasks.SimpleFinishTask;
import ru.wellalix.rest.restaurant.soap.commands.CommandBundle;
import ru.wellalix.rest.restaurant.util.PrecheckActivityInitializer;
import ru.wellalix.rest.restaurant.util.TimeUtils;

public class PrecheckActivity extends Activity implements PrecheckActivityInitializer {
    private ExpandableListView itemList;
    private TextView waiterLabel;
    private TextView administratorLabel;
    private TextView tableOpenLabel;
    private TextView printedLabel;
    private TextView orderLabel;
    private TextView areaObjectLabel;
    private TextView totalLabel;
    private TextView totalByOrderLabel;
    private TextView discountLabel;
    private TextView discountNameLabel;
    private TextView discountSumLabel;
    private TextView cardLabel;
    private TextView avansLabel;
    private TextView organiztionLabel;
    private PrecheckExpAdapter adapter;
    private TableRow orderDiscountRow;
    private TableRow itemsDiscountRow;
    private TableRow avancRow;
    private TableRow cardRow;
    private String orderId;
    private String objectId;
    private GetPrecheckOrderByIdTask getPrecheckOrderById;
    /**
     * A single thread runs the unlock task on Back, and that thread is not tied to the activity's
     * lifecycle.
     */
    private ExecutorService background = Executors.newSingleThreadExecutor();
    public final static String PARAM_ORDER_ID = "order_id";
    public static final String PARAM_OBJECT_ID = "object id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_precheck);
        itemList = (ExpandableListView)findViewById(R.id.list_items);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Header and footer are inflated with no parent because the list itself attaches them.
        View header = inflater.inflate(R.layout.header_check, null);
        organiztionLabel = (TextView)header.findViewById(R.id.label_organization);
        orderLabel = (TextView)header.findViewById(R.id.label_order);
        waiterLabel = (TextView)header.findViewById(R.id.label_waiter);
        administratorLabel = (TextView)header.findViewById(R.id.label_administrator);
        tableOpenLabel = (TextView)header.findViewById(R.id.label_table_open);
        printedLabel = (TextView)header.findViewById(R.id.label_printed);
        areaObjectLabel = (TextView)header.findViewById(R.id.label_area);
        View footer = inflater.inflate(R.layout.footer_check, null);
        totalByOrderLabel = (TextView)footer.findViewById(R.id.label_total_by_order);
        discountLabel = (TextView)footer.findViewById(R.id.label_discount);
        avansLabel = (TextView)footer.findViewById(R.id.label_avans);
        cardLabel = (TextView)footer.findViewById(R.id.label_card);
        totalLabel = (TextView)footer.findViewById(R.id.label_total);
        discountNameLabel = (TextView)footer.findViewById(R.id.label_discount_name);
        discountSumLabel = (TextView)footer.findViewById(R.id.label_discount_sum);
        itemsDiscountRow = (TableRow)footer.findViewById(R.id.row_items_discount);
        orderDiscountRow = (TableRow)footer.findViewById(R.id.row_order_discount);
        avancRow = (TableRow)footer.findViewById(R.id.row_avanc);
        cardRow = (TableRow)footer.findViewById(R.id.row_card);
        adapter = new PrecheckExpAdapter(this);
        // The empty view is shown while the adapter has no items.
        itemList.setEmptyView(findViewById(R.id.empty));
        itemList.addFooterView(footer);
        itemList.addHeaderView(header);
        // Header and footer are added before setAdapter, since older Android versions reject
        // addHeaderView or addFooterView once an adapter is set.
        itemList.setAdapter(adapter);
        Intent incomingIntent = getIntent();
        // Senders may use the PARAM_ constants or the older "ARG_ORDER_ID" and "ARG_OBJECT_ID"
        // keys.
        orderId = incomingIntent.hasExtra(PARAM_ORDER_ID) ? incomingIntent.getStringExtra(PARAM_ORDER_ID)
                : incomingIntent.getStringExtra("ARG_ORDER_ID");
        objectId = incomingIntent.hasExtra(PARAM_OBJECT_ID) ? incomingIntent.getStringExtra(PARAM_OBJECT_ID)
                : incomingIntent.getStringExtra("ARG_OBJECT_ID");
        // The activity is passed both as context and as the initializer that receives the loaded
        // data.
        getPrecheckOrderById = new GetPrecheckOrderByIdTask(this, orderId, objectId, this);
        getPrecheckOrderById.execute();
    }

    @Override
    protected void onDestroy() {
        GetPrecheckOrderByIdTask task = getPrecheckOrderById;
        // Only a task in the RUNNING state is cancelled, so one still PENDING is left as is.
        if (null != task && task.getStatus() == AsyncTask.Status.RUNNING)
            task.cancel(true);
        super.onDestroy();
    }

    @Override
    public void setUpCheckList(List<NamedOrderItem> checkList, Map<String, String> procDiscsMap) {
        // Replaces rather than appends, so repeated calls never duplicate rows.
        adapter.clear();
        adapter.addAll(checkList);
    }

    @Override
    public void onBackPressed() {
        App.getApp().getAppCache().clearOrder();
        // The list holds one command, the unlock of this order.
        ArrayList<CommandBundle> commands = new ArrayList<>(2);
        commands.add(CommandBundle.unlock(orderId));
        // The two trailing nulls are passed as is to SimpleFinishTask. The unlock is queued before
        // super.onBackPressed so it still runs after the activity finishes.
        background.execute(new SimpleFinishTask(App.getApp(), App.getApp().getServiceAddress(), commands, orderId, SharedPrefsHelper.get().getUserPass(), null, null));
        super.onBackPressed();
    }

    @Override
    public void setUpFooter(Bundle updateParams) {
        String currency = SharedPrefsHelper.get().getCurrency();
        String discountName = updateParams.getString("discName");
        // Amounts use "=%.2f %s" in the default locale, e.g. orderTotal 1234.5 with currency "RUB"
        // gives "=1234.50 RUB".
        totalByOrderLabel.setText(String.format("=%.2f %s", updateParams.getDouble("orderTotal"), currency));
        discountLabel.setText(String.format("=%.2f %s", updateParams.getDouble("itemsDisc"), currency));
        // If the discount name is null or empty, the by-order string fills the discount title
        // instead.
        discountNameLabel.setText(String.format(getString(R.string.title_discount),
                TextUtils.isEmpty(discountName) ? getString(R.string.by_order) : discountName));
        discountSumLabel.setText(String.format("=%.2f %s", updateParams.getDouble("orderDiscSum"), currency));
        avansLabel.setText(String.format("=%.2f %s", updateParams.getDouble("avance"), currency));
        cardLabel.setText(updateParams.getString("cardName"));
        totalLabel.setText(String.format("=%.2f %s", updateParams.getDouble("orderTotalSum"), currency));
        // Rows with nothing to tell are hidden.
        itemsDiscountRow.setVisibility(updateParams.getDouble("itemsDisc") > 0 ? View.VISIBLE : View.GONE);
        orderDiscountRow.setVisibility(updateParams.getDouble("orderDiscSum") > 0 ? View.VISIBLE : View.GONE);
        avancRow.setVisibility(updateParams.getDouble("avance") > 0 ? View.VISIBLE : View.GONE);
        cardRow.setVisibility(TextUtils.isEmpty(updateParams.getString("cardName")) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setUpHeader(Bundle updateParams) {
        organiztionLabel.setText(updateParams.getString("organization"));
        // The order number is read as an int, so a missing key shows 0.
        orderLabel.setText(String.format(getString(R.string.precheck_order_number), updateParams.getInt("order")));
        waiterLabel.setText(String.format(getString(R.string.precheck_waiter), updateParams.getString("waiter")));
        administratorLabel.setText(String.format(getString(R.string.precheck_precheck), updateParams.getString("admin")));
        // Both timestamps pass through TimeUtils.cutMillis before being put into their format
        // strings.
        tableOpenLabel.setText(String.format(getString(R.string.precheck_table_opened),
                TimeUtils.cutMillis(updateParams.getString("table open"))));
        printedLabel.setText(String.format(getString(R.string.precheck_printed),
                TimeUtils.cutMillis(updateParams.getString("printed"))));
        // Area and object are joined as "area / object", and a missing value prints as "null".
        areaObjectLabel.setText(String.format("%s / %s", updateParams.getString("area"), updateParams.getString("object")));
    }
}
