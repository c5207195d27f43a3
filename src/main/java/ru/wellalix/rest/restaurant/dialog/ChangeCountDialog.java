/*
 * Edits one order item's dish count, guest number, later value, course and comment through an
 * OrderItemEditor, which does the work and calls back through the OrderItemEditor.View methods
 * here to fill labels, enable, disable or hide controls, and ask for confirmation. Builder builds
 * the editor from an order and item, stores the change callback and shows the fragment.
 * onCreateView attaches this dialog as the editor's view, taking the editor from the app cache if
 * the field is empty, and onDestroyView detaches it. Done saves the comment and finishes the
 * editor. closeDialog then hands the set of changes to the callback and dismisses.
 */
package ru.wellalix.rest.restaurant.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.EnumSet;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.managers.OrderItemEditor;
import ru.wellalix.rest.restaurant.ui.order.OrderItemChange;
import ru.wellalix.rest.restaurant.ui.utils.ToastUtils;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.rest.restaurant.util.Callback;

/**
 * Диалог редактирования количества позиции.
 */
public class ChangeCountDialog extends DialogFragment
                               implements DialogInterface.OnDismissListener,
										  DialogInterface.OnShowListener,
                                          OrderItemEditor.View {

	/**
	 * Produces a long-click listener tied to the list element at the given position.
	 */
	public interface ChangeCountDialogFabric {
		/**
		 * Возвращает листенер для долгого клика
		 * @param position позиция эдемента, к которому относится листенер
		 */
		View.OnLongClickListener newInstance(int position);
	}

	/**
	 * Collects the order, item and change callback; show() is the only place in this file that
	 * sets the dialog's callback, which onCreateView requires.
	 */
	public static class Builder {
		private Order order;
		private NamedOrderItem item;
		private Callback<EnumSet<OrderItemChange>> callback;

		public Builder setOrder(Order order) {
			this.order = order;
			return this;
		}

		public Builder setItem(NamedOrderItem item) {
			this.item = item;
			return this;
		}

		public Builder setCallback(Callback<EnumSet<OrderItemChange>> callback) {
			this.callback = callback;
			return this;
		}

		public ChangeCountDialog show(FragmentManager fm) {
			ChangeCountDialog d = new ChangeCountDialog();
			// Both fields are assigned before show(), so they are already set when the fragment
			// transaction later runs onCreateView.
			d.orderItemEditor = new OrderItemEditor(order, item);
			d.changesCallback = callback;
			d.show(fm, DIALOG_TAG);
			return d;
		}
	}

	private TextView dishNameLabel;
    private TextView dishCountLabel;
    private EditText commentField;
    private TextView guestNumLabel;
	private TextView laterLabel;
	private TextView courseLabel;
    private Button dishIncButton;
    private Button dishDecButton;
    private Button guestIncButton;
    private Button guestDecButton;
	private Button laterIncButton;
	private Button laterDecButton;
	private Button courseIncButton;
	private Button courseDecButton;

	private TextView doneButton;
	/**
	 * Holds the edit state and logic; this fragment only forwards clicks to it and renders what it
	 * reports.
	 */
	private OrderItemEditor orderItemEditor;
	/**
	 * Receives the set of OrderItemChange values once editing finishes; it is not saved to a
	 * Bundle.
	 */
	private Callback<EnumSet<OrderItemChange>> changesCallback;
    private View root;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	Log.i("CHANGE_COUNT", "onCreateDialog");
    	// Retaining the instance keeps the editor and callback fields, which are not saved to a
    	// Bundle, across configuration changes.
    	setRetainInstance(true);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog gets its content, which is why it is called
        // here and not after the view is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
    	root = inflater.inflate(R.layout.dialog_edit_item, null);
		dishNameLabel = root.findViewById(R.id.label_title);
		doneButton = root.findViewById(R.id.btn_done);
		commentField = root.findViewById(R.id.field_comment);
		dishIncButton = root.findViewById(R.id.btn_dish_inc);
		dishDecButton = root.findViewById(R.id.btn_dish_dec);
		dishCountLabel = root.findViewById(R.id.label_dish_count);
		guestNumLabel = root.findViewById(R.id.label_guest_num);
		guestIncButton = root.findViewById(R.id.btn_guest_num_inc);
		guestDecButton = root.findViewById(R.id.btn_guest_num_dec);
		laterLabel = root.findViewById(R.id.label_later);
		laterIncButton = root.findViewById(R.id.btn_later_inc);
		laterDecButton = root.findViewById(R.id.btn_later_dec);
		courseIncButton = root.findViewById(R.id.btn_course_inc);
		courseDecButton = root.findViewById(R.id.btn_course_dec);
		courseLabel = root.findViewById(R.id.label_course);

		// Every control, including the count and guest labels, goes through the single
		// clickHandler, which dispatches on the view id.
		doneButton.setOnClickListener(clickHandler);
        dishIncButton.setOnClickListener(clickHandler);
        dishDecButton.setOnClickListener(clickHandler);
        dishCountLabel.setOnClickListener(clickHandler);
        guestNumLabel.setOnClickListener(clickHandler);
        guestIncButton.setOnClickListener(clickHandler);
        guestDecButton.setOnClickListener(clickHandler);
		laterLabel.setOnClickListener(clickHandler);
		laterIncButton.setOnClickListener(clickHandler);
		laterDecButton.setOnClickListener(clickHandler);
		courseIncButton.setOnClickListener(clickHandler);
		courseDecButton.setOnClickListener(clickHandler);

		// После пересоздания редактор берётся из кеша приложения
		if (orderItemEditor == null) {
			orderItemEditor = App.getApp().getAppCache().restoreItemEditor();
		}
		if (orderItemEditor == null || changesCallback == null) {
			// Recreated by the system after the process was restored: there is no editor to
			// work through, or no callback to report the changes to.
			dismissAllowingStateLoss();
			return root;
		}
        // From here on the editor updates this dialog through the View callbacks; this happens
        // only after both the editor and the callback were found non-null.
        orderItemEditor.setView(this);
        return root;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		App.getApp().isDebuggable();
		super.onDismiss(dialog);
	}

	@Override
    public void onShow(DialogInterface dialog) {
    }

	@SuppressWarnings("all")
    private final View.OnClickListener clickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.label_dish_count:
					handleDishCountClick();
					break;
				case R.id.btn_dish_inc:
					orderItemEditor.incDishCount();
					break;
				// The comment is copied from the field before finish(), so the finished edit
				// includes the text as it is typed now.
				case R.id.btn_done:
					orderItemEditor.setComment(commentField.getText().toString());
					orderItemEditor.finish();
					break;
				case R.id.btn_dish_dec:
					orderItemEditor.decDishCount();
					break;
				case R.id.label_guest_num:
					handleGuestNumClick();
					break;
				case R.id.btn_guest_num_inc:
					orderItemEditor.incGuestNum();
					break;
				case R.id.btn_guest_num_dec:
					orderItemEditor.decGuestNum();
					break;
				case R.id.btn_later_inc:
					orderItemEditor.incLater();
					break;
				case R.id.btn_later_dec:
					orderItemEditor.decLater();
					break;
				case R.id.btn_course_inc:
					orderItemEditor.incCourse();
					break;
				case R.id.btn_course_dec:
					orderItemEditor.decCourse();
					break;
				case R.id.label_later:
					break;
			}
		}
	};

    /**
     * Opens an integer-only calculator for the guest number, limited to 1 through the editor's
     * guest count. The result is cast to int, so 3.0 becomes 3.
     */
    private void handleGuestNumClick() {
		new CalculatorDialog.Builder()
			.setTitle(getString(R.string.title_enter_guest_number))
			.setFragmentManager(getFragmentManager())
			.setUnitName(getString(R.string.title_calculator_number))
			.setGuestEditor(true)
			.setEnableFloat(false)
			.setStartValue(orderItemEditor.getGuestNum())
			.setMinValue(1.0)
			.setMaxValue(orderItemEditor.getGuestCount())
			.setCalculatorListener((i, dish) -> orderItemEditor.setGuestNum((int) dish))
			.createAndShow();
    }

	/**
	 * Opens a calculator for the dish count that starts at the current count. Fractional input is
	 * allowed only when the editor's isDecEnabled() returns true, and no minimum or maximum is set
	 * here.
	 */
	private void handleDishCountClick() {
		new CalculatorDialog.Builder()
			.setTitle(getString(R.string.title_enter_count))
			.setFragmentManager(getFragmentManager())
			.setGuestEditor(true)
			.setEnableFloat(orderItemEditor.isDecEnabled())
			.setStartValue(orderItemEditor.getDishCount())
			.setCalculatorListener((i, dish) -> orderItemEditor.setDishCount(dish))
			.createAndShow();
    }

    public void showDeleteItemDialog(final NamedOrderItem item) {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setMessage(R.string.question_delete_item);
        // Only "yes" reaches the editor; "no" just closes the question.
        b.setPositiveButton(R.string.yes, (dialog, which) -> orderItemEditor.checkAndRemove(item));
        b.setNegativeButton(R.string.no, null);
        b.create().show();
    }

	@Override
	public void blockControl(OrderItemEditor.View.Control btn) {
		View v = root.findViewById(btn.getId());
		if (v != null) {
			v.setEnabled(false);
		}
	}

	@Override
	public void releaseButton(OrderItemEditor.View.Control btn) {
		View v = root.findViewById(btn.getId());
		if (v != null) {
			v.setEnabled(true);
		}
	}

	@Override
    public void setDishCount(double dishCount) {
    	// Always three decimals in the default locale, so 2.5 shows as "2.500", or "2,500" where a
    	// comma is the decimal separator.
    	dishCountLabel.setText(String.format("%.3f", dishCount));
    }

    @Override
    public void setGuestNum(int guestNum) {
    	guestNumLabel.setText(String.valueOf(guestNum));
    }

	@Override
	public void setLater(int later) {
		laterLabel.setText(String.valueOf(later));
	}

	@Override
    public void setComment(String comment) {
		// A null comment leaves whatever text the field already has.
		if (comment != null) {
		commentField.setText(comment);
		}
    }

	@Override
    public void closeDialog(EnumSet<OrderItemChange> changes) {
		// The callback runs before dismiss(), so the caller gets the changes while the fragment is
		// still attached.
		changesCallback.callback(changes);
    	dismiss();
    }

	@Override
	public void showIncreaseModsDialog(DialogInterface.OnClickListener listener) {
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setMessage(R.string.question_change_mod_count);
		b.setPositiveButton(R.string.yes, listener);
		b.setNegativeButton(R.string.no, null);
		android.app.AlertDialog d = b.create();
		d.setOnDismissListener(dialog -> {});
		d.show();
	}

	@Override
	public void onDestroyView() {
		// The editor outlives the view, so it is detached here and no longer touches destroyed
		// widgets. A dialog recreated without one has nothing to detach.
		if (orderItemEditor != null) {
			orderItemEditor.setView(null);
		}
		// With a retained instance, clearing the dismiss message keeps the window teardown from
		// dismissing this fragment when the view is destroyed for recreation.
		if (getDialog() != null && getRetainInstance())
        	getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	@Override
	public void setDishName(String dishName) {
		dishNameLabel.setText(dishName);
	}

	@Override
	public void showRemoveDishDialog(final Callback<Void> yesCallback) {
		// Posted to the UI thread so the editor may ask from any thread; "yes" calls yesCallback
		// with null.
		getActivity().runOnUiThread(() -> new AlertDialog.Builder(getActivity())
		.setMessage(R.string.msg_delete_position)
        .setPositiveButton(android.R.string.yes, (dialog, which) -> yesCallback.callback(null))
        .setNegativeButton(android.R.string.no, null)
        .show());
	}

	@Override
	public void showError(String cause) {
		// Posts the toast to the UI thread for the same reason.
		getActivity().runOnUiThread(() -> ToastUtils.showShort(cause));
	}

	@Override
	public void showConfirmDialog(String title, String message,
			String acitonMessage, Action0 action) {
		// Skipped while the fragment has no activity.
		if (getActivity() != null)
		getActivity().runOnUiThread(() -> new AlertDialog.Builder(getContext())
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(acitonMessage, (dialog, which) -> action.call())
			.show());
	}

	@Override
	public void hideControl(OrderItemEditor.View.Control ctr) {
		// The control's view must exist in this layout; GONE also frees the space it took.
		root.findViewById(ctr.getId()).setVisibility(View.GONE);
	}

	@Override
	public void setCourse(int courseNum) {
		courseLabel.setText(String.valueOf(courseNum));
	}

	/**
	 * Tag used by Builder.show() to register the fragment.
	 */
	private static final String DIALOG_TAG = "ChangeCountDialog";
	private static final String TAG = DIALOG_TAG;
}
