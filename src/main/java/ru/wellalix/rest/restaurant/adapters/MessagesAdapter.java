/*
 * Shows DisplayedMessage items in an ArrayAdapter, one inflated row per message with text, event,
 * time, day and a read button. New messages get a click handler that asks the service binder to
 * mark them read by id; other messages hide the button. Each message's date string is parsed with
 * a fixed millisecond pattern and re-formatted into hour-minute and day-month labels in the device
 * locale.
 */
package ru.wellalix.rest.restaurant.adapters;

import android.content.Context;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.DisplayedMessage;
import ru.wellalix.rest.restaurant.db.entities.MessageItem;
import ru.wellalix.rest.restaurant.messages.MessageService;

public class MessagesAdapter extends ArrayAdapter<DisplayedMessage> {

    private final Context context;
    /**
     * Used only inside read-button click handlers.
     */
    private final MessageService.MessageServiceBinder binder;
    private final SimpleDateFormat dateFormat;

    private final SimpleDateFormat timeFormat;
    private final SimpleDateFormat dayFormat;

    public MessagesAdapter(Context context, MessageService.MessageServiceBinder binder) {
        super(context, R.layout.list_element_message);

        this.context = context;
        this.binder = binder;
        final Locale defaultLocale = context.getResources()
                .getConfiguration().locale;

        // Must match the stored date string exactly, down to milliseconds. Text in any other
        // layout fails to parse, and the row falls back to the current time.
        dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", defaultLocale);

        timeFormat = new SimpleDateFormat("HH:mm", defaultLocale);
        dayFormat = new SimpleDateFormat("dd MMM", defaultLocale);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        // A row is inflated and its views looked up when there is nothing to reuse or the reused
        // view carries no holder tag.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.list_element_message, null);
            vh = new ViewHolder();
            vh.messageTextLabel = (TextView) convertView.findViewById(R.id.label_message_text);
            vh.messageEventLabel = (TextView) convertView.findViewById(R.id.label_message_event);
            vh.messageTimeLabel = (TextView) convertView.findViewById(R.id.label_message_time);
            vh.messageDateLabel = (TextView) convertView.findViewById(R.id.label_message_date);
            vh.readMessageButton = (Button) convertView.findViewById(R.id.btn_read_message);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final DisplayedMessage msg = getItem(position);

        vh.messageTextLabel.setText(msg.getText());

        vh.messageEventLabel.setText(msg.getEvent());

        // Only NEW messages get a listener; the click sends the id captured from this position's
        // message.
        if (msg.getStatus() == MessageItem.Status.NEW) {
            vh.readMessageButton.setOnClickListener((v) -> {
                binder.requestReadMessage(msg.getId());
            });
        } else {
            vh.readMessageButton.setVisibility(View.INVISIBLE);
        }

        // Starts at the current time so a date that fails to parse still shows a time and day
        // instead of empty labels.
        Date messageDate = new Date(getCurrentTime());
        try {
            messageDate = dateFormat.parse(msg.getDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        vh.messageTimeLabel.setText(timeFormat.format(messageDate));
        vh.messageDateLabel.setText(dayFormat.format(messageDate));

        return convertView;
    }

    /**
     * Current wall-clock time in epoch milliseconds, used only as the fallback date.
     */
    private static long getCurrentTime() {
        Time now = new Time();
        now.setToNow();
        return now.toMillis(false);
    }

    private static class ViewHolder {
        private TextView messageTextLabel;
        private TextView messageEventLabel;
        private TextView messageTimeLabel;
        private TextView messageDateLabel;
        private Button readMessageButton;
    }
}
