package ru.wellalix.restart.waiter.sync;

import org.greenrobot.eventbus.EventBus;

import ru.wellalix.restart.waiter.sync.signals.Action;
import ru.wellalix.restart.waiter.sync.signals.OperationType;
import ru.wellalix.restart.waiter.sync.signals.UpdateType;

/**
 * Сокращенный доступ к методам обновления данных с помощью
 * отправки сообщений в {@link EventBus}.
 */
public final class DataUpdateClient {

    /**
     * Форсированная загрузка данных.
     */
    public static void forceLoadAllData() {
        // Each method only posts an Action to the default EventBus and returns at once. If no
        // subscriber is registered, the request is dropped.
        EventBus.getDefault().post(new Action(UpdateType.DATA, OperationType.FORCE_FULL_UPDATE));
    }

    /** Полная загрузка всех данных */
    public static void loadAllData() {
        EventBus.getDefault().post(new Action(UpdateType.DATA, OperationType.FULL_UPDATE));
    }

    /** Запуск периодической загрузки данных */
    public static void startDataUpdates() {
        EventBus.getDefault().post(new Action(UpdateType.DATA, OperationType.START_DATA_UPDATES));
    }

    /** Остановка периодической загрузки данных */
    public static void stopDataUpdates() {
        EventBus.getDefault().post(new Action(UpdateType.DATA, OperationType.STOP_DATA_UPDATES));
    }

    /**
     * Остановка загрузки данных
     */
    public static void interruptDataLoading() {
        EventBus.getDefault().post(new Action(UpdateType.DATA, OperationType.INTERRUPT_DATA_LOADING));
    }
}
