/*
 * Something that can show a progress dialog with a given message.
 */
package ru.wellalix.rest.restaurant.dialog;

public interface IProgressDialogSource {
	void showProgressDialog(String msg);
}
