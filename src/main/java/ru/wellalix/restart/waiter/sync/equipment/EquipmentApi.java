/*
 * Package-private Retrofit interface used only through Equipment, which builds its implementation.
 */
package ru.wellalix.restart.waiter.sync.equipment;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service of the equipment service; paths resolve against the "eqservice_address"
 * preference.
 */
interface EquipmentApi {

    /**
     * A relative path, so it is appended to the base URL, which Equipment always ends with a
     * slash.
     */
    @GET("devices")
    Observable<DevicesResponse> getDevices();

    /**
     * qrId is encoded into the path and must not be null. A null qrOrderId leaves out the order_id
     * parameter.
     */
    @GET("fps/qr/{qrId}")
    Observable<FpsQrCodeStatus> getFpsQrCodeStatus(@Path("qrId") String qrId, @Query("order_id") String qrOrderId);
}
