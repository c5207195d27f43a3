/*
 * Callback contract for adding an item: supplies price, guest number and modifier count, and
 * receives errors.
 */
package ru.wellalix.restart.waiter.logic.order;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

public interface AddOperationListener {

    int RESULT_OK = 0;
	int RESULT_FAIL = -1;

	double getPrice();

	int getGuestNum();

	int getModsForItem(NamedOrderItem item);

	void onError(String errMess);
}
