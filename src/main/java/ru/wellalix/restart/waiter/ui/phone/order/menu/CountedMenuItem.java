/*
 * Pairs one menu entry with a quantity and a modifier flag for the order menu grid. Most
 * accessors, and every setter except setCount and setHasModificators, forward to the wrapped
 * GroupMenuItem. Writes such as setImage or setId therefore change that shared object and are seen
 * by anyone else holding it, while the count and the flag live only in this wrapper.
 */
package ru.wellalix.restart.waiter.ui.phone.order.menu;

import android.text.Spanned;

import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;

public class CountedMenuItem {

    private GroupMenuItem groupMenuItem;
    /**
     * A double, so fractional quantities such as 0.5 can be held; it is never derived from the
     * wrapped item.
     */
    private double count;
    /**
     * Seeded from isModifier() at construction and afterwards changed only through
     * setHasModificators, so later changes to the wrapped item's modifier state are not reflected
     * here.
     */
    private boolean hasModificators;

    public CountedMenuItem(GroupMenuItem groupMenuItem, double count) {
        this.groupMenuItem = groupMenuItem;
        this.count = count;
        // Reads the wrapped item at once, so a null groupMenuItem fails here with a
        // NullPointerException rather than on a later getter.
        hasModificators = groupMenuItem.isModifier();
    }

    public GroupMenuItem getGroupMenuItem() {
        return groupMenuItem;
    }

    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public boolean hasModificators() {
        return hasModificators;
    }

    public void setHasModificators(boolean hasModificators) {
        this.hasModificators = hasModificators;
    }

    public List<GroupMenuItem> getGroupMenuItems() {
        return groupMenuItem.getGroupMenuItems();
    }

    public String getName() {
        return groupMenuItem.getName();
    }

    public String getId() {
        return groupMenuItem.getId();
    }

    public String getMenuId() {
        return groupMenuItem.getMenuId();
    }

    public List<GroupMenuItem> getMenuItems() {
        return groupMenuItem.getMenuItems();
    }

    public double getPrice() {
        return groupMenuItem.getPrice();
    }

    public int getFastCode() {
        return groupMenuItem.getFastCode();
    }

    public GroupMenuItem getParentRef() {
        return groupMenuItem.getParentRef();
    }

    public int getPos() {
        return groupMenuItem.getPos();
    }

    public Spanned getCommentForSearch() {
        return groupMenuItem.getCommentForSearch();
    }

    public void setImage(String image) {
        groupMenuItem.setImage(image);
    }

    public String getParentId() {
        return groupMenuItem.getParentId();
    }

    public boolean isGroup() {
        return groupMenuItem.isGroup();
    }

    public boolean isUse() {
        return groupMenuItem.isUse();
    }

    public int getProductFastCode() {
        return groupMenuItem.getProductFastCode();
    }

    public String getImage() {
        return groupMenuItem.getImage();
    }

    public void setParentId(String parentId) {
        groupMenuItem.setParentId(parentId);
    }

    public boolean isStopped() {
        return groupMenuItem.isStopped();
    }

    public void setId(String id) {
        groupMenuItem.setId(id);
    }

    public void setUse(boolean use) {
        groupMenuItem.setUse(use);
    }

    public String getProdId() {
        return groupMenuItem.getProdId();
    }

    public void setGroup(boolean group) {
        groupMenuItem.setGroup(group);
    }

    public String getComment() {
        return groupMenuItem.getComment();
    }

    public int getType() {
        return groupMenuItem.getType();
    }

    public void setType(int type) {
        groupMenuItem.setType(type);
    }
}
