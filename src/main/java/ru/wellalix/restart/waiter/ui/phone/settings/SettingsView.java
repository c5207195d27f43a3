/*
 * Marker interface for the settings screen; it declares no methods.
 */
package ru.wellalix.restart.waiter.ui.phone.settings;

public interface SettingsView {
}
