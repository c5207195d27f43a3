/*
 * Polls the server for one user's messages every 10 seconds on a single background thread and
 * keeps the collected list in a BehaviorRelay that subscribers observe. Each poll asks for
 * messages from lastTime onward. Responses are merged on the main thread and deduplicated by
 * message id, and each new unread message raises a system notification whose id is the hash of its
 * message id. setDateBefore restarts the window by clearing the list and bumping a generation
 * counter, so responses still in flight are discarded. Read-status calls update the server, cancel
 * the matching notification and re-emit the list. parserError turns network and HTTP failures into
 * Error values with text for the user.
 */
package ru.wellalix.restart.waiter.ui.phone.messages;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.RequestMessage;
import ru.wellalix.rest.restaurant.util.TimeUtils;
import ru.wellalix.restart.waiter.logic.MessageReadReceiver;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.rest.Error;
import ru.wellalix.restart.waiter.sync.rest.MessagesResponse;
import ru.wellalix.restart.waiter.sync.rest.StatusMessRequest;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.orders.EventUpdateMessages;

/**
 * Core messages screen logic
 */
public class MessagesManager {
	/**
	 * Starts with an empty list, so every subscriber receives a value at once. Merges emit a new
	 * list. setReadStatus instead re-emits the current list after changing a message inside it.
	 */
	private final BehaviorRelay<List<RequestMessage>> messages = BehaviorRelay.createDefault(new ArrayList<>());
	/**
	 * Has a single thread, so the periodic task and refreshData never start requests at the same
	 * time. Their responses still arrive later on the main thread, independently of each other.
	 */
	private ScheduledExecutorService scheduledExecutor;
	private static final int UPDATE_INTERVAL_SECONDS = 10;
	/**
	 * Start of the next request window in epoch milliseconds. It is written by applyMessages on
	 * the main thread and by setDateBefore, and read on the executor thread, which is why it is
	 * volatile.
	 */
	private volatile Long lastTime;
	/**
	 * Bumped by setDateBefore, so responses to requests started before it are dropped.
	 */
	private volatile int generation;
	private String userId;
	private NotificationManager notificationManager;
	private Context context;
	private SimpleDateFormat sdfDeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.getDefault());
	/**
	 * Extra keys used for the read-action broadcast to MessageReadReceiver.
	 */
	public static final String MESSAGE_ID = "MESSAGE_ID";
	public static final String USER_ID = "USER_ID";

	/**
	 * Constructor, starts periodic loading of messages
	 * @param context context
	 * @param userId user id
	 * @param timeBefore time to load messages from
	 */
	public MessagesManager(final Context context, final String userId, final Date timeBefore) {
		Log.d("QQQ", "userId:" + userId);
		this.userId = userId;
		this.context = context;
		// Set before scheduling, because the first run starts at once with zero delay.
		lastTime = timeBefore.getTime();
		scheduledExecutor = new ScheduledThreadPoolExecutor(1);
		// The fixed delay counts from the end of each run. A run returns as soon as its request is
		// subscribed, so the 10 seconds do not wait for the response.
		scheduledExecutor.scheduleWithFixedDelay(new GetMessagesTask(), 0, UPDATE_INTERVAL_SECONDS, TimeUnit.SECONDS);
		notificationManager = (NotificationManager)
						App.getApp().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Get messages
	 * @return Relay list of messages
	 */
	public BehaviorRelay<List<RequestMessage>> getMessages() {
		return messages;
	}

	/**
	 * Stop manager tasks
	 */
	public void stopMessages() {
		// shutdown stops further periodic runs. Requests already subscribed still complete and can
		// update the relay.
		scheduledExecutor.shutdown();
	}

	private class GetMessagesTask implements Runnable {
		@Override
		public void run() {
			Log.d("QQQ", "get data time:" + new Date(lastTime));
			getMessages(userId, TimeUtils.convertToTimeString(new Date(lastTime)));
		}
	}

	private void getMessages(String userId, String time) {
		// Captures the generation when the request starts. If setDateBefore runs before the
		// response arrives, the response is stale and ignored.
		final int requestGeneration = generation;
		Api.getApi().getMessages(userId, time)
						.map(MessagesResponse::getMessages)
						.flatMap(Observable::fromIterable)
						.doOnNext(messageResponse -> messageResponse.setDateLong(TimeUtils.convertToMillis(messageResponse.getDate())))
						.toList()
						.toObservable()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(list -> {
							if (requestGeneration == generation) {
								applyMessages(list);
							}
							RxBus.getInstance().post(new EventUpdateMessages(false));
						}, throwable -> {
							RxBus.getInstance().post(new EventUpdateMessages(false));
						});
	}

	/**
	 * Adds received messages not yet in the list, on the main thread, and moves the start time.
	 * @param received messages from one response
	 */
	private void applyMessages(final List<RequestMessage> received) {
		// Works on a copy, so the relay's previous list is never altered and subscribers receive a
		// new instance.
		List<RequestMessage> current = new ArrayList<>(messages.getValue());
		for (RequestMessage messageResponse : received) {
			boolean known = false;
			// Compares against current, which grows inside this loop, so an id repeated within one
			// response is also added only once.
			for (RequestMessage existing : current) {
				if (TextUtils.equals(existing.getMessageId(), messageResponse.getMessageId())) {
					known = true;
					break;
				}
			}
			if (known) {
				continue;
			}
			current.add(messageResponse);
			// Moves the window one second past the newest added message, and never backwards.
			// Example: with lastTime at 5000, a message at 12000 gives 13000, and a later message
			// at 9000 leaves it at 13000.
			lastTime = Math.max(lastTime, TimeUtils.convertToMillis(messageResponse.getDate()) + 1000);
			// Only messages added here raise a notification, so a message already in the list is
			// not notified again on later polls.
			createNotification(messageResponse);
		}
		// Emits once per response, after all additions, even when nothing was added.
		messages.accept(current);
	}

	/**
	 * Create push and replace to notifications center
	 * @param message message to notify
	 */
	private void createNotification(final RequestMessage message) {
		// Read messages are merged without any notification.
		if (TextUtils.equals(message.getReadStatus(), "read")) {
			return;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel is registered on every call with the same id. Android keeps the existing
			// channel's sound and vibration settings after the first creation.
			final NotificationChannel mChannel =
							NotificationChannelFactory.create("ru.wellalix.restart.channel", "RestArt",
											NotificationManager.IMPORTANCE_HIGH);
			mChannel.enableLights(true);
			mChannel.setLightColor(Color.RED);
			mChannel.enableVibration(true);
			AudioAttributes audioAttributes = new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_NOTIFICATION)
							.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
							.build();
			mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
							audioAttributes);
			mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			notificationManager.createNotificationChannel(mChannel);
		}

		Intent intent = new Intent(App.getApp().getApplicationContext(), MessagesActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(App.getApp().getApplicationContext());
		stackBuilder.addParentStack(MessagesActivity.class);
		stackBuilder.addNextIntent(intent);
		// The hash of the message id is the notification id and also the request code for both
		// pending intents. So each message gets its own PendingIntents, and setReadStatus can
		// cancel the notification by the same hash.
		int id = message.getMessageId().hashCode();
		// The back stack built from MessagesActivity's declared parent makes Back from the opened
		// screen return to that parent.
		PendingIntent notifyPendingIntent = stackBuilder
						.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The read action broadcasts the message id and user id to MessageReadReceiver without
		// opening any screen.
		Intent receiverIntent = new Intent(App.getApp().getApplicationContext(), MessageReadReceiver.class);
		Bundle bundle = new Bundle();
		bundle.putString(MESSAGE_ID, message.getMessageId());
		bundle.putString(USER_ID, message.getUserId());
		receiverIntent.putExtras(bundle);
		final PendingIntent readIntent = PendingIntent.getBroadcast(App.getApp().getApplicationContext(),
						message.getMessageId().hashCode(), receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		final NotificationCompat.Action readMessageAction = new NotificationCompat.Action.Builder(
						R.drawable.ic_done_white_48dp, "Прочитано", readIntent).build();
		Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		final Notification notification = new NotificationCompat
						.Builder(App.getApp().getApplicationContext(), "ru.wellalix.restart.channel")
						.setContentText(message.getText())
						.setTicker(App.getApp().getString(R.string.notification_new_message))
						.setSmallIcon(R.drawable.ic_waiter_notification)
						.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
						.setAutoCancel(true)
						.addAction(readMessageAction)
						.setPriority(NotificationCompat.PRIORITY_MAX)
						.setSound(sound, AudioManager.STREAM_NOTIFICATION)
						.setContentIntent(notifyPendingIntent)
						.build();
		notificationManager.notify(id, notification);

	}

	/**
	 * Refresh messages data
	 */
	void refreshData() {
		// Runs an extra poll on the executor thread now, queued behind any run in progress. The
		// periodic schedule is not changed.
		scheduledExecutor.execute(new GetMessagesTask());
	}

	/**
	 * Clear messages and set time to load messages from
	 * @param timeBefore date and time to load messages from
	 */
	void setDateBefore(final Date timeBefore) {
		// Incremented before the list is cleared, so a response still in flight is dropped rather
		// than refilling the cleared list with the old window.
		generation++;
		messages.accept(new ArrayList<>());
		this.lastTime = timeBefore.getTime();
	}

	/**
	 * Set only one read message
	 * @param message message to read status
	 */
	void setReadStatus(final RequestMessage message) {
		// A message that is already read sends no request.
		if (TextUtils.equals(message.getReadStatus(), "read")) {
			return;
		}
		Api.getApi()
						.setMessagesStatus(new StatusMessRequest(message.getUserId(), message.getMessageId()))
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(baseResponse -> {
							notificationManager.cancel(message.getMessageId().hashCode());
							message.setReadStatus("read");
							// The same list instance is emitted again, so subscribers redraw with
							// the changed status.
							messages.accept(messages.getValue());
						}, throwable -> {
						});
	}

	/**
	 * Set list messages to read status
	 * @param messages list of messages status
	 */
	void setReadStatus(List<RequestMessage> messages) {
		// Sends one request per message, and each completes on its own.
		for (RequestMessage message : messages) {
			setReadStatus(message);
		}
	}

	/**
	 * Set read state of a message
	 * @param userId user id
	 * @param messageId message id
	 */
	public void setReadStatus(final String userId, final String messageId) {
		// Only informs the server. There is no main-thread handling, no list update and no
		// notification cancel, and errors are dropped.
		Api.getApi().setMessagesStatus(new StatusMessRequest(userId, messageId))
						.subscribeOn(Schedulers.io())
						.subscribe(baseResponse -> {
						}, throwable -> {
						});
	}

	public Error parserError(Throwable throwable) {
		return parserError(throwable, context);
	}

	/**
	 * The same mapping for callers without a manager (UiUtils.parserError).
	 */
	public static Error parserError(Throwable throwable, Context context) {
		// A connect or unknown-host failure maps to code "800" with the no-connection text when
		// neither a mobile nor a Wi-Fi network is connected. Otherwise it maps to an empty code
		// with the server-connection text.
		if (throwable instanceof ConnectException) {
			if (!isNetworkOnline(context)) {
				return new Error("800",
						new Throwable(context.getResources().getString(R.string.no_connection)));
			} else {
				return new Error("",
						new Throwable(context.getResources().getString(R.string.server_connection_error)));
			}
		} else if (throwable instanceof UnknownHostException) {
			if (!isNetworkOnline(context)) {
				return new Error("800",
						new Throwable(context.getResources().getString(R.string.no_connection)));
			} else {
				return new Error("",
						new Throwable(context.getResources().getString(R.string.server_connection_error)));
			}
		} else if (throwable instanceof SocketTimeoutException) {
			return new Error("",
					new Throwable(context.getResources().getString(R.string.server_connection_error)));
		} else if (throwable instanceof HttpException) {
			HttpException e = (HttpException) throwable;
			// For 400 and 404 the body is parsed as JSON with "code" and "message". Codes "6" and
			// "3" get local strings, and any other code keeps the server's message. A body that
			// cannot be read or parsed falls through to an empty code with the original throwable.
			if (e.code() == 400 || e.code() == 404) {
				ResponseBody responseBody = e.response().errorBody();
				JSONObject object;
				try {
					object = new JSONObject(responseBody.string());
					String code = String.valueOf(object.get("code"));
					String message = String.valueOf(object.get("message"));
					if (code != null && code.equals("6")) {
						return new Error("6",
								new Throwable(context.getResources().getString(R.string.msg_ivalid_pass)));
					}
					if (code != null && code.equals("3")) {
						return new Error("3",
								new Throwable(context.getResources().getString(R.string.msg_not_found)));
					}
					return new Error(code, new Throwable(message));
				} catch (JSONException e2) {
					e2.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			// Any other HTTP status keeps the original throwable with an empty code.
			return new Error("", throwable);
		}
		return new Error("", throwable);
	}

	private static boolean isNetworkOnline(Context context) {
		boolean status = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Checks network type 0 (TYPE_MOBILE) and then type 1 (TYPE_WIFI). Any exception
			// counts as offline.
			NetworkInfo networkInfo = cm.getNetworkInfo(0);
			if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
				status = true;
			} else {
				networkInfo = cm.getNetworkInfo(1);
				if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					status = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return status;
	}
}
