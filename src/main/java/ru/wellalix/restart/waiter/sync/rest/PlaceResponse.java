/*
 * Wraps the list of full area objects that the object endpoint returns, read through getObject.
 */
package ru.wellalix.restart.waiter.sync.rest;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;

public class PlaceResponse extends BaseResponse {

    private List<FullAreaObject> object;

    public List<FullAreaObject> getObject() {
        return object;
    }

}
