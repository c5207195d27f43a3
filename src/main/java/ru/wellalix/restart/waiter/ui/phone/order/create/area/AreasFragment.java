/*
 * Screen for picking a table, with areas shown as tabs and the chosen area's objects shown in a
 * three-column grid. AreasPresenter loads the areas and pushes them back through the AreasView
 * methods. A tab selection records its index and shows that area's objects. A tap on an available
 * object goes to the presenter, which moves the flow on to the guest-count step.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create.area;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;
import ru.wellalix.rest.restaurant.ui.utils.ToastUtils;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;

public class AreasFragment extends BaseFragment implements AreasView, TabLayout.OnTabSelectedListener {
    private TabLayout tlAreas;
    private RecyclerView rvObjects;
    private AreaObjectsAdapter areaObjectsAdapter;
    private AreasPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so one presenter, with its remembered area index, outlives view
        // recreation; onCreateView and onDestroyView attach and detach the view.
        presenter = new AreasPresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_areas, container, false);
        tlAreas = view.findViewById(R.id.tlAreas);
        rvObjects = view.findViewById(R.id.rvObjects);
        rvObjects.scrollBy(0,0);
        rvObjects.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        tlAreas.setOnTabSelectedListener(this);
        areaObjectsAdapter = new AreaObjectsAdapter(this::onAreaObjectClick, getActivity(), this);
        rvObjects.setAdapter(areaObjectsAdapter);
        presenter.setView(this);
        presenter.getData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.title_areas);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching lets the presenter's async load skip view updates that arrive after the views
        // are gone.
        presenter.setView(null);
    }

    @Override
    public void setAreas(List<FullArea> areas) {
        // Clearing first keeps repeated loads from adding duplicate tabs; each tab stores its
        // FullArea as its tag for onTabSelected.
        tlAreas.removeAllTabs();

        for (FullArea fullArea : areas) {
            TabLayout.Tab newTab = tlAreas.newTab();
            newTab.setText(fullArea.getName());
            newTab.setTag(fullArea);
            tlAreas.addTab(newTab);
        }

        // The tab strip is hidden when there is one area or none, since there is nothing to switch
        // between.
        tlAreas.setVisibility(areas.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setAreaObjects(List<FullAreaObject> fullAreaObjects) {
        areaObjectsAdapter.setList(fullAreaObjects);
    }

    @Override
    public void setSelectedArea(int position) {
        if (tlAreas.getTabCount() > 0) {
            TabLayout.Tab tab = tlAreas.getTabAt(position);
            // getTabAt gives null for an index with no tab, and such an index is ignored.
            if (tab != null) {
                tab.select();
            }
        }
    }

    @Override
    public void showToastMessage(String cause) {
        ToastUtils.showLong(cause);
    }

    /**
     * Only the object is passed on; the grid position is not used.
     */
    public void onAreaObjectClick(FullAreaObject fullArea, int position) {
        presenter.selectAreaObject(fullArea);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The index is recorded before the objects are shown, so a later reload in the presenter
        // shows the same area.
        presenter.selectArea(tab.getPosition());
        presenter.selectArea((FullArea) tab.getTag());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
