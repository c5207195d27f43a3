/*
 * Shows the menu search screen. Each edit of the text field goes to SearchMenuPresenter, which
 * sends results and requests back through the View methods implemented here. A tap asks the
 * presenter to add the item, and a long tap asks for a product description. The presenter can also
 * ask for a numeric keyboard for the seat or price, a button to edit modifiers, or the modifier
 * activity. While a keyboard is open, a background view absorbs touches. The fragment attaches
 * itself to the presenter in onViewCreated and detaches in onDestroyView.
 */
package ru.wellalix.restart.waiter.ui.phone.order.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.ui.utils.ToastUtils;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.restart.utils.CommonUtils;
import ru.wellalix.restart.view.EmptyViewWrapper;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;
import ru.wellalix.restart.waiter.ui.phone.base.KeyboardFragment;
import ru.wellalix.restart.waiter.ui.phone.order.OrderActivity;
import ru.wellalix.restart.waiter.ui.phone.order.menu.CountedMenuItem;
import ru.wellalix.restart.waiter.ui.phone.order.menu.ItemDescriptionDialog;
import ru.wellalix.restart.waiter.ui.phone.order.menu.MenuItemsAdapter;
import ru.wellalix.restart.waiter.ui.phone.order.mods.ModActivity;

public class SearchMenuFragment extends BaseFragment implements SearchMenuPresenter.View {

    public static final String ARG_ADD_GUEST = "ARG_ADD_GUEST";

    private SearchMenuPresenter presenter;
    private MenuItemsAdapter adapter;
    private ImageView ivSearchCancel;
    private EditText etSearch;
    private Button btnRedactMods;
    private View flBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addGuest defaults to true when there are no arguments or the key is missing. The
        // presenter is created only once per fragment instance, so it outlives view recreation.
        boolean addGuest = getArguments() == null || getArguments().getBoolean(ARG_ADD_GUEST, true);
        if (presenter == null)
            presenter = new SearchMenuPresenter(getActivity(), addGuest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.rvSearchResult);
        etSearch = view.findViewById(R.id.etSearch);
        showInputMethod();
        btnRedactMods = view.findViewById(R.id.btnRedactMods);
        flBackground = view.findViewById(R.id.flBackground);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A tap passes the item's menu entry to the presenter and ignores the click type.
        adapter = new MenuItemsAdapter((item, type) -> presenter.onItemClick(item.getGroupMenuItem()));
        adapter.setOnItemLongClickListener(this::onLongItemClick);
        adapter.setViewType(2);
        recyclerView.setAdapter(adapter);

        adapter.registerAdapterDataObserver(new EmptyViewWrapper(recyclerView, adapter, view.findViewById(R.id.empty)));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including the clearing done by the cancel icon, starts a new
                // presenter search.
                presenter.onSearchTextChange(editable.toString());
            }
        });

        ivSearchCancel = view.findViewById(R.id.ivSearchCancel);
        ivSearchCancel.setOnClickListener(v -> {
            // When the field is already empty, the cancel icon acts as back. Otherwise it clears
            // the text, which resets the search through the text watcher.
            if (etSearch.getText().length() == 0) {
                presenter.onBackPressed();
            } else
                etSearch.setText("");
        });

        // The view is attached before getData so the first result list can reach setList.
        presenter.setView(this);
        presenter.getData();
    }

    private void onLongItemClick(CountedMenuItem countedMenuItem, int type) {
        presenter.onItemDescriptionCall(countedMenuItem);
    }

    @Override
    public void onDestroyView() {
        // setView(null) makes the presenter clear its bus subscription, and the presenter's result
        // callbacks check for a null view.
        presenter.setView(null);
        hideSoftKeyBoard();
        super.onDestroyView();
    }

    @Override
    public void onBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    public void setList(final List<CountedMenuItem> menuItems) {
        adapter.setList(menuItems);
    }

    @Override
    public void showRedactModsButton(GroupMenuItem menu, int seat) {
        // The click listener is replaced on each call, so the button opens modifiers for the last
        // item and seat added.
        btnRedactMods.setOnClickListener(view -> openModifier(menu, seat));
        btnRedactMods.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRedactModsButton() {
        adapter.clearSelectModifier();
        // Clears the adapter's modifier selection, animates the button's horizontal offset to 0
        // over 500 ms, and hides the button only after the animation ends.
        btnRedactMods.animate().translationX(0).setDuration(500).withEndAction(() -> btnRedactMods.setVisibility(View.GONE));
    }

    /**
     * Requires the host activity to be an OrderActivity because of this cast.
     */
    @Override
    public void close() {
        ((OrderActivity) getActivity()).closeMenuSearchFragment();
    }

    @Override
    public void notifyItemChanged(CountedMenuItem item) {
        adapter.notifyItemChanged(item);
    }

    @Override
    public void openDigitalKeyboard(int seats, Action1<String> onResultAction) {
        // Hides the soft keyboard before placing the numeric keyboard in flKeyboard. The seat
        // value takes whole numbers only, is limited to the range from 1 to seats, and starts at
        // 1.
        CommonUtils.hideKeyboard(etSearch);
        new KeyboardFragment.Builder()
                .setTitle(getString(R.string.input_guest_num))
                .setCountTitle(getString(R.string.guest_num_title))
                .setFloatEnabled(false)
                .setMaxValue(seats)
                .setMinValue(1f)
                .setValue(1f)
                .setSimpleText(true)
                .setShowValueHint(true)
                .setConfirmOnBlocked(true)
                .setFragmentManager(getFragmentManager(), R.id.flKeyboard)
                .setOnResultAction(onResultAction)
                .show();

        // The background becomes visible and consumes all touches, so the list cannot be used
        // while the keyboard is open; hideBackground undoes both.
        flBackground.setOnTouchListener((v, event) -> true);
        flBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPriceDialog(Action1<String> onResultAction) {
        // The price keyboard accepts decimals with a minimum of 0.01 and sets no maximum here.
        // Unlike openDigitalKeyboard, it leaves the soft keyboard as it is.
        new KeyboardFragment.Builder()
                .setTitle(getString(R.string.input_price))
                .setCountTitle(getString(R.string.price_title) + " ")
                .setFloatEnabled(true)
                .setMinValue(0.01f)
                .setSimpleText(true)
                .setShowValueHint(true)
                .setConfirmOnBlocked(true)
                .setFragmentManager(getFragmentManager(), R.id.flKeyboard)
                .setOnResultAction(onResultAction)
                .show();

        flBackground.setOnTouchListener((v, event) -> true);
        flBackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDigitalKeyboard() {
        FragmentManager fragmentManager = getFragmentManager();
        // The keyboard is found by its fragment tag; when none is shown, this call only hides the
        // background.
        Fragment digitalKeyboard = fragmentManager.findFragmentByTag(KeyboardFragment.FRAGMENT_TAG);
        if (digitalKeyboard != null)
            fragmentManager
                    .beginTransaction()
                    .remove(digitalKeyboard)
                    .commit();

        hideBackground();
    }

    @Override
    public void hideBackground() {
        flBackground.setOnTouchListener((v, event) -> false);
        flBackground.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showMessage(final String message) {
        // The toast is posted to the UI thread so this method can be called from any thread.
        runOnUiThread(() -> ToastUtils.showShort(message));
    }

    @Override
    public boolean isDigitalKeyboardShown() {
        // Uses the same tag lookup as hideDigitalKeyboard.
        return getFragmentManager().findFragmentByTag(KeyboardFragment.FRAGMENT_TAG) != null;
    }

    @Override
    public void showItemDescription(String name, String imagePath, String description) {
        // The description dialog reads its content from these argument keys.
        Bundle bundle = new Bundle();
        bundle.putString("ARG_ITEM_NAME", name);
        bundle.putString("ARG_ITEM_IMAGE", imagePath);
        bundle.putString("ARG_ITEM_DESCRIPTION", description);
        ItemDescriptionDialog dialog = new ItemDescriptionDialog();
        dialog.setArguments(bundle);
        dialog.show(getActivity().getSupportFragmentManager(), "ItemDescriptionDialog");
    }

    @Override
    public void openModifier(GroupMenuItem menuItem, int seat) {
        Intent modifierIntent = new Intent(getActivity(), ModActivity.class);
        modifierIntent.putExtra("MENU_ITEM", menuItem.getProdId());
        modifierIntent.putExtra("ARG_SEAT", seat);
        // The result comes back to this fragment under ModActivity.REQUEST_CODE, and the
        // edit-modifiers button is hidden once the activity starts.
        startActivityForResult(modifierIntent, ModActivity.REQUEST_CODE);
        hideRedactModsButton();
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }
}
