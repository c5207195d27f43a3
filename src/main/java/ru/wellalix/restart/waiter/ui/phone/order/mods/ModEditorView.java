/*
 * Contract through which the presenter drives the modifier editor screen: setters for the modifier
 * list, group tabs, breadcrumbs, total and limits, errors either as a string resource id or as
 * text, and close.
 */
package ru.wellalix.restart.waiter.ui.phone.order.mods;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.restart.waiter.sync.rest.ModEntity;
import ru.wellalix.restart.waiter.sync.rest.ModGroup;

public interface ModEditorView {

    void setMods(List<ModEntity> mods);

    void setModGroups(List<ModGroup> modGroups);

    void setOrderItemName(String name);

    void setOrderItemRestrictions(double min, double max);

    void setModsCount(int modsCount);

    /**
     * The int is a string resource id; the fragment resolves it with getString.
     */
    void showError(int errorMsg);

    void showError(String message);

    void onModChanged(ViewMod orderProdMod);

    void finishEditing(NamedOrderItem orderItem);

    void removeModeBreadcrumb(int position);

    void updateBreadcrumbs();

    void setBreadcrumbsList(List<ModEntity> list);

    void close();
}
