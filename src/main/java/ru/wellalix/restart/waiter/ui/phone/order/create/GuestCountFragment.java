/*
 * Lets the user enter a guest count on a digital keyboard and confirm it through a
 * GuestCountPresenter. Bundle arguments choose the mode. Inside an order activity, the result goes
 * to the injected result action. Otherwise it goes to the hosting OrderCreateStageManager, and the
 * table name and busy flag are shown. When the count is above one, a guest-selection panel with a
 * checkbox slides open, and its state is remembered in App with SharedPrefsHelper as a fallback.
 * On confirmation the presenter either advances order creation or reports the count and has this
 * fragment remove itself.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.restart.view.DigitalKeyboardView;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;
import ru.wellalix.restart.waiter.utils.UiUtils;

public class GuestCountFragment extends BaseFragment implements GuestCountView {

    public static final String ARG_CHANGE_TOOLBAR_TITLE = "ARG_CHANGE_TOOLBAR_TITLE";
    public static final String ARG_BUTTON_ENTER_TEXT_NEXT = "ARG_BUTTON_ENTER_TEXT_NEXT";
    public static final String ARG_FRAGMENT_IN_ORER_ACTIVITY = "ARG_FRAGMENT_IN_ORER_ACTIVITY";
    public static final String ARG_GUEST_COUNT = "ARG_GUEST_COUNT";
    public static final String ARG_ADD_GUEST = "ARG_ADD_GUEST";
    private GuestCountPresenter presenter;
    private TextView tvOrderNum;
    private TextView tvObjectName;
    private TextView tvGuestCountTitle;
    private TextView tvGuestCount;
    private TextView tvOrdersCount;
    private ImageView ivAreaObjectStatus;
    private DigitalKeyboardView keyboard;
    private Button bEnter;
    private LinearLayout llGuestAdd;

    /**
     * Tracks whether the guest-selection panel is expanded, so expand and collapse run only when
     * that state changes.
     */
    private boolean guestOpened = false;

    private boolean changeToolbar = true;
    private boolean buttonEnterTextNext = true;
    /**
     * The starting count, which is also the keyboard minimum and, in order-activity mode, the
     * lowest value accepted on confirm.
     */
    private int guestCount = 1;
    boolean openedInOrderActivity = false;

    private CheckBox checkBox;

    boolean checked = false;

    /**
     * Must be set before onCreate in order-activity mode, because the presenter captures the
     * action when it is created.
     */
    private Action1<String> resultAction;

    public void setResultAction(Action1<String> resultAction) {
        this.resultAction = resultAction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            changeToolbar = getArguments().getBoolean(ARG_CHANGE_TOOLBAR_TITLE, true);
            buttonEnterTextNext = getArguments().getBoolean(ARG_BUTTON_ENTER_TEXT_NEXT, true);
            openedInOrderActivity = getArguments().getBoolean(ARG_FRAGMENT_IN_ORER_ACTIVITY, false);
            guestCount = getArguments().getInt(ARG_GUEST_COUNT, 1);
            checked = getArguments().getBoolean(ARG_ADD_GUEST, false);
            // In order-activity mode the count is reported through the result action. Otherwise
            // the table name and busy flag from the arguments are shown. With no arguments, the
            // plain stage-manager constructor is used and no table details appear.
            if (openedInOrderActivity) {
                presenter = new GuestCountPresenter(true, resultAction);
            } else {
                presenter = new GuestCountPresenter(getActivity(), getArguments().getBoolean(OrderCreateActivity.TAG_IS_BUSY), getArguments().getString(OrderCreateActivity.TAG_NAME));
            }
        } else {
            presenter = new GuestCountPresenter(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guest_count, container, false);
        tvOrderNum = view.findViewById(R.id.tvOrderNum);
        if (openedInOrderActivity){
            tvOrderNum.setText(getString(R.string.input_guest_count));
        }
        tvObjectName = view.findViewById(R.id.tvObjectName);
        tvGuestCountTitle = view.findViewById(R.id.tvGuestCountTitle);
        tvGuestCount = view.findViewById(R.id.tvGuestCount);
        keyboard = view.findViewById(R.id.keyboard);
        bEnter = view.findViewById(R.id.bEnter);
        if (!buttonEnterTextNext)
            bEnter.setText(getActivity().getString(R.string.title_done));

        tvOrdersCount = view.findViewById(R.id.tvOrdersCount);
        ivAreaObjectStatus = view.findViewById(R.id.ivAreaObjectStatus);

        llGuestAdd = view.findViewById(R.id.select_guest_ll);
        checkBox = view.findViewById(R.id.checkbox_choose);
        // Tapping the row toggles the checkbox and stores the choice in App, so it is restored the
        // next time the panel opens.
        llGuestAdd.setOnClickListener(view1 -> {
            checkBox.setChecked(!checkBox.isChecked());
            App.getApp().setGuestSelection(checkBox.isChecked());
        });

        bEnter.setOnClickListener(this::confirm);
        keyboard.setView(this);
        keyboard.setValue(guestCount);
        keyboard.setMaxValue(1000);
        // Bounds the keyboard between the starting count and 1000.
        keyboard.setMinValue(guestCount);
        keyboard.setEditableArea(tvGuestCount);
        tvGuestCount.setText(String.valueOf(guestCount));
        // A starting count above one opens the guest panel right away, as if the user had typed
        // it.
        if (guestCount > 1)
            onEditedKeyboard(String.valueOf(guestCount));

        // This runs after the panel logic, so the ARG_ADD_GUEST value overrides the remembered
        // selection that onEditedKeyboard applied.
        checkBox.setChecked(checked);

        presenter.setView(this);
        presenter.getData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (changeToolbar)
            getActivity().setTitle(R.string.title_guests_count);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.setView(null);
    }

    private void confirm(View view) {
        try {
            // In order-activity mode, a count below the starting count is refused with a toast
            // whose minimum is formatted from guestCount as a Float. For example, if the count
            // starts at 4, entering 2 is rejected. Empty or non-numeric text throws
            // NumberFormatException, which is caught and only printed.
            if ((openedInOrderActivity) && (Integer.parseInt(tvGuestCount.getText().toString()) < guestCount)) {
                Toast.makeText(getContext(), String.format(getContext().getString(R.string.input_min_value), Float.valueOf(guestCount)), Toast.LENGTH_SHORT).show();
            } else {
                int count = Integer.parseInt(tvGuestCount.getText().toString());
                presenter.confirmGuestCount(count, checkBox.isChecked());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setNameTable(String name) {
        tvObjectName.setText(name);
    }

    @Override
    public void setIsBusy(boolean isBusy) {
        if (isBusy) {
            ivAreaObjectStatus.setImageResource(R.drawable.circle_red);
        } else {
            ivAreaObjectStatus.setImageResource(R.drawable.circle_light_grey);
        }
    }

    @Override
    public void setGuestCount(int count) {
        runOnUiThread(() -> {
            tvGuestCount.setText(String.valueOf(count));
        });
    }

    @Override
    public void showError(String error, boolean cancelable) {
        runOnUiThread(() -> {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void showError(int error, boolean cancelable) {
        runOnUiThread(() -> {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public void onEditedKeyboard(String value) {
        // Above one guest, the panel expands once and the checkbox takes the App selection, or the
        // saved preference when App holds none. Dropping back to one or fewer collapses the panel
        // and clears the checkbox.
        if (Integer.parseInt(value) > 1) {
            if (!guestOpened) {
                UiUtils.expand(llGuestAdd);
                guestOpened = true;
                Boolean b = App.getApp().getGuestSelection();
                b = b == null ? SharedPrefsHelper.get().isGuestSelection() : b;
                checkBox.setChecked(b);
            }
        } else {
            if (guestOpened) {
                UiUtils.collapse(llGuestAdd);
                guestOpened = false;
                checkBox.setChecked(false);
            }
        }
    }

    @Override
    public void handleConfirm() {
        // Removes this fragment through the activity's fragment manager after the presenter has
        // delivered the count.
        getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }
}
