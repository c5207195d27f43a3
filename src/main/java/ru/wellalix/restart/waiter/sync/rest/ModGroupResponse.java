package ru.wellalix.restart.waiter.sync.rest;

import java.util.List;

public class ModGroupResponse extends BaseResponse {

    private List<ModGroup> group_modifier;

    public List<ModGroup> getGroup_modifier() {
        return group_modifier;
    }
}
