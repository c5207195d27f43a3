/*
 * Holds string keys for order arguments, a key for a returned order id, and integer request and
 * result codes; the class has only constants and is final.
 */
package ru.wellalix.rest.restaurant.ui.utils;

/**
 * Arguments constants
 */

public final class ArgConst {

    public final static String ARG_ = "";

    // Arguments for Order

    public final static String ARG_NEW_ORDER = "ARG_NEW_ORDER";
    public final static String ARG_OBJECT_ID = "ARG_OBJECT_ID";
    public final static String ARG_GUEST_COUNT = "ARG_GUEST_COUNT";
    public final static String ARG_FAST_FOOD = "ARG_FAST_FOOD";
    public final static String ARG_ORDER_ID = "ARG_ORDER_ID";
    public final static String ARG_MENU_ID = "ARG_MENU_ID";
    public final static int REQUEST_OPEN_ORDER = 156;
    public static final String RESULT_ORDER_ID = "result-order-id";
    /**
     * The three result codes 0, 1 and 2 are distinct, so a receiver can tell them apart.
     */
    public static final int RESULT_CHANGED = 1;
    public static final int RESULT_NEED_UPDATE = 2;
    public static final int RESULT_NOTHING = 0;

}
