/*
 * Maps each command constant to the exact string the service expects. toString and getName both
 * return that string; for example, APPLY_ORDER_RESERVED gives ApplyOrdReserved.
 */
package ru.wellalix.rest.restaurant.soap;

/**
 * Перечень комманд.
 */
public enum Command {
     PRINT_ORDER("PrintOrder")
    ,PRINT_PRECHECK("PrintPreCheck")
    ,RECALC("Recalc")
    ,LOCK_ORDER("LockOrder")
    ,UNLOCK_ORDER("UnLockOrder")
    ,RESERVE_PROD_COUNT("ReserveProdCount")
    ,APPLY_ORDER_RESERVED("ApplyOrdReserved");
    private String command;
    Command(String command){
        this.command = command;
    }

    @Override
    public String toString() {
        return command;
    }

    public String getName(){
        return command;
    }
}
