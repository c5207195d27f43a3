/*
 * Dialog that lists menus to pick from. The caller sets the menu list and callback before showing
 * it. The presenter, created after the view exists, receives the list and reports the chosen menu;
 * its id goes to the callback and the dialog closes. Closing without a pick sends null instead, so
 * the caller gets either a menu id or null.
 */
package ru.wellalix.restart.waiter.ui.phone.order;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.ui.dialog.ProgressDialogFragment;
import ru.wellalix.rest.restaurant.util.Callback;
import ru.wellalix.restart.waiter.ui.phone.auth.MenuChooserFragment;
import ru.wellalix.restart.waiter.ui.phone.auth.MenuChooserPresenter;
import ru.wellalix.restart.waiter.ui.phone.base.BaseDialogFragment;

public class MenuChooserDialogFragment extends BaseDialogFragment implements MenuChooserPresenter.View {
    public static final String PARAM_MENU_LIST = "param_menu_list";

    /**
     * Reuses the list adapter from the sign-in menu chooser screen.
     */
    private MenuChooserFragment.MenuAdapter adapter;
    private RecyclerView rvMenu;

    /**
     * Null when the system recreates the dialog, so both the pick and the dismissal check it.
     */
    private Callback<String> callback;
    private MenuChooserPresenter presenter;
    /**
     * Must be set before onActivityCreated, because it is handed to the presenter only once,
     * there.
     */
    private List<Menu> menuList;
    /**
     * Marks a completed pick so that onDismiss does not also report null.
     */
    private boolean confirmed;

    public void setCallback(Callback<String> callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initPresenter() {
        presenter = new MenuChooserPresenter(getActivity());
        presenter.setMenuList(menuList);
        presenter.setCompleteListener(menu -> {
            if (callback != null) {
                callback.callback(menu.getId());
            }
            // Set before dismiss() so that onDismiss sees the pick and skips the null result.
            confirmed = true;
            dismiss();
        });

        presenter.setView(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Runs after onViewCreated, so the adapter exists by the time the presenter delivers the
        // list through setList.
        super.onActivityCreated(savedInstanceState);
        initPresenter();
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_menu_chooser, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        TextView tvVersion = view.findViewById(R.id.tv_version);
        tvVersion.setText("2.4.23");

        rvMenu = view.findViewById(R.id.rvMenu);
        rvMenu.setLayoutManager(new LinearLayoutManager(getContext()));

        // The click handler gets the row view, and handleItemClick turns it into a position.
        adapter = new MenuChooserFragment.MenuAdapter(this::handleItemClick);
        rvMenu.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Detaches the view so the presenter stops calling into this fragment.
        presenter.setView(null);
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Null tells the caller that nothing was chosen; HeaderPresenter then leaves the menu
        // unchanged.
        if (!confirmed && callback != null) {
            callback.callback(null);
        }
    }

    private void handleItemClick(View view) {
        int pos = rvMenu.getChildAdapterPosition(view);

        // NO_POSITION means the clicked view no longer maps to an adapter item, so the click is
        // dropped.
        if(pos != RecyclerView.NO_POSITION){
            presenter.onMenuClick(pos);
        }
    }


    @Override
    public void setList(List<Menu> menus) {
        adapter.setList(menus);
    }

    public void setMenuList(List<Menu> menuList) {
        this.menuList = menuList;
    }

    /**
     * The empty-list notice and inline progress are not shown in this dialog.
     */
    @Override
    public void emptyMenuListNotify(boolean empty) {

    }

    @Override
    public void setProgress(boolean progress, boolean isDataLoadStage) {

    }

    @Override
    public void showProgressDialog(String  message) {
        runOnUiThread(()-> ProgressDialogFragment.show(getFragmentManager(), message, false));
    }

    @Override
    public void hideProgressDialog() {
        runOnUiThread(()-> ProgressDialogFragment.dismiss(getFragmentManager()));
    }
}
