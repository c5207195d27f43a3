/*
 * Runs the password login screen: the typed password is checked locally, then handed to the shared
 * PassValidator, whose callbacks either show an error and unlock the input or save the user's
 * data, start MessageService and replace the task with the new-orders list. Between onStart and
 * onStop the activity is the validator's listener and an EventBus subscriber. In that window it
 * mirrors sticky full-data-update events as a progress dialog, an update request or an error
 * dialog. finish removes those sticky events so a later screen does not receive them again.
 */
package ru.wellalix.rest.restaurant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.wellalix.rest.restaurant.authorization.PassValidator;
import ru.wellalix.rest.restaurant.messages.MessageService;
import ru.wellalix.rest.restaurant.ui.main.NewOrdersListActivity;
import ru.wellalix.restart.waiter.sync.DataUpdateClient;
import ru.wellalix.restart.waiter.sync.signals.ErrorEvent;
import ru.wellalix.restart.waiter.sync.signals.FullUpdateEvent;
import ru.wellalix.restart.waiter.sync.signals.UpdateType;

/**
 * Окно аутентификаци.
 * Обеспечивает аутентификацию пользователя и получение всех пользовательских данных.
 *
 */
public class LoginActivity extends Activity
		implements PassValidator.PassValidatorListener {
	
	// Имена параметров, предаваемых/получаемых активити
    public final static String APP_PREFS = "prefs";
    /**
     * Keys under which the login result is written to the APP_PREFS preferences file in
     * onValidationComplete.
     */
    public final static String PARAM_USER_ADD_ID = "user add id";
    public final static String PARAM_USER_PASSWORD = "user password";
    public final static String PARAM_USER_NAME = "user name";
    public final static String PARAM_IS_NEW_USER = "is new user";
    public final static String PARAM_CURRENT_MENU_ID = "current menu id";
		
	/** EventBus для получения событий обновления данных */
	private final EventBus eventBus = EventBus.getDefault();
	
	/** Индикатор загрузки данных с сервера */
	private ProgressDialog progressDialog;
	
	private TextView demoModTitle;
	private EditText userPasswordField;
	private TextView confirmPassButton;
	private TextView versionTitle;
	
	/**
	 * Shared validator singleton; its listener is attached in onStart and detached in onStop, so
	 * results only reach a started activity.
	 */
	private PassValidator validator;
	
	// Нажатие "ввод" на поле ввода пароля равносильно нажатию на кнопку "ок"
	private final TextView.OnEditorActionListener passwordDoneListener = (TextView v, int actionId, KeyEvent event) ->
    {
        boolean handled = false;
        
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            handleConfirmPassword(v);
            handled = true;
        }
        
        return (handled);
    };
	
	// Нажатие на кнопку подтверждения пароля
	private final View.OnClickListener confirmPassOnClickListener =
    		(View v) -> handleConfirmPassword(v);
    
    /** Инициализация активити. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_new);
        
		// The string is looked up only in non-debuggable builds; the result is not used further.
		if (!App.getApp().isDebuggable())
		{
        	this.getString(R.string.ga_login);
		}

		demoModTitle = (TextView) findViewById(R.id.title_demo_mode);
        userPasswordField = (EditText) findViewById(R.id.field_user_password);
        confirmPassButton = (TextView) findViewById(R.id.button_confirm_password);
        versionTitle = (TextView) findViewById(R.id.title_version);
        
        userPasswordField.setOnEditorActionListener(passwordDoneListener);
        confirmPassButton.setOnClickListener(confirmPassOnClickListener);
		
		validator = PassValidator.INSTANCE;

        initVersion();
    }
	
	 @Override
    protected void onResume()
    {
        super.onResume();
        
        InputMethodManager imm = (InputMethodManager)
        		getSystemService(Context.INPUT_METHOD_SERVICE);
        
        // The demo-mode title is shown only when the main service address is the built-in one; for
        // any other address it is hidden and the soft keyboard is forced open for the password
        // field.
        if (!SharedPrefsHelper.get().getMainServiceAddress().equals("http://sample.com"))
        {
        	demoModTitle.setVisibility(View.INVISIBLE);
        	imm.toggleSoftInputFromWindow(userPasswordField.getWindowToken(),
            		InputMethodManager.SHOW_FORCED,
            		InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        else
        {
        	demoModTitle.setVisibility(View.VISIBLE);
        }
    }

	private void initVersion()
    {
        PackageInfo pinfo;

        try
        {
            pinfo = getPackageManager().getPackageInfo(this.getPackageName(),
                    0);
            // The version title is formatted from the package's versionName and versionCode; if
            // the package lookup fails, the title keeps its layout text.
            this.versionTitle.setText(String.format(this.getString(R.string.version), pinfo.versionName, pinfo.versionCode));
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

	@Override
	public boolean onOptionsItemSelected(final MenuItem menuItem)
	{
		Intent intent = null;
		int itemId = menuItem.getItemId();
		
		// Each handled item starts its screen and returns true; "about" and "settings" also stop
		// data updates, while "refresh" and "settings" cancel a running validation.
		if (itemId == R.id.about)
		{
				// TODO убрать в меню добавления данных
                intent = new Intent(LoginActivity.this, HelpActivity.class);
                startActivity(intent);
                DataUpdateClient.stopDataUpdates();
		}
		else if (itemId == R.id.refresh_data)
		{
				// The "force load" extra set to true asks the launch screen to reload data.
				intent = new Intent(LoginActivity.this, LaunchActivity.class).putExtra("force load", true);
                startActivity(intent);
                validator.cancelValidation();
		}
		else if (itemId == R.id.settings)
		{
				intent = new Intent(LoginActivity.this, PreferencesActivity.class);
                startActivity(intent);
                DataUpdateClient.stopDataUpdates();
                validator.cancelValidation();
		}
		else
		{
				return (super.onOptionsItemSelected(menuItem));
		}
		
		return (true);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
		this.getMenuInflater().inflate(R.menu.menu_login, menu);
		return (true);
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		// Registering here delivers any sticky FullUpdateEvent or ErrorEvent at once, so a load
		// already in progress shows its dialog when the screen becomes visible.
		eventBus.register(this);
		registerListeners();

	}
	
	@Override
	public void onStop()
	{
		// Unsubscribed before super.onStop, so no event or validator result arrives while the
		// activity is stopped.
		eventBus.unregister(this);
		removeListeners();

		super.onStop();
	}

	private void registerListeners()
	{
		validator.setPassValidatorListaner(this);
	}

	private void removeListeners()
	{
		validator.removePassValidatorListener();
	}

	/**
	 * An empty password and a password with disallowed characters each show an error and stop
	 * here; only a password passing both checks goes to the validator.
	 */
	public void handleConfirmPassword(final View v)
	{
		String passString = userPasswordField.getText().toString();
		
		if (passString.isEmpty())
		{
			showErrorDialog(getString(R.string.err_pass_shouldnt_be_empty));
			return;
		}
		if (!validatePassword(passString))
		{
			showErrorDialog(getString(R.string.err_invalid_symbols));
			return;
		}
		
		validator.validate(passString);
		
		// Чтобы пользователь много раз не жал на кнопки
		userPasswordField.setEnabled(false);
		confirmPassButton.setEnabled(false);
	}

	private static boolean validatePassword(final String inputString)
	{
		// Each character must be a word character (letter, digit or underscore), a hyphen or a
		// dot; for example "ab-1.c" passes and "a b" fails.
		return (inputString.matches("[[0-9]|\\w|[_]|[-]|[.]]+"));
	}

	/** Вывод диалога с сообщением об ошибке. */
	private void showErrorDialog(final String message)
	{
		AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(LoginActivity.this);
		errorDialogBuilder.setTitle(R.string.msg_error);
		errorDialogBuilder.setMessage(message);
		errorDialogBuilder.setIcon(android.R.drawable.ic_delete);
		errorDialogBuilder.setPositiveButton(R.string.ok, null);
		errorDialogBuilder.show();
	}
	
	// Сообщение об окончании аутентификации
	@Override
	public void onValidationComplete(Bundle validationResult)
	{
		// The result bundle carries userExists, a rights string array, and on success userId,
		// userName and userPass.
		boolean userExists = 
				validationResult.getBoolean("userExists");
		Set<String> rightsSet = new HashSet<>(Arrays.asList(
				validationResult.getStringArray("rights")));
		
		if (!userExists)
		{
			// The callback may come off the main thread, so UI work is posted with runOnUiThread.
			runOnUiThread(() -> {
				showErrorDialog(getString(R.string.msg_ivalid_pass));
				userPasswordField.setEnabled(true);
				confirmPassButton.setEnabled(true);
			});
		}
		else if (!rightsSet.contains("2"))
		{
			runOnUiThread(() -> {
				showErrorDialog(App.getApp().getString(R.string.auth_rights_error));
				userPasswordField.setEnabled(true);
				confirmPassButton.setEnabled(true);
			});
		}
		else
		{
			if (SharedPrefsHelper.get().getMainServiceAddress().equals("http://sample.com"))
			{
				App.getApp().isDebuggable();
			}
            
            // Сохраняем данные из ответа
            String userId = validationResult.getString("userId");
            String userName = validationResult.getString("userName");
            String userPass = validationResult.getString("userPass");
            
            // Принудительный запуск службы обработки сообщений
            Intent intent = new Intent(this, MessageService.class);
            intent.putExtra("user id", userId);
            // The message service receives the user id before the new screen is opened.
            startService(intent);
            
            SharedPreferences.Editor editor = getSharedPreferences(APP_PREFS,
            		MODE_PRIVATE).edit();
            
            editor.putString(PARAM_USER_ADD_ID, userId)
            	.putString(PARAM_USER_PASSWORD, userPass)
            	.putString(PARAM_USER_NAME, userName)
            	.putBoolean(PARAM_IS_NEW_USER, true)
            	.putStringSet("user rights", rightsSet);
            // Если загружено не одно меню, ранее выбранное меню сбрасывается
            if (!SharedPrefsHelper.get().isOneMenuLoaded())
            {
            	// Putting null for the key removes any previously chosen menu id.
            	editor.putString(PARAM_CURRENT_MENU_ID, null);
            }
            // commit writes synchronously, so the saved user data is on disk before the orders
            // list starts.
            editor.commit();
            
            SharedPrefsHelper.get().setUserRights(rightsSet);
    
            App.getApp().getAppCache().clearCache();
            
            intent = new Intent(this, NewOrdersListActivity.class)
			.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            
            startActivity(intent);
            finish();
            
            validator.resetListener();
		}
	}
	
	/** Завершение окна аутентификации. */
	@Override
	public void finish()
	{
		// Удаление оставшихся сообщений в Event'e
		eventBus.removeStickyEvent(FullUpdateEvent.class);
		// Removing both sticky event types keeps stale update states from being replayed to
		// subscribers registered later.
		eventBus.removeStickyEvent(ErrorEvent.class);
		
		super.finish();
	}

	@Override
	public void onServiceError(final String cause)
	{
		runOnUiThread(() -> {
			Toast.makeText(this, cause, Toast.LENGTH_SHORT).show();
			userPasswordField.setEnabled(true);
			confirmPassButton.setEnabled(true);
		});
	}
	
	/** Реакция на запрос полной загрузки данных после аутентификации */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void handleDataUpdates(FullUpdateEvent event)
	{
		// Events for any update type other than DATA are ignored.
		if (event.getUpdateType() != UpdateType.DATA) return;

		switch (event.getState())
		{
			// A load started from this screen's dialogs shows its progress here.
			case STARTED:
				showProgressDialog();
				break;
			case FINISHED:
				hideProgressDialog();
				break;
			case REQUEST_FOR_UPDATE:
				showRequestForUpdateDialog();
				// The request is removed once shown, so re-registering in onStart does not open
				// the dialog again.
				eventBus.removeStickyEvent(event);
				break;
			default:
				break;
		}
	}
	
	/** Реакция на ошибки загрузки данных после аутентификации */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void handleUpdatesError(ErrorEvent event)
	{

		if (event.getUpdateType() != UpdateType.DATA) return;

		hideProgressDialog();
		showUpdateErrorDialog(event.getErrorCause());
	}
	
	private void showRequestForUpdateDialog()
    {
        // Not cancelable, so the only way out is the refresh button, which starts a full data
        // load.
        new AlertDialog.Builder(this)
                .setMessage(R.string.msg_db_update)
                .setPositiveButton(R.string.title_refresh,
                        (dialog, which) -> DataUpdateClient.loadAllData())
                .setCancelable(false)
                .show();
    }

	private void showProgressDialog()
	{
		Log.d("LOGIN", "showProgressDialog");
		
		// A dialog already on screen only gets its message reset, so repeated STARTED events do
		// not stack dialogs.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.setMessage(getString(R.string.title_data_refreshing));
		}
		else
		{
			progressDialog = ProgressDialog.show(this, null,
					getString(R.string.title_data_refreshing));
		}
	}
	
	private void hideProgressDialog()
	{
		Log.d("LOGIN", "hideProgressDialog");
		
		// The dismiss runs 300 ms later on the main looper, so a load that starts and finishes
		// within a moment still shows the dialog briefly.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(() -> {
			if (progressDialog != null)
				progressDialog.dismiss();
		}, 300);
	}
	
	private void showUpdateErrorDialog(String message)
    {
        // Retrying calls DataUpdateClient.loadAllData again, whose progress returns here through
        // handleDataUpdates.
        new AlertDialog.Builder(this)
                .setTitle(R.string.msg_error)
                .setMessage(message)
                .setPositiveButton(R.string.title_retry_loading,
                        (dialog, which) -> DataUpdateClient.loadAllData())
                .setCancelable(false)
                .show();
    }
}
