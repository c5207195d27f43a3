/*
 * Wraps the user list returned by the user calls.
 */
package ru.wellalix.restart.waiter.sync.rest;

import java.util.List;

public class UserResponse extends BaseResponse {

    private List<UserInfo> user ;

    /**
     * Returns the first user; an empty list throws IndexOutOfBoundsException.
     */
    public UserInfo getUserRight() {
        return user.get(0);
    }

    public List<UserInfo> getUsersList() {
        return user ;
    }
}
