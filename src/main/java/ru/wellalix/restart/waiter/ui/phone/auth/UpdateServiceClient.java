package ru.wellalix.restart.waiter.ui.phone.auth;

import ru.wellalix.rest.restaurant.background.UpdateDataService;

/** The client for the data update service */
public interface UpdateServiceClient {
    void startDataUpdates();
    void stopDataUpdates();
    void startLoading();
    /**
     * Takes the View type of UpdateDataService, which ties this client to that service.
     */
    void startUpdateDataService(UpdateDataService.View view);
}
