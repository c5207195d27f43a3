/*
 * Binds RequestMessage items to rows that show the text, a reformatted date and a marker for
 * unread items. Row clicks go to the base adapter's listener with the item and its position.
 */
package ru.wellalix.restart.waiter.ui.phone.messages;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.RequestMessage;
import ru.wellalix.restart.waiter.ui.phone.base.BaseAdapter;

class MessagesAdapter extends BaseAdapter<RequestMessage, MessagesAdapter.MessageViewHolder> {
	/**
	 * Parses the stored date text. The text must match this pattern exactly, or binding leaves the
	 * date unset.
	 */
	private SimpleDateFormat sdfDeformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.getDefault());
	/**
	 * The output puts the day and abbreviated month on one line and hours:minutes on the next.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("dd MMM \nHH:mm ", Locale.getDefault());

	@Override
	public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(parent.getContext(), R.layout.item_message, null);
		return new MessageViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final MessageViewHolder holder, final int position) {
		final RequestMessage message = mList.get(position);
		holder.tvMessage.setText(message.getText());
		try {
			// On a ParseException the date view keeps whatever text this holder showed before.
			holder.tvDate.setText(sdf.format(sdfDeformat.parse(message.getDate())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The marker shows only for the exact status "new". Any other value, including null, hides
		// it.
		holder.itemNew.setVisibility(TextUtils.equals(message.getReadStatus(), "new") ? View.VISIBLE : View.GONE);
		holder.itemView.setOnClickListener(view -> fireOnClick(message, position));
	}

	static class MessageViewHolder extends RecyclerView.ViewHolder {
		final View itemView;
		final TextView tvMessage;
		final TextView tvDate;
		private final View itemNew;

		MessageViewHolder(View itemView) {
			super(itemView);
			tvMessage = itemView.findViewById(R.id.tvMessage);
			tvDate = itemView.findViewById(R.id.tvDate);
			this.itemNew = itemView.findViewById(R.id.item_new);
			this.itemView = itemView;
		}
	}
}
