package ru.wellalix.restart.waiter.ui.phone.base;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ru.wellalix.restart.utils.CompatibilityUtil;

/**
 * Base of the phone fragments: toolbar and title go to the host AppCompatActivity, and Back is
 * handed down by hosts that call onBackPressed.
 */
public class BaseFragment extends Fragment {

    public void setToolbar(Toolbar toolbar) {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    }

    public void setTitle(String title) {
        getActivity().setTitle(title);
    }

    public void runOnUiThread(Runnable runnable) {
        // getActivity() is null once the fragment is detached, so call this only while it is
        // attached.
        getActivity().runOnUiThread(runnable);
    }

    public boolean isPhone() {
        return !CompatibilityUtil.isTablet(getContext());
    }

    /**
     * Called before the field that gets the text has focus, so the keyboard is shown for the
     * window rather than for a view.
     */
    public void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    public void onBackPressed() {
        //override point
    }
}
