/*
 * Renders menu items as rows with name, price, an info icon, a search comment and a stop marker.
 * setList replaces the adapter contents. getView reuses row views through a ViewHolder kept in the
 * view tag and picks the icon from whether the item has an image, a comment or both. Tapping the
 * icon opens DishInfoDialogActivity with the image and comment as extras.
 */
package ru.wellalix.rest.restaurant.ui.order;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.DishInfoDialogActivity;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;

public class MenuItemsAdapter extends ArrayAdapter<GroupMenuItem> {
  private final LayoutInflater inflater;
  private final Context context;

  public MenuItemsAdapter(Context context) {
    super(context, R.layout.list_element_menu_item);
    inflater = LayoutInflater.from(context);
    this.context = context;
  }

  public void setList(List<GroupMenuItem> itemList) {
    super.clear();
    // A null list is treated as empty, so the adapter is left with no rows instead of failing in
    // addAll.
    final List<GroupMenuItem> list = itemList == null ? Collections.<GroupMenuItem>emptyList() : itemList;
    super.addAll(list);
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View v = convertView;
    ViewHolder holder;
    final Resources resources = parent.getResources();
    // A recycled view without a holder tag is replaced by a fresh inflate, because the holder is
    // what gives access to its child views.
    if (v == null || v.getTag() == null) {
      v = inflater.inflate(R.layout.list_element_menu_item, null);
      holder = new ViewHolder();
      holder.stoppedImage = (ImageView) v.findViewById(R.id.img_stopped);
      holder.menuItemNameLabel = (TextView) v.findViewById(R.id.label_menu_item_name);
      holder.image = (ImageView) v.findViewById(R.id.img_image);
      holder.priceLabel = (TextView) v.findViewById(R.id.label_price);
      holder.comment = (TextView) v.findViewById(R.id.label_search_comment);
      v.setTag(holder);
    } else {
      holder = (ViewHolder) v.getTag();
    }
    GroupMenuItem item = getItem(position);
    holder.menuItemNameLabel.setText(item.getName());
    // Two decimals in the default locale, e.g. 150.5 becomes "150.50", or "150,50" where the comma
    // is the decimal separator.
    holder.priceLabel.setText(String.format("%.2f", item.getPrice()));
    final String itemImage = item.getImage();
    final String itemComment = item.getComment();
    // Visibility is reset on each bind because a recycled row may have been set to GONE for an
    // earlier item.
    holder.image.setVisibility(View.VISIBLE);
    // Image and comment give cup_sign, image only gives cup, comment only gives sign, and neither
    // hides the icon.
    if (!itemImage.isEmpty() && !itemComment.isEmpty()) {
      holder.image.setImageResource(R.drawable.cup_sign);
    } else if (!itemImage.isEmpty() && itemComment.isEmpty()) {
      holder.image.setImageResource(R.drawable.cup);
    } else if (itemImage.isEmpty() && !itemComment.isEmpty()) {
      holder.image.setImageResource(R.drawable.sign);
    } else {
      holder.image.setVisibility(View.GONE);
    }
    CharSequence commentForSearch = item.getCommentForSearch();
    if (commentForSearch != null) {
      holder.comment.setVisibility(View.VISIBLE);
      holder.comment.setText(commentForSearch);
    } else {
      // INVISIBLE keeps the row height steady, and the text is cleared so a recycled row does not
      // show an earlier match.
      holder.comment.setVisibility(View.INVISIBLE);
      holder.comment.setText("");
    }
    if (!itemImage.isEmpty() || !itemComment.isEmpty()) {
      // set listener
      holder.image.setOnClickListener(new View.OnClickListener() {
        final String image = itemImage;
        final String comment = itemComment;

        @Override
        public void onClick(View v) {
          Intent startActivity = new Intent(context, DishInfoDialogActivity.class);
          // The dialog reads the values under the keys "dish comment" and "dish image".
          startActivity.putExtra("dish comment", comment)
              .putExtra("dish image", image);
          context.startActivity(startActivity);
        }
      });
    }
    // Both branches set the colour and the marker, so a reused row never keeps another item's stop
    // state.
    if (item.isStopped()) {
      holder.stoppedImage.setVisibility(View.VISIBLE);
      holder.menuItemNameLabel.setTextColor(resources.getColor(R.color.grey_selection));
    } else {
      holder.stoppedImage.setVisibility(View.INVISIBLE);
      holder.menuItemNameLabel.setTextColor(Color.BLACK);
    }
    return v;
  }

  /**
   * Caches the child views found at inflate time, so rebinding skips findViewById.
   */
  private static final class ViewHolder {
    private ImageView stoppedImage;
    private TextView menuItemNameLabel;
    private ImageView image;
    private TextView priceLabel;
    private TextView comment;
  }
}
