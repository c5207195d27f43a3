/*
 * Hosts MessagesFragment in the container on first creation, and when destroyed, detaches that
 * fragment's presenter from its view.
 */
package ru.wellalix.restart.waiter.ui.phone.messages;

import android.os.Bundle;

import androidx.annotation.Nullable;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseActivity;

public class MessagesActivity extends BaseActivity {
	private MessagesFragment messagesFragment;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_messages);
		// The field is set only on first creation. After recreation it stays null, and onDestroy
		// skips the detach.
		if (savedInstanceState == null) {
			messagesFragment = new MessagesFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, messagesFragment, "").commit();
		}
	}

	@Override
	protected void onDestroy() {
		if (messagesFragment != null) {
			messagesFragment.getPresenter().setView(null);
		}
		super.onDestroy();
	}
}
