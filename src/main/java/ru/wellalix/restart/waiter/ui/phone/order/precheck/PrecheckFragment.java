/*
 * Shows an order's precheck: a scrolling item list framed by a header and a footer of order
 * details, with bottom panels for QR payment or paying in the app. onCreate reads the order from
 * the host activity's intent and creates the presenter. onCreateView inflates the main layout plus
 * a separate header and footer and binds their views. onViewCreated wires up the list, toolbar and
 * buttons, registers itself with the presenter and asks it for data. The presenter answers through
 * the IPrecheckView callbacks, which fill the holders, pick the bottom panel from stored
 * preferences and update the QR state.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Objects;

import ru.wellalix.QrGen.QRGEncoder;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.adapters.PrecheckExpAdapter;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderParams;
import ru.wellalix.rest.restaurant.util.TimeUtils;
import ru.wellalix.restart.utils.TextUtils;
import ru.wellalix.restart.waiter.sync.equipment.QrCodeState;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;
import ru.wellalix.restart.waiter.ui.phone.order.pay.PayActivity;

public class PrecheckFragment extends BaseFragment implements IPrecheckView {

    /**
     * Bundle keys that setUpHeader reads. Whoever builds the header Bundle must use these exact
     * strings.
     */
    public static final String HEADER_VAL_ORGRANIZATION = "organization";
    public static final String HEADER_VAL_ORDER = "order";
    public static final String HEADER_VAL_WAITER = "waiter";
    public static final String HEADER_VAL_ADMINISTRATOR = "admin";
    public static final String HEADER_VAL_TABLE_OPEN = "table open";
    public static final String HEADER_VAL_PRINTED = "printed";
    public static final String HEADER_VAL_AREA = "area";
    public static final String HEADER_VAL_OBJECT = "object";

    /**
     * Bundle keys that setUpFooter reads. Sums are read with getDouble, so a missing key shows as
     * 0.00 and hides its row.
     */
    public static final String FOOTER_VAL_BILL = "bill";
    public static final String FOOTER_VAL_ITEMS_DISC = "itemsDisc";
    public static final String FOOTER_VAL_DISC_SUM = "orderDiscSum";
    public static final String FOOTER_VAL_CARD_NAME = "cardName";
    public static final String FOOTER_VAL_TOTAL_SUM = "orderTotalSum";
    public static final String FOOTER_VAL_AVANCE = "avance";
    public static final String FOOTER_VAL_DISC_NAME = "discName";
    public static final String FOOTER_VAL_DISC_PERC = "discPerc";
    public static final String FOOTER_VAL_DISC_VAL = "discVal";
    public static final String FOOTER_VAL_ORDER_TOTAL = "orderTotal";

    /**
     * Holders for views inside the header and footer that are added to the list. They are filled
     * once per onCreateView by BindHeader and BindFooter.
     */
    private HeaderViewHolder headerViewHolder;
    private FooterViewHolder footerViewHolder;
    private PrecheckExpAdapter adapter;
    private Toolbar toolbar;
    private OrderParams orderParams;
    private PrecheckPresenter presenter;

    /**
     * Views from fragment_precheck, assigned by BindThis in onCreateView and used by the listeners
     * and callbacks afterwards.
     */
    ExpandableListView itemList;
    View header;
    View footer;
    ImageView ivQRCode;
    TextView tvQrCodeStatusDescr;
    Button btnQrUpdateStatus;
    LinearLayout llQrCode;
    LinearLayout llPay;
    TextView tvSum;
    TextView btnPay;

    class HeaderViewHolder {
        TextView organiztionLabel;
        TextView orderLabel;
        TextView waiterLabel;
        TextView administratorLabel;
        TextView tableOpenLabel;
        TextView printedLabel;
        TextView areaObjectLabel;
    }

    class FooterViewHolder {
        TextView totalByOrderLabel;
        TextView discountLabel;
        TextView avansLabel;
        TextView cardLabel;
        TextView totalLabel;
        TextView discountNameLabel;
        TextView discountSumLabel;

        TableRow itemsDiscountRow;
        TableRow orderDiscountRow;
        TableRow avancRow;
        TableRow cardRow;
    }

    /**
     * Looks up each header label in the inflated header_check view. Every id must exist there, or
     * the later setText calls in setUpHeader hit null.
     */
    private void BindHeader(View view, HeaderViewHolder headerViewHolder) {
        headerViewHolder.organiztionLabel = view.findViewById(R.id.label_organization);
        headerViewHolder.orderLabel = view.findViewById(R.id.label_order);
        headerViewHolder.waiterLabel = view.findViewById(R.id.label_waiter);
        headerViewHolder.administratorLabel = view.findViewById(R.id.label_administrator);
        headerViewHolder.tableOpenLabel = view.findViewById(R.id.label_table_open);
        headerViewHolder.printedLabel = view.findViewById(R.id.label_printed);
        headerViewHolder.areaObjectLabel = view.findViewById(R.id.label_area);
    }

    /**
     * Looks up the footer labels and the four optional rows that setUpFooter hides when their
     * value is absent.
     */
    private void BindFooter(View view, FooterViewHolder footerViewHolder) {
        footerViewHolder.totalByOrderLabel = view.findViewById(R.id.label_total_by_order);
        footerViewHolder.discountLabel = view.findViewById(R.id.label_discount);
        footerViewHolder.avansLabel = view.findViewById(R.id.label_avans);
        footerViewHolder.cardLabel = view.findViewById(R.id.label_card);
        footerViewHolder.totalLabel = view.findViewById(R.id.label_total);
        footerViewHolder.discountNameLabel = view.findViewById(R.id.label_discount_name);
        footerViewHolder.discountSumLabel = view.findViewById(R.id.label_discount_sum);

        footerViewHolder.itemsDiscountRow = view.findViewById(R.id.row_items_discount);
        footerViewHolder.orderDiscountRow = view.findViewById(R.id.row_order_discount);
        footerViewHolder.avancRow = view.findViewById(R.id.row_avanc);
        footerViewHolder.cardRow = view.findViewById(R.id.row_card);
    }

    private void BindThis(View view) {
        itemList = view.findViewById(R.id.list_items);
        ivQRCode = view.findViewById(R.id.ivQRCode);
        tvQrCodeStatusDescr = view.findViewById(R.id.tvQrCodeStatusDescr);
        btnQrUpdateStatus = view.findViewById(R.id.btnQrUpdateStatus);
        llQrCode = view.findViewById(R.id.layout_qrcode);
        llPay = view.findViewById(R.id.layout_pay);
        tvSum = view.findViewById(R.id.tv_sum);
        btnPay = view.findViewById(R.id.btn_pay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setRetainInstance(true);
        // The presenter gets the activity here but gets this view only later, in onViewCreated,
        // before any data is requested.
        presenter = new PrecheckPresenter(getActivity());
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The starting intent must carry a Serializable OrderParams under "order_params". Without
        // it orderParams is null and onViewCreated fails at getId().
        orderParams = (OrderParams) getActivity().getIntent().getSerializableExtra("order_params");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_precheck, container, false);
        // The toolbar belongs to the activity, not to this fragment's layout. It is forced visible
        // each time the view is created.
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        BindThis(view);
        // The header and footer are inflated with no parent because ListView attaches them itself
        // as header and footer views.
        header = inflater.inflate(R.layout.header_check, null);
        headerViewHolder = new HeaderViewHolder();
        BindHeader(header, headerViewHolder);
        footer = inflater.inflate(R.layout.footer_check, null);
        footerViewHolder = new FooterViewHolder();
        BindFooter(footer, footerViewHolder);
        return view;
    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new PrecheckExpAdapter(getContext());
        // The empty view is looked up in the activity's hierarchy, not in this fragment's view.
        itemList.setEmptyView(getActivity().findViewById(R.id.empty));
        // Header and footer views are added before setAdapter, which older ListView versions
        // require. The header still sits at the top because headers and footers are kept in
        // separate lists.
        itemList.addFooterView(footer);
        itemList.addHeaderView(header);
        itemList.setAdapter(adapter);

        // Прячем панели QR-кода и оплаты при прокрутке и возвращаем их после остановки
        itemList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While a finger drags the list, each visible panel slides down by its own height
                // over 300 ms. Panels that are GONE are left alone.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    if (llQrCode.getVisibility() == View.VISIBLE) {
                        llQrCode
                                .animate()
                                .translationY(llQrCode.getHeight())
                                .setDuration(300)
                                .start();
                    }
                    if (llPay.getVisibility() == View.VISIBLE) {
                        llPay
                                .animate()
                                .translationY(llPay.getHeight())
                                .setDuration(300)
                                .start();
                    }
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    if (llQrCode.getVisibility() == View.VISIBLE) {
                        llQrCode
                                .animate()
                                .translationY(0)
                                .setDuration(300)
                                .start();
                    }
                    if (llPay.getVisibility() == View.VISIBLE) {
                        llPay
                                .animate()
                                .translationY(0)
                                .setDuration(300)
                                .start();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem,
                                 int visibleItemCount,
                                 int totalItemCount) {
            }
        });

        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(ContextCompat.getDrawable(getActivity(), R.drawable.vector_arrow_back));
        // The navigation arrow finishes the whole activity instead of popping a fragment.
        toolbar.setNavigationOnClickListener(v -> getActivity().finish());
        toolbar.setTitle(R.string.title_precheck);
        // The refresh tap resets the QR area to a waiting state: no image, "getting status" text
        // in white and the button hidden. It then asks the presenter for the status. The button
        // comes back only through setUpQRCode for ERROR, UNKNOWN or PROCESSING.
        btnQrUpdateStatus.setOnClickListener(v -> {
            ivQRCode.setImageDrawable(null);
            tvQrCodeStatusDescr.setText(getString(R.string.getting_status));
            btnQrUpdateStatus.setVisibility(View.GONE);
            tvQrCodeStatusDescr.setTextColor(Color.WHITE);
            presenter.getQRCodeStatus();
        });

        btnPay.setOnClickListener(v ->  {
            openPayActivity();
        });

        // Both panels start hidden; setUpFooter later decides which one to show.
        llQrCode.setVisibility(View.GONE);
        llPay.setVisibility(View.GONE);
        // The view is set before getData so the presenter's callbacks have a target.
        presenter.setView(this);
        presenter.setIdOrder(orderParams.getId());
        presenter.getData();
    }

    @Override
    public void setUpHeader(Bundle updateParams) {
        headerViewHolder.organiztionLabel.setText(updateParams.getString(HEADER_VAL_ORGRANIZATION));
        // Bundle.getInt returns 0 when the order key is missing, so the label then shows order
        // number 0.
        headerViewHolder.orderLabel.setText(String.format(getString(R.string.precheck_order_number), updateParams.getInt(HEADER_VAL_ORDER)));
        headerViewHolder.waiterLabel.setText(String.format(getString(R.string.precheck_waiter), updateParams.getString(HEADER_VAL_WAITER)));
        headerViewHolder.administratorLabel.setText(String.format(getString(R.string.precheck_precheck), updateParams.getString(HEADER_VAL_ADMINISTRATOR)));
        headerViewHolder.tableOpenLabel.setText(String.format(getString(R.string.precheck_table_opened), TimeUtils.cutMillis(updateParams.getString(HEADER_VAL_TABLE_OPEN))));
        headerViewHolder.printedLabel.setText(String.format(getString(R.string.precheck_printed), TimeUtils.cutMillis(updateParams.getString(HEADER_VAL_PRINTED))));
        // Area and object are joined with " / "; a missing value prints as the text null.
        headerViewHolder.areaObjectLabel.setText(String.format("%s / %s", updateParams.getString(HEADER_VAL_AREA), updateParams.getString(HEADER_VAL_OBJECT)));
    }

    @Override
    public void setUpFooter(Bundle updateParams) {
        double itemsDiscount = updateParams.getDouble(FOOTER_VAL_ITEMS_DISC);
        double orderDiscount = updateParams.getDouble(FOOTER_VAL_DISC_SUM);
        String cardName = updateParams.getString(FOOTER_VAL_CARD_NAME);
        double avance = updateParams.getDouble(FOOTER_VAL_AVANCE);
        String discountName = updateParams.getString(FOOTER_VAL_DISC_NAME);
        // An empty or missing discount name falls back to the by_order string.
        discountName = TextUtils.isEmpty(discountName)
                ? getString(R.string.by_order)
                : discountName;
        String currency = SharedPrefsHelper.get().getCurrency();
        // Every sum is formatted to two decimals with the currency from preferences, for example
        // 1234.5 and "RUB" give "=1234.50 RUB". String.format uses the default locale, so the
        // decimal separator may be a comma.
        footerViewHolder.totalByOrderLabel.setText(String.format("=%.2f %s", updateParams.getDouble(FOOTER_VAL_ORDER_TOTAL), currency));
        footerViewHolder.discountLabel.setText(String.format("=%.2f %s", updateParams.getDouble(FOOTER_VAL_ITEMS_DISC), currency));
        footerViewHolder.totalLabel.setText(String.format("=%.2f %s", updateParams.getDouble(FOOTER_VAL_TOTAL_SUM), currency));
        footerViewHolder.avansLabel.setText(String.format("=%.2f %s", updateParams.getDouble(FOOTER_VAL_AVANCE), currency));
        footerViewHolder.cardLabel.setText(updateParams.getString(FOOTER_VAL_CARD_NAME));
        footerViewHolder.discountNameLabel.setText(String.format(getString(R.string.title_discount), discountName));
        footerViewHolder.discountSumLabel.setText(String.format("=%.2f %s", updateParams.getDouble(FOOTER_VAL_DISC_SUM), currency));

        // Rows are only ever hidden here, never set back to VISIBLE. Once a later update brings a
        // non-zero value, a row hidden by an earlier call stays hidden.
        if (itemsDiscount <= 0) {
            footerViewHolder.itemsDiscountRow.setVisibility(View.GONE);
        }
        if (orderDiscount <= 0) {
            footerViewHolder.orderDiscountRow.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(cardName)) {
            footerViewHolder.cardRow.setVisibility(View.GONE);
        }
        if (avance <= 0) {
            footerViewHolder.avancRow.setVisibility(View.GONE);
        }

        // Panel choice: with fast payment enabled the QR panel shows and the pay panel keeps its
        // current state (GONE after onViewCreated). Otherwise the QR panel hides and the pay panel
        // shows only when printing receipts is enabled.
        if (SharedPrefsHelper.get().getUseFastPaymentSystem()) {
            llQrCode.setVisibility(View.VISIBLE);
        } else {
            llQrCode.setVisibility(View.GONE);
            if (SharedPrefsHelper.get().getPrintReceipt()) {
                llPay.setVisibility(View.VISIBLE);
            } else {
                llPay.setVisibility(View.GONE);
            }
        }
        // The pay panel sum uses the order total key, not the total-sum key used by totalLabel,
        // and has no leading "=".
        tvSum.setText(String.format("%.2f %s", updateParams.getDouble(FOOTER_VAL_ORDER_TOTAL), currency));
    }

    @Override
    public void setUpCheckList(List<NamedOrderItem> itemList) {
        // Clears the adapter before adding, so each call shows the given list instead of adding to
        // the previous one.
        adapter.clear();
        adapter.addAll(itemList);
    }

    private void renderQRCode(String link) {
        // requireActivity throws IllegalStateException if this runs after the fragment is
        // detached.
        WindowManager manager = (WindowManager) requireActivity().getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // The QR side is three quarters of the shorter screen side. The multiply comes before the
        // divide to keep integer precision, so a 1081x2340 screen gives 1081*3/4 = 810 px.
        smallerDimension = smallerDimension * 3 / 4;
        Bitmap bit = new QRGEncoder(link, null, "TEXT_TYPE", smallerDimension).getBitmap();
        ivQRCode.setImageBitmap(bit);
    }

    @Override
    public void setUpQRCode(String link, QrCodeState state, String statusDescr) {
        // For ERROR, a non-empty text from the caller replaces the state's own description.
        // statusDescr must not be null in that case, since isEmpty() is called on it.
        if (state == QrCodeState.ERROR && !statusDescr.isEmpty()) {
            tvQrCodeStatusDescr.setText(statusDescr);
        } else {
            tvQrCodeStatusDescr.setText(state.getDescription(getContext()));
        }
        // The text colour is set only here for PROCESSING (yellow) and by the refresh tap (white).
        // Other states keep whatever colour was last set.
        switch (state) {
            case ERROR:
            case UNKNOWN:
                ivQRCode.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getContext()), R.drawable.qr_code_error));
                btnQrUpdateStatus.setVisibility(View.VISIBLE);
                break;
            // Only PROCESSING draws the real QR code from the link; the other states show fixed
            // images.
            case PROCESSING:
                btnQrUpdateStatus.setVisibility(View.VISIBLE);
                tvQrCodeStatusDescr.setTextColor(Color.YELLOW);
                renderQRCode(link);
                break;
            // COMPLETED and CANCELED do not touch the refresh button, so it stays hidden if the
            // refresh tap hid it.
            case COMPLETED:
                ivQRCode.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getContext()), R.drawable.qr_code_paid));
                break;
            case CANCELED:
                ivQRCode.setImageDrawable(ContextCompat.getDrawable(Objects.requireNonNull(getContext()), R.drawable.qr_code_canceled));
                break;
        }
    }

    @Override
    public void openPayActivity() {
        // Passes the order loaded in onCreate to PayActivity.start.
        PayActivity.start(getActivity(), orderParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items already in the menu so that only this screen's menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_phone_precheck, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The pay item opens PayActivity, but the method still returns the superclass result
        // rather than true.
        if (item.getItemId() == R.id.action_pay) {
            openPayActivity();
        }
        return super.onOptionsItemSelected(item);
    }
}
