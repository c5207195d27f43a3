/*
 * Supplies a fixed list of action labels to a list view. Each row is the platform's single-line
 * item with an icon to the left of the text. The constructor builds the label list once: three
 * entries when precheck printing is allowed, two otherwise. getView maps each label back to its
 * icon by comparing it with the same string resources.
 */
package ru.wellalix.rest.restaurant.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.R;

public class ActionListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Replaced in the constructor, so the empty list only holds until creatVariants returns.
     */
    private List<String> values = Collections.emptyList();
    private final int padding;

    public ActionListAdapter(Context context, boolean isPrintPrecheckAllowed) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;

        // Converts 10 dp to pixels for the current screen, e.g. 20 px at density 2, and is used as
        // the gap between icon and text.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        values = creatVariants(context, isPrintPrecheckAllowed);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated for each position and convertView is not consulted.
        final View view = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        final TextView txtName = (TextView) view.findViewById(android.R.id.text1);

        final String text = values.get(position);
        txtName.setText(text);

        final Drawable drawable = context.getResources().getDrawable(
                getDrawableId(context, text));

        txtName.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        txtName.setCompoundDrawablePadding(padding);

        return view;
    }

    /**
     * Picks the icon by matching the displayed text against the localized labels, so the order of
     * values does not affect which icon a row gets. Text matching none of the three yields 0.
     */
    private static int getDrawableId(Context context, String text) {
        return text.equals(context.getString(R.string.variant_print_precheck)) ? R.drawable.purchase_order : (
                text.equals(context.getString(R.string.variant_to_order)) ? R.drawable.content_undo : (
                        text.equals(context.getString(R.string.variant_exit_from_order)) ? R.drawable.navigation_cancel : 0));
    }

    /**
     * The list order here is the row order on screen: with printing allowed, precheck is position
     * 0 and exit is position 2.
     */
    private static List<String> creatVariants(Context context, boolean isPrintPrecheckAllowed) {
        return isPrintPrecheckAllowed ?
                Arrays.asList(
                        context.getString(R.string.variant_print_precheck),
                        context.getString(R.string.variant_to_order),
                        context.getString(R.string.variant_exit_from_order)
                ) : Arrays.asList(
                context.getString(R.string.variant_to_order),
                context.getString(R.string.variant_exit_from_order)
        );
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public String getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
