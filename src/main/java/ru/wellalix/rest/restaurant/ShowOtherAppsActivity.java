/*
 * Shows a list of other applications and opens the one the user taps. The EXTRA_APPS intent extra
 * decides whether the adapter lists mobile or desktop apps. A tapped mobile app opens its market
 * details page, and a desktop app opens its URL.
 */
package ru.wellalix.rest.restaurant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import ru.wellalix.rest.restaurant.adapters.AppListAdapter;

public class ShowOtherAppsActivity extends Activity {

    public static final String EXTRA_APPS = "apps";
    public static final short EXTRA_MOBILE_APPS = 0;
    public static final short EXTRA_PC_APPS = 1;
    private boolean isMobileApps;
    private AppListAdapter adapter;
    private ListView appList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_other_apps);
        appList = (ListView)findViewById(R.id.appListView);
        // A missing extra falls back to mobile. Any other value, such as EXTRA_PC_APPS, selects
        // the desktop list.
        isMobileApps = getIntent().getShortExtra(EXTRA_APPS, EXTRA_MOBILE_APPS) == EXTRA_MOBILE_APPS;
        adapter = new AppListAdapter(this, isMobileApps ? AppListAdapter.ListType.ANDROID_APPS : AppListAdapter.ListType.DESKTOP_APPS);
        appList.setAdapter(adapter);
        // Setting a transparent drawable as the action bar icon keeps any icon from showing.
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        appList.setOnItemClickListener((parent, view, position, id) -> {
            if(isMobileApps) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + adapter.getItem(position).getId()));
                startActivity(intent);
            }
            else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.getItem(position).getUrl())));
            }
        });
    }

}
