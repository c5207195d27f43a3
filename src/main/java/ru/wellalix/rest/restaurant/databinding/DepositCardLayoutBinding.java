/*
 * Binds the deposit card layout, whose root is a RadioGroup holding radio buttons alongside card
 * text views, a Material input layout, an edit text and an image. inflate builds the tree and
 * hands it to bind, which looks up ten child views in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. The radioGroup field is not looked up
 * at all: bind reuses the root, so radioGroup and getRoot() return the same object.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import ru.wellalix.rest.restaurant.R;

/**
 * Stores eleven view references besides the root, all set once in the private constructor and
 * never reassigned.
 */
public final class DepositCardLayoutBinding implements ViewBinding {
    @NonNull
    private final RadioGroup rootView;

    @NonNull
    public final LinearLayout cardListLl;

    @NonNull
    public final TextView cardName;

    /**
     * A TextInputLayout from the Material library; it is a separate view from editTextCard, and
     * each is found under its own id.
     */
    @NonNull
    public final TextInputLayout cardNumLayout;

    @NonNull
    public final TextView clientName;

    @NonNull
    public final EditText editTextCard;

    @NonNull
    public final ImageView listIv;

    @NonNull
    public final RadioButton radioBarCode;

    @NonNull
    public final RadioButton radioCardList;

    @NonNull
    public final RadioButton radioCardNum;

    /**
     * Same instance as rootView, so changing the checked button through either reference affects
     * the one group.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final RadioButton voidRadio;

    /**
     * Private; bind is the only caller and passes the cast root twice, once as rootView and once
     * as radioGroup.
     */
    private DepositCardLayoutBinding(@NonNull RadioGroup rootView, @NonNull LinearLayout cardListLl,
            @NonNull TextView cardName, @NonNull TextInputLayout cardNumLayout,
            @NonNull TextView clientName, @NonNull EditText editTextCard, @NonNull ImageView listIv,
            @NonNull RadioButton radioBarCode, @NonNull RadioButton radioCardList,
            @NonNull RadioButton radioCardNum, @NonNull RadioGroup radioGroup,
            @NonNull RadioButton voidRadio) {
        this.rootView = rootView;
        this.cardListLl = cardListLl;
        this.cardName = cardName;
        this.cardNumLayout = cardNumLayout;
        this.clientName = clientName;
        this.editTextCard = editTextCard;
        this.listIv = listIv;
        this.radioBarCode = radioBarCode;
        this.radioCardList = radioCardList;
        this.radioCardNum = radioCardNum;
        this.radioGroup = radioGroup;
        this.voidRadio = voidRadio;
    }

    @Override
    @NonNull
    public RadioGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static DepositCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true parent must be non-null, since addView is called on it; because
     * the inflater is told not to attach, the returned view is the RadioGroup itself, not parent.
     */
    @NonNull
    public static DepositCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.deposit_card_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up ids in field order; for example, if radio_card_num and void_radio are both missing,
     * the exception names only radio_card_num because the lookup stops at the first gap.
     */
    @NonNull
    public static DepositCardLayoutBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.card_list_ll;
            LinearLayout cardListLl = ViewBindings.findChildViewById(rootView, id);
            if (cardListLl == null) {
                break missingId;
            }

            id = R.id.card_name;
            TextView cardName = ViewBindings.findChildViewById(rootView, id);
            if (cardName == null) {
                break missingId;
            }

            id = R.id.card_num_layout;
            TextInputLayout cardNumLayout = ViewBindings.findChildViewById(rootView, id);
            if (cardNumLayout == null) {
                break missingId;
            }

            id = R.id.client_name;
            TextView clientName = ViewBindings.findChildViewById(rootView, id);
            if (clientName == null) {
                break missingId;
            }

            id = R.id.edit_text_card;
            EditText editTextCard = ViewBindings.findChildViewById(rootView, id);
            if (editTextCard == null) {
                break missingId;
            }

            id = R.id.list_iv;
            ImageView listIv = ViewBindings.findChildViewById(rootView, id);
            if (listIv == null) {
                break missingId;
            }

            id = R.id.radio_bar_code;
            RadioButton radioBarCode = ViewBindings.findChildViewById(rootView, id);
            if (radioBarCode == null) {
                break missingId;
            }

            id = R.id.radio_card_list;
            RadioButton radioCardList = ViewBindings.findChildViewById(rootView, id);
            if (radioCardList == null) {
                break missingId;
            }

            id = R.id.radio_card_num;
            RadioButton radioCardNum = ViewBindings.findChildViewById(rootView, id);
            if (radioCardNum == null) {
                break missingId;
            }

            // The root is cast here, between the radio_card_num and void_radio lookups, so a root
            // that is not a RadioGroup throws ClassCastException before void_radio is even
            // checked.
            RadioGroup radioGroup = (RadioGroup) rootView;

            id = R.id.void_radio;
            RadioButton voidRadio = ViewBindings.findChildViewById(rootView, id);
            if (voidRadio == null) {
                break missingId;
            }

            return new DepositCardLayoutBinding((RadioGroup) rootView, cardListLl, cardName,
                    cardNumLayout, clientName, editTextCard, listIv, radioBarCode, radioCardList,
                    radioCardNum, radioGroup, voidRadio);
        }
        // Converts the id left in id to its resource name so the message shows which view was
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
