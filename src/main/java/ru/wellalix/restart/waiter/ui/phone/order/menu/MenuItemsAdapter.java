/*
 * Shows menu rows (groups and products) in a RecyclerView with an order count, a price or search
 * comment, a stop state and a modifier icon. One view type, set through setViewType, applies to
 * the whole list; getItemViewType returns it for every position, so onCreateViewHolder inflates
 * one of two layouts and bindData fills either the price or the comment. Each holder sends clicks
 * and long clicks to the listener held by BaseAdapter. A click also stores the item id in
 * previous, and bindData makes the modifier icon of the row with that id pulse until
 * clearSelectModifier resets it.
 */
package ru.wellalix.restart.waiter.ui.phone.order.menu;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.restart.waiter.ui.phone.base.BaseAdapter;
import ru.wellalix.restart.waiter.ui.phone.base.SafeClickListener;

public class MenuItemsAdapter extends BaseAdapter<CountedMenuItem, MenuItemsAdapter.MenuItemViewHolder> {


    public static final int VIEW_TYPE_NORMAL = 1;
    public static final int VIEW_TYPE_SEARCH = 2;
    private int viewType = VIEW_TYPE_NORMAL;

    /**
     * Id of the last clicked item, or null when none is marked; bindData compares each row's id
     * against it.
     */
    private String previous;

    public MenuItemsAdapter(OnItemClickListener<CountedMenuItem> onItemClickListener) {
        super(onItemClickListener);
    }

    /**
     * Applies to every row, but only to holders created or bound after the call, since this method
     * does not refresh the list itself.
     */
    public void setViewType(int type) {
        this.viewType = type;
    }

    @Override
    public MenuItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEW_TYPE_NORMAL, not only VIEW_TYPE_SEARCH, gets the search layout.
        View v = viewType == VIEW_TYPE_NORMAL ? LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu_item, parent, false) :
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_item_search, parent, false);
        return new MenuItemViewHolder(this, v);
    }

    /**
     * Rebinding every row stops the pulse, because bindData cancels any running animation before
     * it decides whether to start a new one.
     */
    public void clearSelectModifier() {
        previous = null;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(MenuItemViewHolder holder, int position) {
        // mList is the item list kept by BaseAdapter; the position indexes it directly.
        holder.bindData(mList.get(position));
    }

    public static void main(String[] args) {
        int i = Integer.MIN_VALUE;
        String str = String.valueOf(i);
        System.out.println(str + "");
    }

    /**
     * Inner (non-static) class, so click handling can write the enclosing adapter's previous
     * field; the adapter is also passed in and used to fire click events.
     */
    public class MenuItemViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        private TextView tvMenuItemName;
        private TextView tvMenuItemCount;
        private TextView tvMenuItemComment;
        private TextView tvMenuItemType;
        private TextView tvMenuItemPrice;
        private ImageView ivMenuItemModificator;
        private CountedMenuItem data;
        private MenuItemsAdapter adapter;

        public MenuItemViewHolder(MenuItemsAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void performClick(View v) {
                    if (adapter != null) {
                        // The id is stored before the listener runs, so any rebind the click
                        // triggers already sees the new selection; with no rebind, the pulse
                        // appears the next time this row is bound.
                        MenuItemsAdapter.this.previous = data.getId();
                        adapter.fireOnClick(data, getPosition());
                    }
                }
            });
            // The holder itself handles long clicks, through onLongClick below.
            itemView.setOnLongClickListener(this);

            tvMenuItemName = (TextView) itemView.findViewById(R.id.tvMenuItemName);
            tvMenuItemCount = (TextView) itemView.findViewById(R.id.tvMenuItemCount);
            tvMenuItemComment = (TextView) itemView.findViewById(R.id.tvMenuItemComment);
            tvMenuItemType = (TextView) itemView.findViewById(R.id.tvMenuItemType);
            tvMenuItemPrice = (TextView) itemView.findViewById(R.id.tvMenuItemPrice);
            ivMenuItemModificator = (ImageView) itemView.findViewById(R.id.ivMenuItemModificator);


        }

        public void bindData(CountedMenuItem data) {
            this.data = data;
            // Holders are recycled, so a pulse started for an earlier item would keep running on
            // this row unless it is cancelled first.
            if (ivMenuItemModificator.getAnimation() != null) {
                ivMenuItemModificator.getAnimation().cancel();
            }


            tvMenuItemName.setText(data.getName());
            itemView.setBackgroundColor(data.isGroup() ? Color.parseColor("#EEEEEE") : Color.WHITE);
            itemView.setBackgroundColor(data.isStopped() ? Color.parseColor("#ef9a9a") : data.isGroup() ?
                    Color.parseColor("#EEEEEE") : Color.WHITE);
            if (data.getCount() > 0) {
                tvMenuItemCount.setVisibility(View.VISIBLE);
                // %.0f rounds to a whole number using the default locale, e.g. a count of 2.0
                // shows "2" and 2.5 shows "3"; counts of zero or less hide the badge.
                tvMenuItemCount.setText(String.format("%.0f", data.getCount()));
            } else {
                tvMenuItemCount.setVisibility(View.GONE);
            }
            // Groups never show the modifier icon, even if they report modifiers.
            if (!data.isGroup() && data.hasModificators()) {
                ivMenuItemModificator.setVisibility(View.VISIBLE);
                // previous is checked for null first; rows that match start an alpha animation
                // that runs 1.0 to 0.4 in 500 ms and back, repeating without end.
                if (previous != null && data.getId().equals(previous)) {

                    Animation myFadeInAnimation = new AlphaAnimation(1f, 0.4f);
                    myFadeInAnimation.setDuration(500);
                    myFadeInAnimation.setInterpolator(new LinearInterpolator());
                    myFadeInAnimation.setRepeatCount(Animation.INFINITE);
                    myFadeInAnimation.setRepeatMode(Animation.REVERSE);
                    ivMenuItemModificator.startAnimation(myFadeInAnimation);
                }

            } else {
                ivMenuItemModificator.setVisibility(View.GONE);
            }
            // Groups and products each get their own tile drawable, with a disabled variant when
            // stopped; stopped products also get the fixed design_grey name color instead of the
            // color state list.
            if (data.isGroup()) {

                itemView.setBackgroundResource(data.isStopped() ? R.drawable.dir_tile_disabled : R.drawable.dir_tile);

                tvMenuItemName.setTextColor(itemView.getContext().getResources().getColorStateList(R.color.dir_tile_text));
            } else {
                itemView.setBackgroundResource(data.isStopped() ? R.drawable.menu_item_tile_disabled : R.drawable.menu_item_tile);
                int intColor = itemView.getContext().getResources().getColor(R.color.design_grey);
                if (data.isStopped()) {
                    tvMenuItemName.setTextColor(intColor);
                } else {
                    tvMenuItemName.setTextColor(itemView.getContext().getResources().getColorStateList(R.color.menu_tile_text));
                }
            }
            // The holder's view type is the one it was inflated with, so search rows fill only the
            // comment and normal rows fill only the price.
            if (getItemViewType() == MenuItemsAdapter.VIEW_TYPE_SEARCH) {
                if (data.getCommentForSearch() != null && !TextUtils.isEmpty(data.getCommentForSearch())) {
                    tvMenuItemComment.setText(data.getCommentForSearch());
                    tvMenuItemComment.setVisibility(View.VISIBLE);
                } else {
                    tvMenuItemComment.setText("");
                    tvMenuItemComment.setVisibility(View.GONE);
                }
            }
            if (getItemViewType() == MenuItemsAdapter.VIEW_TYPE_NORMAL) {
                if (!data.isGroup() && data.getPrice() > 0) {
                    // Two decimals, then the stored currency string, e.g. a price of 150.5 shows
                    // "150.50" followed by that currency; groups and prices of zero or less get an
                    // empty label.
                    tvMenuItemPrice.setText(String.format("%.2f %s", data.getPrice(),
                            SharedPrefsHelper.get().getCurrency()));

                } else {
                    tvMenuItemPrice.setText("");
                }
            }
            // Items of type 4 get the business lunch label; every other type clears it, so a
            // recycled row does not keep an old label.
            if (data.getType() == 4) {
                tvMenuItemType.setText(tvMenuItemType.getResources().getString(R.string.item_business_lunch));
            } else {
                tvMenuItemType.setText("");
            }

        }

        /**
         * Returns the listener's result, so true consumes the long press; without an adapter the
         * event is left unhandled.
         */
        @Override
        public boolean onLongClick(View v) {
            if (adapter != null) {
                return adapter.fireOnLongClick(data, getPosition());
            }
            return false;
        }
    }
}
