/*
 * Lets fragments ask the host activity to show a named screen.
 */
package ru.wellalix.restart.waiter.ui.phone.auth;

import java.util.Map;

public interface ScreenSwitcher {
    void toScreen(String screenName, Map<String, Object> params);
}
