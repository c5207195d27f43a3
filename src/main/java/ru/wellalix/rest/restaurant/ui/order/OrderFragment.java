/*
 * Implements the order-editing screen as a passive view driven by two presenters: OrderPresenter
 * owns the order (items, guests, card, status, courses) and MenuPresenter owns menu browsing and
 * search filtering. Taps on menu lists, buttons and the search box are forwarded to those
 * presenters, which call back into the view setters and dialog methods here to redraw widgets or
 * ask the user for input. Dialog results flow back through the callbacks or actions the presenters
 * pass in. Both presenters are attached as views in onViewCreated and detached in onDestroyView,
 * so they only reach widgets that currently exist.
 */
package ru.wellalix.rest.restaurant.ui.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.EnumSet;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.CardDialogActivity;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.adapters.ActionListAdapter;
import ru.wellalix.rest.restaurant.adapters.course.CoursedOrderItemAdapter;
import ru.wellalix.rest.restaurant.background.UpdateDataService;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.MenuItem;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.dialog.AddNewCourseDialog;
import ru.wellalix.rest.restaurant.dialog.CalculatorDialog;
import ru.wellalix.rest.restaurant.dialog.ChangeCountDialog;
import ru.wellalix.rest.restaurant.dialog.CourseDelayDialog;
import ru.wellalix.rest.restaurant.dialog.MenuDialog;
import ru.wellalix.rest.restaurant.dialog.PrecheckDialog;
import ru.wellalix.rest.restaurant.dialog.PrintCourseDialog;
import ru.wellalix.rest.restaurant.dialog.PrintingErrorDialog;
import ru.wellalix.rest.restaurant.logic.CoursesLogic;
import ru.wellalix.rest.restaurant.ui.dialog.ErrorDialog;
import ru.wellalix.rest.restaurant.ui.dialog.ProgressDialogFragment;
import ru.wellalix.rest.restaurant.ui.mod.ModsDialog;
import ru.wellalix.rest.restaurant.ui.utils.ToastUtils;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.rest.restaurant.util.Action1;
import ru.wellalix.rest.restaurant.util.Action2;
import ru.wellalix.rest.restaurant.util.Callback;

public class OrderFragment extends Fragment implements OrderView, MenuView {

  /**
   * Values read from the "order items position" preference; each selects one of three order screen
   * layouts in onCreateView.
   */
  public static final int OPTION_PANEL_CONFIGURATION_OEG = 0;
  public static final int OPTION_PANEL_CONFIGURATION_OGE = 1;
  public static final int OPTION_PANEL_CONFIGURATION_GEO = 2;

  /**
   * Created once per fragment instance and kept by setRetainInstance, so order and menu state
   * outlive view recreation.
   */
  private OrderPresenter orderPresenter;
  private MenuPresenter menuPresenter;

  private ListView orderItemsList;
  private ListView rootMenuList;
  private ListView menuList;
  private TextView changeGuestCountButton;
  private Button changeStatusButton;
  private ImageButton backNavigationButton;
  private TextView orderTotalLabel;
  private TextView currentMenuNameLabel;
  private TextView enterCardDialogButton;
  private Button courseButton;

  /**
   * Adapters are built in onCreate and bound to the lists in onViewCreated; the presenters push
   * data into them through the setter methods below.
   */
  private MenuItemsAdapter menuItemAdapter;
  private MenuGroupAdapter menuGroupAdapter;
  private CoursedOrderItemAdapter coursedOrderItemAdapter;

  private SearchView menuFilter;
  private ProgressDialogFragment progressDialog;

  /**
   * Gates the back and home paths in handleBack; the order presenter toggles it through
   * setBackEnabled.
   */
  private boolean backEnabled = true;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps the presenter fields alive across configuration changes instead
    // of rebuilding them from the intent.
    setRetainInstance(true);

    // Shows the up arrow; its home item is routed to onBackPressed in onOptionsItemSelected.
    getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

    menuItemAdapter = new MenuItemsAdapter(getActivity());
    menuGroupAdapter = new MenuGroupAdapter(getActivity());
    coursedOrderItemAdapter = new CoursedOrderItemAdapter(getActivity());

    // Presenters are built whenever this instance has none. On a config change the retained instance keeps
    // the existing ones, and their order state survives.
    if (menuPresenter == null || orderPresenter == null) {
      menuPresenter = new MenuPresenter();
      // The order presenter is seeded from the host activity's intent extras, so the order to edit
      // is chosen by whoever started the activity.
      orderPresenter = new OrderPresenter(
          getActivity().getIntent().getExtras()
      );
    }
  }

  private String menuFilterQuery = "";
  /**
   * Every text change is sent straight to the menu presenter, which does the filtering and pushes
   * new lists back.
   */
  private SearchView.OnQueryTextListener menuFilterListener = new SearchView.OnQueryTextListener() {

    @Override
    public boolean onQueryTextChange(String newText) {
      menuPresenter.setFilterText(newText);
      // Returning true marks the change as handled.
      return true;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
      // Returning false leaves submit to the SearchView's default behaviour; filtering already
      // happened on each keystroke.
      return false;
    }
  };

  private SearchView.OnCloseListener menuFilterCloseListener = new SearchView.OnCloseListener() {

    @Override
    public boolean onClose() {
      menuPresenter.closeFilter();
      // Returning false lets the SearchView carry on with its own clear and collapse after the
      // presenter resets the filter.
      return false;
    }
  };

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_order, menu);

    menuFilter = (SearchView) menu.findItem(R.id.option_search)
        .getActionView();

    // Restores an earlier query into the new SearchView and expands it so the filter text stays
    // visible.
    if (!menuFilterQuery.isEmpty()) {
      menuFilter.setQuery(menuFilterQuery, false);
      menuFilter.setIconified(false);
    }

    menuFilter.setQueryHint(getString(R.string.hint_search_query));
    menuFilter.setOnQueryTextListener(menuFilterListener);
    menuFilter.setOnCloseListener(menuFilterCloseListener);

    // Called last so that menuFilter is set before the presenter reacts, for example through
    // setQueryText.
    menuPresenter.menuCreated();
  }

  @Override
  public boolean onOptionsItemSelected(android.view.MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The toolbar up arrow takes the same guarded close path as the back key.
        onBackPressed();
        return true;
    }
    return false;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Any other stored value falls back to the OEG layout.
    switch (getOrderEditorScheme(getActivity())) {
      case OPTION_PANEL_CONFIGURATION_OEG: {
        return inflater.inflate(R.layout.activity_order_oeg, container, false);
      }
      case OPTION_PANEL_CONFIGURATION_OGE: {
        return inflater.inflate(R.layout.activity_order_oge, container, false);
      }
      case OPTION_PANEL_CONFIGURATION_GEO: {
        return inflater.inflate(R.layout.activity_order_geo, container, false);
      }
    }
    return inflater.inflate(R.layout.activity_order_oeg, container, false);
  }

  /**
   * Reads the layout scheme from the "prefs" file; with nothing stored the default 0 gives the OEG
   * layout.
   */
  private static int getOrderEditorScheme(Context context) {
    final int DEF_VALUE = 0;
    return context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        .getInt("order items position", DEF_VALUE);
  }

  @Override
  public void setTitle(final String title) {
    // Silently skipped when the fragment is detached, unlike the setters that use the private
    // runOnUiThread and throw.
    if (getActivity() != null) {
      getActivity().runOnUiThread(() -> getActivity().setTitle(title));
    }
  }

  @Override
  public void setChangeStatusButtonEnabled(final boolean isEnabled) {
    runOnUiThread(() -> {
      changeStatusButton.setEnabled(isEnabled);
    });
  }

  @Override
  public void setBackEnabled(boolean enabled) {
    // Not posted to the UI thread; it only changes a field that handleBack reads.
    this.backEnabled = enabled;
  }

  @Override
  public void showConfirmDialog(String title, String message, String acitonMessage, Action0 action) {
    // Posts straight to the activity; the positive button runs the action, and dismissing the
    // dialog in any other way runs nothing.
    getActivity().runOnUiThread(() -> {
      new AlertDialog.Builder(getContext())
          .setTitle(title)
          .setMessage(message)
          .setPositiveButton(acitonMessage, (di, i) -> {
            action.call();
          })
          .show();
    });
  }

  @Override
  public void showOrderClosedDialog(String error, Action0 action) {
    // Same single-button dialog as showConfirmDialog; the action runs only when OK is pressed.
    runOnUiThread(() -> {
      new AlertDialog.Builder(getContext())
          .setTitle("Ошибка")
          .setMessage(error)
          .setPositiveButton("OK", (di, i) -> {
            action.call();
          })
          .show();
    });
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Widgets are looked up first because the presenters attached at the end of this method may
    // call setters that touch them right away.
    super.onViewCreated(view, savedInstanceState);

    orderItemsList = (ListView) view.findViewById(R.id.list_order_items);
    rootMenuList = (ListView) view.findViewById(R.id.list_menu_groups);
    menuList = (ListView) view.findViewById(R.id.list_menu_items);
    orderTotalLabel = (TextView) view.findViewById(R.id.label_total_sum);
    changeGuestCountButton = (TextView) view.findViewById(R.id.btn_edit_guest_count);
    changeStatusButton = (Button) view.findViewById(R.id.btn_change_status);
    backNavigationButton = (ImageButton) view.findViewById(R.id.btn_to_menu_root);
    currentMenuNameLabel = (TextView) view.findViewById(R.id.labele_current_menu_name);
    enterCardDialogButton = (TextView) view.findViewById(R.id.btn_scan_card);
    courseButton = (Button) view.findViewById(R.id.btn_course);

    rootMenuList.setAdapter(menuGroupAdapter);
    menuList.setAdapter(menuItemAdapter);
    orderItemsList.setAdapter(coursedOrderItemAdapter);

    rootMenuList.setOnItemClickListener(rootListener);
    menuList.setOnItemClickListener(menuListener);
    backNavigationButton.setOnClickListener(menuButtonOnClickListener);
    currentMenuNameLabel.setOnClickListener(toRootListener);
    enterCardDialogButton.setOnClickListener(enterCardDialogListener);
    changeGuestCountButton.setOnClickListener(changeGuestCountListener);
    changeStatusButton.setOnClickListener(changeStatusListener);
    courseButton.setOnClickListener(addCourseListener);

    // The order presenter also handles row events from the order list adapter, such as taps on
    // items or courses.
    coursedOrderItemAdapter.setCoursedOrderItemEventListener(orderPresenter);
    orderPresenter.setView(this);
    // Attaching the views here lets each presenter push its current state into freshly created
    // widgets after a rotation.
    menuPresenter.setView(this);

    // Requests the options menu, which leads to onCreateOptionsMenu and creation of the search
    // box.
    setHasOptionsMenu(true);
  }

  @Override public void onDestroyView() {
    // Clearing the listeners and detaching the presenters stops presenter callbacks from reaching
    // widgets of a destroyed view while the retained presenters live on.
    rootMenuList.setOnItemClickListener(null);
    menuList.setOnItemClickListener(null);
    backNavigationButton.setOnClickListener(null);
    currentMenuNameLabel.setOnClickListener(null);
    enterCardDialogButton.setOnClickListener(null);
    changeGuestCountButton.setOnClickListener(null);
    changeStatusButton.setOnClickListener(null);

    orderPresenter.setView(null);
    menuPresenter.setView(null);

    super.onDestroyView();
  }

  @Override public void setOrderItemsList(final List<NamedOrderItem> sourceItemList, final CoursesLogic coursesLogic) {
    runOnUiThread(() -> {
      // The courses logic is set before the list so the adapter groups the new items by the
      // current course data.
      coursedOrderItemAdapter.setCoursesLogic(coursesLogic);
      coursedOrderItemAdapter.setList(sourceItemList);
    });
  }

  @Override public void showGuestCountDialog(final int minValue, final int maxValue, final int guestCount, final Callback<Integer> callback) {
    runOnUiThread(() -> {
      // The listener's second argument is the entered value; the cast to int drops any fraction,
      // so 3.7 becomes 3 guests.
      new CalculatorDialog.Builder()
          .setTitle(App.getApp().getString(R.string.title_guest_count))
          .setFragmentManager(getFragmentManager())
          .setGuestEditor(true)
          .setStartValue(guestCount)
          .setMinValue(minValue)
          .setMaxValue(maxValue)
          .setCalculatorListener((value, value2) -> {
            callback.callback((int) value2);
          })
          .createAndShow();
    });
  }

  @Override public void showPriceDialog(final Callback<Double> callback) {
    runOnUiThread(() -> {
      new CalculatorDialog.Builder()
          .setTitle(App.getApp().getString(R.string.title_price))
          .setFragmentManager(getFragmentManager())
          .setGuestEditor(true)
          .setEnableFloat(true)
          .setCalculatorListener((value, value2) -> {
            callback.callback(value2);
          })
          .createAndShow();
    });
  }

  @Override
  public void showGuestNumberDialog(final int minValue, final int maxValue, final int initValue, final Callback<Integer> callback) {
    runOnUiThread(() -> {
      // Same calculator as showGuestCountDialog, with its own title and a start value supplied by
      // the caller, for choosing a guest number.
      new CalculatorDialog.Builder()
          .setTitle(App.getApp().getString(R.string.title_enter_guest_number))
          .setFragmentManager(getFragmentManager())
          .setGuestEditor(true)
          .setStartValue(initValue)
          .setMinValue(minValue)
          .setMaxValue(maxValue)
          .setCalculatorListener((value, value2) -> {
            callback.callback((int) value2);
          })
          .createAndShow();
    });
  }

  @Override
  public void showError(final String message, final boolean isModal) {
    runOnUiThread(() -> {
          // Modal errors use a dialog that must be acknowledged; otherwise a short toast that
          // disappears by itself.
          if (isModal) {
            ErrorDialog.show(getActivity(), message, null, false);
          } else {
            ToastUtils.showShort(message);
          }
        }
    );
  }

  @Override
  public void showError(int messageRes, boolean isModal) {
    runOnUiThread(() -> {
          if (isModal) {
            ErrorDialog.show(getActivity(), getString(messageRes), null, false);
          } else {
            ToastUtils.showShort(messageRes);
          }
        }
    );
  }

  @Override
  public void setCourseButton(final boolean isVisible, final boolean isEnabled) {
    runOnUiThread(() -> {
      // GONE rather than INVISIBLE, so the layout closes the gap when the button is hidden.
      courseButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
      courseButton.setEnabled(isEnabled);
    });
  }

  @Override
  public void setChangeStatusButton(final int titleRes, final boolean isVisible, final boolean isEnabled) {
    runOnUiThread(() -> {
      changeStatusButton.setText(titleRes);
      changeStatusButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
      changeStatusButton.setEnabled(isEnabled);
    });
  }

  @Override
  public void setTotal(final double total) {
    // Two decimals plus the configured currency: a total of 1234.5 shows as "1234.50" followed by
    // the currency; the decimal separator follows the device locale.
    runOnUiThread(() -> orderTotalLabel.setText(
        String.format("%.2f %s", total, SharedPrefsHelper.get().getCurrency())
    ));
  }

  @Override public void setCardId(final String cardId) {
    runOnUiThread(() -> {
      // An empty or null card id shows the plain card title with the gray icon; otherwise the id
      // is put into the titled format with the coloured icon.
      if(TextUtils.isEmpty(cardId)) {
        enterCardDialogButton.setText(getString(R.string.title_card));
        enterCardDialogButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_small_gray, 0, 0, 0);
      } else {
        enterCardDialogButton.setText(String.format(getString(R.string.title_card_with_name), cardId));
        enterCardDialogButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_small, 0, 0, 0);
      }
    });
  }

  @Override public void showModsDialog(final NamedOrderItem orderItem, final Callback<Integer> modsCallback) {
    // Shown directly, not posted to the UI thread, so callers must already be on it; the callback
    // receives the mods dialog's integer result.
    new ModsDialog.Builder()
        .setFragmentManager(getFragmentManager())
        .setOrderItem(orderItem)
        .setResultCallback(modsCallback)
        .createAndShow();
  }

  @Override public void showItemCountDialog(Order order, NamedOrderItem item, Callback<EnumSet<OrderItemChange>> callback) {
    // The callback receives the set of changes made to the item, which can be empty when nothing
    // changed.
    new ChangeCountDialog
        .Builder()
        .setOrder(order)
        .setItem(item)
        .setCallback(callback)
        .show(getFragmentManager());
  }

  @Override
  public void updateList() {
    // Only redraws; it does not replace the adapter's list, so it is for changes made to items the
    // adapter already holds.
    runOnUiThread(coursedOrderItemAdapter::notifyDataSetChanged);
  }

  @Override
  public void showExitDialog(int message, final Callback<Boolean> callback) {
    // Built and shown on the calling thread; yes and no map to true and false, and dismissing by
    // other means calls neither.
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setMessage(message);
    builder.setPositiveButton(R.string.yes, (di, i) -> callback.callback(true));
    builder.setNegativeButton(R.string.no, (di, i) -> callback.callback(false));
    final AlertDialog alertDialog = builder.create();
    alertDialog.show();
  }

  @Override
  public void setGuestCount(boolean isEnabled, final int seats, final int objectSeats) {
    runOnUiThread(() -> {
          changeGuestCountButton.setEnabled(isEnabled);
          if (isEnabled) {
            // Enabled state shows occupied and total seats, e.g. 3 and 6 give the title followed
            // by " 3/6"; disabled state shows only the guests label.
            changeGuestCountButton.setText(
                String.format(App.getApp().getString(R.string.title_change_guest_count) + " %d/%d", seats, objectSeats)
            );
          } else {
            changeGuestCountButton.setText(
                R.string.guests
            );
          }
        }
    );
  }

  @Override public void finishWithCode(final int resultCode, String orderId) {
    // Starts background data updates before finishing so the lists behind this screen pick up the
    // order's changes.
    UpdateDataService.startServiceUpdates(getContext());
    // The caller reads the edited order's id from the "result-order-id" extra alongside the result
    // code.
    Intent intent = new Intent().putExtra("result-order-id", orderId);
    getActivity().setResult(resultCode, intent);
    getActivity().finish();
  }

  @Override public void showAfterKitchenDialog(Action0 printOrder, Action0 closeOrder, boolean canPrecheck) {
    runOnUiThread(() -> {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_change_status, null);
      builder.setView(view);
      ListView variantList = (ListView) view.findViewById(R.id.list_variants);
      // canPrecheck is passed to the adapter, which decides which variants are listed.
      ActionListAdapter adapter = new ActionListAdapter(getContext(), canPrecheck);
      variantList.setAdapter(adapter);
      AlertDialog dialog = builder.create();
      variantList.setOnItemClickListener((parent, view1, position, id) -> {
        // Choices are matched by their displayed text against string resources, so the adapter
        // must return exactly these strings; the exit choice runs closeOrder without dismissing
        // here.
        String item = adapter.getItem(position);
        if (item.equals(getString(R.string.variant_print_precheck))) {
          printOrder.call();
          dialog.dismiss();
        } else if (item.equals(getString(R.string.variant_to_order))) {
          dialog.dismiss();
        } else if (item.equals(getString(R.string.variant_exit_from_order))) {
          closeOrder.call();
        }
      });

      dialog.show();
    });
  }

  @Override public void showServerErrorDialog(String error, Action0 retryPrint, Action0 ignore) {
    runOnUiThread(() -> {
      // The printing error dialog offers retrying the print or ignoring the failure, each tied to
      // its own action.
      new PrintingErrorDialog
          .Builder()
          .setFragmentManager(getFragmentManager())
          .setErrorMessage(error)
          .setRetryPrintAction(retryPrint)
          .setIgnoreAction(ignore)
          .show();
    });
  }

  @Override
  public void showPrintPrecheckDialog(Action1<Integer> onGuestChoosenAction, List<Integer> guestList) {
    runOnUiThread(() -> {
      // The chosen guest from guestList is handed to the action, which prints that guest's
      // precheck.
      new PrecheckDialog
          .Builder()
          .setFragmentManager(getFragmentManager())
          .setPrintPrecheckAction(onGuestChoosenAction)
          .setGuestList(guestList)
          .show();
    });
  }

  @Override
  public void showProgressDialog(final String message) {
    // Modal, so the user cannot interact until hiderProgressDialog dismisses it.
    runOnUiThread(() -> ProgressDialogFragment.showModal(getFragmentManager(), message));
  }

  @Override
  public void hiderProgressDialog() {
    // Called on the caller's thread; it removes whatever progress fragment is showing in this
    // fragment manager.
    ProgressDialogFragment.dismiss(getFragmentManager());
  }

  @Override
  public void showAddCourseDialog(List<Integer> courseVariants, Callback<Integer> resultCallback) {
    runOnUiThread(() -> {
      // The user picks one of the offered course numbers and the result callback receives it.
      new AddNewCourseDialog
          .Builder()
          .setFragmentManager(getFragmentManager())
          .setCourseVariants(courseVariants)
          .setResultCallback(resultCallback)
          .show();
    });
  }

  @Override
  public void showChangeCourseDelayDialog(int courseNum, int courseDealyInMinutes, Action2<Integer, Integer> changeDelayAction) {
    runOnUiThread(() -> {
      // The callback receives the course number and the new delay in minutes, in that order.
      new CourseDelayDialog
          .Builder()
          .setFragmentManager(getFragmentManager())
          .setCourseNum(courseNum)
          .setCourseDelay(courseDealyInMinutes)
          .setResultCallback(changeDelayAction)
          .show();
    });
  }

  @Override
  public void showPrintCourseDialog(List<Integer> coursesForPrint, Action1<Integer> action) {
    runOnUiThread(() -> {
      // The user picks one course from coursesForPrint and the action receives its number.
      new PrintCourseDialog
          .Builder()
          .setFragmentManager(getFragmentManager())
          .setCoursesForPrint(coursesForPrint)
          .setResultCallback(action)
          .show();
    });
  }

  private final AdapterView.OnItemClickListener rootListener =
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Both the row position and the group are passed, so the presenter can track the
          // selection and open the group.
          menuPresenter.selectGroup(position, menuGroupAdapter.getItem(position));
        }
      };

  private final AdapterView.OnItemClickListener menuListener =
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          MenuItem item = menuItemAdapter.getItem(position);
          // A tap on a menu item adds it to the order; the presenter decides about mods, counts or
          // courses.
          orderPresenter.addItem(item);
        }
      };

  /**
   * Presenter callbacks may come from background threads; this posts UI work to the main thread
   * and fails loudly if the fragment is no longer attached.
   */
  private void runOnUiThread(Runnable runnable) {
    if (getActivity() == null) {
      throw new RuntimeException("OrderFragment#runOnUiThread getActivity() == null");
    }
    getActivity().runOnUiThread(runnable);
  }

  private final View.OnClickListener menuButtonOnClickListener =
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The back-navigation button asks the presenter for the menu; showMenuDialog may then
          // ask which menu to load.
          menuPresenter.requestMenu();
        }
      };

  private final View.OnClickListener toRootListener =
      view -> menuPresenter.selectRoot();

  private final View.OnClickListener enterCardDialogListener = view -> {
    Intent intent = new Intent(getActivity(), CardDialogActivity.class);
    // Started from the activity, so the result reaches the activity first; the override below sees
    // it only if the activity passes it on.
    getActivity().startActivityForResult(intent, 100);
  };

  private final View.OnClickListener changeGuestCountListener = view -> orderPresenter.onClickChangeGuestCount();
  private final View.OnClickListener changeStatusListener = view -> orderPresenter.changeStatus();
  private final View.OnClickListener addCourseListener = view -> orderPresenter.onAddCourse();

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 100 is the card dialog request, 500 its success result
    if (requestCode == 100 && resultCode == CardDialogActivity.RESULT_CODE
        && data != null) {
      String cardId = data.getStringExtra("result card code");
      String cardName = data.getStringExtra("result card name");
      // Both the card code and the name are given to the presenter, which then refreshes the label
      // through setCardId.
      orderPresenter.setCardId(cardId, cardName);
    }
  }

  /**
   * Reports the back press as handled in every case, including when backEnabled is false and
   * nothing happens.
   */
  public boolean onBackPressed() {
    handleBack();
    return true;
  }

  private void handleBack() {
    if(backEnabled) {
      // The presenter decides how to close, for example by asking with showExitDialog or finishing
      // through finishWithCode.
      orderPresenter.onCloseEvent();
    }
  }

  @Override
  public void setMenuGroupsList(final List<GroupMenuItem> roots, final List<GroupMenuItem> groups, final GroupMenuItem selectedGroup) {
    runOnUiThread(() -> {
      // Roots and groups are set together, then the selection, so the adapter can highlight the
      // group in its new data.
      menuGroupAdapter.setList(roots, groups);
      menuGroupAdapter.setSelected(selectedGroup);
    });
  }

  @Override
  public void setMenuItemsList(final List<GroupMenuItem> items, final boolean isShowSomething) {
    runOnUiThread(() -> {
      menuItemAdapter.setList(items);
    });
  }

  @Override
  public void setMenuTitle(final String title) {
    runOnUiThread(() -> currentMenuNameLabel.setText(title));
  }

  @Override
  public void showMenuDialog(final Callback<String> callback) {
    // The menu chooser appears only when more than one menu is loaded; the callback gets the menu
    // name and the menu code is not passed on.
    if (!SharedPrefsHelper.get().isOneMenuLoaded()) {
      MenuDialog dialog = new MenuDialog();
      dialog.setMenuListener((menuName, menuCode) -> callback.callback(menuName));
      dialog.show(getFragmentManager(), "menu-dialog");
    }
  }

  @Override
  public void setQueryText(final boolean isEnabled, final String queryText) {
    runOnUiThread(() -> {
          // The search view exists only after onCreateOptionsMenu, so earlier calls are skipped;
          // enabling expands the view, disabling collapses it.
          if (menuFilter != null) {
            menuFilter.setQuery(queryText, false);
            menuFilter.setIconified(!isEnabled);
          }
        }
    );
  }

  @Override
  public void updateGroupList(final List<GroupMenuItem> groupMenuItems) {
    // Only redraws the group list from the adapter's current data.
    runOnUiThread(() -> menuGroupAdapter.notifyDataSetChanged());
  }

  @Override
  public void updateItemList(final List<GroupMenuItem> menuItems) {
    // Replaces the item adapter's list with the filtered or newly selected items.
    runOnUiThread(() -> menuItemAdapter.setList(menuItems));
  }
}
