/*
 * Contract the item-properties presenter drives: each setter takes a value plus whether its
 * decrease and increase buttons are enabled, and the other methods close the keyboard, close the
 * screen or open editors.
 */
package ru.wellalix.restart.waiter.ui.phone.order.item;

import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.util.Action1;

public interface ItemPropertiesView {
    void setCountChangeEnabled(boolean enabled);
    void setCount(double count, boolean decEnabled, boolean incEnabled);
    void setGuestNum(int guestNum, boolean decEnabled, boolean incEnabled);
    void setCourseEnabled(boolean enabled);
    void setCourseNum(int courseNum, boolean decEnabled, boolean incEnabled);
    void setLater(int later, boolean decEnabled, boolean incEnabled);
    void setComment(String comment);
    void closeKeyboard();
    void close(NamedOrderItem item);
    void showModEditor(NamedOrderItem item);
    /**
     * The callback receives the entered text unparsed.
     */
    void showCountDialog(double startValue, boolean max, Action1<String> f);
    void setModButtonVisibility(boolean hasModifiers);
}
