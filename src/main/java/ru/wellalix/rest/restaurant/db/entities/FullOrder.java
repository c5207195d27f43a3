/*
 * Holds one order as read from JSON by Gson and then completed on the device. calculateState turns
 * the raw date and status strings into Date values and an OrderStatus. defineWaitersNames and
 * calculateAreas look up the waiter, area and table names. calculateSumOrder recomputes the money
 * totals from the item list each time setItemsRow replaces that list. Many fields carry
 * @Expose(serialize = false), so a Gson that honours @Expose reads them from JSON but does not
 * write them back. equals and hashCode use the id alone, and the static helpers change the given
 * orders in place and return the same list.
 */
package ru.wellalix.rest.restaurant.db.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.util.OrderUtils;
import ru.wellalix.restart.waiter.sync.rest.UserInfo;

public class FullOrder {

    public static final String TAG_FAST_FOOD = "-1";
    public static final String TAG_NEW = "0";
    public static final String TAG_ORIGIN_FAST_FOOD = "fastfood";
    public static final String TAG_ORIGIN_WAITER = "waiter";

    /**
     * Set only by Gson from "status_int". Nothing in this class writes it, and the copy
     * constructor leaves it at 0.
     */
    @Expose(serialize = false)
    @SerializedName("status_int")
    int statusInt;
    /**
     * Raw text of "date_changes"; calculateState parses it into dateChanges only when it is
     * non-null.
     */
    @Expose(serialize = false)
    @SerializedName("date_changes")
    String dateChangesString;
    Date dateChanges;
    /**
     * Starts at 0 in both constructors, so a copy never carries it over.
     */
    @Expose(serialize = false)
    private int courseNew;
    @Expose(serialize = false)
    private Boolean newStatus;
    @Expose
    private transient OrderUtils.OrderState displayedState;
    @Expose(serialize = false)
    boolean active;
    /**
     * Raw "date_add" text in the sdfFrom pattern; calculateState parses it into dateAdd.
     */
    @Expose(serialize = false)
    @SerializedName("date_add")
    String dateAddString;

    @Expose(serialize = false)
    Date dateAdd;
    @Expose(serialize = false)
    @SerializedName("id")
    String id;
    @SerializedName("object_id")
    String objectId;

    /**
     * Defaults to an empty string rather than null when the JSON lacks the key, because Gson
     * builds the object through the no-argument constructor.
     */
    @SerializedName("card_id")
    String cardId = "";

    @Expose(serialize = false)
    @SerializedName("card_code")
    String cardCode = "";


    /**
     * Every calculateState call shares this one formatter, and SimpleDateFormat keeps state while
     * parsing, so calculateState is synchronized: two order loads on the io threads at once broke
     * each other's dates. The pattern is year.month.day hour:minute:second.millis in the device
     * locale. Being static, Gson ignores it.
     */
    static SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.getDefault());
    @SerializedName("seats")
    int seats;
    @Expose(serialize = false)
    @SerializedName("timestamp")
    String timeStamp;
    @Expose(serialize = false)
    @SerializedName("num")
    int number;
    @Expose(serialize = false)
    @SerializedName("status")
    String status;
    /**
     * Derived value, filled by calculateState from status or directly by setStatus(int) and
     * setOrderStatus.
     */
    @Expose(serialize = false)
    OrderStatus orderStatus;
    @SerializedName("user_add_id")
    String userAddId;
    /**
     * Not read from JSON under this name; defineWaitersNames fills it from the waiter list by
     * matching userAddId.
     */
    private String userName;
    @Expose(serialize = false)
    @SerializedName("date_precheck")
    String datePreChk;
    @Expose(serialize = false)
    @SerializedName("prechk_user_id")
    String preChkUserId;
    @Expose(serialize = false)
    @SerializedName("avans_sum")
    double avansSum;
    @Expose(serialize = false)
    @SerializedName("disk_val")
    double discVal;
    @Expose(serialize = false)
    @SerializedName("disk_id")
    String discId;
    @Expose(serialize = false)
    @SerializedName("discount_percent")
    double discperc;
    /**
     * Order-level discount only. getDiscSum returns totalDiscSum instead, which adds the item
     * discounts to this value.
     */
    @Expose(serialize = false)
    @SerializedName("discount_sum")
    double discSum;
    @Expose(serialize = false)
    private String areaName;
    @Expose(serialize = false)
    private String objectName;
    /**
     * Recomputed from itemsRow by calculateSumOrder, which runs on every setItemsRow; newInstance
     * starts it at 0.
     */
    @Expose(serialize = false)
    private double total;
    @SerializedName("items")
    private List<NamedOrderItem> itemsRow;
    boolean coursed;
    @SerializedName("origin")
    String origin;

    /**
     * discSum plus the sum of the item discounts, written only by calculateSumOrder and the copy
     * constructor. It is what getDiscSum returns.
     */
    double totalDiscSum;

    @SerializedName("type_id")
    String orderType;

    @SerializedName("fps_print_qr")
    Boolean fpsPrintQR;

    @Expose(serialize = false)
    @SerializedName("fps_model_id")
    String fpsModelID;

    @Expose(serialize = false)
    @SerializedName("fps_qr_id")
    String fpsQrID;

    @Expose(serialize = false)
    @SerializedName("fps_qr_data")
    String fpsQrData;

    @Expose(serialize = false)
    @SerializedName("fps_qr_order_id")
    String fpsQrOrderID;

    @Expose(serialize = false)
    @SerializedName("fps_paid")
    Boolean fpsPaid;

    /**
     * Gson creates instances through this constructor, so these defaults remain for any key
     * missing from the JSON. In particular, the fps fields are never null unless the JSON itself
     * sets them to null.
     */
    public FullOrder() {
        courseNew = 0;
        newStatus = false;

        orderType = "";

        fpsPrintQR = true;
        fpsModelID = "";
        fpsQrID =  "";
        fpsQrData = "";
        fpsQrOrderID =  "";
        fpsPaid =  false;
    }

    /**
     * Copy constructor.
     *
     * @param copyObject object to be copied.
     */
    public FullOrder(FullOrder copyObject) {
        // Starts from the same defaults as the no-argument constructor. As a result, courseNew and
        // newStatus are reset, and statusInt, dateChangesString and dateChanges are not copied at
        // all.
        courseNew = 0;
        newStatus = false;

        orderType = "";

        fpsPrintQR = true;
        fpsModelID = "";
        fpsQrID =  "";
        fpsQrData = "";
        fpsQrOrderID =  "";
        fpsPaid =  false;

        this.active = copyObject.active;
        this.dateAddString = copyObject.dateAddString;
        this.dateAdd = copyObject.dateAdd;
        this.id = copyObject.id;
        this.objectId = copyObject.objectId;
        this.cardId = copyObject.cardId;
        this.cardCode = copyObject.cardCode;
        this.seats = copyObject.seats;
        this.timeStamp = copyObject.timeStamp;
        this.number = copyObject.number;
        this.status = copyObject.status;
        this.orderStatus = copyObject.orderStatus;
        this.userAddId = copyObject.userAddId;
        this.userName = copyObject.userName;
        this.datePreChk = copyObject.datePreChk;
        this.preChkUserId = copyObject.preChkUserId;
        this.avansSum = copyObject.avansSum;
        this.discVal = copyObject.discVal;
        this.discId = copyObject.discId;
        this.discperc = copyObject.discperc;
        this.discSum = copyObject.discSum;
        this.areaName = copyObject.areaName;
        this.objectName = copyObject.objectName;
        this.total = copyObject.total;
        this.displayedState = copyObject.displayedState;
        // Only the list reference is copied. The copy and the original share one item list, so
        // adding, removing or changing items through either one affects both.
        this.itemsRow = copyObject.itemsRow;
        this.coursed = copyObject.isCoursed();
        this.origin = copyObject.getOrigin();

        this.orderType = copyObject.orderType;

        fpsPrintQR = copyObject.fpsPrintQR;
        fpsModelID = copyObject.fpsModelID;
        fpsQrID = copyObject.fpsQrID;
        fpsQrData = copyObject.fpsQrData;
        fpsQrOrderID = copyObject.fpsQrOrderID;
        fpsPaid =  copyObject.fpsPaid;

        totalDiscSum = copyObject.totalDiscSum;
    }

    public void setNewStatus(Boolean newStatus) {
        this.newStatus = newStatus;
    }

    public Boolean getNewStatus() {
        return newStatus;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Integer getStatusInt() {
        return statusInt;
    }

    public Integer getCourseNew() {
        return courseNew;
    }

    public boolean isCoursed() {
        return coursed;
    }

    public void setCoursed(boolean coursed) {
        this.coursed = coursed;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDateChangesString() {
        return dateChangesString;
    }

    public Date getDateChanges() {
        return dateChanges;
    }

    public void setDateChanges(Date dateChanges) {
        this.dateChanges = dateChanges;
    }

    public void setCourseNew(int course) {
        this.courseNew = course;
    }

    public List<NamedOrderItem> getItemsRow() {
        return  itemsRow;
    }

    public Date getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(Date dateAdd) {
        this.dateAdd = dateAdd;
    }

    public String getStatus() {
        return status;
    }

    public OrderUtils.OrderState getDisplayedState() {
        return displayedState;
    }

    public void setDisplayedState(OrderUtils.OrderState displayedState) {
        this.displayedState = displayedState;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getDateAddString() {
        return dateAddString;
    }

    public void setDateAddString(String dateAddString) {
        this.dateAddString = dateAddString;
    }

    /**
     * Maps a null id to an empty string; equals and hashCode still see the raw null.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getCardCode(){
        return cardCode;
    }

    public void setCardCode(String cardCode){
        this.cardCode = cardCode;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Integer getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Converts a numeric code through OrderStatus.of and leaves the status string unchanged. A
     * later calculateState run may therefore overwrite this value if the string matches one of its
     * words.
     */
    public void setStatus(int status) { orderStatus = OrderStatus.of(status); }

    public String getUserAddId() {
        return userAddId;
    }

    public void setUserAddId(String userAddId) {
        this.userAddId = userAddId;
    }

    public void setWaiterName(String waiter) {
        this.userName = waiter;
    }

    public String getWaiterName() {
        return userName;
    }

    public String getDatePreChk() {
        return datePreChk;
    }

    public void setDatePreChk(String datePreChk) {
        this.datePreChk = datePreChk;
    }

    public String getPreChkUserId() {
        return preChkUserId;
    }

    public void setPreChkUserId(String preChkUserId) {
        this.preChkUserId = preChkUserId;
    }

    public double getAvansSum() {
        return avansSum;
    }

    public void setAvansSum(double avansSum) {
        this.avansSum = avansSum;
    }

    public double getDiscVal() {
        return discVal;
    }

    public void setDiscVal(double discVal) {
        this.discVal = discVal;
    }

    public String getDiscId() {
        return discId;
    }

    public void setDiscId(String discId) {
        this.discId = discId;
    }

    public double getDiscperc() {
        return discperc;
    }

    public void setDiscperc(double discperc) {
        this.discperc = discperc;
    }

    /**
     * Returns the combined total, not the discSum field. A value passed to setDiscSum shows up
     * here only after the next calculateSumOrder.
     */
    public double getDiscSum() {
        return totalDiscSum;
    }

    public void setDiscSum(double discSum) {
        this.discSum = discSum;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getOrderType(){
        return orderType;
    }
    public void setOrderType(String value){ this.orderType = value; }

    public Boolean getFpsPrintQR(){
        return fpsPrintQR;
    }
    public void setFpsPrintQR(Boolean value){ this.fpsPrintQR = value; }

    public String getFpsModelID(){
        return fpsModelID;
    }
    public String getFpsQrID(){
        return fpsQrID;
    }
    public String getFpsQrData(){
        return fpsQrData;
    }
    public String getFpsQrOrderID(){
        return fpsQrOrderID;
    }
    public Boolean getFpsPaid(){
        return fpsPaid;
    }

    /**
     * Builds a new OrderParams from this order on each call.
     */
    public OrderParams getOrderParams(){
        return new OrderParams(this);
    }

    /**
     * Hashes the id alone, matching equals. For example, id "A" gives 31 * 1 + 65 = 96, and a null
     * id gives 31.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    /**
     * Two orders are equal when their ids are equal or both null; every other field is ignored.
     * The getClass check means an instance is never equal to an instance of a subclass.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FullOrder other = (FullOrder) obj;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        return true;
    }

    /**
     * Needs a non-null itemsRow. For an item that is not canceled, allows partial preparation, and
     * is printed or at cooking status or later, it records the current count as the initial count.
     */
    public void reInitCount() {
        for (NamedOrderItem orderItem : itemsRow) {
            if ((orderItem.getStatus() != OrderItem.STATUS_CANCELED) && orderItem.isEnPrepCnt()) {
                //позиция в счёт не возвращена и настроена возможность готовить/отменять блюдо по частям
                if ((orderItem.getStatus() == OrderItem.STATUS_PRINTED) || (orderItem.getStatus() >= OrderItem.STATUS_COOKING)) {
                  // An initCount of 0 counts as not yet recorded. An earlier value is therefore
                  // never overwritten, and the count is copied only when isChangeCount is true.
                  if (orderItem.getInitCount() == 0) {
                      if (orderItem.isChangeCount()) {
                          orderItem.setInitCount(orderItem.getCount());
                      }
                  }
                }
            }
        }
    }

    @Override
    public String toString() {
        // Leaves out the items, card code, waiter name, parsed dates, origin, type, fps fields and
        // totalDiscSum.
        return "FullOrder [active=" + active + ", dateAddString="
                + dateAddString + ", id=" + id + ", objectId=" + objectId
                + ", cardId=" + cardId + ", seats=" + seats + ", timeStamp="
                + timeStamp + ", number=" + number + ", orderStatus="
                + orderStatus + ", userAddId=" + userAddId + ", datePreChk="
                + datePreChk + ", preChkUserId=" + preChkUserId
                + ", avansSum=" + avansSum + ", discVal=" + discVal
                + ", discId=" + discId + ", discperc=" + discperc
                + ", discSum=" + discSum + ", areaName=" + areaName
                + ", objectName=" + objectName + ", total=" + total + "]";
    }


    /**
     * Builds a fresh local order dated now. objectId is set to "" so that calculateArea can call
     * equals on it, while dateAddString and status stay null.
     */
    public static FullOrder newInstance(int seats, String id) {
        FullOrder order = new FullOrder();
        order.active = true;
        order.dateAdd = Calendar.getInstance().getTime();
        order.id = id;
        order.objectId = "";
        order.seats = seats;
        order.total = 0;
        order.number = 0;
        // Derives the shown state from an empty status, a null second argument and an empty item
        // list, since the order has no items yet.
        order.displayedState = OrderUtils.getOrderState("", null,
                new ArrayList<NamedOrderItem>());
        order.coursed = false;
        return order;
    }

    /**
     * Declared static synchronized, so all calls lock on the class and never use the shared
     * sdfFrom at the same time. It expects every order to have non-null dateAddString and status.
     */
    public static synchronized List<FullOrder> calculateState(List<FullOrder> listOrder) {
        for (FullOrder fullOrder : listOrder) {
            try {
                // A date that fails to parse is not fatal: the stack trace is printed and the
                // order is dated now instead.
                fullOrder.setDateAdd(sdfFrom.parse(fullOrder.getDateAddString()));
            } catch (ParseException e) {
                e.printStackTrace();
                fullOrder.setDateAdd(new Date());
            }
            try {
                // A missing or unparsable change date leaves dateChanges as it was.
                if (fullOrder.getDateChangesString() != null)
                    fullOrder.setDateChanges(sdfFrom.parse(fullOrder.getDateChangesString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The string checks are independent, and at most one can match. For example, "close"
            // gives CLOSED, and both "precheck" and "reservations" give PRECHECK.
            if (fullOrder.getStatus().equals("open"))
                fullOrder.setOrderStatus(OrderStatus.KITCHEN);
            if (fullOrder.getStatus().equals("close"))
                fullOrder.setOrderStatus(OrderStatus.CLOSED);
            if (fullOrder.getStatus().equals("precheck"))
                fullOrder.setOrderStatus(OrderStatus.PRECHECK);
            if (fullOrder.getStatus().equals("reservations"))
                fullOrder.setOrderStatus(OrderStatus.PRECHECK);
            // Any other word gives KITCHEN, but only when no status was set before. An orderStatus
            // set earlier survives an unrecognised word.
            if (fullOrder.getOrderStatus() == null)
                fullOrder.setOrderStatus(OrderStatus.KITCHEN);
        }
        return listOrder;
    }

    /**
     * For each order, takes the name of the first waiter whose id equals userAddId. Orders with no
     * match keep their previous waiter name.
     */
    public static List<FullOrder> defineWaitersNames(List<FullOrder> listOrder, List<UserInfo> listWaiters) {
        for (FullOrder fullOrder : listOrder) {
            String ua = fullOrder.getUserAddId();
            for (UserInfo userInfo : listWaiters) {
                // Calls equals on the waiter's id, so a null userAddId simply never matches.
                if (userInfo.getId().equals(ua)) {
                    fullOrder.setWaiterName(userInfo.getName());
                    break;
                }
            }
        }
        return listOrder;
    }

    /**
     * Runs calculateArea on each order against the same area list and returns the list it was
     * given.
     */
    public static List<FullOrder> calculateAreas(List<FullOrder> listOrder, List<FullArea> listAreas) {
        for (FullOrder fullOrder : listOrder)
            calculateArea(fullOrder, listAreas);
        return listOrder;
    }
    
    /**
     * Scans every table of every area without stopping, so if several tables share the id, the
     * last match wins. No match leaves the names unchanged, and objectId must be non-null.
     */
    public static FullOrder calculateArea(FullOrder fullOrder, List<FullArea> listAreas) {
        for (FullArea area : listAreas) {
            for (FullAreaObject table : area.getObjectsList()) {
                if (fullOrder.objectId.equals(table.getId())) {
                    fullOrder.setAreaName(String.valueOf(area.getName()));
                    fullOrder.setObjectName(String.valueOf(table.getName()));
                }
            }
        }
        return fullOrder;
    }

    /**
     * Replacing the list immediately recomputes total and totalDiscSum. The list must therefore be
     * non-null and its items fully filled in.
     */
    public void setItemsRow(List<NamedOrderItem> namedOrderItemList) {
        this.itemsRow = namedOrderItemList;
        calculateSumOrder();
    }

    /**
     * Undoes setIdInNewRow for items whose dateAdd is empty. It also blanks the row id of any
     * modifier whose id is exactly 30 characters long, and it expects non-null modifier lists.
     */
    public void clearIdInNewRow() {
        for (NamedOrderItem namedOrderItem : itemsRow) {
            if (namedOrderItem.getDateAdd().isEmpty()) {
                namedOrderItem.setId("");
            }
            for (Mod mod : namedOrderItem.getModifiers()) {
                if (mod.getIdRow().length() == 30) {
                    mod.setIdRow("");
                }
            }
        }
    }

    /**
     * Gives each item with an empty dateAdd a random 36-character UUID. Modifiers keep their ids,
     * and any id already set on such an item is replaced.
     */
    public void setIdInNewRow() {
        for (NamedOrderItem namedOrderItem : itemsRow) {
            if (namedOrderItem.getDateAdd().isEmpty()) {
                namedOrderItem.setId(UUID.randomUUID().toString());
            }
        }
    }

    /**
     * Needs a non-null itemsRow. Canceled items add nothing to total, yet their own non-canceled
     * modifiers still do, and discounts are summed over every item.
     */
    public void calculateSumOrder() {
        double discountSum = 0;
        total = 0;
        for (NamedOrderItem namedOrderItem : itemsRow) {
            // скипаем то что вернули в счёт
            if (namedOrderItem.getStatus() != OrderItem.STATUS_CANCELED) {
                total += namedOrderItem.getTotalSum();
            }

            // Items without a modifier list are allowed here, unlike in clearIdInNewRow.
            if (namedOrderItem.getModifiers() != null) {
                for (Mod m : namedOrderItem.getModifiers()) {
                    if (m.getStatus() != OrderItem.STATUS_CANCELED) {
                        total += m.getTotalSum();
                    }
                }
            }
            // Counts the discount of every item, canceled or not.
            discountSum = discountSum + namedOrderItem.getDiscountSum();
        }
        // Example: an item at 100 with a 20 modifier and a canceled item at 50 give total 120.
        // With item discounts of 5 and 3 and a discSum of 10, totalDiscSum becomes 18.
        totalDiscSum = discSum + discountSum;
    }

    /**
     * Returns the app's current user name only when that user created the order. Otherwise,
     * including when userAddId is null, it returns an empty string.
     */
    public String geUserString() {
        if (userAddId != null && userAddId.equals(App.getApp().getIdUser())) {
            return App.getApp().getNameUser();
        } else
            return "";
    }

    /**
     * Works like geUserString but tests the user who printed the pre-check, preChkUserId.
     */
    public String geChekerString() {
        if (preChkUserId != null && preChkUserId.equals(App.getApp().getIdUser())) {
            return App.getApp().getNameUser();
        } else
            return "";
    }
}
