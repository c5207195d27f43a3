/*
 * Holds one restaurant order as a synced record, with getId and getStamp serving the Entity
 * interface from the id and the timeStamp. The fields fall into two groups: the order itself
 * (state, seats, number, items, status, origin) and pre-check data (pre-check user and date,
 * advance sum, and the discount value, percent, sum and id). Status can be set from a numeric code
 * through OrderStatus.of or passed in directly. equals and hashCode cover the same fields, which
 * leave out origin and coursed, so two orders that differ only in those compare equal.
 */
package ru.wellalix.rest.restaurant.db.entities;

import java.util.HashMap;
import java.util.List;

import ru.wellalix.restart.waiter.sync.Entity;

public class Order implements Entity {
    // Номер заказа зарезервированные значения
    public static final int ORDER_NUMBER_NEW = 0;
    /**
     * These are reserved values for number. Since number starts at 0, an order whose number was
     * never set already matches ORDER_NUMBER_NEW.
     */
    public static final int ORDER_NUMBER_FAST_FOOD = -1;


    /**
     * Tells where the order came from; each constant carries a string code, and Origin.of turns
     * the code back into a constant.
     */
    public enum Origin {
        FASTFOOD("1"), WAITER("2"), DELIVERY("3");

        private final String code;

        Origin(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        /**
         * Looks the code up in codeMap, so "2" gives WAITER. Any other string throws
         * IllegalArgumentException, and so does null, because HashMap reports no key for it.
         */
        public static Origin of(String code) {
            if(codeMap.containsKey(code)) {
                return codeMap.get(code);
            } else {
                throw new IllegalArgumentException("Unknow code: " + code);
            }
        }

        /**
         * Filled by the static block below, which must stay after this declaration. The enum
         * constants are created before both, so values() is complete when the loop runs.
         */
        private static final HashMap<String, Origin> codeMap = new HashMap<String, Origin>();
        static {//инициализация
            for(Origin c : Origin.values()){
                codeMap.put(c.code, c);
            }
        }


    }

    // Заказ
    boolean active; // Активный
    String dateAdd; // Дата добавления
    String id;
    String objectId;
    /**
     * Starts as an empty string, while the other string fields stay null until set.
     */
    String cardId = "";
    int seats;  // Количество мест
    String timeStamp;
    /**
     * The wildcard lets a list of any OrderItem subtype be stored here; getItemsList casts it to a
     * NamedOrderItem list.
     */
    List<? extends OrderItem> itemsList = null;
    int number;  // Номер заказа
    OrderStatus status;  // Статус заказа
    Origin origin;

    // Пречек данные
    String userAddId;
    String datePreChk;
    String preChkUserId;
    double avansSum;
    double discVal;
    String discId;
    double discperc;
    double discSum;

    boolean coursed;


    /**
     * Returns false for WAITER, for DELIVERY and also when origin is null.
     */
    public boolean isFastfood() {
        return origin == Origin.FASTFOOD;
    }

    /**
     * OrderStatus.of reads a SparseArray, so an unknown code such as 7 leaves status null instead
     * of throwing.
     */
    public void setStatus(final int statusCode) {
        status = OrderStatus.of(statusCode);
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getDateAdd() {
        return dateAdd;
    }

    public void setDateAdd(String dateAdd) {
        this.dateAdd = dateAdd;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * The sync stamp is the same value getTimeStamp returns, so setTimeStamp changes both.
     */
    @Override
    public String getStamp() {
        return timeStamp;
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

    /**
     * The cast is unchecked and does not inspect the elements. Callers must have stored
     * NamedOrderItem instances, or a ClassCastException appears later when an element is read as
     * one. Returns null until setItemsList is called.
     */
    public List<NamedOrderItem> getItemsList() {
        return (List<NamedOrderItem>) itemsList;
    }

    public void setItemsList(List<? extends OrderItem> itemsList) {
        this.itemsList = itemsList;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getUserAddId() {
        return userAddId;
    }

    public void setUserAddId(String userAddId) {
        this.userAddId = userAddId;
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

    /**
     * The getter and setter spell the percent differently (getDiscPerc, setDiscperc), but both use
     * the discperc field.
     */
    public double getDiscPerc() {
        return discperc;
    }

    public void setDiscperc(double discperc) {
        this.discperc = discperc;
    }

    public double getDiscSum() {
        return discSum;
    }

    public void setDiscSum(double discSum) {
        this.discSum = discSum;
    }

    public String getDiscId() {
        return discId;
    }

    public void setDiscId(String discId) {
        this.discId = discId;
    }

    public boolean isCoursed() {
        return coursed;
    }

    public void setCoursed(boolean coursed) {
        this.coursed = coursed;
    }

    public Origin getOrigin() {
        return origin;
    }

    public void setOrigin(Origin origin) {
        this.origin = origin;
    }

    /**
     * Uses the 31-multiplier scheme over every field that equals compares. Booleans add 1231 or
     * 1237, doubles are folded from their 64-bit pattern by XOR of the high and low halves, and
     * null references add 0. For example, the first step with active true gives 31 * 1 + 1231 =
     * 1262.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (active ? 1231 : 1237);
        long temp;
        temp = Double.doubleToLongBits(avansSum);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((cardId == null) ? 0 : cardId.hashCode());
        result = prime * result + ((dateAdd == null) ? 0 : dateAdd.hashCode());
        result = prime * result
                + ((datePreChk == null) ? 0 : datePreChk.hashCode());
        result = prime * result + ((discId == null) ? 0 : discId.hashCode());
        temp = Double.doubleToLongBits(discSum);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(discVal);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(discperc);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        // Delegates to the list's own hashCode, which for OrderItem elements depends only on their
        // ids.
        result = prime * result
                + ((itemsList == null) ? 0 : itemsList.hashCode());
        result = prime * result + number;
        result = prime * result
                + ((objectId == null) ? 0 : objectId.hashCode());
        result = prime * result
                + ((preChkUserId == null) ? 0 : preChkUserId.hashCode());
        result = prime * result + seats;
        result = prime * result + ((status == null) ? 0 : status.hashCode());
        result = prime * result
                + ((timeStamp == null) ? 0 : timeStamp.hashCode());
        result = prime * result
                + ((userAddId == null) ? 0 : userAddId.hashCode());
        return result;
    }

    /**
     * Requires an exact class match, so a subclass instance never equals an Order.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Order other = (Order) obj;
        if (active != other.active)
            return false;
        // Doubles are compared by bit pattern, so two NaN values count as equal while 0.0 and -0.0
        // do not.
        if (Double.doubleToLongBits(avansSum) != Double
                .doubleToLongBits(other.avansSum))
            return false;
        if (cardId == null) {
            if (other.cardId != null)
                return false;
        } else if (!cardId.equals(other.cardId))
            return false;
        if (dateAdd == null) {
            if (other.dateAdd != null)
                return false;
        } else if (!dateAdd.equals(other.dateAdd))
            return false;
        if (datePreChk == null) {
            if (other.datePreChk != null)
                return false;
        } else if (!datePreChk.equals(other.datePreChk))
            return false;
        if (discId == null) {
            if (other.discId != null)
                return false;
        } else if (!discId.equals(other.discId))
            return false;
        if (Double.doubleToLongBits(discSum) != Double
                .doubleToLongBits(other.discSum))
            return false;
        if (Double.doubleToLongBits(discVal) != Double
                .doubleToLongBits(other.discVal))
            return false;
        if (Double.doubleToLongBits(discperc) != Double
                .doubleToLongBits(other.discperc))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        // List equality goes element by element, and OrderItem.equals checks only the id. Item
        // lists with the same ids in the same order therefore match even if counts or prices
        // differ.
        if (itemsList == null) {
            if (other.itemsList != null)
                return false;
        } else if (!itemsList.equals(other.itemsList))
            return false;
        if (number != other.number)
            return false;
        if (objectId == null) {
            if (other.objectId != null)
                return false;
        } else if (!objectId.equals(other.objectId))
            return false;
        if (preChkUserId == null) {
            if (other.preChkUserId != null)
                return false;
        } else if (!preChkUserId.equals(other.preChkUserId))
            return false;
        if (seats != other.seats)
            return false;
        // Enum constants are singletons, so an identity check is enough.
        if (status != other.status)
            return false;
        if (timeStamp == null) {
            if (other.timeStamp != null)
                return false;
        } else if (!timeStamp.equals(other.timeStamp))
            return false;
        if (userAddId == null) {
            if (other.userAddId != null)
                return false;
        } else if (!userAddId.equals(other.userAddId))
            return false;
        return true;
    }

    /**
     * Labels dateAdd as dateAddString and status as orderStatus, and leaves out origin and
     * coursed.
     */
    @Override
    public String toString() {
        return "Order [active=" + active + ", dateAddString=" + dateAdd
                + ", id=" + id + ", objectId=" + objectId + ", cardId="
                + cardId + ", seats=" + seats + ", timeStamp=" + timeStamp
                + ", itemsList=" + itemsList + ", number=" + number
                + ", orderStatus=" + status + ", userAddId="
                + userAddId + ", datePreChk=" + datePreChk + ", preChkUserId="
                + preChkUserId + ", avansSum=" + avansSum + ", discVal="
                + discVal + ", discId=" + discId + ", discperc=" + discperc
                + ", discSum=" + discSum + "]";
    }

}
