/*
 * Edits one row of the order currently being edited, with a properties tab for changing the row
 * and a description tab for reading about the product, and reports back when leaving. onCreate
 * finds the row by the id passed in the intent and derives course and seat limits from the whole
 * order. It wraps these in an ItemModel and hands that model to the properties fragment before
 * showing it. Both tabs are swapped into one container under a shared tag. Back navigation with a
 * model present goes through close, which posts EventChangeOrder on RxBus when the model reports
 * edits.
 */
package ru.wellalix.restart.waiter.ui.phone.order.item;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import io.reactivex.Observable;

import org.json.JSONException;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.restart.view.HeaderButton;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;
import ru.wellalix.restart.waiter.ui.phone.order.events.EventChangeOrder;
import ru.wellalix.restart.waiter.ui.phone.order.mods.ModActivity;

public class ItemActivity extends AppCompatActivity {

    /**
     * Single tag for whichever tab fragment sits in the container, so a lookup by it shows which
     * tab is currently displayed.
     */
    private static final String TAG_ITEM_FRAGMENT = "TAG_ITEM_FRAGMENT";

    /**
     * Intent extra key carrying the id of the order row to edit; onCreate compares it with
     * row.getId().
     */
    public static final String ID_ROW_ORDER = "ID_ROW_ORDER";

    /**
     * Created only when the intent has extras; it stays null otherwise, and onBackPressed relies
     * on that to skip close.
     */
    private ItemModel model;
    private ItemPropertiesFragment ipf;
    private ItemDescriptionFragment idf;
    private Toolbar toolbar;
    private TextView tvOrderItemName;
    private HeaderButton bProperties;
    private HeaderButton bDescription;

    /**
     * Row being edited, taken from the edit-order rows; the description tab reads its product id.
     */
    private NamedOrderItem mNamedOrderItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_order_item);

        // Both tab fragments are created once per activity and reused by every tab switch, so the
        // properties fragment keeps the model given to it below.
        ipf = new ItemPropertiesFragment();
        idf = new ItemDescriptionFragment();

        toolbar = findViewById(R.id.toolbar);
        tvOrderItemName = findViewById(R.id.tvOrderItemName);
        bProperties = findViewById(R.id.bProperties);
        bDescription = findViewById(R.id.bDescription);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar up arrow takes the same path as the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        bProperties.setOnClickListener(v -> {
            toPropertiesFragment();
        });

        bDescription.setOnClickListener(v -> {
            toDescriptionFragment();
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String idRowOrder = extras.getString(ID_ROW_ORDER);

            mNamedOrderItem = null;

            // Flattens the order's row list and keeps the first row whose id equals the extra;
            // blockingFirst waits on the main thread and throws if no row matches.
            mNamedOrderItem = App.getApp().getRowEditOrder().toObservable()
                    .flatMap(rows -> Observable.fromIterable(rows))
                    .filter(row -> row.getId().equals(idRowOrder))
                    .blockingFirst();

            boolean isCoursed = App.getApp().getEditOrder().isCoursed();
            // The highest course number in the order becomes the upper bound for incCourseNum:
            // rows in courses 1, 3, 2 sort to 1, 2, 3 and blockingLast yields 3, so an item can
            // move up to course 3 but not to 4.
            int maxCourseNum = App.getApp().getRowEditOrder()
                    .toObservable()
                    // разворачиваем список строк заказа
                    .flatMap(rows -> Observable.fromIterable(rows))
                    // сортируем по номеру курса
                    .sorted((_former, _latter) ->
                            _former.getCourseNum().compareTo(_latter.getCourseNum()))
                    // оставляем только номер курса
                    .map(course -> course.getCourseNum())
                    // если список пустой, использовать значение 0
                    .defaultIfEmpty(0)
                    // выбираем самое большое значение
                    .blockingLast();
            // The order's seat count caps the guest number the item can be assigned to.
            int maxGuestNum = App.getApp().getEditOrder().getSeats();

            model = new ItemModel(mNamedOrderItem, isCoursed, maxGuestNum, maxCourseNum);

            // The model must reach the properties fragment before the transaction below attaches
            // it, because the fragment builds its presenter from it in onCreate.
            ipf.setModel(model);

            tvOrderItemName.setText(mNamedOrderItem.getProductName());

            // The properties tab is shown first; without extras no tab is added and the container
            // stays empty.
            toPropertiesFragment();
        }

        setTitle(R.string.item_properties);
    }

    /**
     * Replaces the container only when it is empty or holds the description tab, so pressing the
     * already active button does nothing; the button check states follow the shown tab.
     */
    private void toPropertiesFragment() {
        BaseFragment fragment = (BaseFragment)getSupportFragmentManager().findFragmentByTag(TAG_ITEM_FRAGMENT);
        if (fragment == null || !(fragment instanceof ItemPropertiesFragment)) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, ipf, TAG_ITEM_FRAGMENT)
                    .commit();

            bProperties.setChecked(true);
            bDescription.setChecked(false);
        }
    }

    private void toDescriptionFragment() {
        // The product id and context are set before the replace, so the fragment's onViewCreated
        // can request the description (product/info takes a product id; the row's menu id is the
        // whole menu's).
        if (idf != null && mNamedOrderItem != null) {
            idf.setContext(this);
            idf.setProductDescription(mNamedOrderItem.getProdId());
        }

        // Same shared-tag check as toPropertiesFragment: the replace and button states change only
        // when the description tab is not already shown, though the product id above is set every
        // time.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_ITEM_FRAGMENT);
        if (fragment == null || !(fragment instanceof ItemDescriptionFragment)) {
            getSupportFragmentManager().
                    beginTransaction().
                    replace(R.id.container, idf, TAG_ITEM_FRAGMENT).
                    commit();

            bProperties.setChecked(false);
            bDescription.setChecked(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Without extras no model exists, so there is nothing to report and the activity just
        // finishes.
        if (model == null) {
            finish();
            return;
        }
        close(model.getItem());
    }

    /**
     * Reached from back navigation and from the properties fragment's close; it finishes with
     * RESULT_OK and an empty extras bundle, and posts the event also after a swapItem even if no
     * field differs.
     */
    void close(NamedOrderItem item) {
        Bundle b = new Bundle();

        /** Если произошли изменения, то обновим список заказа */
        if (model.isChanged()) {
            RxBus.getInstance().post(new EventChangeOrder());
        }

        setResult(RESULT_OK, new Intent().putExtras(b));
        ipf = null;
        idf = null;
        finish();
    }

    /**
     * Serializes the row to JSON and passes it to ModActivity under MENU_ITEM; onActivityResult
     * expects the edited row back in the same extra and format. A JSON error is only logged and no
     * editor starts.
     */
    public void launchModEditor(NamedOrderItem item) {
        final String json;
        final Intent intent;
        try {
            json = new NamedOrderItem.JsonBuilder(item).build();
            intent = new Intent(this, ModActivity.class);
            intent.putExtra("MENU_ITEM", json);
            startActivityForResult(intent, ModActivity.REQUEST_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ModActivity.REQUEST_CODE:
                // The edited row is applied only on RESULT_CODE_CHANGED, not RESULT_OK.
                // Other results leave the model untouched.
                if (resultCode == ModActivity.RESULT_CODE_CHANGED) {
                    final String json = data.getStringExtra("MENU_ITEM");
                    final NamedOrderItem namedOrderItem;
                    try {
                        // The parsed row replaces the model's row, and swapItem marks the model
                        // changed so close will post EventChangeOrder; a parse error is logged and
                        // the old row stays.
                        namedOrderItem = new NamedOrderItem.JsonParser(json).parse();
                        model.swapItem(namedOrderItem);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
