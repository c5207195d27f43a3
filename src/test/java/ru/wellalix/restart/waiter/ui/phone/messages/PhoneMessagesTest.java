/*
 * Tests the waiter's message screen and notifications against the messages held in the back
 * office. signIn sets only what sign-in would leave for messages: the user id in preferences and a
 * started messages manager, which raises a notification per message. open builds MessagesActivity,
 * and rows reads its list as plain strings. Tests compare each message's read status in the back
 * office and the day range kept in preferences. signOut destroys the screen and clears the
 * manager, so its polling does not carry into the next test.
 */
package ru.wellalix.restart.waiter.ui.phone.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backoffice.State.Row;
import ru.wellalix.rest.restaurant.AppTestBase;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;

/** Reading the waiter's messages (J49). */
public class PhoneMessagesTest extends AppTestBase {

    private static final String IVAN = "{10000000-0000-0000-0000-000000000002}";
    private static final String BILL = "{80000000-0000-0000-0000-000000000001}";
    private static final String SOUP = "{80000000-0000-0000-0000-000000000002}";

    /**
     * Null in tests that never open the screen, which signOut checks for.
     */
    private ActivityController<MessagesActivity> controller;

    @After
    public void signOut() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Without this, the manager started by signIn would go on polling into the next test.
        app().clearMessagesManager();
    }

    /** What sign-in leaves for the messages: the waiter's id, and the polling started. */
    private void signIn(String userId) {
        SharedPrefsHelper.get().setUserId(userId);
        // Called for its side effect: the first call creates the manager, which begins fetching
        // messages.
        app().getMessagesManager();
    }

    /** The screen as the orders menu opens it. */
    private MessagesActivity open() {
        controller = Robolectric.buildActivity(MessagesActivity.class, new Intent(app(), MessagesActivity.class)).setup();
        return controller.get();
    }

    /** The texts of the rows on screen; unread ones marked "*". */
    private static List<String> rows(MessagesActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rvMessagesList);
        // A 2000-pixel-tall frame, so every message row is bound and not only those in the first
        // screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The new-item marker is visible only on unread rows, and the "*" prefix records it.
            rows.add((row.findViewById(R.id.item_new).getVisibility() == View.VISIBLE ? "*" : "")
                    + ((TextView) row.findViewById(R.id.tvMessage)).getText());
        }
        // Sorted in natural order so the comparison does not depend on list order. "*" sorts
        // before letters, so unread rows come first.
        rows.sort(null);
        return rows;
    }

    /** The read status of the message for Ivan in the back office: 1 new, 2 read. */
    private static String status(String message) {
        // Takes the first MsgItem row of the message, so the message must have at least one.
        return backOffice.state().find("Message", message).link("MsgItem").get(0).get("Status");
    }

    @Test
    public void notificationActionAndOpeningTheListMarkMessagesRead() throws Exception {
        signIn(IVAN);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
        // One notification per message in the three-day window.
        waitUntil("notifications", () -> notifications.size() == 2);
        // get() fails the test if no notification carries that text.
        Notification bill = notifications.getAllNotifications().stream().filter(n -> "Гости за столом 2 просят счёт"
                .equals(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())).findFirst().get();
        assertEquals("Прочитано", bill.actions[0].title);
        // Android rejects a PendingIntent without a mutability flag from apps that target 31+.
        assertTrue(shadowOf(bill.actions[0].actionIntent).isImmutable());
        // Fires the notification's action as a tap on it would.
        bill.actions[0].actionIntent.send();
        // Only the message behind that notification changes; the soup message stays "1".
        waitUntil("read from the notification", () -> status(BILL).equals("2"));
        assertEquals("1", status(SOUP));

        MessagesActivity activity = open();
        // Opening the list marks the remaining unread message read, so both rows show without "*".
        waitUntil("all read", () -> status(SOUP).equals("2")
                && rows(activity).equals(List.of("Гости за столом 2 просят счёт", "Солянка закончилась")));
        assertEquals("Сообщения за 3 дня", ((Toolbar) activity.findViewById(R.id.message_toolbar)).getTitle().toString());
        // Opening the list also cancels the notifications.
        assertEquals(0, notifications.size());
    }

    @Test
    public void pickedDayMustBeInThePast() {
        // A message of four days ago: outside the three days the list starts with.
        Row old = new Row();
        // A copy of the soup message's fields, then given its own id, text and date.
        old.putAll(backOffice.state().find("Message", SOUP));
        old.put("ID", "{80000000-0000-0000-0000-0000000000F4}");
        old.put("Text", "Инвентаризация в понедельник");
        Calendar fourDaysAgo = Calendar.getInstance();
        fourDaysAgo.add(Calendar.DATE, -4);
        old.put("Date", new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.ROOT).format(fourDaysAgo.getTime()));
        // The copy also takes the soup message's item rows, so it is addressed to the same waiter.
        old.link("MsgItem").addAll(backOffice.state().find("Message", SOUP).link("MsgItem"));
        backOffice.state().rows("Message").add(old);

        signIn(IVAN);
        MessagesActivity activity = open();
        Toolbar toolbar = activity.findViewById(R.id.message_toolbar);
        // Two rows: the four-day-old message lies outside the default three days.
        waitUntil("messages", () -> rows(activity).size() == 2);

        // Tomorrow is refused with a toast, and the day count stays at 3.
        pick(activity, Calendar.getInstance(), 1);
        assertEquals("Выберите количество дней", ShadowToast.getTextOfLatestToast());
        assertEquals(3, SharedPrefsHelper.get().getDaysForMessage());

        // Picking five days ago sets the count to 5, so the four-day-old message comes into range.
        pick(activity, fourDaysAgo, -1);
        assertEquals(5, SharedPrefsHelper.get().getDaysForMessage());
        assertEquals("Сообщения за 5 дней", toolbar.getTitle().toString());
        waitUntil("the older message", () -> rows(activity).size() == 3);
        assertTrue(rows(activity).contains("Инвентаризация в понедельник"));
    }

    /** Picks a day some days after the given one in the date picker of the toolbar menu. */
    private void pick(MessagesActivity activity, Calendar day, int daysAfter) {
        // Cloned so the caller's calendar is left unchanged.
        Calendar picked = (Calendar) day.clone();
        picked.add(Calendar.DATE, daysAfter);
        ((Toolbar) activity.findViewById(R.id.message_toolbar)).getMenu().performIdentifierAction(R.id.select_days, 0);
        waitUntil("date picker", () -> activity.getSupportFragmentManager().findFragmentByTag(MessagesFragment.DATE_PICK_TAG) != null);
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag(MessagesFragment.DATE_PICK_TAG);
        // Calendar months and the picker's months both start at 0, so the fields pass straight
        // through.
        picker.onDayOfMonthSelected(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DATE));
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // The picker fragment is gone once OK has been handled.
        waitUntil("date picker closed", () -> activity.getSupportFragmentManager().findFragmentByTag(MessagesFragment.DATE_PICK_TAG) == null);
    }
}
