/*
 * Declares the HTTP calls of the sync server for Retrofit, each returning an RxJava Observable
 * that emits the parsed response type. Paths have no leading slash, so Retrofit resolves them
 * against the base URL of the instance that builds this interface. Query arguments become URL
 * query pairs, Path arguments fill the braces in the path, and Body objects are written by the
 * converter set on that Retrofit instance.
 */
package ru.wellalix.restart.waiter.sync.rest;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.wellalix.rest.restaurant.db.entities.FullOrder;

public interface RestApi {

    @POST("sign_in")
    Observable<SignInResponse> signIn(@Body SignInRequest request);

    @DELETE("sign_out")
    Observable<SignOutResponse> signOut();

    @GET("menu/{idMenu}/items")
    Observable<MenuResponse> getMenuGroup(@Path("idMenu") String idMenu);

    @GET("ping")
    Observable<PingResponse> ping();

    @GET("menu")
    Observable<MenuResponse> getMenu();

    /**
     * The stamp travels as an HTTP header named stamp, not as a query parameter, so the server
     * compares it against the menu given by idMenu.
     */
    @GET("menu/{idMenu}/changed")
    Observable<IsMenuChangedResponse> getIsMenuChanged(@Path("idMenu") String idMenu, @Header("stamp") long stamp);

    /**
     * Same GET menu request as getMenu, but returns the raw body, so the caller must parse or
     * stream the bytes and close the body itself.
     */
    @GET("menu")
    Observable<ResponseBody> getMenuResponseBody();

    @GET("message")
    Observable<MessagesResponse> getMessages(@Query("user_id") String user_id, @Query("date_from") String date_from);

    @POST("message/read")
    Observable<BaseResponse> setMessagesStatus(@Body StatusMessRequest messageId);

    @GET("user")
    Observable<UserResponse> getUser();

    @GET("user/waiter")
    Observable<UserResponse> getWaitersList();

    @GET("order/types")
    Observable<OrderTypesResponse> getOrderTypes();

    /**
     * Shares the order path with getOrders; only the id query differs, and the reply still uses
     * the list-shaped OrdersResponse.
     */
    @GET("order")
    Observable<OrdersResponse> getOrder(@Query("id") String id);

    /**
     * Retrofit omits a query pair whose argument is null, and the boolean items is sent as true or
     * false.
     */
    @GET("order")
    Observable<OrdersResponse> getOrders(@Query("date_from") String dateFrom, @Query("origin") String origin, @Query("items") boolean attachItems, @Query("status") String statusOrder);

    /**
     * Differs from the overload above only by user_add_id, which narrows the orders to those added
     * by that user.
     */
    @GET("order")
    Observable<OrdersResponse> getOrders(@Query("date_from") String dateFrom, @Query("user_add_id") String userID, @Query("origin") String origin, @Query("items") boolean attachItems, @Query("status") String statusOrder);


    @GET("order/{idOrder}/items")
    Observable<OrderItemsResponse> getOrderRow(@Path("idOrder") String idOrder);

    @POST("order")
    Observable<CreateOrderResponse> createOrder(@Body FullOrder order);

    /**
     * Sends the same FullOrder body as createOrder, but with PUT to an existing order chosen by
     * idOrder.
     */
    @PUT("order/{idOrder}")
    Observable<BaseResponse> addItemsToOrder(@Path("idOrder") String orderId, @Body FullOrder order);

    @PUT("order/{idOrder}/pays")
    Observable<BaseResponse> setOrderPays(@Path("idOrder") String idOrder, @Body OrderPaysRequest request);


    @GET("paytype")
    Observable<PayTypeResponse> getPaytypes();

    @GET("object")
    Observable<PlaceResponse> getPlaces();

    /**
     * getCardById and getCardByCode hit the same discountcard path and differ only in the query
     * key, id or card_code.
     */
    @GET("discountcard")
    Observable<CardResponse> getCardById(@Query("id") String id);

    @GET("discountcard")
    Observable<CardResponse> getCardByCode(@Query("card_code") String cardCode);

    @GET("discountcard/balance")
    Observable<CardBalanceResponse> getCardBalance(@Query("card_code") String card_code, @Query("pay_type_id") String pay_type_id);

    @POST("discountcard")
    Observable<CardResponse> addCard(@Body CardCreateRequest cardData);

    /**
     * Starts a server task from a TaskRequest; the TaskResponse carries a task_id, and
     * getStatusTask below reads a task's state by its id.
     */
    @POST("task")
    Observable<TaskResponse> getTask(@Body TaskRequest request);

    @GET("task/{idTask}")
    Observable<TaskStatusResponse> getStatusTask(@Path("idTask") String idTask);

    @GET("area")
    Observable<AreaResponse> getArea();

    @GET("modifier")
    Observable<ModifiersResponse> getModifiers();

    @GET("group_modifier")
    Observable<ModGroupResponse> getGroupModifier();

    @GET("setting")
    Observable<SettingResponse> getSetting(@Query("key") String key);

    @GET("product/info/{id_prod}")
    Observable<ProductInfoResponse> getProductInfo(@Path("id_prod") String id_prod);

    /**
     * Posts a LockRequest to lock the object given by id_obj; lockingDelete releases it on the
     * same id and sends no body.
     */
    @POST("locking/add/{id_obj}")
    Observable<LockingResponse> lockingAdd(@Path("id_obj") String id_obj, @Body LockRequest user_id);

    @POST("locking/delete/{id_obj}")
    Observable<BaseResponse> lockingDelete(@Path("id_obj") String id_obj);
}
