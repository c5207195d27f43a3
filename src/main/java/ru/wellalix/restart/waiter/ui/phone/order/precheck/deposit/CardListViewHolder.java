/*
 * Header row for a card group, showing a title, a card count, a folder icon and an arrow.
 * Expanding rotates the arrow to 180 degrees and tints the icon and count red. Collapsing rotates
 * the arrow back to 0 and restores the green tint that the constructor applies.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.utils.expandable.GroupViewHolder;

class CardListViewHolder extends GroupViewHolder{
    @BindView(R.id.items_num)
    TextView num;
    @BindView(R.id.header_title)
    TextView title;
    @BindView(R.id.header_arrow)
    ImageView arrow;
    @BindView(R.id.header_icon)
    ImageView folder;
    private Context context;

    /**
     * Needs a non-null context, used here for the initial tint and again on every expand or
     * collapse.
     */
    CardListViewHolder(View itemView, Context context) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = context;
        // Starts in the collapsed colours, matching animateCollapse, so a header that has never
        // been expanded looks the same as a collapsed one.
        folder.setColorFilter(ContextCompat.getColor(context, R.color.design_green_fern));
        num.setTextColor(ContextCompat.getColor(context, R.color.design_green_fern));
    }

    @Override
    public void expand() {
        animateExpand();
    }

    @Override
    public void collapse() {
        animateCollapse();
    }

    private void animateExpand() {
        arrow.animate().rotation(180).start();
        folder.setColorFilter(ContextCompat.getColor(context, R.color.red));
        num.setTextColor(ContextCompat.getColor(context, R.color.red));
    }

    private void animateCollapse() {
        arrow.animate().rotation(0).start();
        folder.setColorFilter(ContextCompat.getColor(context, R.color.design_green_fern));
        num.setTextColor(ContextCompat.getColor(context, R.color.design_green_fern));
    }

    void setTitle(String title) {
        this.title.setText(title);
    }

    /**
     * Shows the number of cards as text, for example 5 for each sample group.
     */
    void setNum(int num) {
        this.num.setText(String.valueOf(num));
    }
}
