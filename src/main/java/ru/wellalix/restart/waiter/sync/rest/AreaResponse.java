/*
 * Gson target for the area reply: the common code and message plus the area list, which is null
 * when the key is absent.
 */
package ru.wellalix.restart.waiter.sync.rest;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.Area;

public class AreaResponse extends BaseResponse {

    private List<Area> area;

    public List<Area> getArea() {
        return area;
    }
}
