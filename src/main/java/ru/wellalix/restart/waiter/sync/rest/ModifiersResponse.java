package ru.wellalix.restart.waiter.sync.rest;

import java.util.List;

public class ModifiersResponse extends BaseResponse {

    private List<ModEntity> modifier;

    public List<ModEntity> getModifier() {
        return modifier;
    }
}
