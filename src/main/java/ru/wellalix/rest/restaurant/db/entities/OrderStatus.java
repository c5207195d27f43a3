/*
 * Lists order statuses with numeric codes 1 to 4 and Russian display labels from toString. A code
 * is mapped back to its constant through an Android SparseArray.
 */
package ru.wellalix.rest.restaurant.db.entities;

import android.util.SparseArray;

public enum OrderStatus {
    KITCHEN(1) {
        public String toString() {
            return "кухня";
        }
    }, CLOSED(2) {
        public String toString() {
            return "закрыт";
        }
    }, PRECHECK(3) {
        public String toString() {
            return "пречек";
        }
    }, BOOKING(4) {
        public String toString() {
            return "бронь";
        }
    };

    /**
     * An unknown code returns null rather than throwing.
     */
    public static OrderStatus of(int code) {
        return states.get(code);
    }

    private int status;

    OrderStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    private static final SparseArray<OrderStatus> states = new SparseArray<>();

    static {
        // These codes repeat the constructor arguments, so change both together.
        states.append(1, KITCHEN);
        states.append(2, CLOSED);
        states.append(3, PRECHECK);
        states.append(4, BOOKING);
    }
}
