/*
 * Tests the tablet about screen, reached from the login screen's menu: its title, its version text
 * and underlined license link, and its two buttons that each open a list of other programs.
 * tapFirstApp follows to the list screen, taps its first row and takes the view intent the tap
 * started. It then returns to the about screen, so the next button can be tested the same way.
 */
package ru.wellalix.rest.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The tablet's about screen and its lists of other programs, opened from the login screen's menu. */
@Config(qualifiers = "sw600dp-land")
public class TabletAboutTest extends AppTestBase {

    /** Taps the first program of the list the about screen opened; returns what the tap asks the system to view. */
    private static Intent tapFirstApp(ActivityController<HelpActivity> help, String name) {
        ShowOtherAppsActivity apps = TabletLoginTest.follow(help, ShowOtherAppsActivity.class).get();
        ListView list = apps.findViewById(R.id.appListView);
        // Both lists are expected to hold two programs.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(text(row), text(row).contains(name));
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        Intent view = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Goes back from the list screen; the about screen's controller is then restarted and
        // resumed, as the system would do on return.
        apps.onBackPressed();
        help.restart().resume();
        return view;
    }

    /**
     * Collects the text of every TextView under the view, depth first, each followed by a space,
     * so a row's whole text can be searched.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(text(group.getChildAt(i))).append(' ');
            }
        }
        return out.toString();
    }

    @Test
    public void aboutShowsVersionAndOtherApps() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app(), LoginActivity.class)).setup();
        TabletLoginTest.chooseMenuItem(login.get(), R.id.about);
        ActivityController<HelpActivity> help = TabletLoginTest.follow(login, HelpActivity.class);
        HelpActivity about = help.get();
        assertEquals("О программе", about.getTitle().toString());
        assertEquals("2.4.23.2423", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
        TextView license = about.findViewById(R.id.link_license);
        // The license link must draw underlined.
        assertTrue((license.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

        about.findViewById(R.id.other_apps).performClick();
        // Each button opens its own list, and the first row's view intent carries a different
        // address for each.
        assertEquals("market://details?id=org.example.calculator", tapFirstApp(help, "Калькулятор").getDataString());

        about.findViewById(R.id.desktop_apps).performClick();
        assertEquals("https://example.org/desktop/calculator", tapFirstApp(help, "Калькулятор для ПК").getDataString());
    }
}
