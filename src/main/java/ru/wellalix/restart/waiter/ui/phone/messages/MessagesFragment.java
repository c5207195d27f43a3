/*
 * Shows the message list for a period chosen from the toolbar, with pull-to-refresh, an
 * empty-state view and progress indicators, and passes user actions to MessagesPresenter. The
 * fragment is retained, so the adapter and presenter survive recreation of the activity while the
 * views are rebuilt in onViewCreated. The presenter gets this fragment as its view only at the end
 * of onViewCreated, once every widget it may touch is ready. It then calls back through showData,
 * showProgress, changeToolbarTitle, showMessage and initDialogPicker. Choosing a period either
 * calls changeDay with a day count or opens a date picker whose result goes to daySelected.
 */
package ru.wellalix.restart.waiter.ui.phone.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.List;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.RequestMessage;
import ru.wellalix.restart.waiter.ui.phone.base.BaseAdapter;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;

public class MessagesFragment extends BaseFragment implements MessagesView,
				DatePickerDialog.OnDateSetListener, BaseAdapter.OnItemClickListener<RequestMessage> {
	private MessagesAdapter messagesAdapter;
	private MessagesPresenter mPresenter;
	private View textNoData;
	private Toolbar toolbar;
	private SwipeRefreshLayout refreshLayout;
	public static final String DATE_PICK_TAG = "Datepickerdialog";
	public static final int ONE_DAY = 1;
	public static final int THREE_DAYS = 3;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messagesAdapter = new MessagesAdapter();
		// Retention keeps mPresenter and its state across configuration changes. The presenter is
		// created once, here, with whatever activity is current at that moment.
		setRetainInstance(true);
		mPresenter = new MessagesPresenter(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_messages, container, false);
	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The toolbar belongs to the activity's layout, not this fragment's view, so this lookup
		// needs the activity's content to be set already.
		toolbar = getActivity().findViewById(R.id.message_toolbar);
		toolbar.setNavigationIcon(ContextCompat.getDrawable(getActivity(), R.drawable.vector_arrow_back));
		toolbar.setNavigationOnClickListener(v -> getActivity().finish());
		toolbar.inflateMenu(R.menu.menu_messages_upadate);
		toolbar.setOnMenuItemClickListener(this::onToolbarMenuItemClick);
		SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_refresh);
		refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.primary));
		refreshLayout.setOnRefreshListener(() -> mPresenter.getData(true));
		RecyclerView rvMessagesList = view.findViewById(R.id.rvMessagesList);
		rvMessagesList.setLayoutManager(new LinearLayoutManager(getContext()));
		rvMessagesList.setAdapter(messagesAdapter);
		textNoData = view.findViewById(R.id.empty);
		// Restores the menu check from the presenter's period: 1 checks one_day, 3 checks
		// three_days, and any other count checks select_days.
		switch (mPresenter.getDays()) {
			case ONE_DAY: {
				toolbar.getMenu().findItem(R.id.one_day).setChecked(true);
				break;
			}
			case THREE_DAYS: {
				toolbar.getMenu().findItem(R.id.three_days).setChecked(true);
				break;
			}
			default: {
				toolbar.getMenu().findItem(R.id.select_days).setChecked(true);
				break;
			}
		}
		messagesAdapter.setListener(this);
		// Attached last, so presenter callbacks that arrive from now on find textNoData, toolbar
		// and the adapter listener ready.
		mPresenter.setView(this);
	}

	private boolean onToolbarMenuItemClick(final MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.select_days: {
				// Each item flips its own check state before acting. The handler returns true for
				// the three known ids and false for any other, so other items are left to other
				// handlers.
				menuItem.setChecked(!menuItem.isChecked());
				initDialogPicker();
				return true;
			}
			case R.id.one_day: {
				menuItem.setChecked(!menuItem.isChecked());
				mPresenter.changeDay(ONE_DAY);
				return true;
			}
			case R.id.three_days: {
				menuItem.setChecked(!menuItem.isChecked());
				mPresenter.changeDay(THREE_DAYS);
				return true;
			}
			default: {
				return false;
			}
		}
	}

	@Override
	public void showData(final List<RequestMessage> messageList) {
		// Replaces the adapter's list. messageList must not be null, since its size is read next.
		messagesAdapter.setList(messageList);
		if (messageList.size() == 0) {
			textNoData.setVisibility(View.VISIBLE);
		} else {
			textNoData.setVisibility(View.GONE);
		}
	}

	@Override
	public void showProgress(final boolean progress) {
		// Views are looked up and null-checked on each call, so calls made before the view exists
		// or after it is destroyed do nothing.
		if (getView() != null) {
			SwipeRefreshLayout swipeRefreshLayout = getView().findViewById(R.id.swipe_refresh);
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(progress);
			}
			ProgressBar progressBar = getView().findViewById(R.id.progress_bar);
			if (progressBar != null) {
				progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
			}
		}
	}

	@Override
	public void initDialogPicker() {
		final Calendar calendar = Calendar.getInstance();
		// The picker opens on today's date. Calendar.MONTH is zero-based, and onDateSet gets the
		// month back in the same convention.
		DatePickerDialog mDatePicker = DatePickerDialog
						.newInstance(this, calendar.get(Calendar.YEAR),
										calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		mDatePicker.show(getActivity().getSupportFragmentManager(), DATE_PICK_TAG);
	}

	@Override
	public void showMessage(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void changeToolbarTitle(final String date) {
		toolbar.setTitle(date);
	}

	/**
	 * Date selected from calendar
	 *
	 * @param view date picker dialog
	 * @param year selected year
	 * @param monthOfYear selected month
	 * @param dayOfMonth selected day
	 */
	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		// The values pass through unchanged, so monthOfYear stays zero-based for the presenter.
		mPresenter.daySelected(year, monthOfYear, dayOfMonth);
	}

	/**
	 * Get messages presenter
	 * @return {@link MessagesPresenter}
	 */
	public MessagesPresenter getPresenter() {
		return mPresenter;
	}

	@Override
	public void onItemClick(final RequestMessage data, final int position) {
		mPresenter.clickItemMessage(data);
	}
}
