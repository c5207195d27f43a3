/*
 * Lists the menus available to the user whose id is stored in shared preferences, loading them
 * from the database in an AsyncTask that fills MenuAdapter. Tapping a menu passes its id and name
 * to MenuListener and dismisses; OK only dismisses. Every dismissal then notifies
 * OnDialogCloseListener. When the "object" argument is present, the object's name and the
 * new-order title are shown above the list.
 */
package ru.wellalix.rest.restaurant.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Menu;

public class MenuDialog extends DialogFragment {

	public static final int RESULT_CODE = 2000;
	public static final String RESPONSE_MENU_ID = "menu id";
	public static final String RESPONSE_MENU_NAME = "menu name";
	/**
	 * Argument key for the object name shown in the header; without it the header views keep their
	 * layout visibility.
	 */
	public static final String LAUNCH_PARAM_OBJECT = "object";
	private TextView objectLabel;
	private TextView newOrderTitle;

	private Button okBtn;
	private ListView menuList;
	private MenuAdapter adapter;
	private OnDialogCloseListener onDialogCloseListener;
	private  MenuListener menuListener;

	public void setOnDialogCloseListener(OnDialogCloseListener onDialogCloseListener) {
		this.onDialogCloseListener = onDialogCloseListener;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Runs for every way the dialog closes (item pick, OK, back or outside touch), so the
		// listener hears about each close once per dismissal.
		if (onDialogCloseListener != null) {
			onDialogCloseListener.onDialogClose();
		}
	}

	public void setMenuListener(MenuListener l) {
		menuListener = l;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!App.getApp().isDebuggable()){
			 getString(R.string.ga_menu);
		}
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_menu, container);
		menuList = (ListView)v.findViewById(R.id.list_menu);
		objectLabel = (TextView)v.findViewById(R.id.label_table);
		newOrderTitle = v.findViewById(R.id.title_new_order);
		okBtn = (Button)v.findViewById(R.id.btn_ok);
		adapter = new MenuAdapter(getActivity());
		// The empty view is registered before loading; the task keeps it hidden until the data
		// arrives, so "empty" does not flash while loading.
		menuList.setEmptyView(v.findViewById(R.id.empty));
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(menuSelectedListener);
		okBtn.setOnClickListener(okListner);

		if (getArguments() != null) {
			String table = getArguments().getString(LAUNCH_PARAM_OBJECT);
			if (table != null) {
				newOrderTitle.setVisibility(View.VISIBLE);
				objectLabel.setVisibility(View.VISIBLE);
				objectLabel.setText(table);
			}
		}
		new GetMenuListTask(getActivity(), adapter, v.findViewById(R.id.empty)).execute();
		return v;
	}

	private final View.OnClickListener okListner = view -> dismiss();

	private final AdapterView.OnItemClickListener menuSelectedListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
								long id) {
			// Reads the menu from the adapter by the clicked position; the listener is optional,
			// but the dialog closes either way.
			Menu m = adapter.getItem(position);
			if (menuListener != null) {
				menuListener.onMenuSelected(m.getId(), m.getName());
			}

			dismiss();
		}
	};

	/**
	 * A static nested class, so the task holds only the context, adapter and empty view, not the
	 * fragment.
	 */
	private static class GetMenuListTask extends AsyncTask<Void, Void, List<Menu>> {
		private final Context context;
		private final MenuAdapter adapter;
		private final String userId;
		private final View emptyView;

		private GetMenuListTask(Context context, MenuAdapter adapter, View emptyView) {
			this.context = context;
			this.adapter = adapter;
			// The user id is read when the task is built, on the thread that creates it, before
			// the background work starts.
			this.userId = SharedPrefsHelper.get().getUserId();
			this.emptyView = emptyView;
		}

		@Override
		protected void onPreExecute() {
			emptyView.setVisibility(View.GONE);
		}

		@Override
		protected List<Menu> doInBackground(Void... params) {
			// Runs off the main thread; the query result goes straight to onPostExecute.
			return DBFunctions.newInstance(DBHelper.getInstance()).getMenusForUser(userId);
		}

		@Override
		protected void onPostExecute(List<Menu> data) {
			// A null result leaves the adapter unchanged and the empty view hidden; otherwise the
			// empty view is restored and the ListView shows it only if the new list is empty.
			if (adapter != null && data != null) {
				emptyView.setVisibility(View.VISIBLE);
				adapter.setList(data);
			}
		}
	}

	/**
	 * Receives the id and name of the menu the user picked.
	 */
	public interface MenuListener {
		void onMenuSelected(String menuId, String menuName);
	}

	public static class MenuAdapter extends BaseAdapter {

		private final LayoutInflater inflater;
		/**
		 * Starts as an empty list, so getCount is 0 and not a failure before the first load.
		 */
		private List<Menu> menuList = Collections.emptyList();

		public MenuAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public MenuAdapter(Context context, List<Menu> menus) {
			this(context);
			if (menus != null) {
				this.menuList = menus;
			}
		}

		public List<Menu> getList() {
			return menuList;
		}

		public void setList(List<Menu> list) {
			// Rejects null explicitly, then notifyDataSetChanged makes the ListView re-query
			// getCount and getView.
			if (list == null) throw new NullPointerException("menuList is null");
			menuList = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return menuList.size();
		}

		@Override
		public Menu getItem(int position) {
			return menuList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is just the position, not a database key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder h;
			// A new row is inflated and bound whenever there is no recycled view or that view
			// carries no holder tag.
			if (convertView == null || convertView.getTag() == null) {
				convertView =  inflater.inflate(R.layout.list_element_menu, null);
				h = new ViewHolder();
				h.bindView(convertView);
			} else {
				h = (ViewHolder) convertView.getTag();
			}
			Menu item = getItem(position);
			h.menuLabel.setText(item.getName());
			return convertView;
		}

		private static class ViewHolder {
			private TextView menuLabel;
			private void bindView(View v) {
				menuLabel = (TextView)v.findViewById(R.id.title_menu_name);
			}
		}
	}
}
