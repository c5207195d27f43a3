/*
 * Contract for starting, optionally forced, and aborting InitService loading.
 */
package ru.wellalix.restart.waiter.ui.phone.auth;

import ru.wellalix.rest.restaurant.background.InitService;

public interface InitServiceClient {
    void startLoading(InitService.View view, boolean isForceInit);
    void abortLoading();
}
