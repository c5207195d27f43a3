/*
 * Holds a binder to UpdateDataService's UpdateServiceBinder as the client side of the update
 * service; the public methods have empty bodies, so calling them has no effect.
 */
package ru.wellalix.rest.restaurant.background;

import ru.wellalix.rest.restaurant.util.OperationStatusListener;

public class UpdateDataServiceClient {

    //<editor-fold desc="* Variables">

    private UpdateDataService.UpdateServiceBinder binder;

    //</editor-fold>

    //<editor-fold desc="* Implementation">

    public void startUpdate() {
    }

    public void registerServiceStatusListener(OperationStatusListener listener) {
    }

    public void removeServiceStatusListener(OperationStatusListener listener) {

    }

    public void enableDataUpdate(boolean isEditing) {
    }



    //</editor-fold>
}
