/*
 * Base view contract with one callback that receives a current version string.
 */
package ru.wellalix.restart.waiter.ui.phone.base;

/** Базовый интерфейс представления. */
public interface BaseView {
    void notifyThatRestApiVersionTooOld(String currentVersion);
}
