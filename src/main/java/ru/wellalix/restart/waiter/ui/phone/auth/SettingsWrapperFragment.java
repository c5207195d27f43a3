/*
 * Hosts the preference screen as a child SettingsFragment under a toolbar whose back arrow
 * triggers the activity's back handling, and reports whether the main or alternative server
 * address changed. After recreation, the child fragment manager restores its child, and that child
 * is reused instead of a second one being added.
 */
package ru.wellalix.restart.waiter.ui.phone.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import ru.wellalix.rest.restaurant.R;

public class SettingsWrapperFragment extends Fragment{

    private SettingsFragment settingsFragment;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_wrapper, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {

        // A SettingsFragment, with root key "prefs", is added unless one is already in flContainer.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.flContainer);
        if (existing instanceof SettingsFragment) {
            settingsFragment = (SettingsFragment) existing;
        } else {
            settingsFragment = SettingsFragment.newInstance("prefs");
            // A child fragment ends with this one, so no earlier settings screen stays on the bus.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.flContainer, settingsFragment)
                    .commit();
        }


            // The navigation arrow delegates to the activity's back handling, so leaving settings
            // behaves like the system back key.
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_18dp);
        toolbar.setNavigationOnClickListener(v -> {
            // назад
            getActivity().onBackPressed();
        });
    }

    public boolean isServerAddressChanged() {
        // Returns false until onViewCreated has set settingsFragment.
        return settingsFragment != null && settingsFragment.isServerAddressChanged();
    }
}
