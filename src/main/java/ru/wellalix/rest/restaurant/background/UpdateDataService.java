package ru.wellalix.rest.restaurant.background;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.util.Action;
import ru.wellalix.rest.restaurant.util.LogUtils;

/**
 * Сервис фоновой проверки обновлений и загрузки обновленных данных.
 * При создании сервиса запускается {@link ScheduledExecutorService}, который с периодом
 * {@link SharedPrefsHelper#getUpdatePeriod()} выполняет {@link CheckUpdatesTask}.
 */
public class UpdateDataService extends Service {

    // <editor-fold desc="* Constants">

    private static final String TAG = "UPDATE_DATA_SERVICE";

    /**
     * Intent extra key read by onStartCommand and onBind; its value is one of the VAL_ constants
     * below.
     */
    public static final String PARAM_EDITING = "paramEditing";

    /**
     * Default when the extra is absent; the editing state is then left unchanged.
     */
    public static final int VAL_EMPTY = -1;
    /**
     * Сигнализирует о начале редактирования данных.
     * Пока идет редактирование, загрузка обновленных данных не запускается.
     */
    public static final int VAL_START_EDITING = 1;

    /**
     * Сигнализирует о завершении редактирования данных.
     * После этого снова становится возможной загрузка обновленных данных.
     */
    public static final int VAL_STOP_EDITING = 0;

    // </editor-fold>

    // <editor-fold desc="* Variables">

    /**
     * Точка доступа к адресу сервиса 1С
     */
    private IAddressPool addressPool;

    /**
     * Доступ к настройкам приложения
     */
    private SharedPrefsHelper prefHelper;

    /**
     * Флаг оповещает пользователь редактирует данные или нет
     */
    private AtomicBoolean isEditingNow;

    /**
     * Флаг отмены загрузки, передается в {@link LoadDataTask}
     */
    private AtomicBoolean cancelLoadSignal;

    /**
     * A single binder per service instance, so all bound clients share it.
     */
    private UpdateServiceBinder binder;

    /**
     * Ссылка на View для отображения связанным {@link UpdateDataServiceClient}
     */
    private View view;

    /**
     * Периодически запускает {@link CheckUpdatesTask}
     */
    private ScheduledExecutorService scheduler;

    /**
     * Признак того, что ошибка загрузки произошла, когда {@link #view} не был зарегистрирован,
     * и сообщение об ошибке еще не показано.
     */
    private boolean hasErrors;

    /**
     * Сообщение ошибки
     */
    private String errorCause;

    /**
     * Вспомогательное поле для хранения обновленной даты до окончания редактирования.
     * Если обновления получены во время редактирования, дата сохраняется здесь
     * и затем передается в {@link LoadDataTask} как входной параметр.
     */
    private String tmpLastNewDate;
    /**
     * True when a newer date was found but not yet loaded; registerView then shows the refresh
     * dialog.
     */
    private boolean hasUpdates;

    /**
     * Активный {@link LoadDataTask}, либо null
     */
    private LoadDataTask loadDataTask;

    /**
     * Используется для выполнения runnable, в данном случае {@link LoadDataTask}
     */
    private ExecutorService executor;

    private final Action<String, String> checkUpdatesAction = new Action<String, String>() {
        @Override
        public void onSucces(String... values) {
            LogUtils.logd(TAG, "isEditingNow: " + String.valueOf(isEditingNow.get()));
            // Reset on every check, so it holds only if the latest check found a newer date.
            hasUpdates = false;
            String str = prefHelper.getLastNewDate();
            String updDate = values[0];
            // Plain string comparison: the date format must sort lexically, newer after older.
            if (updDate.compareTo(str) > 0) {
                if (!isEditingNow.get()) {
                    // Periodic checks stop here so that a second load cannot start. A new
                    // scheduler is created only in onLoadFinishAction (after a period on failure).
                    scheduler.shutdownNow();
                    if (view != null) {
                        // With a view attached, loading waits for the user. The date is kept for
                        // runDataLoading.
                        tmpLastNewDate = updDate;
                        hasUpdates = true;
                        LogUtils.logd(TAG, "event showRefreshDialog");
                        view.showRefreshDataDialog();
                    } else {

                        // With no view attached, nothing can ask the user, so loading starts at
                        // once.
                        loadDataTask = new LoadDataTask(getApplicationContext(), cancelLoadSignal,
                                onLoadFinishAction, addressPool, updDate);

                        executor.execute(loadDataTask);
                    }
                } else {
                    // While editing, only the date is remembered. Later checks keep setting this
                    // flag, and registerView shows the dialog.
                    hasUpdates = true;
                    tmpLastNewDate = updDate;
                }
            }
        }

        @Override
        public void onFailure(String cause) {

            // Only logged. The scheduler keeps running and retries after the period.
            Log.e(TAG, cause);
        }
    };


    private Action<Void, String> onLoadFinishAction = new Action<Void, String>() {
        @Override
        public void onSucces(Void... values) {
            hasUpdates = false;
            hasErrors = false;
            errorCause = "";

            // Restarts checks with zero initial delay, so a check follows each successful load at
            // once.
            setUpScheduler(0);

            // Clears the cancel flag so the next LoadDataTask is not cancelled on start.
            cancelLoadSignal.set(false);

            if (view != null) {
                LogUtils.logd(TAG, "event: hideProgress");
                view.hideProgress();
            }
        }

        @Override
        public void onFailure(String cause) {
            hasUpdates = false;
            // The scheduler was shut down before the load started; checks restart after a period.
            setUpScheduler(prefHelper.getUpdatePeriod());
            if (view != null) {
                LogUtils.logd(TAG, "event: showError");
                view.showError(cause);
            } else {
                // Kept until the next registerView shows it.
                hasErrors = true;
                errorCause = cause;
            }
        }
    };

    // </editor-fold>

    // <editor-fold desc="* Lifecycle">

    public UpdateDataService() {
        isEditingNow = new AtomicBoolean();
        prefHelper = SharedPrefsHelper.get();
        cancelLoadSignal = new AtomicBoolean();
        binder = new UpdateServiceBinder(this);
        hasErrors = false;
        errorCause = "";
        tmpLastNewDate = "";
        hasUpdates = false;
        loadDataTask = null;
        // Single thread: loads run one at a time, in submission order.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must precede setUpScheduler, which passes addressPool to CheckUpdatesTask. Both run here
        // rather than in the constructor because getApplicationContext needs the attached base
        // context.
        addressPool = App.getApp().getServiceAddress();
        setUpScheduler(0);

    }

    @Override
    public void onDestroy() {
        scheduler.shutdownNow();
        executor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            int param = intent.getIntExtra(PARAM_EDITING, VAL_EMPTY);

            switch (param) {
                case VAL_START_EDITING:
                    // compareAndSet makes repeated start or stop requests no-ops.
                    isEditingNow.compareAndSet(false, true);
                    break;
                case VAL_STOP_EDITING:
                    isEditingNow.compareAndSet(true, false);
                    break;
                case VAL_EMPTY:
                    break;
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Pauses loading by marking editing as started; checks still run and only record the newer
     * date.
     */
    public static void stopServiceUpdates(Context context) {
        Intent intent = new Intent(context, UpdateDataService.class);
        intent.putExtra(UpdateDataService.PARAM_EDITING,
                UpdateDataService.VAL_START_EDITING);
        context.startService(intent);
    }

    /**
     * Marks editing as finished, so the next check may load or offer the update again.
     */
    public static void startServiceUpdates(Context context) {
        Intent intent = new Intent(context, UpdateDataService.class);
        intent.putExtra(UpdateDataService.PARAM_EDITING,
                UpdateDataService.VAL_STOP_EDITING);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A bind intent may carry the same editing extra as a start intent.
        if (intent != null) {
            int param = intent.getIntExtra(PARAM_EDITING, VAL_EMPTY);

            switch (param) {
                case VAL_START_EDITING:
                    isEditingNow.compareAndSet(false, true);
                    break;
                case VAL_STOP_EDITING:
                    isEditingNow.compareAndSet(true, false);
                    break;
                case VAL_EMPTY:
                    break;
            }
        }
        return binder;
    }

    // </editor-fold>

    // <editor-fold desc="* Implementation">

    private void setUpScheduler(long initialDelay) {
        // Each call replaces the executor; the previous one is shut down so two never check in
        // parallel.
        if (scheduler != null) scheduler.shutdownNow();
        scheduler = Executors.newSingleThreadScheduledExecutor();

        // The first check runs after initialDelay seconds. Later checks start the given number of
        // seconds after the previous one finishes, so checks never overlap.
        scheduler.scheduleWithFixedDelay(new CheckUpdatesTask(getApplicationContext(), addressPool, checkUpdatesAction),
                initialDelay, prefHelper.getUpdatePeriod(), TimeUnit.SECONDS);
    }

    private boolean isTaskRunning() {
        // A finished task keeps its reference, so only RUNNING status counts.
        return loadDataTask != null && loadDataTask.getTaskStatus() == InitService.TaskStatus.RUNNING;
    }

    private void runDataLoading(boolean isHard) {
        if (view != null) {
            LogUtils.logd(TAG, "event: showProgress");
            view.showProgress();
        }
        hasUpdates = false;
        // Stops checks during the load; onLoadFinishAction.onSucces restarts them.
        scheduler.shutdownNow();
        // Uses the date saved by the last check. If no newer date was seen, this is the initial
        // empty string or an older value.
        loadDataTask = new LoadDataTask(getApplicationContext(), cancelLoadSignal,
                onLoadFinishAction, addressPool, tmpLastNewDate, isHard);

        executor.execute(loadDataTask);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Clears the stored user when the app's task is removed.
        SharedPrefsHelper.get().clearUser();
    }

    // </editor-fold>

    // <editor-fold desc="* Utility">

    /**
     * The service View that is shown to an associated {@link UpdateDataServiceClient}.
     * Through it the service can show a progress bar {@link #showProgress}
     * or error messages {@link #showError(String)} on a device screen.
     */
    public interface View {
        void showProgress();

        void hideProgress();

        void showError(String cause);

        void showRefreshDataDialog();
    }

    /**
     * A binder object that is returned when a client connects to the service.
     * It allows clients to interact directly with the service: start
     * loading or switch the editing state.
     */
    public static class UpdateServiceBinder extends Binder {

        private UpdateDataService service;

        public UpdateServiceBinder(UpdateDataService service) {

            this.service = service;
        }

        public void startEditing() {
            service.isEditingNow.compareAndSet(false, true);

        }

        public void stopEditing() {
            service.isEditingNow.compareAndSet(true, false);
        }


        /**
         * Sets the passed view as the service view and shows the
         * current service status on it.
         * @param _view a view that will know a service status
         */
        public void registerView(View _view) {
            // Replays pending state on the new view. The dialog, progress and error may all be
            // shown in one call.
            service.view = _view;

            if (service.hasUpdates) {
                _view.showRefreshDataDialog();
            }

            if (service.isTaskRunning()) {
                _view.showProgress();
            }

            if (service.hasErrors) {
                _view.showError(service.errorCause);
            }
        }

        public void removeView() {
            // Afterwards load errors are stored in hasErrors instead of being shown.
            service.view = null;
        }

        public void startLoading(boolean isHard) {
            service.runDataLoading(isHard);
        }
    }

    // </editor-fold>
}
