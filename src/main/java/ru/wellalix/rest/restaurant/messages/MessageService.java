/*
 * Runs in the background for one logged-in user, polling the server for messages at a fixed delay,
 * raising a single notification when new unread ones arrive and letting a bound client load the
 * stored list or mark messages read. Polling uses one scheduled thread, while list loads and read
 * requests run one at a time on a second single-thread executor. Results return through callback
 * fields that forward to the controller set through the binder and are dropped while none is set.
 * When the task is removed or the service is destroyed, both executors stop, notifications are
 * cancelled and the message table is cleared.
 */
package ru.wellalix.rest.restaurant.messages;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.DisplayedMessage;
import ru.wellalix.rest.restaurant.db.entities.RequestMessage;
import ru.wellalix.rest.restaurant.ui.main.NewOrdersListActivity;
import ru.wellalix.rest.restaurant.util.Callback;
import ru.wellalix.restart.utils.CompatibilityUtil;
import ru.wellalix.restart.waiter.ui.phone.orders.OrdersActivity;

public class MessageService extends Service {

    public static final String PARAM_USER_ID = "user id";

    /**
     * Every notification uses this one id, so a new batch replaces the previous notification
     * instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0;
    /**
     * Also the prefix of every channel id this service creates, which makeNotification relies on
     * to find its old channels.
     */
    private static final String CHANNEL_ID = "messages";

    /**
     * Set and cleared only through the binder; the callbacks call it from executor threads, not
     * the main thread.
     */
    private MessageListController messageListController = null;
    private ScheduledExecutorService scheduledExecutor;
    private ExecutorService commonExecutor;
    private NotificationManager notificationManager;
    private final MessageServiceBinder binder = new MessageServiceBinder();

    /**
     * Stays empty until a start intent carries a user, which is what lets polling be scheduled
     * only once.
     */
    private String userId = "";
    /** The messages the current notification tells of; its "read" action marks them read. */
    private List<RequestMessage> notifiedMessages = Collections.emptyList();

    /**
     * Runs on the polling thread after new messages are saved; an empty list changes nothing.
     * Otherwise it notifies and, if a client is attached, reloads the sorted list from the
     * database for it.
     */
    private final Callback<List<RequestMessage>> onMessagesLoadedCallback =
            new Callback<List<RequestMessage>>() {
        @Override
        public void callback(List<RequestMessage> messageList) {
            if (!messageList.isEmpty()) {
                makeNotification(messageList);
                if (messageListController != null) {
                    commonExecutor.execute(new GetMessagesTask(getApplicationContext(),
                            onGetMessagesCallback, userId));
                }
            }
        }
    };

    /**
     * Each forwarding callback reads the field once into a local, so a removal on another thread
     * between the null check and the call cannot cause a NullPointerException.
     */
    private final Callback<String> onMessageReadCallback = messageId -> {
        MessageListController controller = messageListController;
        if (controller != null) {
            controller.postMessageRead(messageId);
        }
    };

    private final Callback<String> onGetMessageListErrorCallback = errorText -> {
        MessageListController controller = messageListController;
        if (controller != null) {
            controller.postErrorOnGetMessageList(errorText);
        }
    };

    private final Callback<String> onSetMessageReadErrorCallback = errorText -> {
        MessageListController controller = messageListController;
        if (controller != null) {
            controller.postErrorOnSetReadMessage(errorText);
        }
    };

    private final Callback<List<DisplayedMessage>> onGetMessagesCallback = messageList -> {
        MessageListController controller = messageListController;
        if (controller != null) {
            controller.postMessages(messageList);
        }
    };

    @Override
    public void onCreate() {
        Log.d("QQQ", "============================================================= Start MessageService");
        // One thread with a fixed delay means polls never overlap: each starts the configured
        // period after the previous one ends.
        scheduledExecutor = new ScheduledThreadPoolExecutor(1);
        commonExecutor = Executors.newSingleThreadExecutor();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        super.onCreate();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // onDestroy runs finishWork again after stopSelf; a second shutdown or cancel has no
        // further effect, but a second cleaner clears the table again.
        finishWork();
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("QQQ", "============================================================= onStartCommand MessageService");
        // If the process is killed, the system restarts the service and resends the last intent.
        // LoginActivity sends the user; polling for the user's messages starts with the first one.
        String user = intent.getStringExtra(PARAM_USER_ID);
        if (user != null && userId.isEmpty()) {
            userId = user;
            // A zero initial delay starts the first poll at once; address, day count and period
            // are read from preferences only here, so later changes do not affect this schedule.
            scheduledExecutor.scheduleWithFixedDelay(new RequestMessageListTask(getApplicationContext(),
                    userId, SharedPrefsHelper.get().getMainServiceAddress(),
                    SharedPrefsHelper.get().getDaysForMessage(), onMessagesLoadedCallback,
                    onGetMessageListErrorCallback), 0, SharedPrefsHelper.get().getUpdatePeriod(), TimeUnit.SECONDS);
        }
        // The notification's read action sends this extra without a user, so the block above is
        // skipped and each notified message gets its own queued read request.
        if (intent.getBooleanExtra("READ_MESSAGE", false)) {
            for (RequestMessage message : notifiedMessages) {
                binder.requestReadMessage(message.getMessageId());
            }
            notificationManager.cancel(NOTIFICATION_ID);
        }
        // After a restart the last intent is delivered again; since userId starts empty in the new
        // instance, polling is rescheduled if that intent carried a user.
        return START_REDELIVER_INTENT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void finishWork() {
        // Shutdown lets queued tasks finish but refuses new ones, which is why the cleaner below
        // runs on a fresh pool rather than on commonExecutor.
        commonExecutor.shutdown();
        scheduledExecutor.shutdown();
        notificationManager.cancel(NOTIFICATION_ID);
        notificationManager.cancelAll();
        Executors.newCachedThreadPool().execute(new MessageCleaner(getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        finishWork();
        super.onDestroy();
    }

    private void makeNotification(List<RequestMessage> messageList) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Since Android 8 a notification shows only in a channel and plays the channel's sound, which
        // can't change once the channel exists: each choice of sound gets its own channel, and the
        // channels of earlier choices are deleted.
        Uri sound = SharedPrefsHelper.get().getNewMessageSoundUri();
        // With no sound the id is just the prefix; with a sound, its URI text is appended after a
        // space, so each sound maps to its own channel.
        String channelId = sound == null ? CHANNEL_ID : CHANNEL_ID + " " + sound;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Deletes every channel with this prefix except the current one, leaving only the
            // channel for the present sound.
            for (NotificationChannel old : notificationManager.getNotificationChannels()) {
                if (old.getId().startsWith(CHANNEL_ID) && !old.getId().equals(channelId)) {
                    notificationManager.deleteNotificationChannel(old.getId());
                }
            }
            NotificationChannel channel = new NotificationChannel(channelId,
                    getString(R.string.notification_channel_messages), NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Replaces the previous batch, so the read action marks only the messages of the latest
        // notification.
        notifiedMessages = messageList;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
        builder.setContentTitle(getString(R.string.app_name));
        // One message shows its own text; two or more show the count through the format string, so
        // three messages fill in 3.
        builder.setContentText(messageList.size() == 1 ? messageList.get(0).getText()
                : String.format(getString(R.string.notification_new_messages_count), messageList.size()));
        builder.setTicker(getString(R.string.notification_new_message));
        builder.setSmallIcon(R.drawable.ic_waiter_notification);

        // Before Android 8 the sound is set per notification; from Android 8 on, the channel's
        // sound applies instead.
        if (sound != null) {
            builder.setSound(sound, AudioManager.STREAM_NOTIFICATION);
        }
        builder.setDefaults(Notification.DEFAULT_LIGHTS
                | Notification.DEFAULT_VIBRATE);

        builder.setAutoCancel(true);

        // Tablets and phones open different activities; both get the same extra and flags.
        Class<?> orderActivityClass = CompatibilityUtil.isTablet(this)
                ? NewOrdersListActivity.class : OrdersActivity.class;
        Intent notificationIntent = new Intent(this, orderActivityClass);
        notificationIntent.putExtra("ARG_MESSAGES", true);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one pending intent across
        // notifications, updating its extras each time.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 100, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(contentIntent);

        Intent readMessageIntent = new Intent(this, MessageService.class);
        readMessageIntent.putExtra("READ_MESSAGE", true);
        // Targets this service, so tapping the action arrives in onStartCommand.
        PendingIntent readPendingIntent = PendingIntent.getService(this, 23, readMessageIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Action action = new NotificationCompat.Action(R.drawable.ic_done_white_48dp,
                "Прочитано", readPendingIntent);
        // The action is added only through the wearable extender, so it appears on a paired
        // wearable rather than as a button on the phone.
        builder.extend(new NotificationCompat.WearableExtender().addAction(action));

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Empties the stored message table; started by finishWork when the service stops.
     */
    public class MessageCleaner implements Runnable {

        private final Context context;

        public MessageCleaner(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());
            functions.clearMessageTable();
        }
    }

    public class MessageServiceBinder extends Binder {

        /**
         * Results reach the client only after this is set; until then loads and read requests
         * still run, but their outcomes are dropped.
         */
        public void setMessageListController(MessageListController controller) {
            messageListController = controller;
        }

        public void removeMessageListController() {
            messageListController = null;
        }

        /**
         * The sorted list arrives through postMessages, on the executor thread.
         */
        public void requestGetMessageList() {
            commonExecutor.execute(new GetMessagesTask(getApplicationContext(),
                    onGetMessagesCallback, userId));
        }

        /**
         * Uses the current userId, which is empty if no start intent has carried a user yet;
         * success marks the stored row read and calls postMessageRead, failure calls
         * postErrorOnSetReadMessage.
         */
        public void requestReadMessage(String messageId) {
            commonExecutor.execute(new SetReadMessageTask(getApplicationContext(),
                    messageId, SharedPrefsHelper.get().getMainServiceAddress(), userId,
                    onMessageReadCallback, onSetMessageReadErrorCallback));
        }

    }
}
