/*
 * Declares what ModsPresenter needs from the modifier screen: show the groups, picked modifiers,
 * total and title, refresh the lists after changes, toggle Done, show errors or a confirm dialog
 * with a continue action, and close.
 */
package ru.wellalix.rest.restaurant.ui.mod;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.FullModGrp;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.util.Action0;

interface ModsView {
    void close();

    void setModGroups(List<FullModGrp> grpsList, List<Mod> modList);
    void setMods(List<NamedOrderItem> modList);
    void setTotalValue(double totalValue);
    void setTitle(String prodName);

    void updateModGroups();
    void updateModList();
    void setDoneButtonEnabled(boolean isEnabled);

    void showError(String error);
    void showConfirmDialog(String title, String message, String btnContinue, Action0 action0);
}
