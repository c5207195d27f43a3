/*
 * Lazily created singleton that builds a Retrofit client from the preferences and exposes the
 * equipment calls as RxJava Observables. getInstance creates and initialises it on first use.
 * getInstance(true) rebuilds the client inside the same instance, so callers that already hold it
 * use the new settings on their next call. getErrorDescription turns a failure from these
 * Observables into text for the user.
 */
package ru.wellalix.restart.waiter.sync.equipment;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.wellalix.rest.restaurant.SharedPrefsHelper;

/**
 * Client of the equipment service (payment terminals, fiscal registers, fast payment system) at
 * the "eqservice_address" preference. The service login and password go as HTTP Basic auth.
 */
public class Equipment {

    private static Equipment instance;

    /**
     * Replaced as a whole by each init. An Observable made earlier keeps using the old client.
     */
    private EquipmentApi api;

    public static Equipment getInstance() {
        return getInstance(false);
    }

    /**
     * reinit rereads the preferences, for when the address or the login changed.
     */
    public static synchronized Equipment getInstance(boolean reinit) {
        if (instance == null) {
            instance = new Equipment();
            instance.init();
        } else if (reinit) {
            instance.init();
        }
        return instance;
    }

    /**
     * Builds the client from the current address, login, password and timeout preferences.
     */
    public void init() {
        SharedPrefsHelper prefs = SharedPrefsHelper.get();
        // One value in seconds limits both phases. For example, 30 allows up to 30 s to connect
        // and then up to 30 s between reads.
        int timeout = prefs.getResponseTimeout();
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS);
        // With an empty login, no Authorization header is added at all, rather than one with empty
        // credentials.
        if (!prefs.isServiceLoginEnpty()) {
            // Encoded once here, so a changed login or password takes effect only after init runs
            // again.
            String credentials = Credentials.basic(prefs.getServiceLogin(), prefs.getServicePassword());
            // header replaces any Authorization header the request already carries.
            client.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .header("Authorization", credentials).build()));
        }
        String address = prefs.getEqServiceAddress();
        // Retrofit resolves relative paths only against a base URL ending in "/".
        String baseUrl = address.endsWith("/") ? address : address + "/";
        // baseUrl throws IllegalArgumentException for an address that is not a valid HTTP URL, so
        // an empty or malformed preference makes init throw.
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(EquipmentApi.class);
    }

    public Observable<DevicesResponse> getDevices() {
        // Nothing is sent until the Observable is subscribed.
        return api.getDevices();
    }

    public Observable<FpsQrCodeStatus> getFpsQrCodeStatus(String qrId, String qrOrderId) {
        return api.getFpsQrCodeStatus(qrId, qrOrderId);
    }

    /**
     * Text for the user about why a call to the service failed.
     */
    public static String getErrorDescription(Throwable throwable) {
        // The service answered with a non-2xx status, and the text includes that status, for
        // example 500.
        if (throwable instanceof HttpException) {
            return "Сервис оборудования ответил ошибкой " + ((HttpException) throwable).code();
        }
        // Covers failed connections and timeouts, so both are reported as having no connection to
        // the service.
        if (throwable instanceof IOException) {
            return "Нет связи с сервисом оборудования";
        }
        // Any other failure falls back to its message, or to toString when the message is null.
        return throwable.getMessage() != null ? throwable.getMessage() : throwable.toString();
    }
}
