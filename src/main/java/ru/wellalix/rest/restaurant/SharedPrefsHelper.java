/*
 * Keeps the app's settings in one private SharedPreferences file, reached through a single lazily
 * created instance that offers a typed getter and setter for each stored setting. Each getter
 * supplies its own default when the key is absent; some defaults are constants here and others
 * come from string resources read through the application context. Each setter writes through
 * edit().apply(), so the in-memory value changes at once and the disk write follows later.
 * Creating the instance also seeds the device name on first run, and getUpdatePeriod rewrites
 * stored values that are below its floor.
 */
package ru.wellalix.rest.restaurant;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import java.util.Collections;
import java.util.Set;

import ru.wellalix.rest.restaurant.prefs.CardMode;

public class SharedPrefsHelper {

    /**
     * Opened once in the constructor and shared by every accessor. getPreferences hands out the
     * same object, so callers that read or edit keys through it bypass the defaults and the floor
     * applied in this class.
     */
    private SharedPreferences preferences;

    public SharedPreferences getPreferences() {
        return preferences;
    }

    /**
     * SharedPreferences holds registered listeners weakly, so the caller must keep its own
     * reference for callbacks to keep arriving, and must pass the same object to unregister.
     */
    public void registerOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public void unregisterOnSharedPreferenceChangeListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Name of the preferences file. The strings that follow are key names, so renaming one leaves
     * any value already stored under the old key unread.
     */
    public static final String PREFS_NAME = "prefs";
    public static final String PREF_MAIN_SERVICE_ADDRESS = "service address";
    public static final String LAST_SUCCESS_LOGIN_INDEX = "last_success_login_index";
    public static final String VAR_LAST_NEW_DATE = "last new date";
    public static final String PREF_USER_TOKEN = "user token";
    /**
     * These two keys are private, so the rest API values can only be reached through their own
     * accessors further down.
     */
    private static final String PREF_REST_API_VERSION_MIN = "restApiVersion";
    private static final String PREF_REST_API_CODE_VERSION = "restApiCodeVersion";
    public static final String PREF_UPDATE_PERIOD = "update period";
    public static final String PREF_RESPONSE_TIMEOUT = "response timeout";
    public static final String PREF_DAYS_FOR_MESSAGE = "days for message";
    public static final String PREF_COURSE_ENABLED = "course enabled";
    public static final String PREF_SERVER_COURSE_ENABLED = "server course enabled";
    public static final String PREF_NEW_MESSAGE_SOUND = "new message sound";
    public static final String PREF_ORGANIZATION_NAME = "organization name";
    public static final String PREF_KEEP_ACTUAL_MENU_PRICE = "keep actual menu price";
    public static final String PREF_SHOW_KITCHEN_DIALOG = "show kitchen dialog";
    public static final String PREF_SHOW_GUEST_NUM_DIALOG = "show guest_num dialog";
    public static final String PREF_USER_ID = "user add id";
    public static final String PREF_USER_PASS = "user password";
    public static final String PREF_DEVICE_NAME = "device name";
    public static final String PREF_ONE_MENU_LOADED = "one menu loaded";
    public static final String PREF_CURRENT_MENU_ID = "current menu id";
    public static final String PREF_CURRENCY = "currency";
    public static final String PREF_GROUP_AREAS = "group_areas_orders";
    public static final String PREF_LATER_STEP = "laterstep";
    public static final String PREF_COURSE_DELAY_STEP = "course delay step";
    public static final String VAR_ORDER_TO_REFRESH = "order to refresh";
    public static final String PREF_USER_RIGHTS = "user rights";
    public static final String LAST_MESSAGE_DATE = "message";

    public static final String PREF_ALTERNATIVE_SERVER_ENABLED = "alt server enabled";
    public static final String PREF_ALTERNATIVE_SERVICE_ADDRESS = "alt service address";
    public static final String PREF_CARD_SCANNING_MODE = "card scanning mode";
    public static final String PREF_DEVICE_GUID = "device guid";
    public static final String PREF_WEB_CARD_GROUP_GUID = "web card group guid";
    public static final String PREF_EQSERVICE_ADDRESS = "eqservice_address";
    public static final String PREF_SERVICE_LOGIN = "service login";
    public static final String PREF_SERVICE_PASSWORD = "service password";
    public static final String PREF_USE_EQUIPMENT = "use_equipment";
    public static final String PREF_FAST_PAYMENT_SYSTEM = "fast_payment_system";
    public static final String PREF_PRINT_QR_CODE = "print_qr_code";
    public static final String PREF_PRINT_RECEIPT = "print_receipt";
    public static final String PREF_PAYMENT_TYPES = "payment_types";
    public static final String PREF_SHOW_STOP_LIST = "show_stop_list";
    public static final String PREF_ACQUIRING_TERMINAL = "acquiring_terminal";


    /**
     * A resource id rather than text: getOrganizationName resolves it through the context each
     * time it needs the fallback.
     */
    public static final int DEFAULT_ORGANIZATION_NAME = R.string.default_organization_name;
    private static final String DEFAULT_EQSERVICE_ADDRESS = "http://192.168.1.2:15011";
    public static final String DEFAULT_PREF_SERVICE_ADDRESS = "http://sample.com";
    /**
     * Fallback for getUpdatePeriod, and above the floor of 15 that method enforces.
     */
    public static final int DEFAULT_UPDATE_PERIOD = 60;
    public static final int DEFAULT_RESPONSE_TIMEOUT = 30;
    public static final int DEFAULT_PREF_DAYS_FOR_MESSAGE = 3;
    public static final int DEFAULT_PREF_LATER_STEP = 5;

    /**
     * Created on the first get(). Because get() is synchronized on the class, concurrent first
     * calls still build only one instance.
     */
    private static SharedPrefsHelper helper;

    public static synchronized SharedPrefsHelper get() {
        if (helper == null) {
            helper = new SharedPrefsHelper();
        }
        return helper;
    }

    /**
     * The context from App.getApp(), used to resolve resource strings for keys and defaults.
     */
    private final Context context;

    /**
     * Private, so instances come only from get(). The device name is written only when its key is
     * missing, so a name the user chose survives later startups.
     */
    private SharedPrefsHelper() {
        context = App.getApp();
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (!preferences.contains(PREF_DEVICE_NAME)) {
            preferences.edit().putString(PREF_DEVICE_NAME, getDefaultDeviceName()).apply();
        }
    }

    public void setMessageLastDate(String date) {
        preferences.edit().putString(LAST_MESSAGE_DATE, date).apply();
    }

    public String getMessageLastDate() {
        return preferences.getString(LAST_MESSAGE_DATE, "");
    }

    public void setAltServerEnabled(boolean enabled) {
        preferences.edit().putBoolean(PREF_ALTERNATIVE_SERVER_ENABLED, enabled).apply();
    }

    public boolean isAltServerEnabled() {
        return preferences.getBoolean(PREF_ALTERNATIVE_SERVER_ENABLED, false);
    }
    public void setDeviceGuid(final String GUID) {
        preferences.edit().putString(PREF_DEVICE_GUID, GUID).apply();
    }
    public String getDeviceGuid() {
        return preferences.getString(PREF_DEVICE_GUID, "");
    }

    public void setLastSuccessIndex(final int index) {
        preferences.edit().putInt(LAST_SUCCESS_LOGIN_INDEX, index).apply();
    }

    public int getLastSuccessIndex() {
        // Reads 0 when no successful login index has been saved yet.
        return preferences.getInt(LAST_SUCCESS_LOGIN_INDEX, 0);
    }

    public void setMainServiceAddress(final String adress) {
        preferences.edit().putString(PREF_MAIN_SERVICE_ADDRESS, adress).apply();
    }

    public String getMainServiceAddress() {
        return preferences.getString(PREF_MAIN_SERVICE_ADDRESS, DEFAULT_PREF_SERVICE_ADDRESS);
    }

    public void setAltServiceAddress(final String address) {
        preferences.edit().putString(PREF_ALTERNATIVE_SERVICE_ADDRESS, address).apply();
    }

    /**
     * The main and the alternative address share the same fallback, so both read the same value
     * until one of them is set.
     */
    public String getAltServiceAddress() {
        return preferences.getString(PREF_ALTERNATIVE_SERVICE_ADDRESS, DEFAULT_PREF_SERVICE_ADDRESS);
    }

    public String getWebCardGroupGuid() {
        // The fallback comes from a string resource through App.getApp(), not from a constant.
        return preferences.getString(PREF_WEB_CARD_GROUP_GUID, App.getApp().getString(R.string.web_group_guid));
    }

    /**
     * The mode is stored as its enum constant name and valueOf maps it back. An absent key reads
     * as AUTO, and a stored name that matches no CardMode constant makes valueOf throw
     * IllegalArgumentException.
     */
    public CardMode getCardScanningMod() {
        return CardMode.valueOf(preferences.getString(PREF_CARD_SCANNING_MODE, "AUTO"));
    }

    public void setCardScanningMod(final CardMode mode) {
        preferences.edit().putString(PREF_CARD_SCANNING_MODE, mode.toString()).apply();
    }

    public void setDaysFormessage(final int daysCount) {
        preferences.edit().putInt(PREF_DAYS_FOR_MESSAGE, daysCount).apply();
    }

    public int getDaysForMessage() {
        return preferences.getInt(PREF_DAYS_FOR_MESSAGE, DEFAULT_PREF_DAYS_FOR_MESSAGE);
    }

    /**
     * Returns null both when the key was never written and when it holds an empty string. The
     * empty string is what setNewMessageSoundUri stores for null, so set(null) followed by get()
     * gives null again.
     */
    public Uri getNewMessageSoundUri() {
        if (!preferences.contains(PREF_NEW_MESSAGE_SOUND) || preferences.getString(PREF_NEW_MESSAGE_SOUND, "").isEmpty())
            return null;
        return Uri.parse(preferences.getString(PREF_NEW_MESSAGE_SOUND, ""));
    }

    public void setNewMessageSoundUri(final Uri uri) {
        String s = uri == null ? "" : uri.toString();
        preferences.edit().putString(PREF_NEW_MESSAGE_SOUND, s).apply();
    }

    public String getOrganizationName() {
        // The fallback text is looked up from the resource each time, so nothing is written until
        // setOrganizationName is called.
        return preferences.getString(PREF_ORGANIZATION_NAME, context.getString(DEFAULT_ORGANIZATION_NAME));
    }

    public void setOrganizationName(String newOrganizationName) {
        preferences.edit().putString(PREF_ORGANIZATION_NAME, newOrganizationName).apply();
    }

    public void setKeepActualMenuPrice(boolean keep) {
        preferences.edit().putBoolean(PREF_KEEP_ACTUAL_MENU_PRICE, keep).apply();
    }

    /**
     * Unlike most flags here, this reads true when the key was never set.
     */
    public boolean haveToKeepActualMenuPrice() {
        return preferences.getBoolean(PREF_KEEP_ACTUAL_MENU_PRICE, true);
    }

    public void setShowKitchenDialog(boolean show) {
        preferences.edit().putBoolean(PREF_SHOW_KITCHEN_DIALOG, show).apply();
    }

    public boolean getShowKitchenDialog() {
        return preferences.getBoolean(PREF_SHOW_KITCHEN_DIALOG, false);
    }

    public void setShowGuestNumDialog(boolean show) {
        preferences.edit().putBoolean(PREF_SHOW_GUEST_NUM_DIALOG, show).apply();
    }

    public boolean getShowGuestNumDialog() {
        // Reads true when never set, while the kitchen dialog flag above reads false.
        return preferences.getBoolean(PREF_SHOW_GUEST_NUM_DIALOG, true);
    }

    public void setUserPass(String userPass) {
        preferences.edit().putString(PREF_USER_PASS, userPass).apply();
    }

    public String getUserPass() {
        return preferences.getString(PREF_USER_PASS, "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString(PREF_USER_ID, userId).apply();
    }

    public String getUserId() {
        return preferences.getString(PREF_USER_ID, "");
    }

    public void setDeviceName(String name) {
        preferences.edit().putString(PREF_DEVICE_NAME, name).apply();
    }

    public String getDeviceName() {
        // The constructor has already seeded this key, so the fallback applies only if the key is
        // removed later.
        return preferences.getString(PREF_DEVICE_NAME, getDefaultDeviceName());
    }

    public static String getDefaultDeviceName() {
        // Joins Build.MANUFACTURER and Build.MODEL with one space: for example, manufacturer
        // "Maker" and model "M1" give "Maker M1".
        return String.format("%s %s", Build.MANUFACTURER, Build.MODEL);
    }

    public void setOneMenuLoaded(boolean oneMenu) {
        preferences.edit().putBoolean(PREF_ONE_MENU_LOADED, oneMenu).apply();
    }

    public boolean isOneMenuLoaded() {
        return preferences.getBoolean(PREF_ONE_MENU_LOADED, false);
    }

    public void setCurrentMenuId(String menuId) {
        preferences.edit().putString(PREF_CURRENT_MENU_ID, menuId).apply();
    }

    public String getCurrentMenuId() {
        return preferences.getString(PREF_CURRENT_MENU_ID, "");
    }

    public void setCurrency(String newCurrency) {
        preferences.edit().putString(PREF_CURRENCY, newCurrency).apply();
    }

    public String getCurrency() {
        // When no currency is stored, the title_currency string resource is returned.
        return preferences.getString(PREF_CURRENCY, App.getApp().getString(R.string.title_currency));
    }

    public boolean getGroupOrderByAreas() {
        // Orders are grouped by area by default (true).
        return preferences.getBoolean(PREF_GROUP_AREAS, true);
    }

    public void setGroupOrderByAreas(boolean newFlag) {
        preferences.edit().putBoolean(PREF_GROUP_AREAS, newFlag).apply();
    }

    public void setGuestSelection(boolean newValue) {
        // The key comes from a string resource instead of a constant here, and isGuestSelection
        // resolves the same resource id, so both methods use one key.
        preferences.edit().putBoolean(context.getString(R.string.pref_guest_selection), newValue).apply();
    }

    public boolean isGuestSelection() {
        return preferences.getBoolean(context.getString(R.string.pref_guest_selection), false);
    }

    public void setLaterStep(int step) {
        preferences.edit().putInt(PREF_LATER_STEP, step).apply();
    }

    public int getLaterStep() {
        // Reads DEFAULT_PREF_LATER_STEP (5) until a step is stored.
        return preferences.getInt(PREF_LATER_STEP, DEFAULT_PREF_LATER_STEP);
    }

    public boolean isGroupSimilarDishes() {
        // Keyed by a string resource like the guest selection flag, and it defaults to false.
        return preferences.getBoolean(context.getString(R.string.pref_group_similar_dishes), false);
    }

    public void setGroupSimilarDishes(boolean isOn) {
        preferences.edit().putBoolean(context.getString(R.string.pref_group_similar_dishes), isOn).apply();
    }

    public int getResponseTimeout() {
        return preferences.getInt(PREF_RESPONSE_TIMEOUT, DEFAULT_RESPONSE_TIMEOUT);
    }

    public void setResponseTimeout(int timeout) {
        preferences.edit().putInt(PREF_RESPONSE_TIMEOUT, timeout).apply();
    }

    public void setServerCoursed(boolean coursed) {
        preferences.edit().putBoolean(PREF_SERVER_COURSE_ENABLED, coursed).apply();
    }

    public boolean isServerCoursed() {
        // Reads true when never set, while isCourseEnabled below reads false.
        return preferences.getBoolean(PREF_SERVER_COURSE_ENABLED, true);
    }

    public void setCourseEnabled(boolean enabled) {
        preferences.edit().putBoolean(PREF_COURSE_ENABLED, enabled).apply();
    }

    public boolean isCourseEnabled() {
        return preferences.getBoolean(PREF_COURSE_ENABLED, false);
    }

    public void setUpdatePeriod(int updatePeriod) {
        preferences.edit().putInt(PREF_UPDATE_PERIOD, updatePeriod).apply();
    }

    public int getUpdatePeriod() {
        // Values below 15 are raised to 15 and written back before the value is returned. For
        // example, a stored 10 is saved as 15 and 15 is returned, and an absent key gives 60.
        // apply() updates the in-memory map at once, so the second read already sees 15.
        if (preferences.getInt(PREF_UPDATE_PERIOD, DEFAULT_UPDATE_PERIOD) < 15) {
            setUpdatePeriod(15);
        }
        return preferences.getInt(PREF_UPDATE_PERIOD, DEFAULT_UPDATE_PERIOD);
    }

    public void setLastNewDate(String lastNewDate) {
        preferences.edit().putString(VAR_LAST_NEW_DATE, lastNewDate).apply();
    }

    public String getLastNewDate() {
        return preferences.getString(VAR_LAST_NEW_DATE, "");
    }

    public void setUserRights(Set<String> userRights) {
        preferences.edit().putStringSet(PREF_USER_RIGHTS, userRights).apply();
    }

    public Set<String> getUserRights() {
        // Returns an empty set rather than null when no rights are stored.
        return preferences.getStringSet(PREF_USER_RIGHTS, Collections.<String>emptySet());
    }

    public void setOrderToRefresh(int orderNumber) {
        preferences.edit().putInt(VAR_ORDER_TO_REFRESH, orderNumber).apply();
    }

    public int getOrderToRefresh() {
        // -1 means that no order number has been stored.
        return preferences.getInt(VAR_ORDER_TO_REFRESH, -1);
    }

    public void clearUser() {
        // Both removals go through one editor and one apply, so they land together. Only the user
        // id and password are removed; the token and the service login stay stored.
        preferences.edit().remove(PREF_USER_ID).remove(PREF_USER_PASS).apply();
    }

    public void setCourseDelayStep(int step) {
        preferences.edit().putInt(PREF_COURSE_DELAY_STEP, step).apply();
    }

    public int getCourseDelayStep() {
        // The course delay step defaults to 1.
        return preferences.getInt(PREF_COURSE_DELAY_STEP, 1);
    }

    public void setToken(String token) {
        preferences.edit().putString(PREF_USER_TOKEN, token).apply();
    }

    public String getToken() {
        return preferences.getString(PREF_USER_TOKEN, "");
    }

    public void setRestApiCodeVersion(int restApiCodeVersion) {
        preferences.edit().putInt(PREF_REST_API_CODE_VERSION, restApiCodeVersion).apply();
    }

    public void setRestApiVersion(String restApiVersion) {
        preferences.edit().putString(PREF_REST_API_VERSION_MIN, restApiVersion).apply();
    }

    public int getRestApiCodeVersion() {
        // 0 and the empty string below are what the two rest API getters return before any version
        // is saved.
        return preferences.getInt(PREF_REST_API_CODE_VERSION, 0);
    }

    public String getRestApiVersion() {
        return preferences.getString(PREF_REST_API_VERSION_MIN, "");
    }

    public String getEqServiceAddress() {
        return preferences.getString(PREF_EQSERVICE_ADDRESS, DEFAULT_EQSERVICE_ADDRESS);
    }

    public void setEqServiceAddress(String eqServiceAddress) {
        preferences.edit().putString(PREF_EQSERVICE_ADDRESS, eqServiceAddress).apply();
    }

    /**
     * Always returns the built-in constant, whatever value is stored under the key.
     */
    public String getDefaultEqServiceAddress() {
        return DEFAULT_EQSERVICE_ADDRESS;
    }

    /**
     * True both when the login key is missing and when it holds an empty string.
     */
    public boolean isServiceLoginEnpty() {
        return preferences.getString(PREF_SERVICE_LOGIN, "").isEmpty();
    }

    public String getServiceLogin() {
        return preferences.getString(PREF_SERVICE_LOGIN, "");
    }

    public String getServicePassword() {
        return preferences.getString(PREF_SERVICE_PASSWORD, "");
    }

    public Boolean getUseEquipment() {
        // The primitive result is autoboxed, so the returned Boolean is never null.
        return preferences.getBoolean(PREF_USE_EQUIPMENT, false);
    }
    public String getFastPaymentSystem(){
        return preferences.getString(PREF_FAST_PAYMENT_SYSTEM, "");
    }
    public Boolean getUseFastPaymentSystem(){
        // True only when equipment use is on and a payment system name is stored. For example,
        // equipment on with "" stored gives false.
        return getUseEquipment() && !getFastPaymentSystem().isEmpty();
    }

    public void setPrintQrCode(Boolean b) {
        preferences.edit().putBoolean(PREF_PRINT_QR_CODE, b).apply();
    }

    public void setFastPaymentSystem(String s){
        preferences.edit().putString(PREF_FAST_PAYMENT_SYSTEM, s).apply();
    }
    public void setAcquiringTerminal(String s){
        preferences.edit().putString(PREF_ACQUIRING_TERMINAL, s).apply();
    }

    public boolean getPrintReceipt(){
        return preferences.getBoolean(PREF_PRINT_RECEIPT, false);
    }

    public void setPrintReceipt(Boolean b) {
        preferences.edit().putBoolean(PREF_PRINT_RECEIPT, b).apply();
    }

    public void setPaymetTypes(Set<String> values) {
        preferences.edit().putStringSet(PREF_PAYMENT_TYPES, values).apply();
    }

    public Set<String> getPaymetTypes() {
        // Unlike getUserRights, this returns null when no payment types were ever stored.
        return preferences.getStringSet(PREF_PAYMENT_TYPES, null);
    }

    public Boolean getShowStopList() {
        // The stop list is shown by default (true).
        return preferences.getBoolean(PREF_SHOW_STOP_LIST, true);
    }

    public void setPrefShowStopList(Boolean value) {
        preferences.edit().putBoolean(PREF_SHOW_STOP_LIST, value).apply();
    }

}
