/*
 * Shows the menus the user may pick after authorization, as a checkable RecyclerView list with
 * swipe-to-refresh, select-all and deselect-all buttons, and a clear-cache toolbar action. It
 * serves as the View of MenuChooserPresenter, which loads and filters the menus and pushes results
 * back through setList, progress and placeholder callbacks. Tapping a row selects it, has the
 * presenter download the groups of every selected menu, and then opens the tapped menu. On
 * completion the chosen menu id is saved to shared preferences and the host activity switches to
 * the order list.
 */
package ru.wellalix.restart.waiter.ui.phone.auth;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.ui.dialog.ProgressDialogFragment;
import ru.wellalix.restart.view.list.BorderItemDecoration;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;

public class MenuChooserFragment extends BaseFragment implements MenuChooserPresenter.View {

    private RecyclerView rvMenu;
    private MenuChooserPresenter presenter;
    private ImageView progressBar;
    private RelativeLayout panBackground;
    private MenuAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout noMenuItemsPlaceholder;
    /**
     * The host activity, cast in onActivityCreated, so the host must implement ScreenSwitcher or
     * the cast fails.
     */
    private ScreenSwitcher screenSwitcher;

    /**
     * Key under which AuthorizationActivity reads the menu list from toScreen params.
     */
    public static final String PARAM_MENU_LIST = "param_menu_list";

    public MenuChooserFragment() {
        // Required empty public constructor
    }

    public void setMenuList(List<Menu> menuList) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called, which adds the clear-cache action.
        setHasOptionsMenu(true);
    }

    /**
     * The complete listener is set before setView because setView starts loading immediately. With
     * a single available menu, the presenter then opens that menu without a tap.
     */
    private void initPresenter() {
        presenter = new MenuChooserPresenter(getActivity());

        // Runs when the presenter finishes opening a menu, whether or not its group loaded. The id
        // is persisted first, and then the activity leaves for the order list.
        presenter.setCompleteListener(menu -> {
            SharedPrefsHelper.get().setCurrentMenuId(menu.getId());
            screenSwitcher.toScreen(AuthorizationActivity.SCREEN_ORDER_LIST, null);
        });

        presenter.setView(this);
    }

    @Override
    public void onActivityCreated (@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        screenSwitcher = (ScreenSwitcher) getActivity();
        // onActivityCreated runs after onViewCreated, so the views the presenter updates through
        // setProgress and setList already exist when loading starts.
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_menu_chooser, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View root, @Nullable Bundle savedInstanceState) {
        ((TextView)root.findViewById(R.id.tv_version)).setText("2.4.23");
        rvMenu = (RecyclerView) root.findViewById(R.id.rvMenu);
        // Row clicks come back to handleItemClick, which resolves the adapter position from the
        // clicked view.
        adapter = new MenuAdapter(this::handleItemClick);
        rvMenu.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMenu.addItemDecoration(new BorderItemDecoration(Color.GRAY, 2));
        rvMenu.setAdapter(adapter);

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        setToolbar(toolbar);
        // Set an empty title for the Toolbar.
        setTitle("");

        progressBar = (ImageView)root.findViewById(R.id.progress_bar);
        ((AnimationDrawable)progressBar.getBackground()).start();

        panBackground = (RelativeLayout) root.findViewById(R.id.pan_background);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh_layout);
        noMenuItemsPlaceholder = (LinearLayout) root.findViewById(R.id.ll_no_menu_items_placeholder);
        // Reattaching the same view makes the presenter run loadData again, which is how
        // pull-to-refresh reloads the list.
        refreshLayout.setOnRefreshListener(() -> {
            // reload menu
            presenter.setView(this);
        });

        refreshLayout.setColorSchemeResources(R.color.primary);

        ImageButton btnSelectAll = (ImageButton) root.findViewById(R.id.btnSelectAll);
        btnSelectAll.setOnClickListener(v -> {
            // Selection only changes the adapter's selected list. Nothing is downloaded until a
            // row is tapped.
            adapter.setSelectedAll(true);
        });

        ImageButton btnDeselectAll = (ImageButton) root.findViewById(R.id.btnDeselectAll);
        btnDeselectAll.setOnClickListener(v -> {
            adapter.setSelectedAll(false);
        });

        // The placeholder starts hidden, and the presenter shows it when loading yields no menus.
        emptyMenuListNotify(false);
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_menu_chooser, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_clearMenuCache:
                // Clears the cached menu groups and reloads, so the cached and not-cached icons
                // are recomputed.
                presenter.clearMenuCache();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Detaches the view, so presenter callbacks still in flight skip their UI updates.
        presenter.setView(null);
        super.onDestroy();
    }

    private void handleItemClick(View v) {
        // pos indexes the presenter's menu list, which matches the adapter order because the
        // presenter passes that same list to setList. NO_POSITION means the view is no longer
        // bound, and the click is then dropped.
        int pos = rvMenu.getChildAdapterPosition(v);
        if (pos != RecyclerView.NO_POSITION){
            // The row listener has already added the tapped menu to selected, so the selection is
            // not empty here and the tapped menu's group is downloaded before onMenuClick opens
            // it.
            presenter.loadSelectedMenuList(adapter.selected, () -> {
                presenter.onMenuClick(pos);
            });
        }
    }

    @Override
    public void setList(List<Menu> menuList) {
        adapter.setList(menuList);
    }

    @Override
    public void showProgressDialog(String labelText) {
        // The presenter calls this from an io thread while downloading menus, so the dialog is
        // posted to the UI thread.
        runOnUiThread(() -> ProgressDialogFragment.show(getFragmentManager(), labelText, false));
    }

    @Override
    public void hideProgressDialog() {
        runOnUiThread(() -> ProgressDialogFragment.dismiss(getFragmentManager()));
    }

    @Override
    public void setProgress(boolean value, boolean active) {
        // active picks the indicator: true uses the pull-to-refresh spinner used while loading the
        // list, and false uses the progress image and background panel used while opening a menu.
        if (active){
            // показываем на refreshLayout
            refreshLayout.setRefreshing(value);
        } else {
            progressBar.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
            panBackground.setVisibility(value ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void emptyMenuListNotify(boolean isShow) {
        noMenuItemsPlaceholder.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Row views: name text, selection checkbox, and two icons of which exactly one is visible,
     * depending on whether the menu is cached.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        private final TextView text;
        private final CheckBox chbSelected;
        private final ImageView imgCached;
        private final ImageView imgNotCached;

        public MenuViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(androidx.media.R.id.text);
            chbSelected = (CheckBox) itemView.findViewById(R.id.chbSelected);
            imgCached = (ImageView) itemView.findViewById(R.id.imgCached);
            imgNotCached = (ImageView) itemView.findViewById(R.id.imgNotCached);
        }
    }

    /**
     * Selection is tracked by membership of Menu objects in the public selected list, so it relies
     * on Menu's equals. The fragment passes that list to the presenter.
     */
    public static class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        /**
         * Starts empty, so getItemCount is 0 before the first setList.
         */
        private List<Menu> menuList = Collections.emptyList();
        public List<Menu> selected = new ArrayList<>();

        private final View.OnClickListener clickListener;

        public MenuAdapter(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public void setList(List<Menu> menuList) {
            // A null list is ignored and the previous content stays.
            if (menuList != null){
                this.menuList = menuList;
                notifyDataSetChanged();
            }
        }

        /**
         * true selects every menu in the current list and false clears the selection. Clearing
         * first keeps select-all from adding duplicates.
         */
        public void setSelectedAll(Boolean value){
            selected.clear();
            if (value)
                selected.addAll(menuList);

            notifyDataSetChanged();
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_menu, parent, false);

            return new MenuViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            Resources resources = holder.itemView.getResources();
            Menu menu = menuList.get(position);

            boolean isCached = menu.getCached();
            holder.imgCached.setVisibility(isCached ? View.VISIBLE : View.GONE);
            holder.imgNotCached.setVisibility(isCached ? View.GONE : View.VISIBLE);

            holder.text.setText(menuList.get(position).getName());

            // Listeners are rebound on every bind because holders are recycled. Each closure
            // captures the Menu at this position.
            holder.chbSelected.setChecked(selected.contains(menu));
            // Toggles membership and rebinds all rows, so every checkbox reflects the selected
            // list.
            holder.chbSelected.setOnClickListener( v -> {
                if (selected.contains(menu))
                    selected.remove(menu);
                else
                    selected.add(menu);

                notifyDataSetChanged();
            });

            // A row tap always leaves its menu selected before delegating, so that menu is
            // downloaded along with any other checked ones.
            holder.itemView.setOnClickListener(v -> {
                if (!selected.contains(menu))
                    selected.add(menu);

                clickListener.onClick(v);
            });
        }

        @Override
        public int getItemCount() {
            return menuList.size();
        }


    }
}
