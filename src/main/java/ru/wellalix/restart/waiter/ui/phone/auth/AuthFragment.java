/*
 * Runs the login screen: a digit keyboard types a PIN into a password field, and the confirm
 * button hands that text to AuthPresenter. The fragment implements the presenter's View callbacks,
 * which lock controls, show progress, errors and dialogs, and move to other screens through the
 * host activity cast to ScreenSwitcher. The presenter is created in onCreate, attached in
 * onViewCreated and detached in onDestroyView, and attaching or detaching also registers or
 * unregisters it with the event bus. The "checkbox" value in the "settings" preferences, which
 * defaults to true, drives both the demo panel's visibility and the checked state of a menu item.
 * Four flags track the confirm button's zoom animations so that a repeated request for the same
 * direction is dropped.
 */
package ru.wellalix.restart.waiter.ui.phone.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.afollestad.materialdialogs.MaterialDialog;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.HashMap;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.messages.MessageService;
import ru.wellalix.rest.restaurant.ui.dialog.ProgressDialogFragment;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.restart.view.DigitalKeyboardView;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;
import ru.wellalix.restart.waiter.ui.phone.base.PanDialogFragment;
import ru.wellalix.restart.waiter.ui.phone.settings.SettingsActivity;
import ru.wellalix.restart.waiter.utils.TransitionHelper;

public class AuthFragment extends BaseFragment implements AuthPresenter.View {
    private AuthPresenter presenter;
    /**
     * Host activity, assigned in onActivityCreated. Every navigation method goes through it, so
     * the host must implement ScreenSwitcher or the cast throws ClassCastException.
     */
    private ScreenSwitcher screenSwitcher;
    private TextView version;
    private MenuItem refreshDataItem;
    private MenuItem settingsItemFastfood;
    private MenuItem settingsItemRestart;
    private DigitalKeyboardView keyboardView;
    private ImageView ibConfirm;
    private View flDemo;

    /**
     * Holds the text last sent by the confirm button.
     */
    private String mSavedPass;

    /**
     * StartCollapsing and StartExpanding record which animation was started last. Collapsed and
     * Expanded record which one has finished. animateLoginButton checks all four to ignore a
     * request that is already running or already done.
     */
    private boolean mLoginButtonStartCollapsing;
    private boolean mLoginButtonStartExpanding;
    private boolean mLoginButtonCollapsed;
    private boolean mLoginButtonExpanded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new presenter resets demo mode in its constructor, so every fresh fragment starts out
        // of demo mode.
        presenter = new AuthPresenter(getActivity());
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_authorization, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        screenSwitcher = (ScreenSwitcher) getActivity();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        keyboardView = (DigitalKeyboardView) view.findViewById(R.id.keyboard);
        // The keyboard is given the backspace button, the TextView it edits and this fragment.
        keyboardView.setBackspaceView(view.findViewById(R.id.ibBackspace));
        keyboardView.setEditableArea((TextView) view.findViewById(R.id.tvPassword));
        keyboardView.setAuthView(this);

        version = (TextView) view.findViewById(R.id.tv_version);
        version.setText("2.4.23");

        ibConfirm = (ImageView) view.findViewById(R.id.ibConfirm);
        ibConfirm.setOnClickListener(this::handleClick);

        // The button starts out marked as expanded. The next call then passes every guard
        // (entry=true, nothing collapsing or collapsed) and zooms it out in 0 ms, so it stays
        // hidden and unclickable while the password is empty.
        mLoginButtonCollapsed =
                mLoginButtonStartCollapsing =
                        mLoginButtonStartExpanding = false;
        mLoginButtonExpanded = true;
        animateLoginButton(true, 0);

        flDemo = view.findViewById(R.id.fl_demo);
        // The demo entry logs in through the presenter's demo path instead of the typed PIN.
        view.findViewById(R.id.click_demo).setOnClickListener(view1 -> presenter.signDemo());
        if (getActivity() != null) {
            // The preference defaults to true, so the demo panel shows until the user unchecks the
            // menu item.
            SharedPreferences prefs = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
            boolean check = prefs.getBoolean("checkbox", true);
            flDemo.setVisibility(check? View.VISIBLE:View.GONE);
        }


        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setToolbar(toolbar);

        // The presenter is attached only after every view is bound, because its callbacks touch
        // those views as soon as it holds this reference.
        presenter.setView(this);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_authorization, menu);
        settingsItemFastfood = menu.findItem(R.id.action_settings_fasfood);
        settingsItemRestart = menu.findItem(R.id.action_settings_restart);
        MenuItem checkItem = menu.findItem(R.id.action_check);


        // Only the settings item that matches App.APP_TYPE is shown. Both items stay referenced
        // because setSettingsLocked enables and disables them together.
        settingsItemFastfood.setVisible(App.APP_TYPE == App.AppType.FASTFOOD);
        settingsItemRestart.setVisible(App.APP_TYPE == App.AppType.RESTART);

        if (getActivity() != null) {
            SharedPreferences prefs = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE);
            boolean check = prefs.getBoolean("checkbox", true);
            // The checkbox is read from the same preference as the demo panel, so the two start
            // out in agreement.
            checkItem.setChecked(check);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_check:
                if (getActivity() != null) {
                    // Android does not toggle a checkable options item by itself, so the new state
                    // is flipped here, then saved and applied to the demo panel.
                    item.setChecked(!item.isChecked());
                    SharedPreferences prefs = getActivity().getSharedPreferences("settings",
                            Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("checkbox", item.isChecked());
                    editor.apply();
                    flDemo.setVisibility(item.isChecked()? View.VISIBLE:View.GONE);
                }
                return true;
            case R.id.action_settings_fasfood:
                // The fast-food item goes to the switcher-based settings screen
                // (startSettingsScreen), while the restart item below opens SettingsActivity
                // (startSettingsFragment).
                presenter.onSettingsClick();
                return true;
            case R.id.action_settings_restart:
                presenter.onSettings1Click();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the view is torn down, so it stops calling into dead
        // views and unregisters from the event bus.
        presenter.setView(null);
        super.onDestroyView();
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.ibConfirm:
                // The raw entered text is passed on as is, and the presenter hashes it with SHA1
                // before sending.
                mSavedPass = keyboardView.getEnteredText();
                presenter.onLoginClick(mSavedPass);
                break;
        }
    }

    @Override
    public void clearPassword() {
        keyboardView.clear();
    }

    @Override
    public void toSplashScreen() {
        final HashMap<String, Object> args = new HashMap<>();
        // param_force_init=true asks the splash screen to initialise again rather than reuse its
        // state.
        args.put("param_force_init", true);
        screenSwitcher.toScreen("screen_splash", args);
    }

    @Override
    public void onEditedKeyboard(String str) {
        // An empty field hides the confirm button (entry=true), and any text shows it, each over
        // 500 ms.
        if (str.isEmpty()) {
            animateLoginButton(true, 500);
        } else {
            animateLoginButton(false, 500);
        }
    }

    @Override
    public void notifyThatRestApiVersionTooOld(String needingVersion) {
        Resources resources = getResources();
        String tooOldMessage = resources.getString(R.string.auth_rest_api_version_too_old);
        String needingMessage = resources.getString(R.string.auth_rest_api_version_needing_prefix);
        String currentMessage = resources.getString(R.string.auth_rest_api_version_current_prefix);
        // The message joins three resource strings with the required version and the stored
        // current one. Closing the dialog by any means runs presenter.startMenuScreen, so an old
        // server version warns but does not block entry.
        new MaterialDialog.Builder(getContext())
                .content(tooOldMessage + "\n"
                        + needingMessage + ": " + needingVersion + "\n"
                        + currentMessage + ": " + SharedPrefsHelper.get().getRestApiVersion() + "\n")
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                })
                .dismissListener(dialog -> {
                    presenter.startMenuScreen();
                })
                .build()
                .show();
    }

    @Override
    public void animateLoginButton(boolean entry, long duration) {
        if (entry) {
            // Clicks are blocked as soon as hiding starts but come back only when a show animation
            // ends, so the button can't be tapped while hidden or partway through zooming in.
            ibConfirm.setClickable(false);
        }
        // Example: the first digit gives entry=false and the button is collapsed, so it zooms in
        // and StartExpanding is set. A second digit gives entry=false again and hits
        // StartExpanding, so it returns. The Start flags are reset only when the opposite
        // direction starts.
        if ((entry && mLoginButtonStartCollapsing) ||
                (!entry && mLoginButtonStartExpanding) ||
                (entry && mLoginButtonCollapsed) ||
                (!entry && mLoginButtonExpanded)) {
            return;
        }
        mLoginButtonStartExpanding = !entry;
        mLoginButtonStartCollapsing = entry;
        YoYo.with(entry ? Techniques.ZoomOut : Techniques.ZoomIn)
                .onEnd(animator -> {
                    // The final state is recorded only when the animation ends, so a request that
                    // comes mid-animation is judged by the Start flags.
                    mLoginButtonCollapsed = entry;
                    mLoginButtonExpanded = !entry;
                    if (!entry) {
                        ibConfirm.setClickable(true);
                    }
                    animator.removeAllListeners();
                })
                .duration(duration)
                .playOn(ibConfirm);
    }

    @Override
    public void setKeyboardLocked(boolean locked) {
        // Locking disables the whole keyboard view.
        keyboardView.setEnabled(!locked);
    }

    @Override
    public void setBackspaceLocked(boolean locked) {
    }

    @Override
    public void setLoginLocked(boolean locked) {
        ibConfirm.setEnabled(!locked);
    }

    @Override
    public void setSettingsLocked(boolean locked) {
        settingsItemFastfood.setEnabled(!locked);
        settingsItemRestart.setEnabled(!locked);
    }

    @Override
    public void showLoginProgress(boolean loading) {
        if (loading) {
            // Login progress uses PanDialogFragment with the auth_server text, and
            // presenter.lockUI(false) dismisses it again.
            PanDialogFragment.showProgress(getFragmentManager(), getString(R.string.auth_server));
        } else {
            PanDialogFragment.cancelProgress(getFragmentManager());
        }
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError(int messageResId) {
        Toast.makeText(getContext(), messageResId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void startSettingsScreen() {
        screenSwitcher.toScreen("screen_settings", null);
    }

    @Override
    public void startSettingsFragment() {
        transitionToActivity(SettingsActivity.class);
    }

    private void transitionToActivity(final Class target) {
        // TransitionHelper supplies the shared-element pairs that feed the scene-transition
        // options below.
        startActivity(target, TransitionHelper.createSafeTransitionParticipants(getActivity(), true));
    }

    private void startActivity(Class target, Pair[] sharedElementsParticipants) {
        startActivity(
                new Intent(getActivity(), target),
                ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), sharedElementsParticipants).toBundle());
    }

    @Override
    public void showProgressDialog(String message) {
        // This progress dialog is separate from the login-progress one, and the presenter's error
        // paths close it through hideProgressDialog.
        ProgressDialogFragment.show(getFragmentManager(), message, true);
    }

    @Override
    public void hideProgressDialog() {
        ProgressDialogFragment.dismiss(getFragmentManager());
    }

    @Override
    public void startMenuScreen(List<ru.wellalix.rest.restaurant.db.entities.Menu> listMenu) {
        final HashMap<String, Object> args = new HashMap<>();
        // The menu list goes to the next screen under param_menu_list, and the presenter always
        // passes an empty list.
        args.put("param_menu_list", listMenu);
        screenSwitcher.toScreen("screen_menu", args);
    }

    @Override
    public void showRefreshDialog(Action0 refresh) {
        // The dialog can't be cancelled, so it closes only through its button, which runs the
        // refresh action.
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.update_from_server)
                .setPositiveButton(R.string.update, (dialog, which) -> refresh.call())
                .setCancelable(false)
                .show();
    }

    @Override
    public void showErrorWithActionDialog(String error, Action0 action) {
        // Also non-cancellable: the only way out is the repeat button, which runs the action.
        new AlertDialog.Builder(getContext())
                .setMessage(error)
                .setPositiveButton(R.string.repeat, (dialog, which) -> action.call())
                .setCancelable(false)
                .show();
    }

    @Override
    public void startMessageService(String adr) {
        Intent intent = new Intent(getActivity(), MessageService.class);
        // The value reaches MessageService under the extra key "user id", spelled with a space.
        intent.putExtra("user id", adr);
        getActivity().startService(intent);
    }
}
