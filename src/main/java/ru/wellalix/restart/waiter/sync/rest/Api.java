/*
 * Holds one RestApi built for the first address of the current service address pool, and builds a
 * new one when App returns a different pool. Every request passes through an interceptor that adds
 * the sign-in token header once App holds a token. The same client therefore serves calls made
 * both before and after sign-in.
 */
package ru.wellalix.restart.waiter.sync.rest;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.soap.net.IAddressPool;

/**
 * Builds the RestApi client for the back office at the "service address" preference.
 */
public class Api {

    /**
     * Header that carries the token from sign_in on every later call.
     */
    public static final String HEADER_TOKEN = "token";

    /**
     * The cached client and the pool it was built for; both change together under the class lock.
     */
    private static RestApi api;
    private static IAddressPool builtFor;

    /**
     * App.reinitServiceAddress makes a new address pool whenever an address preference changes,
     * so a pool other than the one the client was built for means the client is built anew.
     */
    public static synchronized RestApi getApi() {
        IAddressPool pool = App.getApp().getServiceAddress();
        // Compares by reference, not by content, so a new pool holding the same addresses still
        // causes a rebuild.
        if (api == null || pool != builtFor) {
            builtFor = pool;
            // Only the pool's first address is used here; the others are never tried by this
            // client.
            api = create(pool.iterator().next());
        }
        return api;
    }

    private static RestApi create(String address) {
        // Read once when the client is built, so a changed timeout takes effect only when a new
        // pool causes a rebuild.
        int timeout = SharedPrefsHelper.get().getResponseTimeout();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Read on every call: the token is empty until the first sign_in.
                    String token = App.getApp().getToken();
                    // An empty token adds no header, rather than an empty one.
                    if (!token.isEmpty()) {
                        // header replaces any token header the request already carries.
                        request = request.newBuilder().header(HEADER_TOKEN, token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // Retrofit resolves the relative paths of RestApi only against a base URL ending in "/".
        String baseUrl = address.endsWith("/") ? address : address + "/";
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RestApi.class);
    }
}
