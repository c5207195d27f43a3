/*
 * Shows a list of apps with name, description, star rating and a logo. The logo is chosen by
 * matching the item's package id against a fixed set of ids. Rows are inflated once and reused
 * through a ViewHolder kept in the view tag.
 */
package ru.wellalix.rest.restaurant.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.OtherAppObj;

public class OtherAppListAdapter extends ArrayAdapter<OtherAppObj> {

    /**
     * Replaced in the constructor by the caller's list, which is also handed to super.
     */
    private ArrayList<OtherAppObj> mItems = new ArrayList<OtherAppObj>();
    private LayoutInflater mInflater;

    public OtherAppListAdapter(Context context, ArrayList<OtherAppObj> items) {
        // The same list goes to ArrayAdapter and to mItems, so both read the same elements.
        super(context, R.layout.app_item, items);
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public OtherAppObj getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        ViewHolder holder;
        // A new view gets its child views looked up once and cached in the tag; a recycled view
        // reuses those references and only its contents are rebound below.
        if (v == null) {
            // Inflated against parent so its layout params apply, but not attached (false),
            // because the list view attaches it itself.
            v = mInflater.inflate(R.layout.app_item, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) v.findViewById(R.id.other_app_name);
            holder.descriptions = (TextView) v.findViewById(R.id.other_app_descr);
            holder.rating_bar = (RatingBar) v.findViewById(R.id.other_app_rating);
            holder.img = (ImageView) v.findViewById(R.id.other_app_logo);

            v.setTag(holder);

        } else {

            holder = (ViewHolder) v.getTag();

        }

        OtherAppObj obj = getItem(position);
        holder.name.setText(obj.getName());
        holder.descriptions.setText(obj.getDescription());
        holder.rating_bar.setRating(obj.getRating());

        //TODO: bind obj to img -- int get_image(obj);
        String package_id = obj.getId();

        // Exact match on the package id; an id not listed, including null, falls through to the
        // progressbar drawable.
        if("ru.wellalix.ccmwp".equals(package_id)) {
            holder.img.setImageResource(R.drawable.mrmk_logo);
        } else if ("ru.wellalix.taxi".equals(package_id)) {
            holder.img.setImageResource(R.drawable.taxi_logo);
        } else if ("com.e1c.WellalixMobileTP".equals(package_id)) {
            holder.img.setImageResource(R.drawable.wellalix_mobile_tp);
        } else if ("com.e1c.WellalixMobileTSD".equals(package_id)) {
            holder.img.setImageResource(R.drawable.wellalix_mobile_tsd);
        } else if ("ru.wellalix.rest.restaurant".equals(package_id)) {
            holder.img.setImageResource(R.drawable.restaraunt);
        } else if ("ru.wellalix.ra".equals(package_id)) {
            holder.img.setImageResource(R.drawable.ra);
        } else {
            holder.img.setImageResource(R.drawable.progressbar);
        }

        return v;

    }

    static class ViewHolder {
        TextView name;
        TextView descriptions;
        RatingBar rating_bar;
        ImageView img;
    }

}
