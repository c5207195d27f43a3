/*
 * Runs a login check off the UI thread and reports the outcome to a PassValidator. The service
 * checks the password. For a non-empty user id, the user's roles are requested next, and then the
 * rights for those roles, which are added to the result bundle under "rights". Finally, the local
 * database must hold at least one filled menu for that user id before success is reported. Each
 * failure path reports one failure and returns.
 */
package ru.wellalix.rest.restaurant.authorization;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.Set;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.soap.CheckUserRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;
import ru.wellalix.rest.restaurant.soap.query.GetRightsRequest;
import ru.wellalix.rest.restaurant.soap.query.GetRolesRequest;

public class CheckUserTask implements Runnable {

    private String userPass;
    private PassValidator validator;

    public CheckUserTask(String userPass, PassValidator validator) {
        this.userPass = userPass;
        this.validator = validator;
    }

    @Override
    public void run() {
        IAddressPool addressPool = App.getApp().getServiceAddress();
        CheckUserRequest checkUserRequest = new CheckUserRequest(addressPool, userPass);
        try {
            Bundle result = checkUserRequest.execute();
            String userId = result.getString("userId", "");
            // An empty user id skips both the role and the rights requests and stores an empty
            // rights array, but it still goes on to the menu check with that empty id.
            if (!TextUtils.isEmpty(userId)) {
                //получаем роли для данного юзера
                GetRolesRequest rolesRequest = GetRolesRequest.newInstance(addressPool, userId);
                Boolean success = rolesRequest.execute();
                if (success) {
                    //получаем права для полученных ролей
                    GetRightsRequest rightsRequest = GetRightsRequest.newInstance(addressPool,
                            rolesRequest.getResult());
                    success = rightsRequest.execute();
                    if (success) {
                        Set<String> rights = rightsRequest.getResult();
                        result.putStringArray("rights", rights.toArray(new String[rights.size()]));
                    } else {
                        validator.notifyOnFailure(rightsRequest.getErrorDescription());
                        return;
                    }
                } else {
                    validator.notifyOnFailure(rolesRequest.getErrorDescription());
                    return;
                }
            } else {
                result.putStringArray("rights", new String[0]);
            }

            // Both paths reach this point, so an empty menu list, or menus with none filled, end
            // in failure even when every service call succeeded.
            DBFunctions dbFunctions = DBFunctions.newInstance(DBHelper.getInstance());
            List<Menu> menuList = dbFunctions.getMenusForUser(userId);
            if (menuList.isEmpty() || !dbFunctions.hasFilledMenus(menuList)) {
                validator.notifyOnFailure(App.getApp().getString(R.string.err_no_menu_for_users));
            } else {
                validator.notifyOnSuccess(result);
            }

        } catch (Request.RequestException e) {
            e.printStackTrace();
            // A response error carries its own message, which is passed on as it is; any other
            // request failure gets the generic service-error string.
            if (e.getExceptionType() == Request.RequestException.ExceptionType.RESPONSE_ERROR) {
                validator.notifyOnFailure(e.getLocalizedMessage());
            } else {
                validator.notifyOnFailure(App.getApp().getString(R.string.error_service_err));
            }
        }
    }
}
