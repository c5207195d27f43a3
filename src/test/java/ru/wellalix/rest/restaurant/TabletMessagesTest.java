/*
 * Drives the tablet's message features against the back office. Each test opens the order list
 * through TabletSession and waits for the message service to post its single notification. It then
 * follows either that notification or the menu into MessageListActivity. Helpers read a seeded
 * Message row's MsgItem status on the server, the posted notification and its channel sound, and
 * the list rows as plain text. Seeded messages start with status "1", and each test expects "2"
 * once a message is read, so assertions compare those strings directly.
 */
package ru.wellalix.rest.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import ru.wellalix.rest.restaurant.messages.MessageService;
import ru.wellalix.rest.restaurant.ui.main.NewOrdersListActivity;

/** Messages to the waiter on the tablet: the notification, the list, marking them read. */
public class TabletMessagesTest extends TabletSession {

    /**
     * Ids of two seeded Message rows; every test here expects exactly these two messages in the
     * list.
     */
    private static final String BILL = "{80000000-0000-0000-0000-000000000001}";
    private static final String SOLD_OUT = "{80000000-0000-0000-0000-000000000002}";

    /**
     * Reads Status of the first MsgItem linked to the message row, so each message is judged by
     * that single item.
     */
    private String serverStatus(String message) {
        return backOffice.state().find("Message", message).link("MsgItem").get(0).get("Status");
    }

    private Notification notification() {
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        // Waits for exactly one posted notification, so a second one would make this time out
        // rather than return either of them.
        waitUntil("notification", () -> shadowOf(manager).getAllNotifications().size() == 1);
        return shadowOf(manager).getAllNotifications().get(0);
    }

    /** The sound of the channel the notification went to: what plays for it. */
    private Uri channelSound(Notification notification) {
        // The sound belongs to the channel the notification names, not to the notification, so it
        // is read from there; null means the channel plays none.
        return app().getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()).getSound();
    }

    /** The message list as the intent opens it, bound to the app's running message service. */
    private MessageListActivity messages(Intent intent) {
        assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not bind to services by itself, so this registers the binder from the
        // app's MessageService.onBind; the activity's bindService then connects to that running
        // instance.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MessageService.class),
                service(MessageService.class).onBind(intent));
        MessageListActivity activity = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        // The adapter is null until the activity has one, and a count of two means both seeded
        // messages have arrived from the service.
        waitUntil("messages", () -> activity.getListAdapter() != null && activity.getListAdapter().getCount() == 2);
        return activity;
    }

    /** The rows: text, and "+" where the read button shows. */
    private static List<String> rows(MessageListActivity activity) {
        ListAdapter adapter = activity.getListAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row view is built fresh with no recycled view, so the read button's visibility
            // reflects the adapter's current data.
            View row = adapter.getView(i, null, activity.getListView());
            rows.add(((TextView) row.findViewById(R.id.label_message_text)).getText()
                    + (row.findViewById(R.id.btn_read_message).getVisibility() == View.VISIBLE ? " +" : ""));
        }
        return rows;
    }

    @Test
    public void menuOpensMessages() {
        // Marks SOLD_OUT's item as read on the server before launch, so only BILL counts as
        // unread.
        backOffice.state().find("Message", SOLD_OUT).link("MsgItem").get(0).put("Status", "2");
        NewOrdersListActivity list = openList();
        // Only the unread message is new to tell of.
        assertEquals("Гости за столом 2 просят счёт", shadowOf(notification()).getContentText());

        chooseMenuItem(list, R.id.option_messages_list);
        MessageListActivity activity = messages(nextStarted(list));
        // BILL still shows its read button and SOLD_OUT does not; containsAll ignores the order of
        // the rows.
        assertTrue(rows(activity).containsAll(List.of("Гости за столом 2 просят счёт +", "Солянка закончилась")));
    }

    @Test
    public void notificationPlaysSoundChosenInSettings() {
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        settings.findViewById(R.id.label_new_message_sound).performClick();
        // Not the default notification sound, which the channel would play anyway.
        Uri tone = Settings.System.DEFAULT_RINGTONE_URI;
        // Gives ShadowMediaPlayer a 1000 ms entry for the tone; without registered info it has no
        // data for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Answers the ringtone picker the click started, as if the user chose this tone.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));

        openList();
        assertEquals(tone, channelSound(notification()));
    }

    @Test
    public void readButtonMarksMessageRead() {
        NewOrdersListActivity list = openList();
        // Waiting for the notification makes sure the service has fetched the messages before the
        // list opens.
        notification();
        chooseMenuItem(list, R.id.option_messages_list);
        MessageListActivity activity = messages(nextStarted(list));
        // Finds the unread SOLD_OUT row by its " +" suffix; indexOf gives -1 if no row has it.
        int row = rows(activity).indexOf("Солянка закончилась +");
        activity.getListAdapter().getView(row, null, activity.getListView()).findViewById(R.id.btn_read_message).performClick();

        // The row loses its " +" once the read reaches the list, and BILL stays "1" because only
        // its neighbour's button was pressed.
        waitUntil("read", () -> rows(activity).contains("Солянка закончилась"));
        assertEquals("2", serverStatus(SOLD_OUT));
        assertEquals("1", serverStatus(BILL));
    }

    @Test
    public void notificationOpensMessagesAndMarksThemRead() throws Exception {
        openList();
        Notification notification = notification();
        // With both messages unread, the notification shows their count instead of one message's
        // text.
        assertEquals("Новых сообщений: 2", shadowOf(notification).getContentText());
        // No sound is chosen in the settings: the channel plays none.
        assertNull(channelSound(notification));

        // Tapping it brings up the order list, which opens the messages.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        NewOrdersListActivity list = Robolectric.buildActivity(NewOrdersListActivity.class, tap).setup().get();
        messages(nextStarted(list));

        // Its "read" action marks both read on the server.
        PendingIntent read = new NotificationCompat.WearableExtender(notification).getActions().get(0).actionIntent;
        read.send();
        waitUntil("read on server", () -> "2".equals(serverStatus(BILL)) && "2".equals(serverStatus(SOLD_OUT)));
        // Reading every message also removes the notification.
        waitUntil("notification gone", () ->
                shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
