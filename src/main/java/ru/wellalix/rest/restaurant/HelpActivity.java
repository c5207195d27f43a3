/*
 * Shows the about screen: the app version, an underlined license link and buttons that open lists
 * of other apps. The action bar's home button acts as Back.
 */
package ru.wellalix.rest.restaurant;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        setTitle(R.string.title_about_programm);

        TextView versionText = (TextView) findViewById(R.id.version_text);
        TextView licenseText = (TextView) findViewById(R.id.link_license);
        // Adds underline to the existing paint flags so the license text looks like a link.
        licenseText.setPaintFlags(licenseText.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);

        // A transparent drawable hides the action bar icon.
        getActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The version shows as versionName.versionCode; for example, name "2.1" and code 37
            // give "2.1.37". If the package lookup fails, the label keeps its layout text.
            versionText.setText(String.format("%s.%d", packageInfo.versionName, packageInfo.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home, the up arrow, behaves as Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override   public void onStart() {super.onStart();}

    @Override public void onStop() {super.onStop();}

    public void onClickLicenseButton(View view) {
    }

    public void onClickOtherAppsButton(View view) {
        Intent showOtherAppsIntent = new Intent(HelpActivity.this, ShowOtherAppsActivity.class);
        // Shared by two buttons: other_apps asks for mobile apps, and any other view asks for PC
        // apps.
        if(view.getId() == R.id.other_apps){
            showOtherAppsIntent.putExtra(ShowOtherAppsActivity.EXTRA_APPS, ShowOtherAppsActivity.EXTRA_MOBILE_APPS);
        }else{
            showOtherAppsIntent.putExtra(ShowOtherAppsActivity.EXTRA_APPS, ShowOtherAppsActivity.EXTRA_PC_APPS);
        }
        startActivity(showOtherAppsIntent);
    }

    public void onClickConsultLineButton(View view) {
    }

}
