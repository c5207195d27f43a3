/*
 * Callback invoked after a dialog has been dismissed, whatever closed it.
 */
package ru.wellalix.rest.restaurant.dialog;

public interface OnDialogCloseListener {
	void onDialogClose();
}
