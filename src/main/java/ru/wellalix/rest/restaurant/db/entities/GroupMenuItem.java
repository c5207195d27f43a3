/*
 * Turns a menu entry into a node of a menu tree. Each node keeps its child groups and child items
 * in two lists, along with a parent link and the modifiers attached to it. getInstance copies the
 * plain fields of a MenuItem into a new node with no children. getGroupsAndItemsMenu flattens one
 * level into a reused list with groups first, and COMPARATOR_BY_POS orders nodes by position, then
 * by name.
 */
package ru.wellalix.rest.restaurant.db.entities;

import android.text.Spanned;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.wellalix.restart.waiter.sync.rest.ModEntity;

public class GroupMenuItem extends MenuItem implements Serializable {

    /**
     * Sorts by ascending pos, breaking ties by name. For example, pos 2 comes before pos 5 because
     * 2 - 5 is -3. At equal pos, "Salad" comes before "Soup".
     */
    public static final Comparator<GroupMenuItem> COMPARATOR_BY_POS = (o1, o2) -> {
        int rez = o1.pos - o2.pos;  //сами сравниваем по позиции
        if (rez == 0) {
            rez = o1.name.compareTo(o2.name);   //если позиция в группе одинакова, то дополнительно сравнем по наименованию
        }
        return rez;
    };

    /**
     * Reusable buffer rebuilt by getGroupsAndItemsMenu and emptied by clearAll.
     */
    private List<GroupMenuItem> listAll = new ArrayList<>();

    private List<GroupMenuItem> groupMenuItems = new ArrayList<>();

    private List<GroupMenuItem> menuItems = new ArrayList<>();

    /**
     * Stays null unless setParentRef is called; getInstance does not set it.
     */
    private GroupMenuItem parentRef = null;

    private Spanned commentForSearch = null;

    /**
     * Starts at -1 and is separate from the fastCode copied in getInstance, which leaves it unset.
     */
    private int productFastCode = -1;

    private List<ModEntity> modifiers = new ArrayList<>();

    public GroupMenuItem() {
    }

    /**
     * Empties only the three child lists and returns this so calls can be chained. Modifiers,
     * parent and comment are kept.
     */
    public GroupMenuItem clearAll(){
        listAll.clear();
        groupMenuItems.clear();
        menuItems.clear();
        return this;
    }

    public List<GroupMenuItem> getGroupMenuItems() {
        return groupMenuItems;
    }

    public void setGroupMenuItems(List<GroupMenuItem> groupMenuItems) {
        this.groupMenuItems = groupMenuItems;
    }

    public List<GroupMenuItem> getMenuItems() {
        return menuItems;
    }

    /**
     * Returns the same list object on every call, with child groups before child items. A list
     * held by a caller changes on the next call or on clearAll.
     */
    public List<GroupMenuItem> getGroupsAndItemsMenu() {
        listAll.clear();
        listAll.addAll(groupMenuItems);
        listAll.addAll(menuItems);
        return listAll;
    }

    public void addItemModifier(ModEntity modifier){
        modifiers.add(modifier);
    }

    public List<ModEntity> getModifiers(){
        return modifiers;
    }

    public void setMenuItems(List<GroupMenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public GroupMenuItem getParentRef() {
        return parentRef;
    }

    public void setParentRef(GroupMenuItem parentRef) {
        this.parentRef = parentRef;
    }

    public Spanned getCommentForSearch() {
        return commentForSearch;
    }

    public void setCommentForSearch(Spanned commentForSearch) {
        this.commentForSearch = commentForSearch;
    }

    public int getProductFastCode() {
        return productFastCode;
    }

    public void setProductFastCode(int productFastCode) {
        this.productFastCode = productFastCode;
    }

    /**
     * Copies the catalogue fields one by one. Children, modifiers, parentRef, commentForSearch and
     * productFastCode keep their defaults.
     */
    public static GroupMenuItem getInstance(MenuItem item) {
        GroupMenuItem groupMenuItem = new GroupMenuItem();
        groupMenuItem.setId(item.getId());
        groupMenuItem.setPrice(item.getPrice());
        groupMenuItem.setGroup(item.isGroup());
        groupMenuItem.setFastCode(item.getFastCode());
        groupMenuItem.setImage(item.getImage());
        groupMenuItem.setMenuId(item.getMenuId());
        groupMenuItem.setName(item.getName());
        groupMenuItem.setParentId(item.getParentId());
        groupMenuItem.setPos(item.getPos());
        groupMenuItem.setProdId(item.getProdId());
        groupMenuItem.setStamp(item.getStamp());
        groupMenuItem.setStopped(item.isStopped());
        groupMenuItem.setUse(item.isUse());
        groupMenuItem.setComment(item.getComment());
        groupMenuItem.setMin_mods(item.getMin_mods());
        groupMenuItem.setMax_mods(item.getMax_mods());
        groupMenuItem.setType(item.getType());
        groupMenuItem.setIsFreePrice(item.isFreePrice());
        groupMenuItem.setDecEnabled(item.isDecEnabled());
        groupMenuItem.setEnablePrepareCount(item.isEnablePrepareCount());
        return groupMenuItem;
    }
}
