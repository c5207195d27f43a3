/*
 * Shows the splash screen of a presenter-driven startup flow. Retry and settings clicks go to
 * SplashScreenPresenter, which calls back through the View methods to toggle a progress block and
 * a retry button, show errors as toasts and switch screens through the host activity. The
 * presenter is created in onCreate and attached in onViewCreated; loading starts in
 * onActivityCreated, and the presenter is detached in onDestroyView.
 */
package ru.wellalix.restart.waiter.ui.phone.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;

public class SplashScreenFragment extends BaseFragment implements SplashScreenPresenter.View {

    public static final String PARAM_FORCE_INIT = "param_force_init";

    private SplashScreenPresenter presenter;
    private ScreenSwitcher screenSwitcher;
    private boolean forceInit = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SplashScreenPresenter();
        setHasOptionsMenu(true);
    }

    /**
     * Takes effect only if called before onActivityCreated, where the flag is read and passed to
     * startLoading.
     */
    public void setForceInit(boolean forceInit) {
        this.forceInit = forceInit;
    }




    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement ScreenSwitcher, or this cast throws ClassCastException.
        screenSwitcher =(ScreenSwitcher) getActivity();
        // onViewCreated has already run by now, so the presenter has its view when loading starts.
        presenter.startLoading(forceInit);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.btnStartLoading).setOnClickListener(this::handleClick);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        setToolbar(toolbar);
        setTitle("");

        presenter.setView(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_authorization, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.action_settings:
                // Code to run when the settings item is clicked
                presenter.onSettingsClick();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onDestroyView() {
        // Clears the presenter's view reference before the view is destroyed; the presenter object
        // itself is kept for the fragment's lifetime.
        presenter.setView(null);
        super.onDestroyView();
    }

    private void handleClick(View view) {
        int id = view.getId();
        if (id == R.id.btnStartLoading) {
            presenter.onRetryClick();
        }
    }

    @Override
    public void showErrorMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showRetryButton(boolean show) {
        // Returns early before onCreateView or after onDestroyView, when there is no view to
        // update.
        if (getView() == null) return;
        getView().findViewById(R.id.btnStartLoading).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoading(boolean show) {
        if (getView() == null) return;
        getView().findViewById(R.id.llProgress).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startAuthorizationScreen() {
        // Switches by string key with no arguments; the activity decides what the key opens.
        screenSwitcher.toScreen("screen_auth", null);
    }

    @Override
    public void startSettingsScreen() {
        screenSwitcher.toScreen("screen_settings", null);
    }


}
