package ru.wellalix.restart.waiter.logic.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import ru.wellalix.rest.restaurant.background.UpdateDataService;

/**
 * Клиент связующего сервиса для загрузки данных
 * Через клиента можно получить уведомления о начале/окончании загрузки
 * данных или об ошибках.
 */
public class UpdateServiceClient implements UpdateDataService.View,
        ServiceConnection {

    /** Привязка к сервису загрузки данных */
    private UpdateDataService.UpdateServiceBinder updateServiceBinder;

    /** Получатель сообщений от сервиса загрузки данных (слушатель клиента) */
    private UpdateServiceClientListener clientListener;

    /** Привязан ли сервис загрузки данных */
    private boolean updateServiceBound = false;

    /** Контекст */
    private Context context;

    public interface UpdateServiceClientListener {
        void onDataUpdateRequest();
        void onProgressChange(boolean progressOn);
        void onDataUpdateError(String errorMessage);
    }

    /**
     * Nothing is bound here; start() must be called first, and the binder methods below work only
     * after onServiceConnected has run.
     */
    public UpdateServiceClient(Context context) {
        this.context = context;
    }

    public void setClientListener(UpdateServiceClientListener clientListener) {
        this.clientListener = clientListener;
    }

    public void removeClientListener() {
    }

    /** Принудительный запуск загрузки данных */
    public void startLoading(boolean dialogWillShown) {
        // updateServiceBinder is set only in onServiceConnected, so calling this before the
        // connection is established throws NullPointerException.
        updateServiceBinder.startLoading(dialogWillShown);
    }

    /** Остановка сервиса загрузки данных */
    public void stopUpdateService() {
        updateServiceBinder.startEditing();
    }

    public void startUpdateService() {
        updateServiceBinder.stopEditing();
    }


    /** Привязка к сервису загрузки данных */
    public void start() {
        Intent intent = new Intent(context, UpdateDataService.class);
        // With flags 0 the service is not created by this call; the connection is established only
        // once UpdateDataService is running.
        context.bindService(intent, this, 0);
    }

    /** Отключение от сервиса загрузки данных и удаление всех слушателей */
    public void finish() {
        // removeView is called before unbindService so the service stops calling back into this
        // client.
        if (updateServiceBound) {
            updateServiceBinder.removeView();
            context.unbindService(this);
            updateServiceBound = false;
        }
        clientListener = null;
        // Clearing the context makes finish() final for this instance: start() cannot be called on
        // it again.
        context = null;
    }

    // Реализация интерфейса UpdateDataService.View
    @Override
    public void showRefreshDataDialog() {
        // The View callbacks have no null check, so a listener must be set before the service
        // connects and must stay set until finish().
        clientListener.onDataUpdateRequest();
    }

    @Override
    public void showProgress() {
        clientListener.onProgressChange(true);
    }

    @Override
    public void hideProgress() {
        clientListener.onProgressChange(false);
    }

    @Override
    public void showError(String errorMessage) {
        clientListener.onDataUpdateError(errorMessage);
    }

    // Реализация интерфейса ServiceConnection
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // This cast holds only for a binder returned by UpdateDataService running in the same
        // process.
        updateServiceBinder = (UpdateDataService.UpdateServiceBinder) service;
        updateServiceBinder.registerView(this);
        updateServiceBound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        updateServiceBinder.removeView();
        updateServiceBound = false;
    }
}
