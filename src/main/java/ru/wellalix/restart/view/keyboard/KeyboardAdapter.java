/*
 * Supplies the twelve keys of a numeric keypad to a RecyclerView. Positions 0 to 10 are text
 * buttons labelled from keyNames, and position 11 is an image button whose icon comes from
 * setAddButtonIcon. setHeight and setWorkingKeys store state and rebind all items. Each bind
 * applies the key height and the key's status (active, disabled or hidden). Every button click
 * goes to the single listener passed to the constructor.
 */
package ru.wellalix.restart.view.keyboard;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import ru.wellalix.rest.restaurant.R;

public class KeyboardAdapter extends RecyclerView.Adapter<KeyboardAdapter.KeyboardViewHolder> {

    private static final int TYPE_TEXT = 1;
    private static final int TYPE_ICON = 2;

    /**
     * The index is the adapter position; the last entry is never shown as text, because position
     * 11 uses the icon layout.
     */
    private static final String[] keyNames = {"1","2","3","4","5","6","7","8","9",".","0","1/2"};
    private static final String TAG = KeyboardAdapter.class.getName();

    private View.OnClickListener itemClickListener;
    /**
     * Per-key height in pixels; it stays 0 until setHeight is called, so keys have zero height
     * before then.
     */
    private int height = 0;
    /**
     * Drawable resource for the icon key; 0 keeps the layout's own image.
     */
    private int addButtonIcon = 0;
    /**
     * Must hold a status for each of the 12 positions before binding starts; onBindViewHolder
     * reads it by position.
     */
    private int[] workingKeys;

    /*
        workingKeys explain:
        0 - active key. User can touch it.
        1 - disable key. User cannot touch it but it can visual seen.
        2 - unseen key. user cannot touch it.
     */

    public KeyboardAdapter(View.OnClickListener itemClickListener) {
        // The same listener is set on every key's button.
        this.itemClickListener = itemClickListener;
    }

    public void setAddButtonIcon(int addButtonIcon) {
        this.addButtonIcon = addButtonIcon;
    }

    @Override
    public KeyboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TEXT) {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.keyboard_text_button, parent, false);
            // Height is applied when a holder is created and again each time it is bound.
            setViewHeight(layoutView, height);
            layoutView.findViewById(R.id.btn).setOnClickListener(itemClickListener);
            return new KeyboardTextViewHolder(layoutView);
        } else {
            View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.keyboard_icon_button, parent, false);
            setViewHeight(layoutView, height);
            layoutView.findViewById(R.id.btn).setOnClickListener(itemClickListener);
            return new KeyboardIconViewHolder(layoutView);
        }
    }

    @Override
    public void onBindViewHolder(KeyboardViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_TEXT) {
            ((KeyboardTextViewHolder) holder).button.setText(keyNames[position]);
        } else {
            if (addButtonIcon != 0) {
                ((KeyboardIconViewHolder) holder).button.setImageResource(addButtonIcon);
            }
        }
        // The height goes on the holder's root view, reached through the RecyclerView.ViewHolder
        // cast, because KeyboardViewHolder's own itemView field hides the root and points at the
        // button.
        setViewHeight(((RecyclerView.ViewHolder) holder).itemView, height);
        int keyStatus = workingKeys[position];
        // Status 2 only hides the button and keeps its space; any value other than 0, 1 or 2
        // leaves visibility and enabled state as the recycled view had them.
        switch (keyStatus) {
            case 0:
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setEnabled(true);
                break;
            case 1:
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setEnabled(false);
                break;
            case 2:
                holder.itemView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * v must already have layout params, which inflate with a parent supplies.
     */
    public static void setViewHeight(View v, int height) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = height;
        v.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return keyNames.length;
    }

    public void setWorkingKeys(int[] workingKeys) {
        this.workingKeys = workingKeys;
        notifyDataSetChanged();
    }

    public void setHeight(int height) {
        // Splits the total height over four rows; for example, 800px gives 200px per key.
        this.height = height / 4;
        Log.i(TAG,"new height set: " + this.height);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position, 11, is the icon key.
        if (position == 11) {
            return TYPE_ICON;
        } else {
            return TYPE_TEXT;
        }
    }

    public class KeyboardViewHolder extends RecyclerView.ViewHolder{

        /**
         * Hides RecyclerView.ViewHolder.itemView and is set to the btn child, so status changes in
         * onBindViewHolder act on the button rather than the root.
         */
        private View itemView;

        public KeyboardViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.btn);
        }
    }

    public class KeyboardTextViewHolder extends KeyboardViewHolder {
            private Button button;
        public KeyboardTextViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btn);
        }
    }

    public class KeyboardIconViewHolder extends KeyboardViewHolder {
        private ImageButton button;
        public KeyboardIconViewHolder(View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.btn);
        }
    }
}
