/*
 * Activity that hosts ModEditorFragment and passes the intent extras to it as arguments. The
 * string constants are the keys for those extras.
 */
package ru.wellalix.restart.waiter.ui.phone.order.mods;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseActivity;

public class ModActivity extends BaseActivity {
    public static final String FRAGMENT_MOD_EDITOR = "fragment-mod-editor";

    public static final String MENU_ITEM = "MENU_ITEM";
    public static final String ORDER_ITEM = "ORDER_ITEM";
    public static final String ARG_SEAT = "ARG_SEAT";
    public static final int RESULT_CODE_CHANGED = 3000;
    public static final int REQUEST_CODE = 3000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mod_editor);
        // A fragment restored under this tag after recreation is reused instead of being created
        // again.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_MOD_EDITOR);
        if (fragment == null) {
            fragment = new ModEditorFragment();
        }
        fragment.setArguments(getIntent().getExtras());
        // Exceptions from the transaction are only printed; the activity stays open.
        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentModEditor, fragment, FRAGMENT_MOD_EDITOR)
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
