/*
 * Runs a full data reload against an address pool and reports the outcome through an Action
 * callback. In order, it loads the data and saves it to the database, syncs the image list and
 * downloads pictures in portions, records the menu and coursing flags, and optionally refreshes
 * the user's rights. It then stores the last-news date. Cancellation goes through an AtomicBoolean
 * supplied by the caller and is checked between steps. Status uses InitService.TaskStatus, but
 * nothing here moves it back from RUNNING after a cancelled return.
 */
package ru.wellalix.rest.restaurant.background;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Image;
import ru.wellalix.rest.restaurant.soap.LoadDataRequest;
import ru.wellalix.rest.restaurant.soap.LoadPicturesRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.Result;
import ru.wellalix.rest.restaurant.soap.entities.Settings;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.soap.query.GetRightsRequest;
import ru.wellalix.rest.restaurant.soap.query.GetRolesRequest;
import ru.wellalix.rest.restaurant.soap.query.GetSettingsRequest;
import ru.wellalix.rest.restaurant.util.Action;
import ru.wellalix.rest.restaurant.util.ImageUtils;
import ru.wellalix.rest.restaurant.util.LogUtils;
import ru.wellalix.rest.restaurant.util.SettingsHelper;

public class LoadDataTask implements Runnable {
    private static final String TAG = "LoadDataTask";
    private Context context;
    /**
     * The constructor replaces this default with the caller's flag, so the flag is shared: cancel
     * here also stops anything else that watches it.
     */
    private AtomicBoolean taskCanceled = new AtomicBoolean();
    private Action<Void, String> onResultAction;
    /**
     * When true, the lastNewsDate given to the constructor is stored at the end; when false, it is
     * replaced by the server's value from the settings request.
     */
    private boolean useGivenTS = true;
    private String lastNewsDate;
    private String errorCause = "";
    private IAddressPool addressPool;
    private InitService.TaskStatus taskStatus = InitService.TaskStatus.PENDING;

    /**
     * This five-argument form keeps useGivenTS at true.
     */
    public LoadDataTask(Context context,
                        AtomicBoolean taskCanceled,
                        Action<Void, String> onResultAction,
                        IAddressPool addressPool,
                        String lastNewsDate) {
        this.context = context;
        this.taskCanceled = taskCanceled;
        this.onResultAction = onResultAction;
        this.addressPool = addressPool;
        this.lastNewsDate = lastNewsDate;
    }

    public LoadDataTask(Context context,
                        AtomicBoolean taskCanceled,
                        Action<Void, String> onResultAction,
                        IAddressPool addressPool,
                        String lastNewsDate,
                        boolean useGivenTS) {
        this(context, taskCanceled, onResultAction, addressPool, lastNewsDate);
        this.useGivenTS = useGivenTS;
    }

    public void cancel() {
        taskCanceled.compareAndSet(false, true);
    }

    public InitService.TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public String getErrorCause() {
        return errorCause;
    }

    @Override
    public void run() {
        // An early return on cancellation leaves the status RUNNING and calls neither callback.
        taskStatus = InitService.TaskStatus.RUNNING;
        DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
        SharedPrefsHelper settings = SharedPrefsHelper.get();
        try {
            Result result = new LoadDataRequest(addressPool, taskCanceled).execute();
            if (taskCanceled.get()) return;
            dbFunctions.saveLoadedData(result, taskCanceled);

            if (taskCanceled.get()) return;
            // Passes the server's image names to the database layer and receives the list of
            // images that the picture requests below work through.
            List<Image> currentImageList = dbFunctions.updateAndGetImageList(result.getImageNamesList(), taskCanceled);
            if (taskCanceled.get()) return;
            // Each next() yields one request for a portion of getImagePortionSize images; the
            // address here comes from App, not from addressPool.
            Iterator<LoadPicturesRequest> iterator = LoadPicturesRequest.iterator(
                    context,
                    App.getApp().getServiceAddress(),
                    currentImageList,
                    ImageUtils.getImagePortionSize(context));
            while (iterator.hasNext()) {
                LoadPicturesRequest request = iterator.next();
                List<Image> loadedImages = request.execute();
                // A portion is saved before cancellation is checked, so cancelling takes effect
                // only after the current portion has been stored.
                dbFunctions.saveImageList(loadedImages, taskCanceled);
                if (taskCanceled.get()) return;
            }

            //при загрузке всей базы выбрать меню
            if (result.getMenuesList().size() == 1) {
                SharedPrefsHelper.get().setOneMenuLoaded(true);
                SharedPrefsHelper.get().setCurrentMenuId(result.getMenuesList().get(0).getId());
            } else {
                SharedPrefsHelper.get().setOneMenuLoaded(false);
            }

            if (taskCanceled.get()) return;
            if (result.getMenuesList().size() == 1) {
                settings.setOneMenuLoaded(true);
                settings.setCurrentMenuId(result.getMenuesList().get(0).getId());
            } else {
                settings.setOneMenuLoaded(false);
            }

            //сохраняем флаг наличия коурсинга
            if (taskCanceled.get()) return;
            // A single request brings both the coursing flag and the server's last-news date.
            GetSettingsRequest getSettingRequest = GetSettingsRequest.newInstance(addressPool, Settings.EN_COURSING, Settings.LAST_NEW_DATE);
            if (getSettingRequest.execute()) {
                Map<String, String> data = getSettingRequest.getResult();
                settings.setServerCoursed(SettingsHelper.getBoolean(data, Settings.EN_COURSING.getName()));
                // If the key is missing, data.get returns null and that null is what gets stored
                // later.
                if (!useGivenTS)
                    lastNewsDate = data.get(Settings.LAST_NEW_DATE.getName());
            } else {
                settings.setServerCoursed(false);
                settings.setCourseEnabled(false);
            }

            //getting user's rights
            if (taskCanceled.get()) return;
            // Roles, and from them rights, are requested only when a user id is stored.
            if (!TextUtils.isEmpty(SharedPrefsHelper.get().getUserId())) {
                GetRolesRequest getRolesRequest = GetRolesRequest.newInstance(addressPool, SharedPrefsHelper.get().getUserId());
                if (getRolesRequest.execute()) {
                    GetRightsRequest getRightsRequest = GetRightsRequest.newInstance(addressPool, getRolesRequest.getResult());
                    if (getRightsRequest.execute()) {
                        Set<String> rights = getRightsRequest.getResult();
                        SharedPrefsHelper.get().setUserRights(rights);
                        LogUtils.logi(TAG, "new rights: " + rights);
                    } else {
                        // A failed roles or rights request reports onFailure but does not stop the
                        // run, so the date is still stored and onSucces follows as well.
                        onResultAction.onFailure(getRightsRequest.getErrorDescription());
                    }
                } else onResultAction.onFailure(getRolesRequest.getErrorDescription());
            }

            // Stored only after all earlier steps, so a failed or cancelled run keeps the previous
            // date.
            SharedPrefsHelper.get().setLastNewDate(lastNewsDate);
            onResultAction.onSucces();
            taskStatus = InitService.TaskStatus.FINISHED;
            Log.i(TAG, "FINISHED");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            taskStatus = InitService.TaskStatus.FAILED;
            errorCause = context.getString(R.string.error_invalid_adress_format);
            onResultAction.onFailure(errorCause);
        } catch (Request.RequestException e) {
            e.printStackTrace();
            taskStatus = InitService.TaskStatus.FAILED;
            errorCause = context.getString(R.string.error_no_server_connection);
            onResultAction.onFailure(errorCause);
        }
    }
}
