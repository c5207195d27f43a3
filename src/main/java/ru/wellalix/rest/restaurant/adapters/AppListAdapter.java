/*
 * Loads a catalogue of apps from an XML asset chosen by ListType and shows each app as a row with
 * an icon, name, three-line description and a five-star rating. The constructor computes pixel
 * sizes from screen density and parses the whole file into items before any row is requested.
 * getView then takes an AppItem by position, obtains a holder (building the row in code on first
 * use) and fills it, decoding the icon from a density-specific asset folder. Parse and icon
 * exceptions that are caught are printed; the list keeps whatever was parsed so far and the image
 * is cleared.
 */
package ru.wellalix.rest.restaurant.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppListAdapter extends BaseAdapter {

    /**
     * Sizes in dp that calculateSizes turns into pixels: at density 1.5 the icon becomes 120x120
     * px and the rating bar 22 px high (15 * 1.5 = 22.5, truncated).
     */
    private static final int DEFAULT_ICON_WIDTH_DP = 80;
    private static final int DEFAULT_ICON_HEGHT_DP = 80;
    private static final int DEFAULT_RATING_BAR_HEGHT_DP = 15;

    /**
     * Filled only by formList, which clears it first. getCount, getItem and getView all read it by
     * position.
     */
    private List<AppItem> items = new ArrayList<>();
    private final float density;
    private int iconWidth, iconHeight, ratingBarHeight;
    private Context context;
    private ListType listType;

    /**
     * Each constant knows which asset file holds its list, so formList is the same for both kinds.
     */
    public static enum ListType {
        ANDROID_APPS {
            @Override
            public InputStream open(Context context) throws IOException {
                return context.getAssets().open("applist/xml/android_apps.xml");
            }
        },
        DESKTOP_APPS {
            @Override
            public InputStream open(Context context) throws IOException {
                return context.getAssets().open("applist/xml/desktop_apps.xml");
            }
        };

        public abstract InputStream open(Context context) throws IOException;
    }

    public AppListAdapter(Context c, ListType listType) {
        super();
        this.context = c;
        this.listType = listType;
        // Read once here; the sizes, margins and the icon folder chosen in loadImage all derive
        // from this value.
        density = c.getResources().getDisplayMetrics().density;
        // Must run before any row is built, because createDefaultView uses iconWidth, iconHeight
        // and ratingBarHeight.
        calculateSizes();
        formList();
    }

    private void calculateSizes() {
        iconWidth = (int) (density * DEFAULT_ICON_WIDTH_DP);
        iconHeight = (int) (density * DEFAULT_ICON_HEGHT_DP);
        ratingBarHeight = (int) (density * DEFAULT_RATING_BAR_HEGHT_DP);
    }

    /**
     * Walks the pull parser one event at a time. A start tag named app creates an item from its
     * attributes, text read while inside description is stored on the current item, and the
     * matching end tag appends the item. tag holds the last opened element name and is reset to
     * empty at every end tag, so text after the description closes is not taken as a description.
     */
    private void formList() {
        InputStream is;
        try {
            is = listType.open(context);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp;
            xpp = factory.newPullParser();
            xpp.setInput(is, "UTF-8");

            int eventType = xpp.getEventType();
            String tag = null;

            AppItem mAppItem = null;
            // Clearing first keeps a repeated parse from duplicating entries.
            items.clear();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tag = xpp.getName();
                        if (tag.equals("app")) {
                            mAppItem = new AppItem();

                            mAppItem.setId(xpp.getAttributeValue("", "id"));
                            mAppItem.setName(xpp.getAttributeValue("", "name"));
                            mAppItem.setIconName(xpp.getAttributeValue("", "icon"));
                            mAppItem.setUrl(xpp.getAttributeValue("", "url"));

                            // A non-numeric rating is printed and the item keeps its default
                            // rating of 0.
                            try {
                                mAppItem.setRating(Float.parseFloat(xpp
                                        .getAttributeValue("", "rating")));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // Assume that there will be 'description' subtag
                            // which we will wait for below.
                        } // if app

                        break;

                    case XmlPullParser.TEXT:

                        if (tag.equals("description")) {
                            mAppItem.setDescription(xpp.getText());
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        final String nn = xpp.getName();
                        if (nn.equals("app")) {
                            // Only a closing app tag commits the item, so an app element whose end
                            // is never reached is not added.
                            items.add(mAppItem);
                        }

                        tag = "";
                        break;

                } // switch
                // next() followed by getEventType() advances exactly one event; the loop stops at
                // END_DOCUMENT.
                xpp.next();
                eventType = xpp.getEventType();
            } // while

        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }

        for (AppItem appItem : items) {
        }
    }

    /**
     * Holds one parsed app entry. Fields for attributes absent from the XML stay null, and rating
     * stays 0 unless set.
     */
    public static class AppItem {

        private String id;
        private String name;
        private String description;
        private String iconName;
        private float rating;
        private String url;

        /**
         * @return the id
         */
        public String getId() {
            return id;
        }

        /**
         * @param id the id to set
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * @return the iconName
         */
        public String getIconName() {
            return iconName;
        }

        /**
         * @param iconName the iconName to set
         */
        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return the description
         */
        public String getDescription() {
            return description;
        }

        /**
         * @param description the description to set
         */
        public void setDescription(String description) {
            this.description = description;
        }

        public float getRating() {
            return rating;
        }

        public void setRating(float rating) {
            this.rating = rating;
        }

        /**
         * @return the url
         */
        public String getUrl() {
            return url;
        }

        /**
         * @param url the url to set
         */
        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            return "AppItem [id=" + id + ", iconName=" + iconName + ", name=" + name + ", description=" + description + ", rating=" + rating + "]";
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public AppItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The holder's views are already attached to holder.root. Each field below is set only
        // when both its view and its value exist.
        ViewHolder holder = getViewHolder(convertView, parent);
        AppItem item = getItem(position);

        // On a missing icon name or a failed load the image is set to null, so a recycled row does
        // not keep the previous app's icon.
        if (holder.imgIcon != null && !TextUtils.isEmpty(item.getIconName())) {
            try {
                final Bitmap decodeStream = loadImage(item.getIconName());
                holder.imgIcon.setImageBitmap(decodeStream);
            } catch (IOException e) {
                e.printStackTrace();
                holder.imgIcon.setImageDrawable(null);
            }
        } else {
            holder.imgIcon.setImageDrawable(null);
        }

        if (holder.txtName != null && item.getName() != null) {
            holder.txtName.setText(item.getName());
        }

        if (holder.txtDescription != null && item.getDescription() != null) {
            holder.txtDescription.setText(item.getDescription());
        }

        if (holder.ratingBar != null) {
            holder.ratingBar.setRating(item.getRating());
        }

        return holder.root;
    }

    /**
     * Chooses an icon folder by density: below 1 is ldpi, [1,1.5) mdpi, [1.5,2) hdpi, [2,3) xhdpi,
     * 3 and above xxhdpi. Each boundary value belongs to the higher folder.
     * A file missing from the chosen folder throws IOException rather than falling back.
     */
    private Bitmap loadImage(String iconName) throws IOException {
        InputStream is = null;
        if (density < 1f) {
            is = context.getAssets().open("applist/icons/ldpi/" + iconName);
        } else if (density >= 1f && density < 1.5f) {
            is = context.getAssets().open("applist/icons/mdpi/" + iconName);
        } else if (density >= 1.5f && density < 2f) {
            is = context.getAssets().open("applist/icons/hdpi/" + iconName);
        } else if (density >= 2f && density < 3f) {
            is = context.getAssets().open("applist/icons/xhdpi/" + iconName);
        } else if (density >= 3f) {
            is = context.getAssets().open("applist/icons/xxhdpi/" + iconName);
        }

        // The stream is closed in finally whether decodeStream returns or throws.
        if (is != null) {
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        }

        // load in MDPI if in other cases something wrong
        is = context.getAssets().open("applist/icons/mdpi/" + iconName);
        // Reached only when no bucket above matched, which happens for a NaN density, since the
        // five ranges otherwise cover every value.
        if (is != null) {
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        }
        return null;
    }

    /**
     * Holder Class which provides getting views directly using convertView.
     */
    static class ViewHolder {
        /**
         * root is the row itself and is what getView returns; the other fields point to its
         * children.
         */
        View root;
        ImageView imgIcon;
        TextView txtName;
        TextView txtDescription;
        RatingBar ratingBar;

        public ViewHolder(View root) {
            this.root = root;
        }
    }

    /**
     * if convertView is null -> creates a new view and returns a valid holder
     * with populated fields<br>
     * if convertView is initialized view -> only returns a valid holder
     */
    public ViewHolder getViewHolder(View convertView, ViewGroup parent) {

        // A recycled row is expected to carry its holder as its tag, as set at the end of
        // createDefaultView.
        if (convertView != null) {
            return (ViewHolder) convertView.getTag();
        }

        // Only the holder is returned; the new row is reached through holder.root.
        return (ViewHolder) createDefaultView(parent).getTag();
    }

    /**
     * Builds a row in code. The icon sits on the left with a 10 dp margin. A block to its right
     * stacks name, description and rating with BELOW rules. A 1 px grey line runs under that
     * block, starting at its left edge. Children take ids from their own hashCode so
     * RelativeLayout rules can refer to them.
     */
    private View createDefaultView(ViewGroup parent) {
        ViewGroup root = new RelativeLayout(context);
        ViewHolder holder = new ViewHolder(root);

        final LayoutParams rootLayoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        root.setLayoutParams(rootLayoutParams);

        ImageView icon = new ImageView(context);
        holder.imgIcon = icon;

        // The RIGHT_OF, BELOW and ALIGN_LEFT rules below look siblings up by id, so each
        // referenced view needs an id before the rule that names it is added.
        icon.setId(icon.hashCode());
        final RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconWidth,
                iconHeight);
        final int margin = (int) (density * 10);
        iconParams.setMargins(margin, margin, margin, margin);
        icon.setScaleType(ScaleType.FIT_CENTER);
        icon.setLayoutParams(iconParams);
        root.addView(icon);

        RelativeLayout center = new RelativeLayout(context);
        center.setId(center.hashCode());
        final RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        centerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        center.setLayoutParams(centerParams);

        LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        TextView name = new TextView(context);
        name.setId(name.hashCode());
        name.setSingleLine();
        name.setLayoutParams(nameLayoutParams);
        center.addView(name);
        holder.txtName = name;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, name.getId());
        TextView description = new TextView(context);
        description.setId(description.hashCode());
        description.setMaxLines(3);
        // Max and min lines both 3 keep every row the same height regardless of description
        // length.
        description.setMinLines(3);
        description.setTextColor(Color.parseColor("#a8a8a8"));
        description.setLayoutParams(params);
        center.addView(description);
        holder.txtDescription = description;

        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ratingBarHeight);
        params.addRule(RelativeLayout.BELOW, description.getId());
        // Small style with max and star count both 5, so a rating of 3.5 shows three and a half
        // stars.
        final RatingBar rBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        rBar.setLayoutParams(params);
        rBar.setMax(5);
        rBar.setNumStars(5);
        center.addView(rBar);
        holder.ratingBar = rBar;

        root.addView(center);

        View hr = new View(context);
        // Height 1 is raw pixels, unlike the density-scaled sizes elsewhere.
        RelativeLayout.LayoutParams hrParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        hrParams.addRule(RelativeLayout.BELOW, center.getId());
        hrParams.addRule(RelativeLayout.ALIGN_LEFT, center.getId());
        hrParams.setMargins(0, (int) (density * 10), 0, 0);
        hr.setLayoutParams(hrParams);
        hr.setBackgroundColor(Color.parseColor("#a8a8a8"));
        root.addView(hr);

        // The tag lets getViewHolder recover the holder when the list passes this row back as
        // convertView.
        root.setTag(holder);
        return root;
    }

}
