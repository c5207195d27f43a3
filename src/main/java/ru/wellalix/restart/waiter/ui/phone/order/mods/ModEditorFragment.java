/*
 * Runs the modifier editor screen for one menu item and, optionally, an existing order row.
 * onCreate reads the product id, row id and seat from the arguments and builds a
 * ModEditorPresenter. onViewCreated wires the views and then binds the presenter. The presenter
 * pushes data back through the ModEditorView methods, while tab selection, grid taps, breadcrumb
 * taps and the two floating buttons call back into it. The first tab carries no group and means
 * "all groups"; every other tab carries its ModGroup and shows its min/max limits only while
 * selected.
 */
package ru.wellalix.restart.waiter.ui.phone.order.mods;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.ui.utils.ToastUtils;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.restart.view.EmptyViewWrapper;
import ru.wellalix.restart.view.FlowLayout;
import ru.wellalix.restart.view.list.BorderItemDecoration;
import ru.wellalix.restart.waiter.sync.rest.ModEntity;
import ru.wellalix.restart.waiter.sync.rest.ModGroup;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;

public class ModEditorFragment extends BaseFragment implements ModEditorView {

    private TabLayout tabLayout;

    private TextView tvModCount;


    private TextView tvOrderItemName;
    private TextView tvOrderItemRestrictions;

    private FlowLayout flBreadcrumbs;

    private ModAdapter modAdapter;

    /**
     * Created with the fragment rather than in onViewCreated; the presenter fills it through
     * setBreadcrumbsList, and both onDestroyView and close set it to null.
     */
    private Breadcrumbs.Adapter<ModEntity> breadcrumbsAdapter = new BreadcrumbsAdapter();

    private ModEditorPresenter presenter;
    private Breadcrumbs breadcrumbs;

    /**
     * Set from outside through setOnCompleteAction; onEditionFailed calls it with -1, so it must
     * be set before that call.
     */
    private Action1<Integer> onCompleteAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // получаем идентификаторы позиции меню и строки заказа, по которым производится редактирование
        String idProduct = getArguments().getString("MENU_ITEM", "");
        // Both ids default to an empty string; an empty row id makes the presenter skip loading
        // saved modifiers and treat the edit as a new row.
        String idItem = getArguments().getString("ORDER_ITEM", "");
        // getInt yields 0 when the argument is absent; the seat is only passed on in the event
        // posted on apply.
        int seat = getArguments().getInt("ARG_SEAT");

        // ещё на старте нужно стартовать презентер
        presenter = new ModEditorPresenter(idProduct, idItem, seat);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mod_editor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initialize ui
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        tvModCount = view.findViewById(R.id.tvModCount);
        tvOrderItemName = view.findViewById(R.id.tvOrderItemName);
        tvOrderItemRestrictions = view.findViewById(R.id.tvOrderItemRestrictions);
        RecyclerView rvMods = view.findViewById(R.id.rvMods);
        flBreadcrumbs = view.findViewById(R.id.flBreadcrumbs);
        tabLayout = view.findViewById(R.id.tabLayout);

        // configure mods list
        rvMods.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Three-column grid with grey 2-unit borders between cells.
        rvMods.addItemDecoration(new BorderItemDecoration(Color.GRAY, 2));
        // A grid tap hands the tapped item to presenter.onModClick; the position argument is
        // ignored.
        rvMods.setAdapter(modAdapter = new ModAdapter((viewMod, pos) -> presenter.onModClick(viewMod)));
        // Registered as a data observer so the wrapper can react each time the adapter's list
        // changes.
        EmptyViewWrapper emptyViewWrapper = new EmptyViewWrapper(rvMods, modAdapter, view.findViewById(R.id.empty));
        modAdapter.registerAdapterDataObserver(emptyViewWrapper);
        // The home icon selects tab 0, which has a null tag, so the listener routes it to
        // presenter.onHomeClick; if tab 0 is already selected, onTabReselected does nothing.
        view.findViewById(R.id.ivHome).setOnClickListener(v -> {
            TabLayout.Tab tab = tabLayout.getTabAt(0);
            tab.select();
        });
        view.findViewById(R.id.fabApply).setOnClickListener(v -> presenter.onApplyClick());
        view.findViewById(R.id.fabDeny).setOnClickListener(v -> presenter.onCancel());
        tabLayout.setOnTabSelectedListener(new TabLayoutListener());
        breadcrumbs = new Breadcrumbs(flBreadcrumbs);
        // A breadcrumb tap maps its position back to the ModEntity and asks the presenter to
        // remove one unit of it.
        breadcrumbs.setOnItemClickListener(pos -> presenter.onRemoveMod(breadcrumbsAdapter.getItemAt(pos)));
        breadcrumbs.setAdapter(breadcrumbsAdapter);

        // dismiss touches to underlying views
        view.setOnTouchListener((v, event) -> true);

        // configure toolbar
        setToolbar(toolbar);
        setTitle(getString(R.string.mods_title));

        // attach presenter to view
        presenter.setView(this);
        // setView must come before getData, because the presenter's asynchronous callbacks check
        // for an attached view before touching it.
        presenter.getData();
    }

    @Override
    public void onDestroyView() {
        // Clears tabs, breadcrumbs and listeners, and detaches the presenter so its null checks
        // skip view calls once the views are gone.
        tabLayout.removeAllTabs();
        if(breadcrumbsAdapter != null) {
            breadcrumbsAdapter.setList(null);
            breadcrumbsAdapter = null;
        }

        presenter.setView(null);
        if(breadcrumbs != null) {
            breadcrumbs.setOnItemClickListener(null);
        }
        breadcrumbs = null;
        flBreadcrumbs = null;

        super.onDestroyView();
    }

    @Override
    public void setMods(List<ModEntity> mods) {
        // Wrapped in runOnUiThread, so the presenter may call this from any thread.
        runOnUiThread(() -> modAdapter.setList(mods));
    }

    @Override
    public void setModGroups(List<ModGroup> modGroups) {
        // Rebuilds all tabs: an untagged, empty-text tab first, then one per group in list order,
        // so group i ends up at tab i+1. When tab 0 is added to the emptied layout it becomes
        // selected, which fires onTabSelected and so presenter.onHomeClick.
        tabLayout.removeAllTabs();
        TabLayout.Tab tab = tabLayout.newTab()
                .setText("")
                .setTag(null);
        tabLayout.addTab(tab);

        modAdapter.setModGroups(modGroups);

        for(ModGroup group : modGroups) {
            TabLayout.Tab tabToAdd = tabLayout.newTab()
                    .setTag(group);
            tabToAdd.setText(createTabText(getContext(), group));
            tabLayout.addTab(tabToAdd);
        }
    }

    /**
     * Unselected label: only the group name, styled with Tab_Title over its full length.
     */
    private static Spannable createTabText(Context context, ModGroup group) {
        String fullName = String.format("%s", group.getName());
        final Spannable buffer = new SpannableString(fullName);
        buffer.setSpan(
                new TextAppearanceSpan(context, R.style.PhoneTheme_TextAppearance_Tab_Title),
                0,
                group.getName().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return buffer;
    }

    private static Spannable createSelectedTabText(Context context, ModGroup group) {
        // Selected label adds a second line with the limits rounded to whole numbers, for example
        // name "Sauce", min 1.0 and max 2.0 give "Sauce\n(min=1; max=2)". The span covers only the
        // 5 name characters, so the limits line keeps the default appearance.
        String fullName = String.format("%s\n(min=%.0f; max=%.0f)", group.getName(),
                group.getMinCount(), group.getMaxCount());
        final Spannable buffer = new SpannableString(fullName);
        buffer.setSpan(
                new TextAppearanceSpan(context, R.style.PhoneTheme_TextAppearance_Tab_SelectedTitle),
                0,
                group.getName().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return buffer;
    }

    @Override
    public void setModsCount(int modsCount) {
        tvModCount.setText(String.valueOf(modsCount));
    }

    @Override
    public void onModChanged(ViewMod viewMod) {
    }

    @Override
    public void finishEditing(NamedOrderItem orderItem) {
    }


    @Override
    public void setOrderItemName(String name) {
        tvOrderItemName.setText(name);
    }

    @Override
    public void setOrderItemRestrictions(double min, double max) {
        runOnUiThread(() -> {
            // Same rounding as the tab label, e.g. min 0 and max 3 show "(min= 0; max= 3)".
            tvOrderItemRestrictions.setText(String.format("(min= %.0f; max= %.0f)", min, max));
        });
    }

    @Override
    public void showError(int errorMsgResId) {
        ToastUtils.showShort(getString(errorMsgResId));
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void removeModeBreadcrumb(int position) {
        // Animates the removal of a single breadcrumb, while updateBreadcrumbs below redraws all
        // of them.
        runOnUiThread(() -> breadcrumbsAdapter.notifyItemRemoved(position));
    }

    @Override
    public void updateBreadcrumbs() {
        runOnUiThread(() -> breadcrumbsAdapter.notifyDataSetChanged());
    }

    @Override
    public void setBreadcrumbsList(List<ModEntity> list) {
        breadcrumbsAdapter.setList(list);
    }

    private class TabLayoutListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // A null tag means the "all groups" tab; any other tab filters the grid to its group
            // and swaps in the label with limits.
            final ModGroup modGroup = (ModGroup) tab.getTag();
            if(modGroup == null) {
                presenter.onHomeClick();
            } else {
                if(tab.getPosition() != 0) {
                    tab.setText(createSelectedTabText(getContext(), modGroup));
                }
                presenter.onGroupClick(modGroup);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            // Position 0 is skipped because it carries no group and has no limits to hide.
            if(tab.getPosition() != 0) {
                final ModGroup modGroup = (ModGroup) tab.getTag();
                tab.setText(createTabText(getContext(), modGroup));
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }

    /**
     * Repeats the cleanup of onDestroyView, except for detaching the presenter, then ends the
     * editor by finishing the hosting activity.
     */
    @Override
    public void close() {
        tabLayout.removeAllTabs();
        if(breadcrumbsAdapter != null) {
            breadcrumbsAdapter.setList(null);
            breadcrumbsAdapter = null;
        }
        if(breadcrumbs != null) {
            breadcrumbs.setOnItemClickListener(null);
        }
        breadcrumbs = null;
        flBreadcrumbs = null;
        getActivity().finish();
    }

    public void setOnCompleteAction(Action1<Integer> action) {
        onCompleteAction = action;
    }

    public void onEditionFailed() {
        onCompleteAction.call(-1);
    }
}
