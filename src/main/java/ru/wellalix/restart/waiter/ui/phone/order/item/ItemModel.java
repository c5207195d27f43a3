/*
 * Wraps the order row being edited and changes its count, guest, course, delay and comment only
 * within fixed bounds. It reports whether anything differs from the values captured at
 * construction. The activity builds it with the order's seat count and highest course number as
 * upper limits, and the enabled flags mirror the same bounds so buttons can be greyed out. Every
 * getter reads the current row, so a row swapped in by swapItem is seen at once.
 */
package ru.wellalix.restart.waiter.ui.phone.order.item;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;

public class ItemModel {

    /**
     * Delay step read from shared preferences once, when the model is created; incLater and
     * decLater move by exactly this amount.
     */
    private final int itemDelayStep = SharedPrefsHelper.get().getLaterStep();
    private NamedOrderItem item;
    private boolean changed;
    /**
     * Snapshot of the row's original values, compared field by field in isChanged.
     */
    private final double count;
    private final int guestNum;
    private final int courseNum;
    private final int later;
    private final String comment;
    private int maxGuestNum;
    private int maxCourseNum;
    private boolean coursed;

    private boolean hasModifiers = false;

    /*
     * конструктор
     */
    public ItemModel(NamedOrderItem item, boolean isCoursed, int maxGuestNum, int maxCourseNum) {
        this.item = item;
        this.coursed = isCoursed;
        this.maxGuestNum = maxGuestNum;
        this.maxCourseNum = maxCourseNum;

        count = item.getCount();
        guestNum = item.getGuestNum();
        courseNum = item.getCourseNum();
        later = item.getLater();
        comment = item.getComment();
    }

    public boolean isHasModifiers() {
        return hasModifiers;
    }

    public void setHasModifiers(boolean hasModifiers) {
        this.hasModifiers = hasModifiers;
    }

    public NamedOrderItem getItem() {
        return item;
    }

    public double getCount() {
        return item.getCount();
    }

    public boolean isCountDecEnabled() {
        return item.getCount() > 1;
    }

    public int getGuestNum() {
        return item.getGuestNum();
    }

    public boolean isGuestNumDecEnabled() {
        return item.getGuestNum() > 1;
    }

    public boolean isGuestNumIncEnabled() {
        return item.getGuestNum() < maxGuestNum;
    }

    public boolean isCoursed() {
        return coursed;
    }

    public int getCourseNum() {
        return item.getCourseNum();
    }

    public boolean isCourseNumDecEnabled() {
        return item.getCourseNum() > 1;
    }

    public boolean isCourseNumIncEnabled() {
        return item.getCourseNum() < maxCourseNum;
    }

    public int getLater() {
        return item.getLater();
    }

    public boolean isLaterDecEnabled() {
        return item.getLater() > 0;
    }

    public String getComment() {
        return item.getComment();
    }

    /**
     * The total sum is recomputed as price times the new count, for example price 150 and count 2
     * become count 3 and total 450.
     */
    public void incCount() {
        double newCount = item.getCount() + 1;
        item.setCount(newCount);
        item.setTotalSum(item.getPrice() * item.getCount());
    }

    public void decCount() {
        double newCount = item.getCount() - 1;
        // A result of zero or below is ignored, so a count of 1 stays 1 while 1.5 becomes 0.5.
        if (newCount > 0) {
            item.setCount(newCount);
            item.setTotalSum(item.getPrice() * item.getCount());
        }
    }

    public void setCount(double newCount) {
        if (newCount > 0) {
            item.setCount(newCount);
            item.setTotalSum(item.getPrice() * item.getCount());
        }
    }

    public void incGuestNum() {
        int newGuestNum = item.getGuestNum() + 1;
        if (newGuestNum <= maxGuestNum) item.setGuestNum(newGuestNum);
    }

    public void decGuestNum() {
        int newGuestNum = item.getGuestNum() - 1;
        if (newGuestNum > 0) item.setGuestNum(newGuestNum);
    }

    public void incCourseNum() {
        int newCourseNum = item.getCourseNum() + 1;
        if (newCourseNum <= maxCourseNum) item.setCourseNum(newCourseNum);
    }

    public void decCourseNum() {
        int newCourseNum = item.getCourseNum() - 1;
        if (newCourseNum > 0) item.setCourseNum(newCourseNum);
    }

    public void incLater() {
        int newLater = item.getLater() + itemDelayStep;
        item.setLater(newLater);
    }

    public void decLater() {
        // The delay never goes below zero: with a step of 5, a delay of 5 drops to 0 but a delay
        // of 3 stays 3.
        int newLater = item.getLater() - itemDelayStep;
        if (newLater >= 0) item.setLater(newLater);
    }

    public void setComment(String newComment) {
        item.setComment(newComment);
    }

    /**
     * True once swapItem has run, otherwise true when any field differs from the snapshot;
     * changing the count from 2 to 3 and back to 2 reports no change.
     */
    public boolean isChanged() {
        return changed ? true :
                count != item.getCount() ||
                guestNum != item.getGuestNum() ||
                courseNum != item.getCourseNum() ||
                later != item.getLater() ||
                !comment.equals(item.getComment());
    }

    /**
     * The new row replaces the old one without touching the snapshot, and the changed flag is
     * never reset.
     */
    public void swapItem(NamedOrderItem item) {
        this.item = item;
        changed = true;
    }

    public boolean isDecEnabled() {
        return item.isDecEnabled();
    }

    public boolean isCountChangeEnabled() {
        // у позиций типа 4 количество не меняется
        return item.getType() != NamedOrderItem.TYPE_4;
    }

    public boolean isCountIncEnabled() {
        return true;
    }

    public boolean isLaterIncEnabled() {
        return true;
    }

}
