package ru.wellalix.restart.waiter.ui.phone.order;

/**
 * Shared key names. Renaming a value breaks any reader that looks up the old key.
 */
public final class Consts {
    public static final String PARAM_ORDER_PARAMS = "order_params";
    public static final String PARAM_PAY_TYPE = "pay_type";
}
