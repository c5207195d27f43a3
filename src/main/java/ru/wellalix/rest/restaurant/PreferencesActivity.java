/*
 * Settings screen that loads values from the "prefs" SharedPreferences file and from the
 * SharedPrefsHelper singleton into its widgets, then writes them back when the user presses Back.
 * onCreate binds the views and listeners, records the current main service address, then calls
 * init to fill the widgets. onBackPressed validates through checkFieldsVaues and saves through
 * savePrefs. If the main address differs from the recorded one, the app is restarted from
 * LaunchActivity with a cleared task; otherwise the screen closes with result code 200. The
 * server-check buttons store the typed address and run CheckServiceStatusTask, which shows a
 * progress dialog and then an alert with the outcome.
 */
package ru.wellalix.rest.restaurant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ru.wellalix.rest.restaurant.prefs.CardMode;
import ru.wellalix.rest.restaurant.soap.CheckServiceRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.net.OneAddressPool;
import ru.wellalix.rest.restaurant.util.CommonUtils;

public class PreferencesActivity extends Activity {
    /**
     * Sent with the ringtone picker intent; onActivityResult reacts only to results carrying this
     * code.
     */
    private final static int RINGTONE_REQUEST_CODE = 100;
    public final static String PREF_ORDER_LIST_POSITION = "order lsit position";
    public final static String PREF_ORDER_ITEMS_POSITION = "order items position";

    public final static String PREF_SERVICE_ADDRESS = "service address";
    /**
     * The order list position is stored as a boolean. Spinner index 0 maps to POSITION_LEFT
     * (false) and index 1 to POSITION_RIGHT (true), in both init and savePrefs.
     */
    public final static boolean POSITION_LEFT = false;
    public final static boolean POSITION_RIGHT = true;

    public final static String APP_PREFS_NAME = "prefs";

    /**
     * Bundle key that carries serviceAddress across activity recreation.
     */
    private static final String FIELD_MAIN_SERVICE_ADDRESS = "main service address";

    // Поле ввода интервала работы без активности
    private EditText timeoutField;
    private EditText deviceNameField;

    private EditText updateTimeField;

    private EditText laterStepField;

    private EditText courseDelayStepField;

    private TextView ringtoneChooser;
    private Spinner  orderListPositionSpinner;
    private Spinner  orderItemsPositionSpinner;
    private Spinner designVersionSpinner;
    //Поле ввода адреса сервера
    private EditText mainServiceAddress;
    // Поле ввода учетного периода
    private EditText daysForCount;
    // Параметр сетапа - когда следует сканировать - вручную или в автоматическом режиме
    private Spinner cardModSpinner;
    // Кнопка для проверки доступности сервиса
    private Button checkMainServerStatusButton;
    // Кнопка задания адреса ,управляющего сервера в дефолтное состояние
    private Button setDefaultServerButton;

    // Поле для ввода организации
    private EditText organizationName;
    private CheckBox keepActualMenuPriceBox;
    private CheckBox showAfterKitchenDialogChkbx;

    // Поле ввода валюты
    private EditText currencyField;

    // Основная конфигурация
    private SharedPreferences prefs;

    // Блок управления разделением заказа на курсы
    private CheckBox enableCoursingChkbx;
    private CheckBox enableGroupSimilarChkbx;
    private View coursingLayout;

    /**
     * Main service address as it was when the screen first opened. onSaveInstanceState carries it
     * through recreation, so an edit made before a rotation is still seen as a change on exit.
     */
    private String serviceAddress;

    // Блок управления альтернативным сервером
    private EditText altServiceAddress;
    private Button checkAltServerStatusButton;
    private CheckBox altServerBox;

    /**
     * Only the currency field is handled here; focus changes from any other view id fall through
     * and are ignored.
     */
    private final View.OnFocusChangeListener focusChangedListener = (view, hasFocus) -> {
        switch (view.getId()) {
            case R.id.field_currency:
                handleCurrencyFocusChange(hasFocus);
                break;
        }
    };

    /**
     * Validates only when focus leaves the field, using the same rules as checkFieldsVaues. An
     * empty text gets the required-field error, more than 6 characters (for example 7) gets the
     * restriction error, and anything else clears the error.
     */
    private void handleCurrencyFocusChange(boolean hasFocus) {
        if (!hasFocus) {
            final String currency = currencyField.getText().toString();
            if (currency.isEmpty()) {
                currencyField.setError(getString(R.string.err_required_field));
            } else if (currency.length() > 6) {
                currencyField.setError(getString(R.string.err_currency_restriction));
            } else {
                currencyField.setError(null);
            }
        }
    }


    /**
     * Unchecking hides the alternative server field and its check button and clears its text, so
     * savePrefs then stores an empty alternative address.
     */
    private final CompoundButton.OnCheckedChangeListener altServerBoxListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            buttonView.setChecked(isChecked);

            if(isChecked) {
                altServiceAddress.setVisibility(View.VISIBLE);
                checkAltServerStatusButton.setVisibility(View.VISIBLE);
            } else {
                altServiceAddress.setVisibility(View.GONE);
                altServiceAddress.setText("");
                checkAltServerStatusButton.setVisibility(View.GONE);
            }
        }
    };

    /** Обработчик кнопки проверки соединения */
    private final View.OnClickListener checkMainServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String address = mainServiceAddress.getText().toString();
            // Пишем в преференсы
            prefs.edit().putString(PREF_SERVICE_ADDRESS, address).commit();
            new CheckServiceStatusTask(PreferencesActivity.this, address).execute();
        }
    };

    /** Обработчик кнопки проверки соединения */
    private final View.OnClickListener checkAltServiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String address = altServiceAddress.getText().toString();
            // Пишем в преференсы
            prefs.edit().putString(PREF_SERVICE_ADDRESS, address).commit();
            new CheckServiceStatusTask(PreferencesActivity.this, address).execute();
        }
    };

    /** Обработчик кнопки задания сервера в дефолтное состояние */
    private final View.OnClickListener setDefaultServerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SharedPrefsHelper.get().setMainServiceAddress("http://sample.com");
            mainServiceAddress.setText("http://sample.com");
            if (altServerBox.isChecked()) {
                altServiceAddress.setText("http://sample.com");
            }
        }
    };

    // Выбор звука нового сообщения
    private final View.OnClickListener setRingtoneListener = view -> {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);

        // Give the Ringtone Picker a custom title
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.title_ringtone_chooser));

        // Set the currently selected ringtone
        if (SharedPrefsHelper.get().getNewMessageSoundUri() != null) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, SharedPrefsHelper.get().getNewMessageSoundUri());
        }

        startActivityForResult(intent, RINGTONE_REQUEST_CODE);
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        if (!App.getApp().isDebuggable()) {
            getString(R.string.ga_preferences);
        }

        mainServiceAddress = (EditText) findViewById(R.id.serverAddress);
        daysForCount = (EditText) findViewById(R.id.field_days_for_message);
        organizationName = (EditText) findViewById(R.id.field_organization_name);
        orderListPositionSpinner = (Spinner) findViewById(R.id.spinner_order_list_position);
        orderItemsPositionSpinner = (Spinner) findViewById(R.id.spinner_order_items_position);
        checkMainServerStatusButton = (Button) findViewById(R.id.btn_check_server_status);
        setDefaultServerButton = (Button) findViewById(R.id.btn_demo);
        cardModSpinner = (Spinner) findViewById(R.id.spinner_card_mode);
        designVersionSpinner = (Spinner) findViewById(R.id.spinner_design_version);
        ringtoneChooser = (TextView) findViewById(R.id.label_new_message_sound);
        keepActualMenuPriceBox = (CheckBox) findViewById(R.id.chkbx_menu_price_control);
        showAfterKitchenDialogChkbx = (CheckBox) findViewById(R.id.chkbx_show_after_kitchen_dialog);
        deviceNameField = (EditText) findViewById(R.id.field_device_name);

        // Альтернативный сервер
        altServiceAddress = (EditText) findViewById(R.id.field_alt_server);
        checkAltServerStatusButton = (Button) findViewById(R.id.btn_alt_server_check);
        altServerBox = (CheckBox) findViewById(R.id.chk_enable_alt_server);

        currencyField = (EditText) findViewById(R.id.field_currency);
        timeoutField = (EditText) findViewById(R.id.field_idle);

        enableCoursingChkbx = (CheckBox) findViewById(R.id.chkbx_enable_courses);
        enableGroupSimilarChkbx = (CheckBox) findViewById(R.id.chkbx_enable_group_similar);
        coursingLayout = findViewById(R.id.container_enable_coursing);

        updateTimeField = (EditText) findViewById(R.id.field_update_period);
        laterStepField = (EditText) findViewById(R.id.field_later_step);
        courseDelayStepField = (EditText) findViewById(R.id.field_course_step);

        checkMainServerStatusButton.setOnClickListener(checkMainServiceListener);
        checkAltServerStatusButton.setOnClickListener(checkAltServiceListener);
        setDefaultServerButton.setOnClickListener(setDefaultServerListener);

        ringtoneChooser.setOnClickListener(setRingtoneListener);
        altServerBox.setOnCheckedChangeListener(altServerBoxListener);
        currencyField.setOnFocusChangeListener(focusChangedListener);

        // After recreation the recorded address comes from the bundle, falling back to the
        // helper's current value if the key is absent.
        if (savedInstanceState != null) {
            serviceAddress = savedInstanceState.getString(FIELD_MAIN_SERVICE_ADDRESS, SharedPrefsHelper.get().getMainServiceAddress());
        } else {
            // Запоминаем исходный адрес, чтобы при выходе определить его изменение
            serviceAddress = SharedPrefsHelper.get().getMainServiceAddress();
        }

        // init runs after the listeners are attached, so altServerBox.setChecked inside it
        // triggers altServerBoxListener whenever the checked state actually changes.
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(FIELD_MAIN_SERVICE_ADDRESS, serviceAddress);
        super.onSaveInstanceState(outState);
    }

    /**
     * The local prefs is the SharedPrefsHelper singleton and shadows the field. this.prefs is the
     * raw SharedPreferences object that the check-button listeners also use.
     */
    private void init() {
        final SharedPrefsHelper prefs = SharedPrefsHelper.get();

        this.prefs = getSharedPreferences(APP_PREFS_NAME, Context.MODE_PRIVATE);
        final String mainServiceAddr = prefs.getMainServiceAddress();
        final String altServiceAddr = prefs.getAltServiceAddress();
        final boolean altServerEnabled = prefs.isAltServerEnabled();
        final String designVersion = this.prefs.getString(getString(R.string.pref_design_version),
                getString(R.string.default_design_version_tablet));
        final boolean listPositonBoolean = this.prefs.getBoolean(PREF_ORDER_LIST_POSITION, POSITION_LEFT);
        // Converts the stored boolean to a spinner index, so LEFT becomes 0 and RIGHT becomes 1.
        final int listPositonInt = listPositonBoolean == POSITION_LEFT ? 0 : 1;
        // The literal key matches PREF_ORDER_ITEMS_POSITION, which savePrefs writes. The stored
        // spinner index defaults to 0.
        final int orderItemsPositionInt = this.prefs.getInt("order items position", 0);
        final CardMode cardScanningMod = prefs.getCardScanningMod();
        final int daysForMessage = prefs.getDaysForMessage();
        final String organizationName = prefs.getOrganizationName();

        if (altServerEnabled) {
            altServiceAddress.setVisibility(View.VISIBLE);
            checkAltServerStatusButton.setVisibility(View.VISIBLE);
        }
        altServerBox.setChecked(altServerEnabled);

        // savePrefs maps spinner position 0 back to CardMode.AUTO and any other position to
        // CardMode.MANUAL.
        cardModSpinner.setSelection(cardScanningMod.getPosition());

        // Only the phone design value selects index 0; any other stored value, including the
        // tablet default, selects 1. savePrefs applies the inverse mapping.
        designVersionSpinner.setSelection(
                designVersion.equals(getString(R.string.default_design_version_phone)) ? 0 : 1);
        mainServiceAddress.setText(mainServiceAddr);
        altServiceAddress.setText(altServiceAddr);
        daysForCount.setText(String.valueOf(daysForMessage));
        orderListPositionSpinner.setSelection(listPositonInt);
        orderItemsPositionSpinner.setSelection(orderItemsPositionInt);

        if (prefs.getNewMessageSoundUri() != null) {
            ringtoneChooser.setText(CommonUtils.getRingtoneName(this, prefs.getNewMessageSoundUri()));
        } else {
            ringtoneChooser.setText(R.string.setting_without_sound);
        }

        keepActualMenuPriceBox.setChecked(prefs.haveToKeepActualMenuPrice());

        // When the default organization name is stored, the field is left blank. savePrefs writes
        // the default back when the field is blank, so the round trip keeps it unchanged.
        if(!organizationName.equals(getString(R.string.default_organization_name))){
            this.organizationName.setText(organizationName);
        }

        showAfterKitchenDialogChkbx.setChecked(prefs.getShowKitchenDialog());
        deviceNameField.setText(prefs.getDeviceName());
        currencyField.setText(prefs.getCurrency());
        timeoutField.setText(String.valueOf(SharedPrefsHelper.get().getResponseTimeout()));

        // Включаем блок курсирования если ресторан курсирует
        if (prefs.isServerCoursed()) {
            coursingLayout.setVisibility(View.VISIBLE);
            enableCoursingChkbx.setChecked(prefs.isCourseEnabled());
        } else {
            coursingLayout.setVisibility(View.GONE);
        }

        enableGroupSimilarChkbx.setChecked(prefs.isGroupSimilarDishes());

        updateTimeField.setText(String.valueOf(prefs.getUpdatePeriod()));
        laterStepField.setText(String.valueOf(prefs.getLaterStep()));
        courseDelayStepField.setText(String.valueOf(prefs.getCourseDelayStep()));
    }

    /**
     * Runs every check without stopping at the first failure, so each invalid field shows its own
     * error; returns true only when the error count stays 0. The update period must be 1 to 120
     * inclusive: 0 or 121 fails and 60 passes. The later step and course step are only checked for
     * being non-empty, and savePrefs then ignores values of 0 or less.
     */
    private boolean checkFieldsVaues() {
        int errors = 0;

        if (currencyField.getText().length() == 0) {
            currencyField.setError(getString(R.string.err_required_field));
            errors++;
        } else if (currencyField.getText().length() > 6) {
            currencyField.setError(getString(R.string.err_currency_restriction));
            errors++;
        }

        // Проверяем период обновления
        String timeouUpdate = updateTimeField.getText().toString();
        if (TextUtils.isEmpty(timeouUpdate)) {
            updateTimeField.setError(getString(R.string.err_field_must_be_filled));
            errors++;
        } else {
            int timeInt = Integer.valueOf(timeouUpdate);
            if (timeInt < 1 || timeInt > 120) {
                updateTimeField.setError(getString(R.string.err_check_timout));
                errors++;
            }
        }

        // Проверяем шаг для "позже"
        String laterStep = laterStepField.getText().toString();
        if (laterStep.isEmpty()) {
            laterStepField.setError(getString(R.string.err_required_field));
            errors++;
        }

        // Проверяем шаг задержки курса
        String courseStep = courseDelayStepField.getText().toString();
        if (courseStep.isEmpty()) {
            courseDelayStepField.setError(getString(R.string.err_required_field));
            errors++;
        }

        return errors == 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null picked URI is stored as well and shown as "without sound". Cancelled results and
        // other request codes leave the setting unchanged.
        if (requestCode == RINGTONE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            SharedPrefsHelper.get().setNewMessageSoundUri(ringtoneUri);
            if (ringtoneUri == null) {
                ringtoneChooser.setText(R.string.setting_without_sound);
            } else {
                ringtoneChooser.setText(CommonUtils.getRingtoneName(this, ringtoneUri));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * While any field is invalid, Back does nothing and the screen stays open with the errors
     * shown.
     */
    @Override
    public void onBackPressed() {
        /** Перед выходом не забываем записать данные в преференсы */
        if(!checkFieldsVaues()) {
            return;
        }
        try {
            // True only when the main service address text differs from the one recorded at
            // creation.
            boolean needDataReload = savePrefs();
            Log.i("PREFERENCES_ACTIVITY", "needDataReload" + needDataReload);
            if (needDataReload) {
                // Если был поменян адрес сервиса, перезапускаем приложение с экрана запуска
                this.finish();
                Intent intent = new Intent(this, LaunchActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else {
                // Result code 200 is returned to the caller when the address is unchanged.
                setResult(200);
                super.onBackPressed();
            }

        } catch (NeedRestartException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The raw preference keys are committed synchronously first; every other setting goes through
     * SharedPrefsHelper setters. Fields validated by checkFieldsVaues are parsed without further
     * checks. The returned flag reports whether the main address changed.
     */
    private boolean savePrefs() throws NeedRestartException {

        final SharedPreferences.Editor editor = prefs.edit();
        boolean listPositionBoolean = orderListPositionSpinner.getSelectedItemPosition() == 1 ? POSITION_RIGHT : POSITION_LEFT;
        editor.putBoolean(PREF_ORDER_LIST_POSITION, listPositionBoolean);
        editor.putInt(PREF_ORDER_ITEMS_POSITION, orderItemsPositionSpinner.getSelectedItemPosition());
        editor.putString(getString(R.string.pref_design_version),
                designVersionSpinner.getSelectedItemPosition() == 0
                        ? getString(R.string.default_design_version_phone)
                        : getString(R.string.default_design_version_tablet));
        editor.commit(); // Пишем синхронно

        SharedPrefsHelper prefs = SharedPrefsHelper.get();

        final String lastKnownAddress = serviceAddress;
        final String currentAddress = mainServiceAddress.getText().toString();
        // Проверяем, изменился ли адрес сервиса
        boolean addressesHaveChanged = !currentAddress.equals(lastKnownAddress);

        prefs.setCardScanningMod(cardModSpinner.getSelectedItemPosition() == 0 ? CardMode.AUTO : CardMode.MANUAL);
        final String count = daysForCount.getText().toString();
        // An empty days field keeps the previously stored value.
        if (!count.isEmpty()) {
            prefs.setDaysFormessage(Integer.valueOf(count));
        }

        prefs.setMainServiceAddress(mainServiceAddress.getText().toString());
        prefs.setKeepActualMenuPrice(keepActualMenuPriceBox.isChecked());
        prefs.setDeviceName(deviceNameField.getText().toString());
        prefs.setAltServiceAddress(altServiceAddress.getText().toString());
        prefs.setAltServerEnabled(altServerBox.isChecked());

        prefs.setCurrency(currencyField.getText().toString());

        if(!organizationName.getText().toString().isEmpty()) {
            prefs.setOrganizationName(organizationName.getText().toString());
        } else {
            prefs.setOrganizationName(getString(R.string.default_organization_name));
        }

        prefs.setShowKitchenDialog(showAfterKitchenDialogChkbx.isChecked());
        final String timeout = timeoutField.getText().toString();
        // An empty timeout field is saved as 30.
        prefs.setResponseTimeout(TextUtils.isEmpty(timeout) ? 30 : Integer.valueOf(timeout));

        if (prefs.isServerCoursed()) {
            prefs.setCourseEnabled(enableCoursingChkbx.isChecked());
        }

        prefs.setGroupSimilarDishes(enableGroupSimilarChkbx.isChecked());

        prefs.setUpdatePeriod(Integer.valueOf(updateTimeField.getText().toString()));

        final int laterValue = Integer.valueOf(laterStepField.getText().toString());
        // A value of 0 or less is not saved, so the previous step stays in effect; the same
        // applies to the course step below.
        if(laterValue > 0) { prefs.setLaterStep(laterValue); }

        final int courseValue = Integer.valueOf(courseDelayStepField.getText().toString());
        if(courseValue > 0) { prefs.setCourseDelayStep(courseValue); }

        // Переинициализиуем адрес приложения
        App.getApp().reinitServiceAddress();
        if(addressesHaveChanged) {
            // The last-new date is cleared only when the address changed.
            prefs.setLastNewDate("");
        }

        return addressesHaveChanged;
    }

    /**
     * Static, so it keeps only the Context it is given. The progress dialog is shown on the UI
     * thread in onPreExecute, the request runs on a background thread in doInBackground, and the
     * outcome is shown on the UI thread in onPostExecute.
     */
    private static class CheckServiceStatusTask extends AsyncTask<Void, Void, Boolean> {

        private ProgressDialog dialog;
        private Context context;
        private String address;
        /**
         * Set on the background thread and read in onPostExecute. It stays null when the request
         * fails or returns null.
         */
        private String result = null;

        public CheckServiceStatusTask(Context context, String address) {
            this.context = context;
            this.address = address;
        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(context, null, context.getString(R.string.title_check_service_connection));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Becomes true only when execute returns without throwing RequestException or
            // IllegalArgumentException.
            boolean elive = false;

            try {
                result = new CheckServiceRequest(OneAddressPool.newInstance(address)).execute();
                elive = true;
            } catch (Request.RequestException e) {
                e.printStackTrace();
            } catch  (IllegalArgumentException e) {
                e.printStackTrace();
            }

            return elive;
        }

        @Override
        protected void onPostExecute(Boolean isElive) {
            // If the activity is finishing or destroyed, the method returns before touching either
            // dialog.
            if (context instanceof Activity
                    && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return;
            }
            if (context != null) {
                dialog.dismiss();
            }

            AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
            mBuilder.setTitle(R.string.title_service_state);

            // A reachable service with a null result shows the generic connected message, and a
            // non-null result is shown as returned. A failure shows the unavailable message.
            if (isElive) {
                if (result == null) {
                    mBuilder.setMessage(R.string.msg_service_connected);
                } else {
                    mBuilder.setMessage(result);
                }
            } else {
                mBuilder.setMessage(R.string.msg_service_unavailable);
            }

            mBuilder.setPositiveButton(R.string.ok, null);

            AlertDialog alertDialog = mBuilder.create();
            alertDialog.show();
        }
    }
}
