/*
 * Loads the restaurant data on a background thread and reports the outcome to whichever screen is
 * bound. Clients bind, receive the InitBinder, attach a View and call runDownload or
 * abortDownload. Each download is an InitTask run on a single-thread executor. It first fetches
 * only the server's last-new-date setting and does a full load only when that value is newer,
 * loading is forced or no local value exists. The loaded data goes into the database and the menu
 * and coursing preferences, and the task then calls back through the binder to the View. The
 * initTask field is shared: the task writes its status there, and the binder reads that status and
 * clears the field.
 */
package ru.wellalix.rest.restaurant.background;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.soap.LoadDataRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.Result;
import ru.wellalix.rest.restaurant.soap.entities.Settings;
import ru.wellalix.rest.restaurant.soap.query.GetSettingsRequest;
import ru.wellalix.rest.restaurant.util.SettingsHelper;

public class InitService extends Service {
    public static final String SERVICE_NAME = "InitSrvice";
    /**
     * Boolean extra that onStartCommand reads, defaulting to false, so forced loading applies only
     * when the service is started and not when it is only bound.
     */
    public static final String PARAM_FORCE_LOAD = "force load";

    /**
     * A task is PENDING on creation, RUNNING inside run, and ends FINISHED or FAILED; if it
     * returns early on cancellation, run's finally block puts it back to PENDING.
     */
    public enum TaskStatus {PENDING, RUNNING, FINISHED, FAILED}

    private final InitBinder binder;
    /**
     * Having a single thread means queued tasks run one after another and never overlap; onDestroy
     * shuts it down.
     */
    private ExecutorService executor;

    /**
     * Shared with InitBinder, which reads the task's status and error and sets the field to null
     * once a finished result has reached a View.
     */
    private InitTask initTask;
    /**
     * Set on every start command and read by InitTask.run on the executor thread, so the value
     * seen is the one current when the task reaches its check.
     */
    private boolean forceLoad;

    public InitService() {
        super();
        binder = new InitBinder(this);
        executor = Executors.newSingleThreadExecutor();
        initTask = null;
        forceLoad = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Replaces initTask with a new task whenever the current one is absent or not RUNNING, which
     * includes FINISHED, FAILED and PENDING tasks; the new task is queued behind anything already
     * on the executor.
     */
    public void runDownload() {
        if(initTask == null || initTask.getTaskStatus() != TaskStatus.RUNNING) {
            initTask = new InitTask(getApplicationContext());
            executor.execute(initTask);
        }
    }

    /**
     * Only raises the cancel flag; the task notices it at its next check and returns without
     * notifying the binder.
     */
    public void abortDownload(){
        if(initTask != null) initTask.cancel();
    }

    @Override
    public void onDestroy() {
        // shutdown stops new tasks from being accepted but lets a running or queued task run to
        // its end.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null here, in which case forced loading is switched off.
        if(intent != null) forceLoad = intent.getBooleanExtra(PARAM_FORCE_LOAD, false);
        else forceLoad = false;
        return super.onStartCommand(intent, flags, startId);
    }

    public void notifyLoadingFinished() {
        binder.setLoadingFinished();
    }

    public void notifyLoadingFail() {
        binder.setLoadingFailed();
    }

    /**
     * Non-static, so it reads the service's forceLoad and calls its notify methods directly.
     */
    private class InitTask implements Runnable {
        private final Context context;
        /**
         * Passed to LoadDataRequest and saveLoadedData so that they can also see a cancellation
         * partway through their work.
         */
        private final AtomicBoolean taskCanceled;
        private TaskStatus taskStatus;
        private String errorCause;

        private InitTask(Context context) {
            this.context = context;
            taskCanceled = new AtomicBoolean(false);
            taskStatus = TaskStatus.PENDING;
            errorCause = "";
        }

        /**
         * Only ever moves the flag from false to true, so repeated calls have no further effect
         * and a cancelled task cannot be resumed.
         */
        public void cancel() {
            taskCanceled.compareAndSet(false, true);
        }
        public TaskStatus getTaskStatus() {return taskStatus;}
        public String getErrorCause() {return errorCause;}

        @Override
        public void run() {
            taskStatus = TaskStatus.RUNNING;
            LoadDataRequest request =
                    new LoadDataRequest(App.getApp().getServiceAddress(), taskCanceled);
            GetSettingsRequest getSettingRequest =
                    GetSettingsRequest.newInstance(App.getApp().getServiceAddress(), Settings.EN_COURSING, Settings.LAST_NEW_DATE);
            DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
            try {
                // This lighter request fetches only the last-new-date value, which decides whether
                // the full load is needed at all.
                GetSettingsRequest smallRequest = GetSettingsRequest.newInstance(App.getApp().getServiceAddress(), Settings.LAST_NEW_DATE);
                if(smallRequest.execute().booleanValue()) {
                    String serverLastModDate = smallRequest.getResult().get(Settings.LAST_NEW_DATE.getName());
                    String localLasModDate = SharedPrefsHelper.get().getLastNewDate();
                    // compareTo orders the strings character by character, so the full load runs
                    // only when the server value sorts strictly after the stored one; equal
                    // strings skip it.
                    if(forceLoad || localLasModDate.isEmpty() || serverLastModDate.compareTo(localLasModDate) > 0) {
                        //загрузка базы. Новый источник.
                        if(taskCanceled.get()) return;
                        Result result = request.execute();
                        if(taskCanceled.get()) return;
                        if(taskCanceled.get()) return;
                        dbFunctions.saveLoadedData(result, taskCanceled);
                        if(taskCanceled.get()) return;
                        if(taskCanceled.get()) return;
                        // With exactly one menu it becomes the current menu; with any other count
                        // only the flag is cleared and the stored menu id is left as it was.
                        if(result.getMenuesList().size() == 1) {
                            SharedPrefsHelper.get().setOneMenuLoaded(true);
                            SharedPrefsHelper.get().setCurrentMenuId(result.getMenuesList().get(0).getId());
                        } else {
                            SharedPrefsHelper.get().setOneMenuLoaded(false);
                        }
                        if (taskCanceled.get()) return;
                        // If the settings request fails, both coursing flags are set to false.
                        if(getSettingRequest.execute().booleanValue()) {
                            Map<String, String> data = getSettingRequest.getResult();
                            SharedPrefsHelper.get().setServerCoursed(SettingsHelper.getBoolean(data, "EnCoursing"));
                        } else {
                            SharedPrefsHelper.get().setServerCoursed(false);
                            SharedPrefsHelper.get().setCourseEnabled(false);
                        }
                        // The server date is stored only after every step has succeeded, so a
                        // cancelled or failed load keeps the old date and the next run loads
                        // again.
                        SharedPrefsHelper.get().setLastNewDate(serverLastModDate);
                        taskStatus = TaskStatus.FINISHED;
                        notifyLoadingFinished();
                    } else {
                        //новый источник не появился, пользоваться старой
                        taskStatus = TaskStatus.FINISHED;
                        notifyLoadingFinished();
                    }

                } else {
                    // This text travels only inside the exception: the catch below overwrites
                    // errorCause with the no-connection string.
                    String serverErrorDescription = smallRequest.getErrorDescription();
                    if (TextUtils.isEmpty(serverErrorDescription)) {
                        serverErrorDescription =
                                context.getString(R.string.error_no_server_connection);
                    }
                    throw new Request.RequestException(serverErrorDescription, Request.RequestException.ExceptionType.SERVER);
                }
            } catch (Request.RequestException e) {
                e.printStackTrace();
                taskStatus = TaskStatus.FAILED;
                errorCause = context.getString(R.string.error_no_server_connection);
                notifyLoadingFail();
            } catch(IllegalArgumentException e) {
                e.printStackTrace();
                taskStatus = TaskStatus.FAILED;
                errorCause = context.getString(R.string.error_invalid_adress_format);
                notifyLoadingFail();
            } finally {
                // Only an early return on cancellation can leave RUNNING here; resetting to
                // PENDING lets runDownload start a new task and makes setView show the idle state.
                if(taskStatus == TaskStatus.RUNNING) taskStatus = TaskStatus.PENDING;
            }
        }
    }

    /**
     * Callbacks implemented by the UI and driven only through InitBinder.
     */
    public interface View {
        void showError(String message);
        void hideError();
        void loadingFinished();
        void showProgress();
        void hideProgress();
    }

    /**
     * Keeps the service and at most one View; results that arrive while no View is attached remain
     * in initTask for setView to replay.
     */
    public static class InitBinder extends Binder {
        private InitService service;
        private View view;
        public InitBinder(InitService service) {
            this.service = service;
        }
        /**
         * Progress is shown even when the service keeps a task that is already RUNNING and starts
         * nothing new.
         */
        public void runDownload() {
            service.runDownload();
            if(view != null) {
                view.showProgress();
                view.hideError();
            }
        }
        public void abortDownload() {
            service.abortDownload();
            if(view != null) {
                view.hideError();
                view.hideProgress();
            }
        }

        /**
         * Brings a newly attached View up to date with the current task; view must not be null,
         * because it is used below without a check. A FINISHED result is delivered once and the
         * task is then dropped.
         */
        public void setView(View view) {
            this.view = view;
            if(service.initTask == null){
                view.hideProgress();
                view.hideError();
                return;
            }
            switch (service.initTask.getTaskStatus()) {
                case RUNNING:
                    view.showProgress();
                    view.hideError();
                    break;
                case FINISHED:
                    view.loadingFinished();
                    service.initTask = null;
                    break;
                case PENDING:
                    view.hideProgress();
                    view.hideError();
                    break;
                case FAILED:
                    view.hideProgress();
                    view.showError(service.initTask.getErrorCause());
                    break;
            }
        }
        public void removeView() {view = null;}

        /**
         * Called from InitTask.run, so these View calls happen on the executor thread.
         */
        public void setLoadingFailed() {
            if(view != null) {
                view.showError(service.initTask.getErrorCause());
                view.hideProgress();
            }
        }

        /**
         * initTask is cleared only when a View received the result; with no View it stays FINISHED
         * so that setView can deliver it later.
         */
        public void setLoadingFinished() {
            if(view != null) {
                service.initTask = null;
                view.loadingFinished();
            }
        }
    }
}
