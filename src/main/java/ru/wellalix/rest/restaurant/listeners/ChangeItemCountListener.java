/*
 * Opens an edit dialog when an order row is long-clicked, so the user can change the item's count
 * and comment. Each long-click reads the item at the fixed adapter position, builds a new
 * OrderItemEditor for it and stores that editor in the app cache under the item id. The plus and
 * minus buttons change the editor's count. The done button copies the comment into the editor and
 * calls checkAndCommit. No dialog opens while the order is prechecked, and Fabric lets a caller
 * create one listener per row position.
 */
package ru.wellalix.rest.restaurant.listeners;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.adapters.OrderItemsAdapter;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.managers.OperationStatusListener;
import ru.wellalix.rest.restaurant.managers.OrderEditor;
import ru.wellalix.rest.restaurant.managers.OrderItemEditor;

public class ChangeItemCountListener implements View.OnLongClickListener {


    private OrderEditor orderEditor;
    private OrderItemsAdapter orderItemsAdapter;
    private int position;
    private Activity activity;
    private OrderItemEditor orderItemEditor;
    /**
     * Overwritten with the item's count on every long-click.
     */
    private double initialCount;

    @Deprecated
    public ChangeItemCountListener(Activity activity, OrderItemsAdapter orderItemsAdapter, OrderEditor orderEditor, int position,
                                   String userAddId, String userPass, ExecutorService ordersQueriesExecutor) {
        this.activity = activity;
        this.orderItemsAdapter = orderItemsAdapter;
        this.orderEditor = orderEditor;
        this.position = position;
    }


    public interface Fabric {
        public ChangeItemCountListener newInstance(int position);
    }

    @Override
    public boolean onLongClick(View v) {

        // Returning true marks the long-click as handled, so a prechecked order gets no dialog at
        // all.
        if (orderEditor.getOrderEditorStatus() == OrderEditor.OrderEditorStatus.PRECHECKED) {
            return true;
        }
        String gaLabel;
        if(!App.getApp().isDebuggable()) {
            gaLabel = activity.getString(R.string.ga_count);
        }
        // One-element arrays let the lambdas and the anonymous listener below change these values,
        // which captured plain locals could not do.
        final String[] countFormat = {""};

        final NamedOrderItem orderItem = orderItemsAdapter.getItem(position);

        initialCount = orderItem.getCount();


        final boolean[] isConfirmed = {false};


        Log.i("EDITOR", "listener editor: " + orderItemEditor);
        // The log above prints the previous editor, which is null on the first long-click; this
        // new editor replaces it and is cached under the item id.
        orderItemEditor = new OrderItemEditor(orderEditor.getOrder(), orderItem);
        App.getApp().getAppCache().storeItemEditor(orderItem.getId(), orderItemEditor);

        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog200));



        final View inflatedView = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_item, null);
        TextView labView = (TextView) inflatedView.findViewById(R.id.label_title);
        Button dishInc = (Button) inflatedView.findViewById(R.id.btn_dish_inc);
        final Button dishDec = (Button) inflatedView.findViewById(R.id.btn_dish_dec);
        TextView doneBtn = (TextView) inflatedView.findViewById(R.id.btn_done);
        final TextView countLabel = (TextView) inflatedView.findViewById(R.id.label_dish_count);
        final EditText commentField = (EditText) inflatedView.findViewById(R.id.field_comment);

        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // HIDE_IMPLICIT_ONLY hides the keyboard only if it was shown implicitly; the field's click
        // handler reopens it on demand.
        imm.hideSoftInputFromWindow(commentField.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        commentField.setOnClickListener(view -> {
            // show keyboard when the comment field is clicked
            imm.showSoftInput(commentField, InputMethodManager.SHOW_IMPLICIT);

        });


        labView.setText(orderItem.getProductName());
        commentField.setText(orderItem.getComment());



        // Three decimals, so a count of 2 shows as 2.000, or as 2,000 under a default locale that
        // uses a decimal comma.
        countFormat[0] = "%.3f";
        countLabel.setOnClickListener(v1 -> {});

        final double[] count = {orderItem.getCount()};

        // Set once from count[0], which is the count at the moment the dialog opens.
        countLabel.setText(String.format(countFormat[0], count[0]));

        dishInc.setOnClickListener(view -> {
            orderItemEditor.incDishCount();
            dishDec.setEnabled(true);
        });

        final AlertDialog dialog = builder.create();
        dialog.setView(inflatedView, 0, 0, 0, 0);



        // A printed item's editor starts from 1, with minus disabled until plus is pressed.
        if (orderItem.getStatus() == OrderItemStatus.PRINTED.getNumber()) {
            orderItemEditor.setCount(1);
            dishDec.setEnabled(false);
        }


        // Decrements only while the editor count exceeds 1, so 3 goes to 2 and 2 goes to 1. For a
        // printed item the button is disabled once the count reaches 1. At a count of 1, a new
        // item offers deletion instead, and items with other statuses do nothing.
        dishDec.setOnClickListener(v13 -> {
            if (orderItemEditor.getCount() - 1 > 0) {
                orderItemEditor.decDishCount();
                if (orderItem.getStatus() == OrderItemStatus.PRINTED.getNumber()) {
                    if (orderItemEditor.getCount() - 1 <= 0) {
                        dishDec.setEnabled(false);
                    }
                }
            } else {
                if(orderItem.getStatus() == OrderItemStatus.NEW.getNumber()) {
                    showDeleteItemDialog(orderItem);
                }
            }
        });


        new OperationStatusListener() {
            @Override
            public void onOperationIncomplete(String... messages) {
                inflatedView.post(() -> {
                    isConfirmed[0] = false;
                    Log.i("event", "operation incomplete");
                    Toast.makeText(ChangeItemCountListener.this.activity, messages[0], Toast.LENGTH_LONG).show();
                });
            }

            @Override
            public void onOperationComplete() {
                isConfirmed[0] = true;
                dialog.dismiss();
            }
        };


        // Copies the comment field into the editor before committing, so a comment typed without
        // touching the count is committed as well.
        doneBtn.setOnClickListener(view -> {
            orderItemEditor.setComment(commentField.getText().toString());
            orderItemEditor.checkAndCommit();
        });

        // When isConfirmed is true, count[0], the item's count from when the dialog opened, is
        // written back to the editor on dismiss.
        dialog.setOnDismissListener(dialogInterface -> {
            if (isConfirmed[0]) {
                orderItemEditor.setCount(count[0]);
            }
        });

        dialog.show();

        // Returning false leaves the long-click unconsumed after the dialog has been shown.
        return false;
    }

    /**
     * Asks before removing: Yes calls checkAndRemove on the editor held in the field at that
     * moment, and No just closes the question.
     */
    private void showDeleteItemDialog(final NamedOrderItem item) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.question_delete_item);
        builder.setPositiveButton(R.string.yes, (dialog, which) -> orderItemEditor.checkAndRemove(item));
        builder.setNegativeButton(R.string.no, null);
        builder.create().show();
    }
}
