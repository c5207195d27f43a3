/*
 * Shows the uncork screen, where two buttons start a scan to open a bottle or to cancel an
 * opening. A progress overlay replaces the buttons while a request runs, and the fragment shows
 * the messages the presenter reports. The fragment is retained, so its single presenter survives
 * recreation, while onViewCreated and onDestroyView attach and detach each new view. The shared
 * activity toolbar is shown, titled with the organization name, while this view exists.
 */
package ru.wellalix.restart.waiter.ui.phone.uncork;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;

import scanning.BarcodeProvider;

public class UncorkFragment extends BaseFragment implements UncorkView {
    private UncorkPresenter presenter;
    private Button btnUncork;
    private Button btnUncorkCancel;
    private FrameLayout mProgressBar;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the presenter, its pending timer and its scan mode across
        // configuration changes; only the views are rebuilt.
        setRetainInstance(true);
        presenter = new UncorkPresenter(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_uncork, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);

        mProgressBar = view.findViewById(R.id.progress_bar);
        presenter.setView(this);
        btnUncork = view.findViewById(R.id.btn_uncork);
        // true scans to open a bottle, false scans to cancel an opening.
        btnUncork.setOnClickListener(view1 -> presenter.handleUncorkClick(true));

        btnUncorkCancel = view.findViewById(R.id.btn_uncork_cancel);
        btnUncorkCancel.setOnClickListener(view1 -> presenter.handleUncorkClick(false));


        // The host activity must implement BarcodeProvider, or this cast throws.
        BarcodeProvider barcodeProvider = (BarcodeProvider) getActivity();
        presenter.setBarcodeProvider(barcodeProvider);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to the app name when the stored organization name is null or empty.
        if (!TextUtils.isEmpty(SharedPrefsHelper.get().getOrganizationName())) {
            toolbar.setTitle(SharedPrefsHelper.get().getOrganizationName());
        }else {
            toolbar.setTitle(R.string.app_name);
        }
    }

    @Override
    public void showMessage(String message) {
        // Messages can come from RxBus callbacks on other threads, so the dialog is built through
        // runOnUiThread.
        runOnUiThread(() -> {
            new AlertDialog.Builder(getContext()).setMessage(message).setPositiveButton(R.string.ok, null).show();
        });

    }

    @Override
    public void onDestroyView() {
        // Detaching the view first clears the presenter's subscriptions, so no reply touches the
        // destroyed views.
        presenter.setView(null);
        toolbar.setVisibility(View.GONE);
        super.onDestroyView();
    }

    @Override
    public void setProgressBarVisibility(int visibility) {
        mProgressBar.setVisibility(visibility);
        // Any value other than GONE, INVISIBLE included, hides both buttons, so no second request
        // can start while one is pending.
        if(visibility == View.GONE) {
            btnUncork.setVisibility(View.VISIBLE);
            btnUncorkCancel.setVisibility(View.VISIBLE);
        }else{
            btnUncork.setVisibility(View.GONE);
            btnUncorkCancel.setVisibility(View.GONE);
        }
    }
}
