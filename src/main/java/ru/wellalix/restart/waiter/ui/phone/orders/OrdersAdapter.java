/*
 * Shows FullOrder rows from the base adapter's list in one of two item layouts, filling number,
 * date, place, waiter and total, and a status icon chosen from the order's displayed state. The
 * adapter keeps three maps, shared by all its view holders and keyed by order, holding the last
 * status drawable, sum colour and sum text shown for each order. bindData first restores an
 * order's cached look on the recycled row. If the order is flagged new, the old icon and sum slide
 * out, the new values are applied, and they slide back in; otherwise the new values are set at
 * once. Row clicks go to the adapter's listener with the order and the row position.
 */
package ru.wellalix.restart.waiter.ui.phone.orders;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.FullOrder;
import ru.wellalix.restart.waiter.ui.phone.base.BaseAdapter;

public class OrdersAdapter extends BaseAdapter<FullOrder,
        OrdersAdapter.OrderViewHolder> {

    /**
     * The mode picks the item layout in onCreateViewHolder: MODE_SIMPLE (1) inflates
     * item_object_order, MODE_FULL (2) inflates item_order.
     */
    public final static int MODE_SIMPLE = 1;
    public final static int MODE_FULL = MODE_SIMPLE + 1;

    /**
     * Static, so the constructor's rewrite applies to every adapter. The constructor replaces it
     * with a two-decimal pattern ending in the configured currency string.
     */
    static String moneyPattern = "%.2f руб.";
    static String orderNumPattern = "№%s";

    static SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.getDefault());
    /**
     * Time alone is used for orders added on the adapter's creation day; the day-and-month form is
     * used for any other day.
     */
    static SimpleDateFormat sdfTo = new SimpleDateFormat("HH:mm", Locale.getDefault());
    static SimpleDateFormat sdfToExtended = new SimpleDateFormat("dd.MM HH:mm", Locale.getDefault());

    /**
     * Formats only the calendar day, so comparing two formatted strings tells whether two dates
     * fall on the same day.
     */
    static SimpleDateFormat sdfTest = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    /**
     * Holders already created keep their layout, so setMode has effect only on holders the
     * RecyclerView creates after the call.
     */
    private int mode = MODE_FULL;
    /**
     * The three caches use FullOrder equality as the key. They let a recycled row first show the
     * icon, colour and text last shown for this order, so the slide-out in bindData animates this
     * order's old state, not that of the order the row showed before.
     */
    private Map<FullOrder, Drawable> lastDrawables = new HashMap<>();
    private Map<FullOrder, Integer> lastTVSumColors = new HashMap<>();
    private Map<FullOrder, String> lastOrdersSum = new HashMap<>();
    /**
     * Fixed when the adapter is built, so "today" in bindData means the adapter's creation day,
     * not the moment of binding.
     */
    private String currDay = sdfTest.format(new Date());

    public OrdersAdapter(OnItemClickListener<FullOrder> listener) {
        super(listener);
        // With a total of 1234.5 the resulting pattern gives "1234.50" and then the currency
        // string. String.format without a locale uses the default locale's decimal separator.
        moneyPattern = "%.2f " + SharedPrefsHelper.get().getCurrency();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = mode == MODE_SIMPLE ? R.layout.item_object_order : R.layout.item_order;

        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new OrderViewHolder(this, v);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // mList comes from BaseAdapter; position must be a valid index into it.
        FullOrder order = mList.get(position);

        holder.bindData(order);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Inner (non-static) so it can write the adapter's cache maps directly. It also keeps its own
     * reference to the adapter for click forwarding.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private OrdersAdapter adapter;

        private ImageView ivStatus;

        private TextView tvObjectName, tvZoneName, tvOrderNum, tvOrderSum, tvOrderDate;
        private TextView tvWaiterName, tvWaiterTitle;
        private final ImageView iv_print;


        /**
         * The order currently bound, updated on every bindData. Deferred animation callbacks
         * compare against it to detect that the row was rebound meanwhile.
         */
        private FullOrder order;

        OrderViewHolder(OrdersAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            itemView.setOnClickListener(this);

            ivStatus = itemView.findViewById(R.id.ivStatus);

            // findViewById returns null for ids missing from the inflated layout, which is why
            // bindData null-checks the object, zone and waiter views.
            tvObjectName = itemView.findViewById(R.id.tvObjectName);


            tvZoneName = itemView.findViewById(R.id.tvZoneName);

            tvOrderNum = itemView.findViewById(R.id.tvOrderNum);

            tvOrderSum = itemView.findViewById(R.id.tvOrderSum);

            tvOrderDate = itemView.findViewById(R.id.tvOrderDate);

            tvWaiterName = itemView.findViewById(R.id.tvWaiterName);
            tvWaiterTitle = itemView.findViewById(R.id.tvWaiterTitle);

            iv_print = itemView.findViewById(R.id.do_print);
        }

        /**
         * Sets the status icon for the bound order's displayed state, starting a looping rotation
         * for PERCENT or a pulse for the two error states. It then caches the resulting drawable
         * for this order. States not listed leave the icon and its visibility as they were.
         */
        void handleOrderStatus() {

            switch (order.getDisplayedState()) {
                case PRINT:
                    ivStatus
                            .setImageResource(R.drawable.ic_chef_png);
                    ivStatus.setVisibility(View.VISIBLE);
                    break;
                case PERCENT:
                    ivStatus
                            .setImageResource(R.drawable.ic_percent);
                    startAnimationRotate(ivStatus);
                    ivStatus.setVisibility(View.VISIBLE);
                    break;

                case PRINT_ERROR:
                    ivStatus
                            .setImageResource(R.drawable.ic_chef_png_error);
                    startAnimationFlicker(ivStatus);
                    ivStatus.setVisibility(View.VISIBLE);
                    break;

                case RESERVE_ERROR:
                    ivStatus
                            .setImageResource(R.drawable.ic_percent_error);
                    startAnimationFlicker(ivStatus);
                    ivStatus.setVisibility(View.VISIBLE);
                    break;
                case PARTIALLY_PRINTED:
                    ivStatus.setImageResource(R.drawable.ic_chef_new);
                    ivStatus.setVisibility(View.VISIBLE);
                    // Partially printed orders use the same icon either way; only the print
                    // indicator differs, hidden here and shown when there are new items.
                    iv_print.setVisibility(View.GONE);
                    break;
                case PARTIALLY_PRINTED_HAS_NEW:
                    ivStatus.setImageResource(R.drawable.ic_chef_new);
                    ivStatus.setVisibility(View.VISIBLE);
                    iv_print.setVisibility(View.VISIBLE);
                    break;
                case PRECHECKED:
                    ivStatus
                            .setImageResource(R.drawable.ic_status_precheck);
                    ivStatus.setVisibility(View.VISIBLE);
                    break;
                case SAVED:
                    ivStatus
                            .setImageResource(R.drawable.ic_saved);
                    ivStatus.setVisibility(View.VISIBLE);
                    break;

                default:

                    break;

            }
            // Caches whatever the icon shows after the switch, including an unchanged drawable in
            // the default case, for the next bind of this order.
            lastDrawables.put(order, ivStatus.getDrawable());
        }

        /**
         * Kept so bindData can stop the pulse when this holder is rebound; otherwise a recycled
         * row would keep pulsing for an order not in an error state.
         */
        private AnimatorSet mScaleDown;

        void startAnimationFlicker(View image) {

            // Scales between 0.8 and 1.2 over 500 ms each way, and REVERSE with INFINITE repeats
            // makes a steady one-second pulse.
            ObjectAnimator scaleDownX =
                    ObjectAnimator.ofFloat(image, "scaleX", 0.8f, 1.2f);
            ObjectAnimator scaleDownY =
                    ObjectAnimator.ofFloat(image, "scaleY", 0.8f, 1.2f);

            scaleDownX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleDownY.setRepeatCount(ObjectAnimator.INFINITE);

            scaleDownX.setRepeatMode(ObjectAnimator.REVERSE);
            scaleDownY.setRepeatMode(ObjectAnimator.REVERSE);

            scaleDownX.setDuration(500);
            scaleDownY.setDuration(500);

            mScaleDown = new AnimatorSet();
            mScaleDown.play(scaleDownX)
                    .with(scaleDownY);

            // Invalidates the parent on each frame so it repaints the icon, including the part
            // drawn beyond the view's own bounds at scale 1.2.
            scaleDownX.addUpdateListener(animation -> ((View) image.getParent()).invalidate());
            mScaleDown.start();

        }

        /**
         * Held for the same reason as mScaleDown: bindData ends it and resets the rotation to 0 on
         * rebind.
         */
        private AnimatorSet mRotateByClockwise;

        void startAnimationRotate(View image) {

            ObjectAnimator scaleDownX =
                    ObjectAnimator.ofFloat(image, "rotation", 0.0f, 360.0f);

            scaleDownX.setRepeatCount(ObjectAnimator.INFINITE);

            scaleDownX.setRepeatMode(ObjectAnimator.RESTART);

            // One full turn every 2000 ms, restarting at 0 each time.
            scaleDownX.setDuration(2000);

            mRotateByClockwise = new AnimatorSet();
            mRotateByClockwise.play(scaleDownX);

            scaleDownX.addUpdateListener(animation -> ((View) image.getParent()).invalidate());
            // A null interpolator makes the animator linear, so the icon turns at a steady 180
            // degrees per second with no ease-in or ease-out at each restart.
            scaleDownX.setInterpolator(null);
            mRotateByClockwise.start();

        }

        /**
         * Fills the row for an order. The waiter row is hidden and shown again only for users
         * whose rights contain "206" and when the order has a waiter name.
         */
        void bindData(FullOrder order) {
            this.order = order;

            if (tvWaiterName != null)
                tvWaiterName.setVisibility(View.GONE);
            if (tvWaiterTitle != null)
                tvWaiterTitle.setVisibility(View.GONE);
            if (SharedPrefsHelper.get().getUserRights().contains("206")) {
                if (order.getWaiterName() != null) {
                    tvWaiterName.setVisibility(View.VISIBLE);
                    tvWaiterTitle.setVisibility(View.VISIBLE);
                    tvWaiterName.setText(order.getWaiterName());
                }
            }

            String strOrderNum = String.valueOf(order.getNumber());

            // Long numbers are cut to their last four digits: 12345678 (eight characters) becomes
            // "..5678" and is shown as "№..5678". Numbers up to 999999 are shown in full.
            if (order.getNumber() > 999999) {
                int length = strOrderNum.length();
                strOrderNum = ".." + strOrderNum.substring((length - 4), length);
            }

            strOrderNum = String.format(orderNumPattern, strOrderNum);

            tvOrderNum.setText(strOrderNum);

            if (tvObjectName != null)
                tvObjectName.setText(order.getObjectName());

            if (tvZoneName != null)
                tvZoneName.setText(order.getAreaName());

            Date dateAdd = order.getDateAdd();

            // The order's day is compared to the adapter's creation day to choose between time
            // only and day, month and time.
            String strDate = sdfTest.format(dateAdd);
            if (strDate.equals(currDay))
                tvOrderDate.setText(sdfTo.format(dateAdd));
            else
                tvOrderDate.setText(sdfToExtended.format(dateAdd));


            // A recycled holder may still run an animation started for its earlier order.
            // Listeners are removed, the set is ended and cancelled, and scale is reset to 1 so
            // the icon does not stay at a mid-pulse size.
            if (mScaleDown != null) {
                mScaleDown.removeAllListeners();
                mScaleDown.end();
                mScaleDown.cancel();
                ivStatus.setScaleX(1);
                ivStatus.setScaleY(1);
            }

            if (mRotateByClockwise != null) {
                mRotateByClockwise.removeAllListeners();
                mRotateByClockwise.end();
                mRotateByClockwise.cancel();
                ivStatus.setRotation(0);
            }

            // Restores this order's cached icon, colour and sum before any animation, so a new
            // order starts sliding out from its own last state. Orders never bound before keep
            // whatever the recycled row last showed.
            if (lastDrawables.get(order) != null)
                ivStatus.setImageDrawable(lastDrawables.get(order));

            if (lastTVSumColors.get(order) != null)
                tvOrderSum.setTextColor(lastTVSumColors.get(order));

            if (lastOrdersSum.get(order) != null)
                tvOrderSum.setText(lastOrdersSum.get(order));

            // Computed before the branch so the deferred sum animation applies the total read at
            // bind time.
            String newOrderSum = String.format(moneyPattern, order.getTotal());

            // The print indicator starts hidden; only handleOrderStatus for
            // PARTIALLY_PRINTED_HAS_NEW makes it visible again.
            iv_print.setVisibility(View.GONE);

            // Orders flagged new get two parallel sequences, one on the status icon and one on the
            // sum. Each slides out to the right over 500 ms, swaps content, and slides back in
            // from the left over 500 ms.
            if (order.getNewStatus()) {

                YoYo.with(new SlideOutRightAnimator())
                        .duration(500)
                        .onEnd(animator1 -> {
                            // The new icon is applied only after the old one has slid out, so the
                            // change happens while it is hidden.
                            handleOrderStatus();
                            animator1.removeAllListeners();
                            // A zero-length FadeIn restores full opacity at once after the
                            // slide-out left the view at alpha 0.
                            YoYo.with(Techniques.FadeIn)
                                    .duration(0)
                                    .playOn(ivStatus);

                            YoYo.with(new SlideInLeftAnimator())
                                    .duration(500)
                                    .onEnd(animator -> {
                                        animator.removeAllListeners();

                                        YoYo.with(Techniques.FadeIn)
                                                .duration(0)
                                                .playOn(ivStatus);

                                        // Clearing the flag once the icon is back means later
                                        // binds of this order take the non-animated path.
                                        order.setNewStatus(false);
                                    })
                                    .playOn(ivStatus);


                            // The print indicator, possibly just made visible by
                            // handleOrderStatus, slides in alongside the icon.
                            YoYo.with(new SlideInLeftAnimator())
                                    .duration(500)
                                    .onEnd(animator -> {
                                        animator.removeAllListeners();

                                        YoYo.with(Techniques.FadeIn)
                                                .duration(0)
                                                .playOn(iv_print);

                                    })
                                    .playOn(iv_print);



                        })
                        .playOn(ivStatus);


                YoYo.with(new SlideOutRightAnimator())
                        .duration(500)
                        .onEnd(animator1 -> {
                            // Writes the new sum only if the holder still shows this order; if it
                            // was rebound during the slide-out, writing would put this total on
                            // another order's row.
                            if (this.order == order)
                                updateHolderState(order, newOrderSum);
                            animator1.removeAllListeners();
                            YoYo.with(Techniques.FadeIn)
                                    .duration(0)
                                    .playOn(tvOrderSum);

                            YoYo.with(new SlideInLeftAnimator())
                                    .duration(500)
                                    .onEnd(animator -> {
                                        animator.removeAllListeners();

                                        YoYo.with(Techniques.FadeIn)
                                                .duration(0)
                                                .playOn(tvOrderSum);

                                    })
                                    .playOn(tvOrderSum);
                        })
                        .playOn(tvOrderSum);

            } else {

                // Without the new flag both the sum and the icon are updated at once, with no
                // animation.
                updateHolderState(order, newOrderSum);
                handleOrderStatus();

            }

        }

        /**
         * Shows the sum in green when the order has a discount sum above zero, otherwise dark
         * grey. It caches the colour and text so the next bind of this order starts from them.
         */
        void updateHolderState(FullOrder order, String newOrderSum) {
            tvOrderSum.setTextColor(ContextCompat.getColor(itemView.getContext(),
                    order.getDiscSum() > 0 ? R.color.design_green_forest : R.color.design_dark_grey));
            lastTVSumColors.put(order, tvOrderSum.getCurrentTextColor());

            tvOrderSum.setText(newOrderSum);
            lastOrdersSum.put(order, newOrderSum);

        }

        @Override
        public void onClick(View v) {
            if (adapter != null) {
                // getPosition gives the row's current position in the adapter, passed with the
                // bound order to the adapter's click listener.
                adapter.fireOnClick(order, getPosition());
            }
        }

        /**
         * Measures the parent with unspecified width and height to get its unconstrained width. It
         * then fades the target out while moving it right by that width, so it leaves the row.
         */
        public class SlideOutRightAnimator extends BaseViewAnimator {

            @Override
            public void prepare(View target) {

                ViewGroup parent = ((ViewGroup) target.getParent());
                parent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int parentWidth = parent.getMeasuredWidth();

                getAnimatorAgent().playTogether(
                        ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                        ObjectAnimator.ofFloat(target, "translationX", 0, parentWidth)
                );
            }
        }

        /**
         * Mirror of SlideOutRightAnimator: the target starts one unconstrained parent width to the
         * left, transparent, and moves to its place while fading in.
         */
        public class SlideInLeftAnimator extends BaseViewAnimator {

            @Override
            public void prepare(View target) {

                ViewGroup parent = ((ViewGroup) target.getParent());
                parent.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int parentWidth = parent.getMeasuredWidth();

                getAnimatorAgent().playTogether(
                        ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                        ObjectAnimator.ofFloat(target, "translationX", -parentWidth, 0)
                );
            }
        }
    }


}
