/*
 * Adds a MessageItem.Status to a Message for display; toString lists it under the label
 * orderStatus along with the inherited fields.
 */
package ru.wellalix.rest.restaurant.db.entities;

public class DisplayedMessage extends Message {

	MessageItem.Status status;

	public MessageItem.Status getStatus() {
		return status;
	}

	public void setStatus(MessageItem.Status status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "DisplayedMessage [orderStatus=" + status + ", id=" + id
				+ ", srcUserId=" + srcUserId + ", date=" + date + ", srcId="
				+ srcId + ", srcType=" + srcType + ", event=" + event
				+ ", text=" + text + "]";
	}
}
