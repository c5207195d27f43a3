/*
 * Shows a dialog-style list of the menus available to the current user, loaded from the local
 * database on a background task, and returns the choice to the caller. Tapping a menu finishes
 * with RESULT_CODE and an Intent holding the menu's id and name; the OK button finishes with
 * RESULT_CODE and no data. An optional launch extra, when present, shows the new-order title and
 * the object's label above the list.
 */
package ru.wellalix.rest.restaurant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.Menu;

public class MenuDialogActivity extends Activity
{
    /**
     * Optional launch extra; when non-null its text is shown in the object label.
     */
    public static final String LAUNCH_PARAM_OBJECT = "object";
    public static final String RESPONSE_MENU_NAME = "menu name";
    public static final String RESPONSE_MENU_ID = "menu id";
    /**
     * Both outcomes use this code; callers tell a chosen menu from OK by whether the result Intent
     * is null.
     */
    public static final int RESULT_CODE = 2000;
    
    private ListView menuList;
    private TextView objectLabel;
    private TextView newOrderTitle;
    private Button okBtn;
    private MenuAdapter adapter;
    
    private final View.OnClickListener okListner = (View v) -> {
        setResult(RESULT_CODE, null);
        finish();
    };
    
    private final AdapterView.OnItemClickListener menuSelectedListener = 
            new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id)
        {
            Intent result = new Intent();
            // The id and name come from the Menu at the tapped position, not from the adapter's
            // positional id.
            result.putExtra(RESPONSE_MENU_ID, adapter.getItem(position).getId());
            result.putExtra(RESPONSE_MENU_NAME, adapter.getItem(position).getName());
            setResult(RESULT_CODE, result);
            finish();
        }
    };
    
    public MenuDialogActivity()
    {
        super();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_menu);

		// The string is looked up only in non-debuggable builds; the result is not used further.
		if (!App.getApp().isDebuggable())
		{
        	this.getString(R.string.ga_menu);
		}
        
        menuList = (ListView) findViewById(R.id.list_menu);
        objectLabel = (TextView) findViewById(R.id.label_table);
        newOrderTitle = (TextView) findViewById(R.id.title_new_order);
        okBtn = (Button) findViewById(R.id.btn_ok);
        
        adapter = new MenuAdapter(this);
        // The list shows the empty view only while the adapter has no items; the task hides it
        // during loading.
        menuList.setEmptyView(findViewById(R.id.empty));
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(menuSelectedListener);
        okBtn.setOnClickListener(okListner);
        
            Intent launchIntent = getIntent();

            String object = launchIntent.getStringExtra(LAUNCH_PARAM_OBJECT);
            if (object != null)
            {
                newOrderTitle.setVisibility(View.VISIBLE);
                objectLabel.setVisibility(View.VISIBLE);
                objectLabel.setText(object);
            }
            
        // The task receives the adapter and the empty view, and fills the list once the database
        // query returns.
        new GetMenuListTask(this, adapter, findViewById(R.id.empty)).execute();
    }
    
    public static class MenuAdapter extends BaseAdapter
    {
        /**
         * Starts as an empty immutable list so getCount returns 0 before any data is set.
         */
        private List<Menu> menuList = Collections.emptyList();
        private final LayoutInflater inflater;
        
        public MenuAdapter(Context context)
        {
            super();
            inflater = LayoutInflater.from(context);
        }
        
        /**
         * A null list is ignored, leaving the adapter empty.
         */
        public MenuAdapter(Context context, List<Menu> menuList)
        {
            this(context);
            if (menuList != null)
            {
                this.menuList = menuList;
            }
        }
        
        public List<Menu> getList()
        {
            return (menuList);
        }
        
        /**
         * Rejects null with NullPointerException and notifies the ListView so it redraws with the
         * new list.
         */
        public void setList(List<Menu> menuList)
        {
            if (menuList == null)
            {
                throw new NullPointerException("menuList is null");
            }
            
            this.menuList = menuList;
            this.notifyDataSetChanged();
        }
        
        @Override
        public int getCount()
        {
            return (menuList.size());
        }
        
        @Override
        public long getItemId(int position)
        {
            return (position);
        }
        
        @Override
        public Menu getItem(int position)
        {
            return (menuList.get(position));
        }
        
        @Override
        public View getView(int position, View view, ViewGroup parent)
        {
            ViewHolder viewHolder;
            
            if (view == null || view.getTag() == null)
            {
                view = inflater.inflate(R.layout.list_element_menu, null);
                
                viewHolder = new ViewHolder();
                viewHolder.bindView(view);
                
            }
            else
            {
                viewHolder = (ViewHolder) view.getTag();
            }
            
            final Menu currentMenu = getItem(position);
            
            viewHolder.menuLabel.setText(currentMenu.getName());
            
            return (view);
        }
        
        private static class ViewHolder
        {
            private TextView menuLabel;
            
            private void bindView(View view)
            {
                menuLabel = (TextView) view.findViewById(R.id.title_menu_name);
            }
        }
    }
    
    private static class GetMenuListTask
            extends AsyncTask<Void, Void, List<Menu>>
    {
        private final Context context;
        private final View emptyView;
        private final MenuAdapter adapter;
        private final String userId;
        
        private GetMenuListTask(Context contextIn, MenuAdapter adapterIn,
        		View emptyViewIn)
        {
            super();
            
            context = contextIn;
            adapter = adapterIn;
            // The user id is read on the calling thread when the task is created, before any
            // background work runs.
            userId = SharedPrefsHelper.get().getUserId();
            emptyView = emptyViewIn;
        }

        @Override
        protected void onPreExecute()
        {
            // The empty view is hidden during the query so "no data" does not flash before the
            // result arrives.
            emptyView.setVisibility(View.GONE);
        }
        
        @Override
        protected List<Menu> doInBackground(Void... arg)
        {
            // Runs off the main thread and queries the menus available to the stored user id.
            return (DBFunctions.newInstance(DBHelper.getInstance()).getMenusForUser(userId));
        }
        
        @Override
        protected void onPostExecute(List<Menu> menuList)
        {
            // With a null result the list is left as it was and the empty view stays hidden.
            if (adapter != null && menuList != null)
            {
            	emptyView.setVisibility(View.VISIBLE);
                adapter.setList(menuList);
            }
        }
    }
}
