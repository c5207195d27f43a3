/*
 * Breadcrumb adapter for ModEntity items, inflating one view per item that shows the mod name and
 * its used count, for example "Sauce (2)".
 */
package ru.wellalix.restart.waiter.ui.phone.order.mods;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.sync.rest.ModEntity;

public class BreadcrumbsAdapter extends Breadcrumbs.Adapter<ModEntity> {
    @Override
    public View getView(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.breadcrumb_mod, parent, false);
        ModEntity mod = getItemAt(position);
        TextView tvBreadcrumb = (TextView) view.findViewById(R.id.tvBreadcrumb);
        tvBreadcrumb.setText(String.format("%s (%s)", mod.getNameMod(), String.valueOf(mod.getUsedCount())));
        return view;
    }
}
