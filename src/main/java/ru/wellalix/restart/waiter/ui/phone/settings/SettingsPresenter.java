package ru.wellalix.restart.waiter.ui.phone.settings;

import android.util.Patterns;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;

public class SettingsPresenter {
    public boolean saveConnectionURL(String data) {
        boolean result;
        // Проверить, соответствует ли содержимое QR-кода URL-адресу
        result = Patterns.WEB_URL.matcher(data).matches() && (data.contains("http://") || data.contains("https://"));

        if(result)
            // Если да, то стоит установить этот URL в качестве адреса соединения с сервером
            SharedPrefsHelper.get().setMainServiceAddress(data);

        return result;
    }

    public boolean updateSettingsFromServer() {
        boolean result = true;

        return result;
    }
}
