/*
 * Lists waiters in the assign-waiter dialog, tracking the waiter now on the order and the one
 * picked in the dialog. The current waiter gets a check icon and the picked one a highlighted row;
 * setNewWaiterId updates the pick, relabels the dialog's positive button and redraws the list, so
 * setParentDialog must be called first.
 */
package ru.wellalix.restart.waiter.ui.phone.order;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.sync.rest.UserInfo;

public class UsersAdapter extends ArrayAdapter<UserInfo> {

    /**
     * Set by setParentDialog and used by changePositiveButton without a null check.
     */
    private AlertDialog mDialog;
    private String currentWaiterId;
    /**
     * Starts equal to the current waiter, so the dialog opens with no change picked.
     */
    private String newWaiterId;

    public UsersAdapter(Context context, List<UserInfo> objects, String currentWaiterId) {
        super(context, android.R.layout.simple_list_item_1, objects);
        this.currentWaiterId = currentWaiterId;
        newWaiterId = currentWaiterId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_select_waiter_list_item, parent, false);

        final UserInfo item = getItem(position);

        TextView tvName = view.findViewById(android.R.id.text1);
        ImageView ivCurrent = view.findViewById(R.id.is_current_select);
        if (item.getId().equals(currentWaiterId)) {
            ivCurrent.setVisibility(View.VISIBLE);
            // The icon is tinted white only while the current waiter is also the picked one, so it
            // stays visible on the highlighted row.
            if (String.valueOf(currentWaiterId).equals(newWaiterId)) ivCurrent.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
        }
        // The picked row gets the primary background and white text.
        if (item.getId().equals(newWaiterId)) {
            View background = view.findViewById(R.id.background);
            background.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.primary));
            tvName.setTextColor(Color.WHITE);
        }
        tvName.setText(item.getName());

        return view;
    }

    public void setNewWaiterId(String newWaiterId) {
        this.newWaiterId = newWaiterId;

        // The button reads ok when the pick equals the current waiter and the assign label
        // otherwise; String.valueOf turns a null current id into "null" instead of throwing.
        changePositiveButton(String.valueOf(currentWaiterId).equals(newWaiterId));

        notifyDataSetChanged();
    }

     // id нового официанта , подлежащего внесению в документ (если не нажали отмена)
    public String getNewWaiterId() {
        return newWaiterId;
    }

    public void setParentDialog(AlertDialog parentDialog) {
        this.mDialog = parentDialog;
    }

    private void changePositiveButton(boolean isSameAsCurrent){
        if (isSameAsCurrent)
            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.ok);
        else
            mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(R.string.assign_waiter_ok);
    }
}
