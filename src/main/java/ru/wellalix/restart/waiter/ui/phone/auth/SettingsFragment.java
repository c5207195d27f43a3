/*
 * Builds the settings screen from R.xml.preferences. It loads each control's value from
 * SharedPreferences and saves each accepted edit back through per-type change handlers. On
 * creation it subscribes to three RxBus events and then binds every preference; settingsLoaded
 * separates this initial binding from later edits, so only real edits mark a server address as
 * changed. Devices fetched from the equipment server are sorted by type into lists that then fill
 * the acquiring terminal and fast payment pickers. All subscriptions share one
 * CompositeDisposable, cleared in onDestroy.
 */
package ru.wellalix.restart.waiter.ui.phone.auth;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.restart.waiter.sync.equipment.Device;
import ru.wellalix.restart.waiter.sync.equipment.DevicesResponse;
import ru.wellalix.restart.waiter.sync.equipment.Equipment;
import ru.wellalix.restart.waiter.sync.rest.Api;
import ru.wellalix.restart.waiter.sync.signals.EventCheckConnection;
import ru.wellalix.restart.waiter.sync.signals.EventScanConnectionCode;
import ru.wellalix.restart.waiter.sync.signals.EventScanData;
import ru.wellalix.restart.waiter.ui.phone.RxBus;
import ru.wellalix.restart.waiter.ui.phone.scan.ScanDialog;

public class SettingsFragment extends PreferenceFragmentCompat {
    private static final String TAG = SettingsFragment.class.getName();

    /**
     * Device type names that getEquipmentList matches to sort fetched devices into the three lists
     * below; a device with any other type name is dropped.
     */
    public final static String ACQUIRING_TERMINAL = "AcquiringTerminal";
    public final static String FAST_PAYMENT_SYSTEM = "FastPaymentSystem";
    public final static String ECR_ONLINE_3 = "EcrOnline3";
    public final static String ERR_EQADDRESS_INCORRECT = "Неправильный URL сервера оборудования";

    private SharedPreferences sharedPreferences;
    /**
     * Stays false while onCreatePreferences runs the bind methods, which call the change handlers
     * directly, and turns true only after all bindings, so serverAddressChanged is set only by
     * later edits.
     */
    private boolean settingsLoaded = false;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Filled by getEquipmentList on the io scheduler and read on the main thread after the fetch
     * completes; each fetch clears them first.
     */
    private final List<Device> atDeviceList = new ArrayList<>();
    private final List<Device> ecrDeviceList = new ArrayList<>();
    private final List<Device> fpsDeviceList = new ArrayList<>();
    /**
     * Set when the main or alternative address is accepted after loading; read through
     * isServerAddressChanged.
     */
    private boolean serverAddressChanged;
    private View mView;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState,
                                    String rootKey) {

        sharedPreferences = SharedPrefsHelper.get().getPreferences();
        // The handlers look preferences up by key when events arrive, so subscribing before the
        // XML is loaded is fine; each subscription goes into disposables so onDestroy can end it.
        disposables.add(RxBus.getInstance().getEvent(EventCheckConnection.class).subscribe(this::handleCheckConnectionClick));
        disposables.add(RxBus.getInstance().getEvent(EventScanConnectionCode.class).subscribe(this::handleScanConnectionClick));
        disposables.add(RxBus.getInstance().getEvent(EventScanData.class).subscribe(this::handleScanData));

        addPreferencesFromResource(R.xml.preferences);

        // Each bind call attaches a listener and then runs the same handler once with the stored
        // or default value, so summaries show current values and most values are written back to
        // SharedPreferences.
        bindServerEditTextPreference(getString(R.string.pref_main_service_address), getString(R.string.default_pref_service_address));
        bindCheckboxPreference(getString(R.string.pref_alternative_server_enabled));
        bindServerEditTextPreference(getString(R.string.pref_alternative_service_address), getString(R.string.default_pref_service_address));
        bindEditTextPreference(getString(R.string.pref_organization_name), getString(R.string.default_organization_name));
        bindEditTextPreference(getString(R.string.pref_currency), getString(R.string.currency_ru));
        bindCheckboxPreference(getString(R.string.pref_show_areas_in_orders));
        bindCheckboxPreference(getString(R.string.pref_guest_selection));
        bindEditTextPreference(getString(R.string.pref_service_login), "");
        bindEditTextPreference(getString(R.string.pref_service_password), "");
        bindAcquiringTerminalPreference();
        bindFastPaymentSystemPreference();
        // The equipment server address is first bound as a plain text field;
        // bindEqServerEditTextPreference below then replaces its change listener with the
        // equipment-specific validator.
        bindEditTextPreference(getString(R.string.pref_eqservice_address), getString(R.string.default_pref_eqservice_address));
        bindUseEqupmentPreference();
        bindEqServerEditTextPreference();

        settingsLoaded = true;
    }

    private void bindFastPaymentSystemPreference() {
        // Filled from whatever fpsDeviceList holds now; onGetEquipmentList refills it when a fetch
        // completes.
        ListPreference fpsPreference = (ListPreference) findPreference(getString(R.string.pref_fast_payment_system));
        if (fpsPreference == null) return;
        fillEqPreferenceList(fpsDeviceList, fpsPreference);
        fpsPreference.setOnPreferenceChangeListener(this::handlePreferenceChange);
    }

    private void checkConnection() {
        // Pings the main API and reports the outcome as a toast; results are observed on the main
        // thread so showMessage can touch the UI.
        disposables.add(Api.getApi()
                .ping()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pingResponse -> showMessage(getString(R.string.msg_service_connected)),
                        throwable -> {
                            // Connection refusal, unknown host and timeout all report the service
                            // as unavailable.
                            if ((throwable instanceof ConnectException) || (throwable instanceof UnknownHostException)) {
                                showMessage(getString(R.string.msg_service_unavailable));
                            } else if (throwable instanceof SocketTimeoutException) {
                                showMessage(getString(R.string.msg_service_unavailable));
                            } else if (throwable instanceof HttpException) {
                                // An HTTP error status whose body parses as JSON still counts as
                                // connected, since the server answered; a body that is not JSON or
                                // cannot be read counts as unavailable, and with no error body no
                                // message is shown.
                                ResponseBody responseBody = ((HttpException) throwable).response().errorBody();
                                if (responseBody != null)
                                    try {
                                        new JSONObject(responseBody.string());
                                        showMessage(getString(R.string.msg_service_connected));
                                    } catch (JSONException | IOException e) {
                                        e.printStackTrace();
                                        showMessage(getString(R.string.msg_service_unavailable));

                                    }
                            } else {
                                showMessage(getString(R.string.msg_service_unavailable));
                            }
                        }));
    }

    private void handleCheckConnectionClick(EventCheckConnection event) {
        // Events tagged "Equipment" test the equipment server by fetching its device list with a
        // message; any other tag pings the main API.
        if (event.getTag().equals("Equipment")) {
            getEquipmentList(true);
        } else
            checkConnection();
    }

    private void handleScanConnectionClick(EventScanConnectionCode event) {
        new ScanDialog(getActivity()).show();
    }

    private void handleScanData(EventScanData event) {
        // Scanned text is treated as a new main server address and passes the same validation as
        // typed text; it updates the summary and storage but not the field's text.
        Preference preference = findPreference(getString(R.string.pref_main_service_address));
        handleServerEditTextChange((EditTextPreference) preference, event.scanData);
    }

    /**
     * The lists are cleared and the pickers disabled before fetching, so the pickers cannot be
     * used while a request runs.
     */
    private void getEquipmentList(boolean showMessage) {
        atDeviceList.clear();
        ecrDeviceList.clear();
        fpsDeviceList.clear();
        enableEquipmentControls(false);
        // flatMapIterable turns each response into its devices, map sorts each device into a list
        // by type name, and ignoreElements leaves only completion or error for the subscriber.
        disposables.add(Equipment.getInstance(true)
                .getDevices()
                .flatMapIterable(DevicesResponse::getDevices)
                .map(device -> {
                    switch (device.getTypeName()) {
                        case ACQUIRING_TERMINAL:
                            atDeviceList.add(device);
                            break;
                        case ECR_ONLINE_3:
                            ecrDeviceList.add(device);
                            break;
                        case FAST_PAYMENT_SYSTEM:
                            fpsDeviceList.add(device);
                            break;
                    }
                    return device;
                })
                .ignoreElements()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                            // On success the pickers are re-enabled and refilled in
                            // onGetEquipmentList; on error they are re-enabled, but their entries
                            // are not refilled.
                            if (showMessage)
                                showMessage(getString(R.string.msg_eqservice_connected));
                            onGetEquipmentList();
                        },
                        throwable -> {
                            enableEquipmentControls(true);
                            showMessage(getString(R.string.msg_eqservice_unavailable)+"\n"+Equipment.getErrorDescription(throwable));
                        }));
    }

    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes the RxBus subscriptions and any running request, so their handlers
        // stop running once the fragment is destroyed.
        disposables.clear();
    }

    public static SettingsFragment newInstance(String rootKey) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        // ARG_PREFERENCE_ROOT is the key PreferenceFragmentCompat reads to hand rootKey to
        // onCreatePreferences.
        args.putString(ARG_PREFERENCE_ROOT, rootKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        getListView().setFocusable(false);
    }

    private boolean handleServerEditTextChange(Preference preference, Object newValue) {
        String address = newValue.toString();
        if (Patterns.WEB_URL.matcher(address).matches() && (address.contains("http://") || address.contains("https://"))) {
            preference.setSummary(newValue.toString());
            sharedPreferences.edit().putString(preference.getKey(), newValue.toString()).apply();
            // Only the two API addresses flag a change, and only after settingsLoaded, so the
            // initial bind calls leave serverAddressChanged false.
            if (preference.getKey().equals(getString(R.string.pref_main_service_address))||
                    preference.getKey().equals(getString(R.string.pref_alternative_service_address)))
                serverAddressChanged = settingsLoaded;
            return true;
        } else {
            String error ="";
            if (preference.getKey().equals(getString(R.string.pref_main_service_address)))
                error="Неправильный URL сервера (основной)";
            else
                error="Неправильный URL сервера (альтернативный)";
            // The error shows for any key other than the alternative address, and for the
            // alternative address only while the alternative server is enabled. Returning false
            // keeps the old value in the field.
            if (!preference.getKey().equals(getString(R.string.pref_alternative_service_address))||
                    sharedPreferences.getBoolean(getString(R.string.pref_alternative_server_enabled),false)) {
                Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.container),
                        error, Snackbar.LENGTH_LONG);
                TextView snackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
                snackbarText.setTextColor(Color.WHITE);
                snackbar.show();
            }
            return false;
        }
    }

    private boolean handleEditTextChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        // The password summary is masked: a non-empty value shows a fixed mask, and an empty one
        // shows nothing.
        if (!key.equals(getString(R.string.pref_service_password))) {
            preference.setSummary(newValue.toString());
        } else {
            if (!newValue.toString().isEmpty()) {
                preference.setSummary("^^^^^");
            } else {
                preference.setSummary("");
            }
        }
        // Values are stored without validation, and an empty string is saved as is.
        sharedPreferences.edit().putString(preference.getKey(), newValue.toString())
                .apply();
        if (key.equals(getString(R.string.pref_main_service_address))||
                key.equals(getString(R.string.pref_alternative_service_address)))
            serverAddressChanged = settingsLoaded;
        return true;
    }

    private void bindServerEditTextPreference(String key, String prefDefaultAddressString) {
        // If the key is not in the XML, the method returns without binding anything.
        Preference preference = findPreference(key);
        if (preference == null) return;
        preference.setOnPreferenceChangeListener(this::handleServerEditTextChange);
        String preferenceString = sharedPreferences.getString(preference.getKey(),
                prefDefaultAddressString);
        ((EditTextPreference) preference).setText(preferenceString);
        // Running the handler on the stored value fills the summary. An invalid stored or default
        // address is not written back and raises the error snackbar, unless it is a disabled
        // alternative.
        handleServerEditTextChange(preference, preferenceString);
    }

    private void bindEditTextPreference(String key, String defaultValue) {
        Preference preference = findPreference(key);
        if (preference == null) return;
        preference.setOnPreferenceChangeListener(this::handleEditTextChange);
        String preferenceString = sharedPreferences.getString(preference.getKey(),
                defaultValue);
        ((EditTextPreference) preference).setText(preferenceString);
        handleEditTextChange(preference, preferenceString);
    }

    private boolean handleCheckboxChange(Preference preference, Object newValue) {
        ((CheckBoxPreference) preference).setChecked((Boolean) newValue);
        // newValue must be a Boolean; CheckBoxPreference passes one to the listener, and the bind
        // methods pass the stored boolean.
        sharedPreferences.edit().putBoolean(preference.getKey(), (boolean) newValue)
                .apply();
        return true;
    }

    private void bindCheckboxPreference(String key) {
        Preference preferenceCheckbox = findPreference(key);
        if (preferenceCheckbox == null) return;
        preferenceCheckbox.setOnPreferenceChangeListener(this::handleCheckboxChange);
        // A missing stored value reads as false and is then written back, so each bound checkbox
        // ends up with an explicit stored value.
        handleCheckboxChange(preferenceCheckbox, sharedPreferences.getBoolean(key, false));
    }

    private boolean handleUseEqupmentChange(Preference preference, Object newValue){
        // Turning equipment on enables the pickers and starts a silent fetch, while turning it off
        // only disables them; at bind time a stored true therefore starts a fetch when the screen
        // opens.
        boolean res = handleCheckboxChange(preference, newValue);
        enableEquipmentControls((Boolean) newValue);
        if ((Boolean) newValue){
            getEquipmentList(false);
        }
        return res;
    }

    private void bindUseEqupmentPreference(){
        Preference preferenceCheckbox = findPreference(getString(R.string.pref_use_equipment));
        if (preferenceCheckbox == null) return;
        preferenceCheckbox.setOnPreferenceChangeListener(this::handleUseEqupmentChange);
        handleUseEqupmentChange(preferenceCheckbox, sharedPreferences.getBoolean(preferenceCheckbox.getKey(), false));
    }


    private void setPrefSummary(String key) {
        setPrefSummary(findPreference(key));
    }

    private void setPrefSummary(Preference preference) {
        // Reads the stored string, defaulting to empty, and delegates.
        setPrefSummary(preference, sharedPreferences.getString(preference.getKey(), ""));
    }

    private void setPrefSummary(Preference preference, Object value) {
        String pref_summary = value.toString();

        // For list preferences the stored value is an entry value, such as a device id, so it is
        // mapped to its visible label; a value not among the entries gives -1 and is shown raw.
        if (preference instanceof ListPreference) {
            ListPreference listPref = (ListPreference) preference;
            int prefIndex = listPref.findIndexOfValue(pref_summary);
            if (prefIndex >= 0)
                pref_summary = listPref.getEntries()[prefIndex].toString();
        }
        preference.setSummary(pref_summary);
    }

    private boolean handlePreferenceChange(Preference preference, Object newValue) {
        // Stores the chosen entry value, which is a device id or the empty string for the first
        // entry, then shows its label.
        sharedPreferences.edit().putString(preference.getKey(), newValue.toString())
                .apply();
        setPrefSummary(preference, newValue);
        return true;
    }


    private void fillEqPreferenceList(List<Device> list, ListPreference preference) {
        if (preference == null) return;
        // The arrays are one longer than the list because index 0 is the "not used" choice with an
        // empty value. With two devices the entries are ["not used", name0, name1] and the values
        // are ["", id0, id1].
        CharSequence[] selectDevicesEntries = new CharSequence[list.size() + 1];
        CharSequence[] selectDevicesValues = new CharSequence[list.size() + 1];
        selectDevicesEntries[0] = getString(R.string.not_used);
        selectDevicesValues[0] = "";
        for (int i = 0; i < list.size(); i++) {
            selectDevicesEntries[i + 1] = list.get(i).getName();
            selectDevicesValues[i + 1] = list.get(i).getId();
        }
        preference.setEntries(selectDevicesEntries);
        preference.setEntryValues(selectDevicesValues);
        setPrefSummary(preference);
        // A picker with no devices is disabled even though the "not used" entry exists.
        preference.setEnabled(list.size() > 0);
    }

    private void onGetEquipmentList() {
        // Enabling first and filling second matters: fillEqPreferenceList then disables any picker
        // whose list came back empty.
        enableEquipmentControls(true);
        fillEqPreferenceList(atDeviceList, (ListPreference) findPreference(getString(R.string.acquiring_terminal)));
        fillEqPreferenceList(fpsDeviceList, (ListPreference) findPreference(getString(R.string.pref_fast_payment_system)));
    }

    private void bindAcquiringTerminalPreference() {
        ListPreference ATPreference = (ListPreference) findPreference(getString(R.string.acquiring_terminal));
        if (ATPreference == null) return;
        fillEqPreferenceList(atDeviceList, ATPreference);
        ATPreference.setOnPreferenceChangeListener(this::handlePreferenceChange);
    }

    private void bindEqServerEditTextPreference() {
        Preference preference = findPreference(getString(R.string.pref_eqservice_address));
        if (preference == null) return;
        preference.setOnPreferenceChangeListener(this::handleEqServerEditTextChange);
        // The stored value wins if present; otherwise the default comes from SharedPrefsHelper
        // rather than from the string resource used in the earlier plain binding.
        String preferenceString = sharedPreferences.getString(preference.getKey(), SharedPrefsHelper.get().getDefaultEqServiceAddress());
        ((EditTextPreference) preference).setText(preferenceString);
        // Initial validation goes through handleServerEditTextChange rather than the equipment
        // handler, so binding this field does not itself start a device fetch.
        handleServerEditTextChange(preference, preferenceString);
    }

    private boolean handleEqServerEditTextChange(Preference preference, Object newValue) {
        CheckBoxPreference useEquipment;
        String address = newValue.toString();
        boolean result = (Patterns.WEB_URL.matcher(address).matches() && address.contains("http://"));
        if (!result) {
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.container),
                    R.string.eqservice_address_incorrect, Snackbar.LENGTH_LONG);
            TextView snackbarText = snackbar.getView().findViewById(R.id.snackbar_text);
            snackbarText.setTextColor(Color.WHITE);
            snackbar.show();
        } else {
            preference.setSummary(newValue.toString());
            sharedPreferences.edit().putString(preference.getKey(), newValue.toString()).apply();
            // An accepted address refetches devices silently, but only while the use-equipment
            // checkbox exists and is checked.
            useEquipment = (CheckBoxPreference) findPreference(getString(R.string.pref_use_equipment));
            if (useEquipment!=null && useEquipment.isChecked()){
                getEquipmentList(false);
            }
        }
        return result;
    }

    /**
     * Enables or disables the acquiring terminal and fast payment pickers together; either may be
     * absent from the XML.
     */
    private void enableEquipmentControls(boolean value) {
        Preference acqusitionTerminalPreference = findPreference(getString(R.string.acquiring_terminal));
        if (acqusitionTerminalPreference != null) {
            acqusitionTerminalPreference.setEnabled(value);
        }
        acqusitionTerminalPreference = findPreference(getString(R.string.pref_fast_payment_system));
        if (acqusitionTerminalPreference != null) {
            acqusitionTerminalPreference.setEnabled(value);
        }
    }

    public boolean isServerAddressChanged() {
        return serverAddressChanged;
    }
}
