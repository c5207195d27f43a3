/*
 * Reports whether the device counts as a tablet by reading a boolean resource, which can differ
 * per resource configuration.
 */
package ru.wellalix.restart.utils;

import android.content.Context;

import ru.wellalix.rest.restaurant.R;

public class CompatibilityUtil {

    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.is_tablet);
    }
}
