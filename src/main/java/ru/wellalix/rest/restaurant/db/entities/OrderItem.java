/*
 * Describes one line of an order, with Gson annotations that map fields to JSON keys and mark some
 * with @Expose(serialize = false). Setting count or price recomputes totalSum and sum as price
 * times count, while getSum works out the product afresh on each call. setStatus keeps the numeric
 * status and its text form in step for codes 1 to 7. For equals and hashCode, the id alone
 * decides.
 */
package ru.wellalix.rest.restaurant.db.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderItem {
    // Ключи статусов
    public static final int STATUS_NEW = 1;
    public static final int STATUS_PRINTED = 2;
    public static final int STATUS_CANCELED = 3;
    public static final int STATUS_COOKING = 4;
    public static final int STATUS_READY = 5;
    public static final int STATUS_SERVED = 6;
    public static final int STATUS_WAITING = 7;

    /**
     * Has no text mapping in setStatus and no counterpart in OrderItemStatus, which stops at 7.
     */
    public static final int STATUS_FORCE_PRINTED = 8;



    @SerializedName("count")
    double count = 0;

    @SerializedName("init_count")
    double initCount = 0;

    @Expose(serialize = false)
    @SerializedName("date_add")
    String dateAdd = "";
    @SerializedName("id")
    String id = "";
    @Expose(serialize = false)
    boolean isDone = false;
    @Expose(serialize = false)
    int later = 0;
    @SerializedName("menu_id")
    String menuId;
    @SerializedName("modifier_id")
    String modId;
    @Expose(serialize = false)
    @SerializedName("modifier_name")
    String modName;
    String parentId = "";
    @SerializedName("price")
    double price = 0;
    @SerializedName("product_id")
    String prodId = "";
    /**
     * The numeric status travels under "status_int", and the text form held in statusString
     * travels under "status".
     */
    @SerializedName("status_int")
    int status;
    @Expose(serialize = false)
    @SerializedName("status")
    String statusString;
    @SerializedName("total_discount_percent")
    double totalDiscountPercent = 0;
    @SerializedName("total_discount_sum")
    double totalDiscountSum = 0;
    @SerializedName("discount_percent")
    double discountPercent = 0;
    @SerializedName("discount_sum")
    double discountSum = 0;
    @SerializedName("total_sum")
    double totalSum = 0;
    @Expose(serialize = false)
    String orderId = "";
    @SerializedName("comment")
    String comment = "";
    @SerializedName("sum")
    double sum;
    @SerializedName("discount_id")
    String discId = "";
    @Expose(serialize = false)
    double discPerc = 0;
    @Expose(serialize = false)
    double discSum = 0;
    @Expose(serialize = false)
    double rowProdCount = 0;
    @Expose(serialize = false)
    String rowProdId = "";
    /**
     * Guest and course numbers start at 1 rather than 0.
     */
    @SerializedName("guest_num")
    int guestNum = 1;
    @SerializedName("course_num")
    int courseNum = 1;
    @SerializedName("course_delay")
    long courseDelay = 0;
    @Expose(serialize = false)
    @SerializedName("min_price")
    double minPrice = 0;

    @Expose(serialize = false)
    String taxId;
    @Expose(serialize = false)
    boolean enPrepCnt;

    public String getModName() {
        return modName;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public int getGuestNum() {
        return guestNum;
    }

    public void setGuestNum(int guestNum) {
        this.guestNum = guestNum;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public double getCount() {
        return count;
    }

    /**
     * Recomputes totalSum and sum from the new count and the current price, so calling setCount
     * and setPrice in either order gives the same result. Gson fills fields directly and does not
     * run these setters, so after parsing the sums are whatever the JSON held.
     */
    public void setCount(double count) {
        this.count = count;
        calculateSumRow();

    }

    public double getInitCount() {
        return initCount;
    }

    public void setInitCount(double initCount) {
        this.initCount = initCount;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    public String getId() {
        return id;
    }

    /**
     * Upper-cases the id. An id that comes from JSON keeps its case, so equals matches ids
     * case-insensitively only when both went through this setter. A null id throws
     * NullPointerException.
     */
    public void setId(String id) {
        this.id = id.toUpperCase();
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean isDone) {
        this.isDone = isDone;
    }

    public int getLater() {
        return later;
    }

    public void setLater(int later) {
        this.later = later;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getModId() {
        return modId;
    }

    public void setModId(String modId) {
        this.modId = modId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
        calculateSumRow();

    }

    public String getProdId() {
        return prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Установка статуса
     * @param status код статуса
     */
    public void setStatus(int status) {
        this.status = status;

        // Codes 1 to 7 map to text. STATUS_FORCE_PRINTED and any other value leave statusString as
        // it was: setStatus(5) stores "cooked", and a later setStatus(8) keeps "cooked".
        if (status == STATUS_NEW)
            statusString = "new";
        if (status == STATUS_PRINTED)
            statusString = "printed";
        if (status == STATUS_CANCELED)
            statusString = "canceled";
        if (status == STATUS_COOKING)
            statusString = "cooking";
        if (status == STATUS_READY)
            statusString = "cooked";
        if (status == STATUS_SERVED)
            statusString = "completed";
        if (status == STATUS_WAITING)
            statusString = "cooking_wait";
    }

    public double getTotalSum() {
        return totalSum;
    }

    /**
     * Sets both totals to price times count, so price 150 and count 2 give 300. A value set
     * through setTotalSum or setSum is overwritten on the next setCount or setPrice.
     */
    private void calculateSumRow() {
        totalSum = price * count;
        sum = price * count;
    }

    public void setTotalSum(double totalSum) {
        this.totalSum = totalSum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Ignores the sum field and multiplies count by price on each call. setSum therefore changes
     * what is serialized and printed, but not what this returns.
     */
    public double getSum() {
        return count * price;
    }

    public void setSum(double sum) {
        this.sum = sum;
    }

    public String getDiscId() {
        return discId;
    }

    public void setDiscId(String discId) {
        this.discId = discId;
    }

    public double getDiscPerc() {
        return discPerc;
    }

    public void setDiscPerc(double discPerc) {
        this.discPerc = discPerc;
    }

    public double getDiscSum() {
        return discSum;
    }

    public void setDiscSum(double discSum) {
        this.discSum = discSum;
    }

    public double getRowProdCount() {
        return rowProdCount;
    }

    public void setRowProdCount(double rowProdCount) {
        this.rowProdCount = rowProdCount;
    }

    public String getRowProdId() {
        return rowProdId;
    }

    public void setRowProdId(String rowProdId) {
        this.rowProdId = rowProdId;
    }

    /**
     * Returns the int boxed, so it is never null.
     */
    public Integer getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public Long getCourseDelay() {
        return courseDelay;
    }

    public void setCourseDelay(long courseDelay) {
        this.courseDelay = courseDelay;
    }

    public String getTaxId() {
        return taxId;
    }

    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public boolean isEnPrepCnt() {
        return enPrepCnt;
    }

    public void setEnPrepCnt(boolean enPrepCnt) {
        this.enPrepCnt = enPrepCnt;
    }

    /**
     * Two items are equal when both ids are null or both are equal strings; all other fields,
     * count and price included, are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrderItem orderItem = (OrderItem) o;

        return !(id != null ? !id.equals(orderItem.id) : orderItem.id != null);

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Labels discountPercent as discPercent and status as orderStatus.
     */
    @Override
    public String toString() {
        return "OrderItem [count=" + count + ", dateAddString=" + dateAdd
                + ", id=" + id + ", isDone=" + isDone + ", later=" + later
                + ", menuId=" + menuId + ", modId=" + modId + ", parentId="
                + parentId + ", price=" + price + ", prodId=" + prodId
                + ", orderStatus=" + status + ", totalSum="
                + totalSum + ", orderId=" + orderId + ", comment=" + comment
                + ", sum=" + sum + ", discId=" + discId + ", discPercent="
                + discountPercent + ", discountSum=" + discountSum
                + ", rowProdCount=" + rowProdCount + ", rowProdId=" + rowProdId
                + "]";
    }

    /**
     * Returns 1 for a row with an empty parentId and 0 for a row that has a parent. A null
     * parentId throws NullPointerException.
     */
    public Integer getIndex() {
        return parentId.isEmpty() ? 1 : 0;
    }

    public double getTotalDiscountSum() {
        return totalDiscountSum;
    }

    public void setTotalDiscountSum(double totalDiscountSum) {
        this.totalDiscountSum = totalDiscountSum;
    }

    public double getTotalDiscountPercent() {
        return totalDiscountPercent;
    }

    public void setTotalDiscountPercent(double totalDiscountPercent) {
        this.totalDiscountPercent = totalDiscountPercent;
    }

    public double getDiscountSum() {
        return discountSum;
    }

    public void setDiscountSum(double discountSum) {
        this.discountSum = discountSum;
    }

    public double getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(double discountPercent) {
        this.discountPercent = discountPercent;
    }
}
