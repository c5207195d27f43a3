/*
 * One user from the user endpoints, with id, name, phone and the list of rights granted.
 */
package ru.wellalix.restart.waiter.sync.rest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UserInfo {

    private String id;
    private String name;
    private String phone;
    private List<RightEntity> right;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public List<RightEntity> getRight() {
        return right;
    }

    /**
     * Collects the right ids into a new HashSet, so duplicate ids collapse to one; a null right
     * list throws NullPointerException.
     */
    public Set<String> getListRight() {

        Set<String> listRight = new HashSet<>();
        for (RightEntity item : right) {
            listRight.add(item.getId());
        }
        return listRight;
    }

}
