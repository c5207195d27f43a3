/*
 * Child row showing a card's name and number, a check-mark image, and the clickable layout that
 * wraps the row.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.deposit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.utils.expandable.ChildViewHolder;

class CardViewHolder extends ChildViewHolder {

    @BindView(R.id.card_selected)
    ImageView imageView;
    @BindView(R.id.list_item_name)
    TextView title;
    @BindView(R.id.card_num)
    TextView card;
    @BindView(R.id.card_item_ll)
    LinearLayout linearLayout;


    CardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void setTitle(String title) {
        this.title.setText(title);
    }

    void setCard(String card) {
       this.card.setText(card);
    }

    /**
     * Passing null clears the image. The green tint is applied either way, so any check mark set
     * later appears green.
     */
    void selected(Drawable drawable, Context context) {
        imageView.setImageDrawable(drawable);
        imageView.setColorFilter(ContextCompat.getColor(context, R.color.design_green_fern));
    }

    /**
     * The adapter attaches the tap listener to this layout rather than to the whole item view.
     */
    LinearLayout getItemLayout() {
        return linearLayout;
    }
}
