/*
 * Holds an operation's outcome until a listener is attached. When setOperationComplete or
 * setOperationIncomplete runs with no listener, the result is kept in two atomic flags and a cause
 * string. setOperationStatusLister then delivers the kept result once and clears it. With a
 * listener present, results go straight to it. Subclasses add side effects through the two empty
 * action methods, which run before any delivery.
 */
package ru.wellalix.rest.restaurant.managers.notifiers;

import java.util.concurrent.atomic.AtomicBoolean;

import ru.wellalix.rest.restaurant.managers.IOperationStatusNotifier;
import ru.wellalix.rest.restaurant.managers.OperationStatusListener;

public class OperationStatusNotifier implements IOperationStatusNotifier{
    private OperationStatusListener statusListener = null;
    /**
     * Only one of the two flags is left true at a time: each setter sets its own flag and clears
     * the other one.
     */
    private final AtomicBoolean operationComplete = new AtomicBoolean(false);
    private final AtomicBoolean operationIncomplete = new AtomicBoolean(false);
    private String operationIncompleteCause = "";

    @Override
    final public void setOperationStatusLister(OperationStatusListener operationStatusListener){
        statusListener=operationStatusListener;

        if(statusListener!=null){
            // compareAndSet(true,false) both tests and clears the flag, so a stored result is
            // delivered at most once, even if the listener is set again.
            if(operationComplete.compareAndSet(true,false))
                statusListener.onOperationComplete();
            else if(operationIncomplete.compareAndSet(true,false)){
                statusListener.onOperationIncomplete(operationIncompleteCause);
                operationIncompleteCause="";
            }
        }
    }

    @Override
    final public void setOperationIncomplete(String cause){
        onOperationIncompleteAction();
        if(statusListener!=null)
            statusListener.onOperationIncomplete(cause);
        else {
            operationComplete.compareAndSet(true,false);
            operationIncomplete.compareAndSet(false,true);
            operationIncompleteCause=cause;
        }
    }

    @Override
    final public void setOperationComplete(){
        onOperationCompleteAction();

        if(statusListener!=null)
            statusListener.onOperationComplete();
        else {
            operationComplete.compareAndSet(false,true);
            operationIncomplete.compareAndSet(true,false);
            operationIncompleteCause="";
        }
    }

    public void onOperationCompleteAction(){

    }

    public void onOperationIncompleteAction(){

    }
}
