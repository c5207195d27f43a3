/*
 * Callbacks that AreasPresenter and AreaObjectsAdapter use to update the area-picking screen;
 * AreasFragment implements them.
 */
package ru.wellalix.restart.waiter.ui.phone.order.create.area;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.FullArea;
import ru.wellalix.rest.restaurant.db.entities.FullAreaObject;

public interface AreasView {
    void setAreas(List<FullArea> areas);

    void setAreaObjects(List<FullAreaObject> fullAreaObjects);

    void setSelectedArea(int position);

    void showToastMessage(String cause);
}
