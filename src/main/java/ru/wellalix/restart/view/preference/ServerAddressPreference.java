/*
 * Declares a Preference subclass that adds no behaviour of its own: each of its four constructors
 * passes its arguments unchanged to the matching androidx Preference constructor, so it can be
 * inflated from XML or built in code.
 */
package ru.wellalix.restart.view.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/**
 * Настройка адреса сервера
 */
public class ServerAddressPreference extends Preference {
    public ServerAddressPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ServerAddressPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ServerAddressPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServerAddressPreference(Context context) {
        super(context);
    }
}
