/*
 * Binds the preferences screen layout to typed fields so callers can reach its views without
 * calling findViewById themselves. The inflate overloads inflate R.layout.activity_preferences and
 * hand the root to bind. bind looks up every required child by resource id in a fixed order and
 * stops at the first one that is absent, throwing a NullPointerException that names that id. When
 * all lookups succeed, it passes the views to the private constructor, which stores them in public
 * final fields. The call path is inflate, then bind, then the constructor, and nothing is stored
 * in static state between calls.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

/**
 * Holds one reference for each required view of the preferences layout. Every instance is built by
 * bind, so a caller that gets an instance can read all of its public fields without null checks.
 * The views are stored as they are, so the fields and the live view tree always describe the same
 * widgets.
 */
public final class ActivityPreferencesBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same cast root object for this field and for
   * preferenceScrollView, so the two always refer to one ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RelativeLayout baseSettingsLayout;

  @NonNull
  public final Button btnAltServerCheck;

  @NonNull
  public final Button btnCheckServerStatus;

  @NonNull
  public final Button btnDemo;

  @NonNull
  public final CheckBox chkEnableAltServer;

  @NonNull
  public final CheckBox chkbxEnableCourses;

  @NonNull
  public final CheckBox chkbxEnableGroupSimilar;

  @NonNull
  public final CheckBox chkbxMenuPriceControl;

  @NonNull
  public final CheckBox chkbxShowAfterKitchenDialog;

  /**
   * The LinearLayout fields from here through conteinerIdle are found by ids that are spelled
   * exactly as the field names are spelled, including the conteiner prefix. Renaming an id in the
   * layout without updating bind makes binding fail at run time rather than at compile time.
   */
  @NonNull
  public final LinearLayout containerAltServAdr;

  @NonNull
  public final LinearLayout containerCourseStep;

  @NonNull
  public final LinearLayout containerDeviceName;

  @NonNull
  public final LinearLayout containerEnableCoursing;

  @NonNull
  public final LinearLayout containerEnableGroupSimilar;

  @NonNull
  public final LinearLayout containerLaterStep;

  @NonNull
  public final LinearLayout containerPriceControl;

  @NonNull
  public final LinearLayout containerShowKitchenDialog;

  @NonNull
  public final LinearLayout containerUpdatePeriod;

  @NonNull
  public final LinearLayout conteinerCurrency;

  @NonNull
  public final LinearLayout conteinerIdle;

  @NonNull
  public final EditText fieldAltServer;

  @NonNull
  public final EditText fieldCourseStep;

  @NonNull
  public final EditText fieldCurrency;

  @NonNull
  public final EditText fieldDaysForMessage;

  @NonNull
  public final EditText fieldDeviceName;

  @NonNull
  public final EditText fieldIdle;

  @NonNull
  public final EditText fieldLaterStep;

  @NonNull
  public final EditText fieldOrganizationName;

  @NonNull
  public final EditText fieldUpdatePeriod;

  @NonNull
  public final TextView labelNewMessageSound;

  /**
   * Not found by id lookup: bind fills it by casting the root view. It is therefore identical to
   * rootView, and changing it through either reference affects the same widget.
   */
  @NonNull
  public final ScrollView preferenceScrollView;

  /**
   * Comes from R.id.serverAddress, which is camelCase unlike most ids in this layout. Its label is
   * found by the mixed form R.id.title_serverAddress.
   */
  @NonNull
  public final EditText serverAddress;

  @NonNull
  public final Spinner spinnerCardMode;

  @NonNull
  public final Spinner spinnerDesignVersion;

  @NonNull
  public final Spinner spinnerOrderItemsPosition;

  @NonNull
  public final Spinner spinnerOrderListPosition;

  @NonNull
  public final TextView titleAltServer;

  @NonNull
  public final TextView titleCardScanningMod;

  @NonNull
  public final TextView titleCourseStep;

  @NonNull
  public final TextView titleCurrency;

  @NonNull
  public final TextView titleDaysForMessage;

  @NonNull
  public final TextView titleDesignVersion;

  @NonNull
  public final TextView titleDeviceName;

  @NonNull
  public final TextView titleEnableCourses;

  @NonNull
  public final TextView titleEnableGroupSimilar;

  @NonNull
  public final TextView titleIdle;

  @NonNull
  public final TextView titleLaterStep;

  @NonNull
  public final TextView titleMenuPriceControl;

  @NonNull
  public final TextView titleNewMessageSound;

  @NonNull
  public final TextView titleOrderListPosition;

  @NonNull
  public final TextView titleOrderPosition;

  @NonNull
  public final TextView titleOrganizationName;

  @NonNull
  public final TextView titleServerAddress;

  @NonNull
  public final TextView titleShowAfterKitchenDialog;

  @NonNull
  public final TextView titleUpdatePeriod;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already passed
   * its null check there. Many neighbouring parameters share a type, such as the long run of
   * TextViews. Swapping two of them in the call at the end of bind would still compile but would
   * attach the wrong widget to a field, so the argument order there must match this parameter
   * list.
   */
  private ActivityPreferencesBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout baseSettingsLayout, @NonNull Button btnAltServerCheck,
      @NonNull Button btnCheckServerStatus, @NonNull Button btnDemo,
      @NonNull CheckBox chkEnableAltServer, @NonNull CheckBox chkbxEnableCourses,
      @NonNull CheckBox chkbxEnableGroupSimilar, @NonNull CheckBox chkbxMenuPriceControl,
      @NonNull CheckBox chkbxShowAfterKitchenDialog, @NonNull LinearLayout containerAltServAdr,
      @NonNull LinearLayout containerCourseStep, @NonNull LinearLayout containerDeviceName,
      @NonNull LinearLayout containerEnableCoursing,
      @NonNull LinearLayout containerEnableGroupSimilar, @NonNull LinearLayout containerLaterStep,
      @NonNull LinearLayout containerPriceControl, @NonNull LinearLayout containerShowKitchenDialog,
      @NonNull LinearLayout containerUpdatePeriod, @NonNull LinearLayout conteinerCurrency,
      @NonNull LinearLayout conteinerIdle, @NonNull EditText fieldAltServer,
      @NonNull EditText fieldCourseStep, @NonNull EditText fieldCurrency,
      @NonNull EditText fieldDaysForMessage, @NonNull EditText fieldDeviceName,
      @NonNull EditText fieldIdle, @NonNull EditText fieldLaterStep,
      @NonNull EditText fieldOrganizationName, @NonNull EditText fieldUpdatePeriod,
      @NonNull TextView labelNewMessageSound, @NonNull ScrollView preferenceScrollView,
      @NonNull EditText serverAddress, @NonNull Spinner spinnerCardMode,
      @NonNull Spinner spinnerDesignVersion, @NonNull Spinner spinnerOrderItemsPosition,
      @NonNull Spinner spinnerOrderListPosition, @NonNull TextView titleAltServer,
      @NonNull TextView titleCardScanningMod, @NonNull TextView titleCourseStep,
      @NonNull TextView titleCurrency, @NonNull TextView titleDaysForMessage,
      @NonNull TextView titleDesignVersion, @NonNull TextView titleDeviceName,
      @NonNull TextView titleEnableCourses, @NonNull TextView titleEnableGroupSimilar,
      @NonNull TextView titleIdle, @NonNull TextView titleLaterStep,
      @NonNull TextView titleMenuPriceControl, @NonNull TextView titleNewMessageSound,
      @NonNull TextView titleOrderListPosition, @NonNull TextView titleOrderPosition,
      @NonNull TextView titleOrganizationName, @NonNull TextView titleServerAddress,
      @NonNull TextView titleShowAfterKitchenDialog, @NonNull TextView titleUpdatePeriod) {
    // Plain assignments with no validation. Non-null values depend entirely on the checks in bind.
    this.rootView = rootView;
    this.baseSettingsLayout = baseSettingsLayout;
    this.btnAltServerCheck = btnAltServerCheck;
    this.btnCheckServerStatus = btnCheckServerStatus;
    this.btnDemo = btnDemo;
    this.chkEnableAltServer = chkEnableAltServer;
    this.chkbxEnableCourses = chkbxEnableCourses;
    this.chkbxEnableGroupSimilar = chkbxEnableGroupSimilar;
    this.chkbxMenuPriceControl = chkbxMenuPriceControl;
    this.chkbxShowAfterKitchenDialog = chkbxShowAfterKitchenDialog;
    this.containerAltServAdr = containerAltServAdr;
    this.containerCourseStep = containerCourseStep;
    this.containerDeviceName = containerDeviceName;
    this.containerEnableCoursing = containerEnableCoursing;
    this.containerEnableGroupSimilar = containerEnableGroupSimilar;
    this.containerLaterStep = containerLaterStep;
    this.containerPriceControl = containerPriceControl;
    this.containerShowKitchenDialog = containerShowKitchenDialog;
    this.containerUpdatePeriod = containerUpdatePeriod;
    this.conteinerCurrency = conteinerCurrency;
    this.conteinerIdle = conteinerIdle;
    this.fieldAltServer = fieldAltServer;
    this.fieldCourseStep = fieldCourseStep;
    this.fieldCurrency = fieldCurrency;
    this.fieldDaysForMessage = fieldDaysForMessage;
    this.fieldDeviceName = fieldDeviceName;
    this.fieldIdle = fieldIdle;
    this.fieldLaterStep = fieldLaterStep;
    this.fieldOrganizationName = fieldOrganizationName;
    this.fieldUpdatePeriod = fieldUpdatePeriod;
    this.labelNewMessageSound = labelNewMessageSound;
    this.preferenceScrollView = preferenceScrollView;
    this.serverAddress = serverAddress;
    this.spinnerCardMode = spinnerCardMode;
    this.spinnerDesignVersion = spinnerDesignVersion;
    this.spinnerOrderItemsPosition = spinnerOrderItemsPosition;
    this.spinnerOrderListPosition = spinnerOrderListPosition;
    this.titleAltServer = titleAltServer;
    this.titleCardScanningMod = titleCardScanningMod;
    this.titleCourseStep = titleCourseStep;
    this.titleCurrency = titleCurrency;
    this.titleDaysForMessage = titleDaysForMessage;
    this.titleDesignVersion = titleDesignVersion;
    this.titleDeviceName = titleDeviceName;
    this.titleEnableCourses = titleEnableCourses;
    this.titleEnableGroupSimilar = titleEnableGroupSimilar;
    this.titleIdle = titleIdle;
    this.titleLaterStep = titleLaterStep;
    this.titleMenuPriceControl = titleMenuPriceControl;
    this.titleNewMessageSound = titleNewMessageSound;
    this.titleOrderListPosition = titleOrderListPosition;
    this.titleOrderPosition = titleOrderPosition;
    this.titleOrganizationName = titleOrganizationName;
    this.titleServerAddress = titleServerAddress;
    this.titleShowAfterKitchenDialog = titleShowAfterKitchenDialog;
    this.titleUpdatePeriod = titleUpdatePeriod;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Satisfies ViewBinding.getRoot with the narrower ScrollView return type, so callers can use
    // ScrollView methods without a cast. A typical use is passing this root to setContentView.
    return rootView;
  }

  /**
   * Convenience overload for when no parent is known yet, for example when an activity inflates
   * its content view.
   */
  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment. The root is therefore inflated without a
    // parent's layout parameters, and the caller must add it to a window or container itself.
    return inflate(inflater, null, false);
  }

  /**
   * The parent can be null only when attachToParent is false. If attachToParent is true and parent
   * is null, the addView call below throws.
   */
  @NonNull
  public static ActivityPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as the attach flag, even when attachToParent is true. The inflater then
    // returns the inflated root rather than the parent, which bind needs as its argument.
    // Attachment is done by hand on the next lines.
    View root = inflater.inflate(R.layout.activity_preferences, parent, false);
    // The parent's layout parameters were already used during inflation because parent was passed
    // above. This step only adds the root as a child of parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment. If a required view is missing, bind throws while the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * The rootView argument must be a ScrollView whose descendants include every id listed below. If
   * the root is some other type, the cast further down throws ClassCastException. That cast is
   * reached only after the first thirty lookups succeed, so a missing child id is reported before
   * a wrong root type.
   */
  @NonNull
  public static ActivityPreferencesBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup. When a lookup fails and control leaves the
    // block, this variable still names the view that was not found, and the error message is built
    // from it.
    int id;
    // Labeled block used as a structured goto. Each failed lookup breaks out to the error code
    // after the block. The success path returns from inside the block, so the code after it runs
    // only when a view is missing.
    missingId: {
      id = R.id.baseSettingsLayout;
      // findChildViewById searches the root's children and their descendants, not the root itself.
      // For this reason the root is never matched here and is taken by a cast instead. The
      // assignment to the typed local relies on the generic return type, so a view of the wrong
      // class under this id throws ClassCastException rather than returning null.
      RelativeLayout baseSettingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseSettingsLayout == null) {
        // The first failure ends all lookups. For example, if both btn_demo and field_idle are
        // absent, the exception names btn_demo because it is checked earlier. Fixing one missing
        // id can therefore reveal the next one on a later run.
        break missingId;
      }

      id = R.id.btn_alt_server_check;
      Button btnAltServerCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnAltServerCheck == null) {
        break missingId;
      }

      id = R.id.btn_check_server_status;
      Button btnCheckServerStatus = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckServerStatus == null) {
        break missingId;
      }

      id = R.id.btn_demo;
      Button btnDemo = ViewBindings.findChildViewById(rootView, id);
      if (btnDemo == null) {
        break missingId;
      }

      id = R.id.chk_enable_alt_server;
      CheckBox chkEnableAltServer = ViewBindings.findChildViewById(rootView, id);
      if (chkEnableAltServer == null) {
        break missingId;
      }

      id = R.id.chkbx_enable_courses;
      CheckBox chkbxEnableCourses = ViewBindings.findChildViewById(rootView, id);
      if (chkbxEnableCourses == null) {
        break missingId;
      }

      id = R.id.chkbx_enable_group_similar;
      CheckBox chkbxEnableGroupSimilar = ViewBindings.findChildViewById(rootView, id);
      if (chkbxEnableGroupSimilar == null) {
        break missingId;
      }

      id = R.id.chkbx_menu_price_control;
      CheckBox chkbxMenuPriceControl = ViewBindings.findChildViewById(rootView, id);
      if (chkbxMenuPriceControl == null) {
        break missingId;
      }

      id = R.id.chkbx_show_after_kitchen_dialog;
      CheckBox chkbxShowAfterKitchenDialog = ViewBindings.findChildViewById(rootView, id);
      if (chkbxShowAfterKitchenDialog == null) {
        break missingId;
      }

      id = R.id.container_alt_serv_adr;
      LinearLayout containerAltServAdr = ViewBindings.findChildViewById(rootView, id);
      if (containerAltServAdr == null) {
        break missingId;
      }

      id = R.id.container_course_step;
      LinearLayout containerCourseStep = ViewBindings.findChildViewById(rootView, id);
      if (containerCourseStep == null) {
        break missingId;
      }

      id = R.id.container_device_name;
      LinearLayout containerDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (containerDeviceName == null) {
        break missingId;
      }

      id = R.id.container_enable_coursing;
      LinearLayout containerEnableCoursing = ViewBindings.findChildViewById(rootView, id);
      if (containerEnableCoursing == null) {
        break missingId;
      }

      id = R.id.container_enable_group_similar;
      LinearLayout containerEnableGroupSimilar = ViewBindings.findChildViewById(rootView, id);
      if (containerEnableGroupSimilar == null) {
        break missingId;
      }

      id = R.id.container_later_step;
      LinearLayout containerLaterStep = ViewBindings.findChildViewById(rootView, id);
      if (containerLaterStep == null) {
        break missingId;
      }

      id = R.id.container_price_control;
      LinearLayout containerPriceControl = ViewBindings.findChildViewById(rootView, id);
      if (containerPriceControl == null) {
        break missingId;
      }

      id = R.id.container_show_kitchen_dialog;
      LinearLayout containerShowKitchenDialog = ViewBindings.findChildViewById(rootView, id);
      if (containerShowKitchenDialog == null) {
        break missingId;
      }

      id = R.id.container_update_period;
      LinearLayout containerUpdatePeriod = ViewBindings.findChildViewById(rootView, id);
      if (containerUpdatePeriod == null) {
        break missingId;
      }

      id = R.id.conteiner_currency;
      LinearLayout conteinerCurrency = ViewBindings.findChildViewById(rootView, id);
      if (conteinerCurrency == null) {
        break missingId;
      }

      id = R.id.conteiner_idle;
      LinearLayout conteinerIdle = ViewBindings.findChildViewById(rootView, id);
      if (conteinerIdle == null) {
        break missingId;
      }

      // EditText lookups start here. The nine field_ ids are checked in alphabetical order,
      // matching the field and constructor order.
      id = R.id.field_alt_server;
      EditText fieldAltServer = ViewBindings.findChildViewById(rootView, id);
      if (fieldAltServer == null) {
        break missingId;
      }

      id = R.id.field_course_step;
      EditText fieldCourseStep = ViewBindings.findChildViewById(rootView, id);
      if (fieldCourseStep == null) {
        break missingId;
      }

      id = R.id.field_currency;
      EditText fieldCurrency = ViewBindings.findChildViewById(rootView, id);
      if (fieldCurrency == null) {
        break missingId;
      }

      id = R.id.field_days_for_message;
      EditText fieldDaysForMessage = ViewBindings.findChildViewById(rootView, id);
      if (fieldDaysForMessage == null) {
        break missingId;
      }

      id = R.id.field_device_name;
      EditText fieldDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (fieldDeviceName == null) {
        break missingId;
      }

      id = R.id.field_idle;
      EditText fieldIdle = ViewBindings.findChildViewById(rootView, id);
      if (fieldIdle == null) {
        break missingId;
      }

      id = R.id.field_later_step;
      EditText fieldLaterStep = ViewBindings.findChildViewById(rootView, id);
      if (fieldLaterStep == null) {
        break missingId;
      }

      id = R.id.field_organization_name;
      EditText fieldOrganizationName = ViewBindings.findChildViewById(rootView, id);
      if (fieldOrganizationName == null) {
        break missingId;
      }

      id = R.id.field_update_period;
      EditText fieldUpdatePeriod = ViewBindings.findChildViewById(rootView, id);
      if (fieldUpdatePeriod == null) {
        break missingId;
      }

      // Last id-based lookup before the root cast. All thirty views checked so far have been found
      // when execution passes this point.
      id = R.id.label_new_message_sound;
      TextView labelNewMessageSound = ViewBindings.findChildViewById(rootView, id);
      if (labelNewMessageSound == null) {
        break missingId;
      }

      // Casts the root rather than searching for it, because the descendant search above cannot
      // match the root. The id variable is not updated here, so a ClassCastException from this
      // line carries no resource name.
      ScrollView preferenceScrollView = (ScrollView) rootView;

      // Lookups resume after the cast. From here on a missing view throws NullPointerException
      // even though the root type has already been accepted.
      id = R.id.serverAddress;
      EditText serverAddress = ViewBindings.findChildViewById(rootView, id);
      if (serverAddress == null) {
        break missingId;
      }

      // The four Spinner lookups start here. Their adapters and selections are not set by this
      // class, so callers must configure them after binding.
      id = R.id.spinner_card_mode;
      Spinner spinnerCardMode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCardMode == null) {
        break missingId;
      }

      id = R.id.spinner_design_version;
      Spinner spinnerDesignVersion = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDesignVersion == null) {
        break missingId;
      }

      id = R.id.spinner_order_items_position;
      Spinner spinnerOrderItemsPosition = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOrderItemsPosition == null) {
        break missingId;
      }

      id = R.id.spinner_order_list_position;
      Spinner spinnerOrderListPosition = ViewBindings.findChildViewById(rootView, id);
      if (spinnerOrderListPosition == null) {
        break missingId;
      }

      // TextView title lookups start here and run to the end of the block. Any of them being
      // absent aborts binding just as a missing input control does.
      id = R.id.title_alt_server;
      TextView titleAltServer = ViewBindings.findChildViewById(rootView, id);
      if (titleAltServer == null) {
        break missingId;
      }

      id = R.id.title_card_scanning_mod;
      TextView titleCardScanningMod = ViewBindings.findChildViewById(rootView, id);
      if (titleCardScanningMod == null) {
        break missingId;
      }

      id = R.id.title_course_step;
      TextView titleCourseStep = ViewBindings.findChildViewById(rootView, id);
      if (titleCourseStep == null) {
        break missingId;
      }

      id = R.id.title_currency;
      TextView titleCurrency = ViewBindings.findChildViewById(rootView, id);
      if (titleCurrency == null) {
        break missingId;
      }

      id = R.id.title_days_for_message;
      TextView titleDaysForMessage = ViewBindings.findChildViewById(rootView, id);
      if (titleDaysForMessage == null) {
        break missingId;
      }

      id = R.id.title_design_version;
      TextView titleDesignVersion = ViewBindings.findChildViewById(rootView, id);
      if (titleDesignVersion == null) {
        break missingId;
      }

      id = R.id.title_device_name;
      TextView titleDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (titleDeviceName == null) {
        break missingId;
      }

      id = R.id.title_enable_courses;
      TextView titleEnableCourses = ViewBindings.findChildViewById(rootView, id);
      if (titleEnableCourses == null) {
        break missingId;
      }

      id = R.id.title_enable_group_similar;
      TextView titleEnableGroupSimilar = ViewBindings.findChildViewById(rootView, id);
      if (titleEnableGroupSimilar == null) {
        break missingId;
      }

      id = R.id.title_idle;
      TextView titleIdle = ViewBindings.findChildViewById(rootView, id);
      if (titleIdle == null) {
        break missingId;
      }

      id = R.id.title_later_step;
      TextView titleLaterStep = ViewBindings.findChildViewById(rootView, id);
      if (titleLaterStep == null) {
        break missingId;
      }

      id = R.id.title_menu_price_control;
      TextView titleMenuPriceControl = ViewBindings.findChildViewById(rootView, id);
      if (titleMenuPriceControl == null) {
        break missingId;
      }

      id = R.id.title_new_message_sound;
      TextView titleNewMessageSound = ViewBindings.findChildViewById(rootView, id);
      if (titleNewMessageSound == null) {
        break missingId;
      }

      id = R.id.title_order_list_position;
      TextView titleOrderListPosition = ViewBindings.findChildViewById(rootView, id);
      if (titleOrderListPosition == null) {
        break missingId;
      }

      id = R.id.title_order_position;
      TextView titleOrderPosition = ViewBindings.findChildViewById(rootView, id);
      if (titleOrderPosition == null) {
        break missingId;
      }

      id = R.id.title_organization_name;
      TextView titleOrganizationName = ViewBindings.findChildViewById(rootView, id);
      if (titleOrganizationName == null) {
        break missingId;
      }

      // The id is written in mixed form, title_serverAddress, unlike the neighbouring title_ ids.
      // Keep this spelling in sync with the layout.
      id = R.id.title_serverAddress;
      TextView titleServerAddress = ViewBindings.findChildViewById(rootView, id);
      if (titleServerAddress == null) {
        break missingId;
      }

      id = R.id.title_show_after_kitchen_dialog;
      TextView titleShowAfterKitchenDialog = ViewBindings.findChildViewById(rootView, id);
      if (titleShowAfterKitchenDialog == null) {
        break missingId;
      }

      id = R.id.title_update_period;
      TextView titleUpdatePeriod = ViewBindings.findChildViewById(rootView, id);
      if (titleUpdatePeriod == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view. rootView is cast again here for the root
      // field, and the same reference is also passed as preferenceScrollView, so both fields end
      // up equal.
      return new ActivityPreferencesBinding((ScrollView) rootView, baseSettingsLayout,
          btnAltServerCheck, btnCheckServerStatus, btnDemo, chkEnableAltServer, chkbxEnableCourses,
          chkbxEnableGroupSimilar, chkbxMenuPriceControl, chkbxShowAfterKitchenDialog,
          containerAltServAdr, containerCourseStep, containerDeviceName, containerEnableCoursing,
          containerEnableGroupSimilar, containerLaterStep, containerPriceControl,
          containerShowKitchenDialog, containerUpdatePeriod, conteinerCurrency, conteinerIdle,
          fieldAltServer, fieldCourseStep, fieldCurrency, fieldDaysForMessage, fieldDeviceName,
          fieldIdle, fieldLaterStep, fieldOrganizationName, fieldUpdatePeriod,
          labelNewMessageSound, preferenceScrollView, serverAddress, spinnerCardMode,
          spinnerDesignVersion, spinnerOrderItemsPosition, spinnerOrderListPosition,
          titleAltServer, titleCardScanningMod, titleCourseStep, titleCurrency, titleDaysForMessage,
          titleDesignVersion, titleDeviceName, titleEnableCourses, titleEnableGroupSimilar,
          titleIdle, titleLaterStep, titleMenuPriceControl, titleNewMessageSound,
          titleOrderListPosition, titleOrderPosition, titleOrganizationName, titleServerAddress,
          titleShowAfterKitchenDialog, titleUpdatePeriod);
    }
    // Turns the failing numeric id into a readable resource name of the form package:id/entry, for
    // example one ending in id/btn_demo. If the id has no resource entry, getResources throws
    // Resources.NotFoundException here instead of the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown as a NullPointerException rather than a checked exception. Callers
    // such as an activity's onCreate will crash unless they catch it explicitly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
