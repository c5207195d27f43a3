/*
 * Builds a search field at runtime inside a custom toolbar and switches the toolbar between normal
 * and search mode. Builder.create copies its settings into a new instance and calls initSearch,
 * which builds a hidden container holding an EditText and a clear icon and hooks the search menu
 * item. Tapping that item calls displaySearchView(true). The clear icon or the navigation button
 * calls closeSearchView, which clears the text, notifies the close listener and calls
 * displaySearchView(false). Each edit is forwarded to the query listener, and opening saves the
 * toolbar's navigation listener so closing can put it back.
 */
package ru.wellalix.restart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;

import ru.wellalix.rest.restaurant.R;

/**
 * Helper which adds a SearchView to the toolbar
 *
 */
public class MaterialSearchView implements TextWatcher, View.OnClickListener, MenuItem.OnMenuItemClickListener {

    /**
     * Copied from the Builder before initSearch runs, because initSearch reads it when creating
     * the field.
     */
    private String hint;

    /**
     * Listener notified when the search view is opened
     */
    public interface MaterialSearchViewListener {
        /**
         * Called at the start of opening, before the drawer is locked and the field is shown.
         */
        void onSearchOpened();
    }

    /**
     * Enum use for actionBarDrawerToggle
     */
    private enum ActionDrawableState {
        /**
         * In toggleActionBarIcon, BURGER maps to the drawer-closed indicator and ARROW to the
         * drawer-open one.
         */
        BURGER,
        ARROW
    }

//    UI
    private CustomToolbar toolbar;
    /**
     * Layout which store SearchView
     */
    private LinearLayout searchContainer;
    /**
     * Optional; when null, opening and closing skip the drawer lock changes.
     */
    private DrawerLayout drawerLayout;
    /**
     * Optional; when null, toggleActionBarIcon leaves the navigation icon unchanged.
     */
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private EditText toolbarSearchView;
    private ImageView searchClearButton;

    /**
     * Must be set through the Builder, since initSearch attaches the click listener to it and
     * opening and closing toggle its visibility.
     */
    private MenuItem searchMenuItem;
    private SearchView.OnQueryTextListener onQueryTextListener;
    private SearchView.OnCloseListener onCloseListener;
    private MaterialSearchViewListener materialSearchViewListener;


    private Context context;
    /**
     * Navigation listener the toolbar had before search opened; it is put back on close only when
     * not null.
     */
    private View.OnClickListener oldNavigationListener;

    /**
     * Private, so instances come only from Builder.create, which also runs initSearch.
     */
    private MaterialSearchView() {
    }


    /**
     * Method which init MaterialSearchView;
     * programmatically add SearchView to toolbar
     */
    public void initSearch() {
        // Fills the toolbar and stays GONE until displaySearchView(true) shows it.
        searchContainer = new LinearLayout(context);
        Toolbar.LayoutParams params = new Toolbar.LayoutParams(
                Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        searchContainer.setLayoutParams(params);

        toolbarSearchView = new EditText(context);
        int[] attrs = new int[] {
                android.R.attr.actionBarSize
        };
        TypedArray ta = context.obtainStyledAttributes(new TypedValue().data, attrs);
        // If the theme gives no action bar size, the default -1 is used, which as a LinearLayout
        // height equals MATCH_PARENT.
        int actionBarSize = ta.getDimensionPixelSize(0, -1);
        ta.recycle();

        // A width of 0 with weight 1 makes the field take all the width left over after the clear
        // icon.
        LinearLayout.LayoutParams toolbarSearchParams = new LinearLayout.LayoutParams(0, actionBarSize);
        toolbarSearchParams.gravity = Gravity.FILL_HORIZONTAL;
        toolbarSearchParams.weight = 1;
        toolbarSearchView.setLayoutParams(toolbarSearchParams);
        toolbarSearchView.setBackgroundColor(Color.TRANSPARENT);
        toolbarSearchView.setPadding(2, 0, 0, 0);
        toolbarSearchView.setTextColor(Color.WHITE);
        toolbarSearchView.setGravity(Gravity.CENTER_VERTICAL);
        toolbarSearchView.setSingleLine(true);
        toolbarSearchView.setImeActionLabel("Поиск", EditorInfo.IME_ACTION_UNSPECIFIED);
        toolbarSearchView.setHint(hint);
        toolbarSearchView.setHintTextColor(Color.parseColor("#b3ffffff"));
        try {
            // Sets TextView's private cursor drawable field by reflection; if the field is missing
            // or cannot be written, the exception is only printed and the default cursor remains.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(toolbarSearchView, R.drawable.search_view_cursor);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Registering this object as the watcher routes every edit to onTextChanged and from there
        // to the query listener.
        toolbarSearchView.addTextChangedListener(this);
        searchContainer.addView(toolbarSearchView);

        searchClearButton = new ImageView(context);
        int height = 16;
        // Converts 16dp to pixels for the padding on each side of the icon; at density 2.0 that is
        // 32px left and right.
        int iconPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height,
                context.getResources().getDisplayMetrics());
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.gravity = Gravity.CENTER;
        searchClearButton.setLayoutParams(imageParams);
        searchClearButton.setImageResource(R.drawable.ic_close_white_18dp);
        searchClearButton.setPadding(iconPadding, 0, iconPadding, 0);
        searchClearButton.setOnClickListener(this);
        searchContainer.addView(searchClearButton);

        searchContainer.setVisibility(View.GONE);

        toolbar.addView(searchContainer);
        // Opening is driven only through this listener, and onMenuItemClick checks the item's
        // identity.
        searchMenuItem.setOnMenuItemClickListener(this);
    }

    public void setOnCloseListener(SearchView.OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void setOnQueryTextListener(SearchView.OnQueryTextListener onQueryTextListener) {
        this.onQueryTextListener = onQueryTextListener;
    }

    public void setMaterialSearchViewListener(MaterialSearchViewListener materialSearchViewListener) {
        this.materialSearchViewListener = materialSearchViewListener;
    }

    /**
     * Method which display or hide SearchView
     *
     * @param visible true for display SearchView, false for hide
     */
    public void displaySearchView(boolean visible) {
        // The toolbar mode is updated first, in both directions.
        toolbar.setInSearchMode(visible);
        if (visible) {
            if (materialSearchViewListener != null) {
                materialSearchViewListener.onSearchOpened();
            }
            // Locked closed so the drawer cannot be opened while the field is shown.
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            searchMenuItem.setVisible(false);

            searchContainer.setVisibility(View.VISIBLE);

            // Shows the back arrow, whose click is redirected below to closeSearchView.
            toggleActionBarIcon(ActionDrawableState.ARROW, actionBarDrawerToggle);
            toolbarSearchView.requestFocus();

            // simulate a tap so the keyboard opens on the search field
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 200ms after posting, so the tap arrives after the container is made
                    // visible and focus is requested; both events use position 0,0 and the current
                    // uptime.
                    toolbarSearchView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    toolbarSearchView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }, 200);
            // Captured before the replacement below; otherwise closing would restore the close
            // handler itself.
            oldNavigationListener = toolbar.getNavigationClickListener();
            toolbar.setNavigationOnClickListener(navigationOnClickHandler);
        } else {
            // Unlocked so the drawer can be opened again outside search.
            if (drawerLayout != null) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            // Only this hiding waits 200ms, while the icon toggle, the keyboard hiding and the
            // listener restore below happen at once.
            toolbarSearchView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toolbarSearchView.setText("");
                    searchContainer.setVisibility(View.GONE);
                    searchMenuItem.setVisible(true);
                }
            }, 200);
            toggleActionBarIcon(ActionDrawableState.BURGER, actionBarDrawerToggle);

            // Hides the keyboard for the field's window, the same field the simulated tap
            // targeted.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(toolbarSearchView.getWindowToken(), 0);

            // Null when the toolbar had no listener at open, in which case the close handler stays
            // attached.
            if (oldNavigationListener != null)
                toolbar.setNavigationOnClickListener(oldNavigationListener);

        }
    }

    /**
     * Method of {@link android.text.TextWatcher} interface
     *
     * @param s text before change
     * @param start cursor position of start change
     * @param count length of text about to be replaced
     * @param after length of new text
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Method of {@link android.text.TextWatcher} interface
     *
     * @param s changed text
     * @param start cursor position of start change
     * @param before changed text length before change
     * @param count changed text length after change
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every edit, including the clear done by closeSearchView, sends the full current text as
        // a String.
        if (onQueryTextListener != null)
            onQueryTextListener.onQueryTextChange(s.toString());
    }

    /**
     * Method of {@link android.text.TextWatcher} interface
     *
     * @param s changed text
     */
    @Override
    public void afterTextChanged(Editable s) { }

    /**
     * Method of {@link android.view.View.OnClickListener} interface
     *
     * @param v clicked view
     */
    @Override
    public void onClick(View v) {
        // In this class only the clear icon registers this object as its click listener.
        if (v == searchClearButton) {
            closeSearchView();
        }
    }

    /**
     * Method of {@link android.view.MenuItem.OnMenuItemClickListener} interface
     *
     * @param item clicked menu item
     * @return true if the search menu item was clicked
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns true to consume the click for the search item; any other item returns false and
        // is left to other handlers.
        if (item == searchMenuItem) {
            displaySearchView(true);
            return true;
        }
        return false;
    }

    /**
     * Method which close SearchView
     */
    public void closeSearchView() {
        // The text is cleared before onClose, so the query listener sees the empty query before
        // the close listener runs.
        toolbarSearchView.getText().clear();
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
        displaySearchView(false);
    }

    private void toggleActionBarIcon(final ActionDrawableState state, final ActionBarDrawerToggle toggle) {
        // nothing to toggle without a drawer toggle
        if (toggle == null) {
            return;
        }
            // onDrawerClosed(null) and onDrawerOpened(null) move the toggle's indicator to the
            // burger or the arrow end without moving any drawer.
            if (state == ActionDrawableState.BURGER) {
                toggle.onDrawerClosed(null);
            } else {
                toggle.onDrawerOpened(null);
            }
    }

    /**
     * Installed as the toolbar navigation listener while search is open, so the back arrow closes
     * search.
     */
    private final View.OnClickListener navigationOnClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeSearchView();
        }
    };

    /**
     * Collects settings and builds a ready instance; setToolbar and setSearchMenuItem must be
     * called before create.
     */
    public static class Builder {
        private ActionBarDrawerToggle actionBarDrawerToggle;

        private Context context;
        private CustomToolbar toolbar;
        private DrawerLayout drawerLayout;
        private MenuItem menuItem;
        private SearchView.OnQueryTextListener onQueryTextListener;
        private SearchView.OnCloseListener onCloseListener;
        private MaterialSearchViewListener materialSearchViewListener;
        /**
         * Default hint, used when setSearchHint is not called.
         */
        private String hint = "Введите текст поиска";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setToolbar(CustomToolbar toolbar) {
            this.toolbar = toolbar;
            return this;
        }

        public Builder setDrawerLayout(DrawerLayout drawerLayout) {
            this.drawerLayout = drawerLayout;
            return this;
        }

        /**
         * Looks the item up in the given menu right away and throws IllegalArgumentException if
         * the id is not in it, so a bad id fails here rather than in create.
         */
        public Builder setSearchMenuItem(Menu menu, int searchMenuID) {
            menuItem = menu.findItem(searchMenuID);
            if (menuItem == null) {
                throw new IllegalArgumentException("MenuItemTable id don't belong to this menu");
            }
            return this;
        }

        public Builder setActionBarDrawerToggle(ActionBarDrawerToggle actionBarDrawerToggle) {
            this.actionBarDrawerToggle = actionBarDrawerToggle;
            return this;
        }

        public Builder setOnQueryTextListener(SearchView.OnQueryTextListener onQueryTextListener) {
            this.onQueryTextListener = onQueryTextListener;
            return this;
        }

        public Builder setOnCloseListener(SearchView.OnCloseListener onCloseListener) {
            this.onCloseListener = onCloseListener;
            return this;
        }

        public Builder setMaterialSearchViewListener(MaterialSearchViewListener materialSearchViewListener) {
            this.materialSearchViewListener = materialSearchViewListener;
            return this;
        }

        public Builder setSearchHint(String hint) {
            this.hint = hint;
            return this;
        }

        public MaterialSearchView create() {
            MaterialSearchView materialSearchView = new MaterialSearchView();
            // Checked after construction; a missing toolbar throws IllegalStateException and the
            // new instance is discarded.
            if (toolbar == null) {
                throw new IllegalStateException("MaterialSearchView.Builder need to set toolbar");
            }
            materialSearchView.context = context;
            materialSearchView.toolbar = toolbar;
            materialSearchView.drawerLayout= drawerLayout;
            materialSearchView.searchMenuItem = menuItem;
            materialSearchView.actionBarDrawerToggle = actionBarDrawerToggle;
            materialSearchView.onQueryTextListener = onQueryTextListener;
            materialSearchView.onCloseListener = onCloseListener;
            materialSearchView.materialSearchViewListener = materialSearchViewListener;
            materialSearchView.hint = hint;
            // Runs last because it reads context, hint, toolbar and searchMenuItem, which are set
            // above.
            materialSearchView.initSearch();

            return materialSearchView;
        }

    }
}
