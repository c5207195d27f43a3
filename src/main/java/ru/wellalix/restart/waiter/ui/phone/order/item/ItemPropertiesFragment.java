/*
 * Properties tab where the waiter adjusts an order row's count, guest number, course, delay and
 * comment. Every button and the comment field only forward to ItemPropertiesPresenter. The
 * presenter pushes values back through the set methods, each pairing a value with the enabled
 * state of its minus and plus buttons. The presenter is made in onCreate from the model given by
 * setModel, attached and asked for data in onViewCreated, and detached in onDestroyView. The close
 * callback hands control to the host ItemActivity, and the mod editor opens ModActivity.
 */
package ru.wellalix.restart.waiter.ui.phone.order.item;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;
import ru.wellalix.restart.waiter.ui.phone.base.KeyboardFragment;
import ru.wellalix.restart.waiter.ui.phone.order.mods.ModActivity;

public class ItemPropertiesFragment extends BaseFragment implements ItemPropertiesView {

    private Button bCountMinus;
    private TextView tvCount;
    private Button bCountPlus;
    private Button bGuestNumMinus;
    private TextView tvGuestNum;
    private Button bGuestNumPlus;
    private LinearLayout llCourse;
    private Button bCourseNumMinus;
    private TextView tvCourseNum;
    private Button bCourseNumPlus;
    private Button bLaterMinus;
    private TextView tvLater;
    private Button bLaterPlus;
    private EditText etComment;
    private FloatingActionButton bConfirm;
    private ItemPropertiesPresenter presenter;
    private ViewGroup llCountChange;
    private ViewGroup llDelay;
    private Button bRedactMods;

    /**
     * Set by the host before the fragment is added; onCreate needs it to build the presenter.
     */
    private ItemModel model;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A presenter already supplied through setPresenter is kept; setModel or setPresenter must
        // come before attachment, since the listeners below call the presenter directly.
        if (presenter == null && model != null) {
            presenter = new ItemPropertiesPresenter(model);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_order_item_properties, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        llCountChange = view.findViewById(R.id.llCountChange);
        bCountMinus = view.findViewById(R.id.bCountMinus);
        tvCount = view.findViewById(R.id.tvCount);
        bCountPlus = view.findViewById(R.id.bCountPlus);
        bGuestNumMinus = view.findViewById(R.id.bGuestNumMinus);
        tvGuestNum = view.findViewById(R.id.tvGuestNum);
        bGuestNumPlus = view.findViewById(R.id.bGuestNumPlus);
        llCourse = view.findViewById(R.id.llCourse);
        bCourseNumMinus = view.findViewById(R.id.bCourseNumMinus);
        tvCourseNum = view.findViewById(R.id.tvCourseNum);
        bCourseNumPlus = view.findViewById(R.id.bCourseNumPlus);
        bLaterMinus = view.findViewById(R.id.bLaterMinus);
        tvLater = view.findViewById(R.id.tvLater);
        bLaterPlus = view.findViewById(R.id.bLaterPlus);
        etComment = view.findViewById(R.id.etComment);
        bConfirm = view.findViewById(R.id.bConfirm);
        bRedactMods = view.findViewById(R.id.bRedactMods);
        llDelay = view.findViewById(R.id.ll_delay);
        // The delay controls are hidden on every view creation, although setLater still fills
        // them.
        llDelay.setVisibility(View.GONE);

        bCountMinus.setOnClickListener((v) -> presenter.decCount());
        // Tapping the number asks the presenter for the count dialog instead of stepping by one.
        tvCount.setOnClickListener((v) -> presenter.changeCount());
        bCountPlus.setOnClickListener((v) -> presenter.incCount());
        bGuestNumMinus.setOnClickListener((v) -> presenter.decGuestNum());
        bGuestNumPlus.setOnClickListener((v) -> presenter.incGuestNum());
        bCourseNumMinus.setOnClickListener((v) -> presenter.decCourseNum());
        bCourseNumPlus.setOnClickListener((v) -> presenter.incCourseNum());
        bLaterMinus.setOnClickListener((v) -> presenter.decLater());
        bLaterPlus.setOnClickListener((v) -> presenter.incLater());
        bConfirm.setOnClickListener((v) -> presenter.confirm());
        bRedactMods.setOnClickListener((v) -> presenter.redactMods());

        // Every comment edit goes to the presenter as it is typed, and focus lands in the comment
        // field when the tab opens.
        etComment.addTextChangedListener(commentTextWatcher);
        etComment.requestFocus();

        presenter.setView(this);
        // getData runs after setView, so any callbacks it makes find the views bound above.
        presenter.getData();
    }

    private TextWatcher commentTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This also fires when setComment fills the field, passing the same text straight back
            // to the presenter.
            presenter.setComment(s.toString());
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The confirm listener is cleared and the presenter detached, so neither keeps a reference
        // into the destroyed view.
        if (bConfirm != null) bConfirm.setOnClickListener(null);
        bConfirm = null;
        presenter.setView(null);
    }

    @Override
    public void setCount(double count, boolean decEnabled, boolean incEnabled) {
        // String.valueOf on a double always prints a decimal part, so a count of 2 shows as 2.0.
        tvCount.setText(String.valueOf(count));
        bCountMinus.setEnabled(decEnabled);
        bCountPlus.setEnabled(incEnabled);
    }

    @Override
    public void setCountChangeEnabled(boolean state) {
        // False hides the whole count block rather than only disabling its buttons.
        llCountChange.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setGuestNum(int guestNum, boolean decEnabled, boolean incEnabled) {
        tvGuestNum.setText(String.valueOf(guestNum));
        bGuestNumMinus.setEnabled(decEnabled);
        bGuestNumPlus.setEnabled(incEnabled);
    }

    @Override
    public void setLater(int later, boolean decEnabled, boolean incEnabled) {
        tvLater.setText(String.valueOf(later));
        bLaterMinus.setEnabled(decEnabled);
        bLaterPlus.setEnabled(incEnabled);
    }

    @Override
    public void setCourseEnabled(boolean isCoursed) {
        llCourse.setVisibility(isCoursed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCourseNum(int courseNum, boolean decEnabled, boolean incEnabled) {
        final String courseStr;
        // A course number of exactly 1_000_000 is shown as the text_off_course_lite string in
        // angle brackets rather than as a number.
        if (courseNum == 1_000_000) {
            courseStr = "<"+getResources().getString(R.string.text_off_course_lite)+">";
        } else {
            courseStr = String.valueOf(courseNum);
        }
        tvCourseNum.setText(String.valueOf(courseStr));
        bCourseNumMinus.setEnabled(decEnabled);
        bCourseNumPlus.setEnabled(incEnabled);
    }

    @Override
    public void setComment(String comment) {
        // String.valueOf turns a null comment into the text null.
        etComment.setText(String.valueOf(comment));
    }

    @Override
    public void showModEditor(NamedOrderItem item) {
        // Unlike ItemActivity.launchModEditor, this passes the product id as MENU_ITEM and the row
        // id as ORDER_ITEM rather than the row as JSON.
        final Intent intent = new Intent(getActivity(), ModActivity.class);
        intent.putExtra("MENU_ITEM", item.getProdId());
        intent.putExtra("ORDER_ITEM", item.getId());
        startActivityForResult(intent, ModActivity.REQUEST_CODE);
    }

    @Override
    public void setModButtonVisibility(boolean state) {
        runOnUiThread(() -> bRedactMods.setVisibility(state ? View.VISIBLE : View.GONE));
    }

    @Override
    public void showCountDialog(double count, boolean isDecEnabled, Action1<String> callback) {

        // Opens a numeric keyboard in the same container, seeded with the current count cast to
        // float; isDecEnabled is passed as the float-enabled flag, and the entered value reaches
        // the callback as a string.
        runOnUiThread(() -> new KeyboardFragment.Builder()
                .setTitle(getString(R.string.input_quantity))
                .setCountTitle(getString(R.string.quantity))
                .setValue((float)count)
                .setFloatEnabled(isDecEnabled)
                .setFragmentManager(getFragmentManager(), R.id.container)
                .setOnResultAction(callback)
                .show());
    }

    /**
     * Requires the host to be ItemActivity; the cast fails for any other activity.
     */
    @Override
    public void close(NamedOrderItem item) {
        ((ItemActivity)getActivity()).close(item);
    }

    @Override
    public void closeKeyboard() {
        // Without a view there is no window token, so nothing is hidden.
        View view = getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Lets a presenter be injected before onCreate, which then skips building one from the model.
     */
    public void setPresenter(ItemPropertiesPresenter presenter) {
        this.presenter = presenter;
    }

    public void setModel(ItemModel model) {
        this.model = model;
    }
}
