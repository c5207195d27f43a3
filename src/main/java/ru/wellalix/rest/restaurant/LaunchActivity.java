/*
 * Startup screen that requests a full data load over the EventBus and shows progress or an error
 * while it runs. On completion it opens LoginActivity, starts the ongoing data and order updates,
 * and closes itself. The request is posted in onCreate, and subscriptions are live only between
 * onStart and onStop. finish clears the sticky results so they are not replayed into a later
 * launch screen.
 */
package ru.wellalix.rest.restaurant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.wellalix.restart.waiter.sync.DataUpdateClient;
import ru.wellalix.restart.waiter.sync.OrdersUpdateClient;
import ru.wellalix.restart.waiter.sync.signals.Action;
import ru.wellalix.restart.waiter.sync.signals.ErrorEvent;
import ru.wellalix.restart.waiter.sync.signals.FullUpdateEvent;
import ru.wellalix.restart.waiter.sync.signals.OperationType;
import ru.wellalix.restart.waiter.sync.signals.UpdateType;

/**
 * Class launches at the start of the application. It's loader for the other activities
 */

public class LaunchActivity extends Activity {
    private static final String LOG_TAG = "LaunchActivity";

    private TextView progressLabel;
    private ProgressBar progressBar;
    private TextView errorMesgLabel;
    private Button refreshBtn;

    private EventBus eventBus = EventBus.getDefault();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        refreshBtn = (Button) findViewById(R.id.btn_refresh);
        progressLabel = (TextView) findViewById(R.id.lbl_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        errorMesgLabel = (TextView) findViewById(R.id.title_msg_err_button);

        // Posted before registration in onStart. Results come back as sticky events, so they are
        // still delivered after registering. The request is sticky too: on a cold start SyncService
        // registers after this, and takes it then. "force load" (the login screen's reload) skips
        // the date comparison.
        eventBus.postSticky(new Action(UpdateType.DATA, getIntent().getBooleanExtra("force load", false)
                ? OperationType.FORCE_FULL_UPDATE : OperationType.FULL_UPDATE));
        Log.i(LOG_TAG, "[onCreate] update data event is sent");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering delivers any sticky FullUpdateEvent or ErrorEvent already posted, so a load
        // that ended while the screen was stopped is still seen.
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_launch, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Opening settings also interrupts the running load.
        if (id == R.id.settings) {
            Intent preferencesIntent = new Intent(LaunchActivity.this, PreferencesActivity.class);
            startActivityForResult(preferencesIntent, 100);
            DataUpdateClient.interruptDataLoading();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void handleRefreshBtn(View view) {
        // Asks DataUpdateClient to load all data again; the screen switches back to progress only
        // when a STARTED event arrives.
        DataUpdateClient.loadAllData();
    }

    /**
     * MAIN thread mode lets these handlers change views directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ErrorEvent event) {
        showError(event.getErrorCause());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FullUpdateEvent event) {

        // Updates of other types are ignored, and so are states other than STARTED and FINISHED.
        if (event.getUpdateType() != UpdateType.DATA) return;

        switch (event.getState()) {
            case STARTED:
                showProgress();
                break;
            case FINISHED:
                Intent showLoginActivityIntent = new Intent(LaunchActivity.this, LoginActivity.class);
                startActivity(showLoginActivityIntent);
                // The login screen opens first, then the ongoing data and order updates start,
                // then finish takes this screen off the back stack.
                DataUpdateClient.startDataUpdates();
                OrdersUpdateClient.startOrdersUpdates();
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Removes sticky results before closing so a new LaunchActivity is not sent straight to
        // login or shown an old error.
        eventBus.removeStickyEvent(FullUpdateEvent.class);
        eventBus.removeStickyEvent(ErrorEvent.class);
        super.finish();
    }

    /**
     * showError and showProgress set the four views to opposite visibilities, so exactly one of
     * progress or error is on screen.
     */
    private void showError(String mesgString){
        progressBar.setVisibility(View.GONE);
        progressLabel.setVisibility(View.GONE);
        refreshBtn.setVisibility(View.VISIBLE);
        this.errorMesgLabel.setVisibility(View.VISIBLE);
        this.errorMesgLabel.setText(mesgString);
    }

    private void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
        progressLabel.setVisibility(View.VISIBLE);
        refreshBtn.setVisibility(View.GONE);
        errorMesgLabel.setVisibility(View.GONE);
    }

}
