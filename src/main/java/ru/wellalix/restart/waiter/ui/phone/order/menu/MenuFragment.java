/*
 * Displays the order menu as a grid of cards under a row of tabs for top-level groups and a
 * breadcrumb bar. User actions go to a MenuPresenterRest, which answers through the MenuView
 * methods implemented here. The fragment is retained, so one presenter survives configuration
 * changes: each new view re-attaches with setView and requests data, and onDestroyView detaches
 * it. Several callbacks switch to the UI thread with runOnUiThread because the presenter may call
 * them from other threads. The skipTabReselect flag stops tab selections made for the presenter
 * from being reported back to it.
 */
package ru.wellalix.restart.waiter.ui.phone.order.menu;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.ui.utils.ToastUtils;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.restart.view.HeaderButton;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;
import ru.wellalix.restart.waiter.ui.phone.base.KeyboardFragment;
import ru.wellalix.restart.waiter.ui.phone.order.OrderActivity;
import ru.wellalix.restart.waiter.ui.phone.order.mods.ModActivity;

public class MenuFragment extends BaseFragment implements MenuView, TabLayout.OnTabSelectedListener {
    /**
     * Maps a row index of the course dialog to the course number shown in that row; it is rebuilt
     * on each showSelectCourseDialog and read by the row click handler.
     */
    private HashMap<Integer, Integer> hashCourses = new HashMap<>();

    private MenuPresenterRest presenter;

    private ImageView ivHome;
    private TabLayout tabLayout;
    private LinearLayout llNavigation;
    private RecyclerView rvMenu;
    private SwipeRefreshLayout srMenuRefresh;
    private TextView tvItemsListEmpty;
    private FloatingActionButton bMenuBackStack;
    private FloatingActionButton bCourse;
    private HeaderButton flMenu;

    private MenuItemsAdapter menuItemsAdapter;
    /**
     * Set just before a tab is selected from code so that the next onTabSelected does not echo the
     * choice to the presenter; onTabSelected always clears it.
     */
    private boolean skipTabReselect;

    /**
     * Sets a hidden floating button to GONE so it also stops taking layout space;
     * setBackStackEmpty pairs this with an explicit VISIBLE when showing.
     */
    FloatingActionButton.OnVisibilityChangedListener fabHideListener = new FloatingActionButton.OnVisibilityChangedListener() {
        @Override
        public void  onShown(FloatingActionButton fab) {
            super.onShown(fab);
        }

        @Override
        public void  onHidden(FloatingActionButton fab) {
            super.onHidden(fab);
            fab.setVisibility(View.GONE);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, and so the presenter created below, across configuration changes;
        // only onCreateView runs again, re-attaching the new view.
        setRetainInstance(true);

        Bundle args = getArguments();
        // Arguments are required: without them getArguments returns null and this line throws.
        // ARG_IS_NEW reads as false when the key is absent.
        presenter = new MenuPresenterRest(getActivity(), args.getBoolean("ARG_IS_NEW"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, container, false);

        ivHome = view.findViewById(R.id.ivHome);
        tabLayout = view.findViewById(R.id.tabLayout);
        llNavigation = view.findViewById(R.id.llNavigation);
        rvMenu = view.findViewById(R.id.rvMenu);
        tvItemsListEmpty = view.findViewById(R.id.tvItemsListEmpty);
        bMenuBackStack = view.findViewById(R.id.bMenuBackStack);
        bCourse = view.findViewById(R.id.bCourse);
        srMenuRefresh = view.findViewById(R.id.srMenuRefresh);

        srMenuRefresh.setColorSchemeResources(R.color.primary);
        // Pull-to-refresh passes true, while the first load at the end of this method passes
        // false.
        srMenuRefresh.setOnRefreshListener(() -> presenter.getData(true));

        bMenuBackStack.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.design_dark_grey)));

        menuItemsAdapter = new MenuItemsAdapter(this::onMenuItemClick);
        menuItemsAdapter.setOnItemLongClickListener(this::onMenuItemLongClick);
        // Two columns on phones, three otherwise.
        rvMenu.setLayoutManager(new GridLayoutManager(getContext(), isPhone() ? 2 : 3));
        rvMenu.setAdapter(menuItemsAdapter);

        ivHome.setOnClickListener(v -> {
            presenter.selectRootGroup();
        });

        bMenuBackStack.setOnClickListener(v -> {
            presenter.onMenuBackStack();
        });

        bCourse.setOnClickListener(v -> {
            presenter.onCourseClick();
        });

        tabLayout.addOnTabSelectedListener(this);

        // The view is attached before getData so the presenter has somewhere to deliver results.
        presenter.setView(this);
        presenter.getData(false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the destroyed view so later presenter callbacks do not reach stale widgets; the
        // retained presenter itself is kept.
        presenter.setView(null);
    }

    @Override
    public void setCommonGroups(List<GroupMenuItem> groups) {
        // Each tab carries its group as tag, which onTabSelected passes to the presenter and
        // selectCommonGroup matches with equals.
        tabLayout.removeAllTabs();
        for (GroupMenuItem g : groups) {
            tabLayout.addTab(tabLayout.newTab().setText(g.getName()).setTag(g));
        }
    }

    @Override
    public void setCurrentItems(List<CountedMenuItem> items) {
        // An empty list shows the placeholder text; the adapter still receives it so the grid is
        // cleared.
        tvItemsListEmpty.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        menuItemsAdapter.setList(items);
    }

    @Override
    public void setNavigation(List<GroupMenuItem> groups) {
        llNavigation.removeAllViews();
        // A path of one group or none needs no breadcrumb, so the bar is hidden.
        if (groups.size() < 2) {
            llNavigation.setVisibility(View.GONE);
        } else {
            llNavigation.setVisibility(View.VISIBLE);
            // The list is walked from its last element to its first: for groups [C, B, A] the bar
            // reads A > B > C >, and tapping a label selects that group through the presenter.
            for (int i = groups.size(); i != 0; i--) {
                GroupMenuItem group = groups.get(i - 1);
                TextView tvTitle = new TextView(getActivity());
                tvTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.setText("  " + group.getName() + "  " + ">" + "  ");

                llNavigation.addView(tvTitle);

                tvTitle.setOnClickListener(v -> {
                    presenter.selectMenuItem(group);
                });
            }
        }
    }

    @Override
    public void selectCommonGroup(GroupMenuItem group) {
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            // Every tab whose tag equals the group gets selected. The flag is set before each
            // select, unless the tab is already selected and onTabSelected will not run.
            if (tabLayout.getTabAt(i).getTag().equals(group)) {
                skipTabReselect = !tabLayout.getTabAt(i).isSelected();
                tabLayout.getTabAt(i).select();
            }
        }
    }

    @Override
    public void deselectCommonGroups() {
        // Selecting the first tab stands in for clearing the selection. The flag is raised only if
        // that tab is not already selected, so the presenter is not notified; with no tabs nothing
        // is selected and the flag stays false.
        skipTabReselect = tabLayout.getTabAt(0) != null && !tabLayout.getTabAt(0).isSelected();

        if (tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0).select();
        }

    }

    @Override
    public void showGuestNumDialog(int seatsCount, Action1<String> action1) {
        // Integer keypad limited to 1..seatsCount, starting at 1; the typed value reaches action1
        // as a string.
        new KeyboardFragment.Builder()
                .setTitle(getString(R.string.input_guest_num))
                .setCountTitle(getContext().getResources().getString(R.string.guest_num_title) + " ")
                .setFloatEnabled(false)
                .setMaxValue(seatsCount)
                .setMinValue(1)
                .setValue(1)
                .setSimpleText(true)
                .setShowValueHint(true)
                .setConfirmOnBlocked(true)
                .setFragmentManager(getFragmentManager(), R.id.container)
                .setOnResultAction(action1)
                .show();
    }

    @Override
    public void showPriceDialog(Action1<String> action1) {
        // Decimal keypad with a minimum of 0.01 and no maximum set; the result reaches action1 as
        // a string.
        new KeyboardFragment.Builder()
                .setTitle(getString(R.string.input_price))
                .setCountTitle(getString(R.string.price_title) + " ")
                .setFloatEnabled(true)
                .setMinValue(0.01f)
                .setSimpleText(true)
                .setShowValueHint(true)
                .setConfirmOnBlocked(true)
                .setFragmentManager(getFragmentManager(), R.id.container)
                .setOnResultAction(action1)
                .show();
    }

    @Override
    public void showModEditor(NamedOrderItem namedOrderItem, Action1<Integer> action1) {
        // The cast requires the host activity to be an OrderActivity, otherwise a
        // ClassCastException is thrown on the UI thread.
        runOnUiThread(() -> {
            ((OrderActivity) getActivity()).launchModEditor(namedOrderItem, action1);
        });
    }

    @Override
    public void showRedactModsButton(GroupMenuItem menu, int seat) {
        // Unlike the overload below, this one neither switches to the UI thread nor checks
        // getView, so it must be called on the UI thread while the view exists.
        View tvRedactMods = getView().findViewById(R.id.btnRedactMods);
        tvRedactMods.setOnClickListener(v -> openModifier(menu, seat));
        tvRedactMods.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRedactModsButton(Action0 action) {
        runOnUiThread(() -> {
            if (getView() == null) {
                return;
            }

            View tvRedactMods = getView().findViewById(R.id.btnRedactMods);
            tvRedactMods.setVisibility(View.VISIBLE);
            tvRedactMods.setOnClickListener(v -> action.call());
        });
    }

    @Override
    public void hideRedactModsButton(boolean instantly) {
        if (getView() == null) {
            return;
        }

        // The adapter's modifier selection is cleared at once, even when the button's hide is
        // animated.
        menuItemsAdapter.clearSelectModifier();

        View tvRedactMods = getView().findViewById(R.id.btnRedactMods);
        // Animates translationX back to 0 over 500 ms, or at once, and only then sets GONE; the
        // click listener is removed immediately, so taps during the animation do nothing.
        tvRedactMods.animate()
                .translationX(0)
                .setDuration(instantly ? 0 : 500)
                .withEndAction(() -> tvRedactMods.setVisibility(View.GONE));
        tvRedactMods.setOnClickListener(null);
    }

    @Override
    public void setBackStackEmpty(boolean enabled) {
        // true means the back stack is empty, so the back button is hidden.
        if (enabled) {
            bMenuBackStack.hide(fabHideListener);
        } else {
            bMenuBackStack.show(fabHideListener);
            // Needed because the hide listener left the button GONE.
            bMenuBackStack.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCourseEnabled(boolean enabled) {
        bCourse.setVisibility(enabled ? View.VISIBLE : View.GONE);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bMenuBackStack.getLayoutParams();
        // With the course button shown, the back button is placed 80 dp from the right edge to
        // stay clear of it, otherwise 8 dp; dips are converted to pixels for the current display.
        if (enabled) {
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    80, getResources().getDisplayMetrics());
        } else {
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    8, getResources().getDisplayMetrics());
        }
        bMenuBackStack.setLayoutParams(layoutParams);
    }

    @Override
    public void showSelectCourseDialog(List<Integer> courses) {
        hashCourses.clear();
        // Labels and hashCourses are filled in the same order, so dialog row i maps to
        // courses.get(i): for [1, 2, 1000000] the rows are course 1, course 2 and the off-course
        // label, and tapping row 2 sends 1000000 to presenter.call.
        List<String> listNameMenu = new ArrayList();

        int index=0;
        for (Integer item : courses) {
            // 1000000 marks the "off course" entry
            if (item == 1000000) {
                listNameMenu.add(getString(R.string.text_off_course));
            } else {
                listNameMenu.add(String.format(getString(R.string.course_with_number), String.valueOf(item)));
            }
            hashCourses.put(index, item);
            index++;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter(getContext(), R.layout.item_dialog_list_item, listNameMenu);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(R.string.choose_course)
                .setAdapter(adapter, (dialog, which) -> {
                    presenter.call(hashCourses.get(which));
                });

        // The positive button asks the presenter for a new course instead of choosing a listed
        // one.
        builder.setPositiveButton(R.string.new_course, (dialog, which) -> {
            presenter.addCourse();
        });

        builder.show();
    }

    @Override
    public void showError(String error) {
        runOnUiThread(() -> {
            ToastUtils.showShort(error);
        });
    }

    @Override
    public void notifyItemChanged(CountedMenuItem groupMenuItem) {
        runOnUiThread(() -> {
            // Posted to the UI thread because presenter callbacks may arrive from a background
            // thread.
            menuItemsAdapter.notifyItemChanged(groupMenuItem);
        });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A user's tap reaches the presenter; a selection made from code with the flag raised is
        // swallowed once, and the flag is cleared either way.
        if (!skipTabReselect) {
            presenter.selectCommonGroup((GroupMenuItem) tab.getTag());
        }
        skipTabReselect = false;

        blinkScrollBar();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void showItemDescription(String itemName, String itemImage, String itemDescription) {
        Bundle bundle = new Bundle();
        // The image string must be Base64 picture data, since the dialog decodes it; an empty
        // string shows the placeholder.
        bundle.putString(ItemDescriptionDialog.ARG_ITEM_NAME, itemName);
        bundle.putString(ItemDescriptionDialog.ARG_ITEM_IMAGE, itemImage);
        bundle.putString(ItemDescriptionDialog.ARG_ITEM_DESCRIPTION, itemDescription);

        ItemDescriptionDialog itemDescriptionDialog = new ItemDescriptionDialog();
        itemDescriptionDialog.setArguments(bundle);

        // Shown through the activity's fragment manager rather than this fragment's child manager.
        itemDescriptionDialog.show(getActivity().getSupportFragmentManager(), "ItemDescriptionDialog");
    }

    @Override
    public void setProgress(boolean on) {
        srMenuRefresh.setRefreshing(on);
    }

    /**
     * Обработчик обычного нажатия на элемент меню
     * */
    public void onMenuItemClick(CountedMenuItem groupMenuItem, int pos) { presenter.selectMenuItem(groupMenuItem.getGroupMenuItem()); }

    /**
     * Обработчик "долгого" нажатия на элемент меню
     * */
    private void onMenuItemLongClick(CountedMenuItem groupMenuItem, int pos) { presenter.onItemDescriptionCall(groupMenuItem); }

    /**
     * Открывает активити с модификатором для блюда {@param menu} на позиции {@param seat}
     */
    @Override
    public void openModifier(GroupMenuItem menu, int seat) {
        Intent intent = new Intent(getActivity(), ModActivity.class);
        // ModActivity receives the product id and seat. Its result returns with ModActivity.REQUEST_CODE.
        intent.putExtra("MENU_ITEM", menu.getProdId());
        intent.putExtra("ARG_SEAT", seat);
        startActivityForResult(intent, ModActivity.REQUEST_CODE);
        // Once the editor is launched, the redact-modifiers button is hidden with its animation
        // and its click listener removed.
        hideRedactModsButton(false);
    }

    public void blinkScrollBar() {
        rvMenu.scrollToPosition((rvMenu.getVerticalScrollbarPosition()));
    }


}
