/*
 * Shows a dialog that cannot be cancelled, has no title bar and has a transparent window, holding
 * an animated pan image and a message, used to block the screen during work. Callers use the
 * static methods. showProgress adds one instance under a fixed tag unless one is already attached,
 * and cancelProgress removes it shortly afterwards on the main thread. The animation runs only
 * between onStart and onStop.
 */
package ru.wellalix.restart.waiter.ui.phone.base;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.wellalix.rest.restaurant.R;

public class PanDialogFragment extends BaseDialogFragment {
	private static final String TAG = "PanDialogFragment";
	private static final String ARG_MESSAGE = "ARG_MESSAGE";
	private AnimationDrawable panAnimation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and outside taps cannot dismiss it, so only cancelProgress removes it.
		setCancelable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_progress, container, false);
		ImageView panImage = v.findViewById(R.id.pan);
		panImage.setBackgroundResource(R.drawable.pan);
		// The drawable set just above is read back and cast, so the pan resource must be an
		// animation list.
		panAnimation = (AnimationDrawable) panImage.getBackground();
		TextView message = v.findViewById(R.id.tvMessage);
		if (getArguments() != null) {
			// When the argument is missing or null, the text already in the layout stays as the
			// default.
			message.setText(getArguments().getString(ARG_MESSAGE, message.getText().toString()));
		}
		getDialog().getWindow()
							.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		panAnimation.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		panAnimation.stop();
	}

	public static void showProgress(FragmentManager fm) {
		Fragment fragment = fm.findFragmentByTag(TAG);
		if (fragment == null) {
			// showNow commits synchronously, so a second call made right after this one already
			// finds the tag and adds nothing.
			new PanDialogFragment().showNow(fm, TAG);
		}
	}

	public static void showProgress(FragmentManager fm, String message) {
		Fragment fragment = fm.findFragmentByTag(TAG);
		if (fragment == null) {
			Bundle arguments = new Bundle();
			arguments.putString(ARG_MESSAGE, message);
			PanDialogFragment dialogFragment = new PanDialogFragment();
			dialogFragment.setArguments(arguments);
			dialogFragment.showNow(fm, TAG);
		}
	}

	public static void cancelProgress(FragmentManager fm) {
		// The lookup runs 200 ms later on the main looper, so it also finds a dialog shown in the
		// meantime. commitAllowingStateLoss lets the removal go ahead even after the activity has
		// saved its state.
		new Handler(Looper.getMainLooper()).postDelayed(() -> {
			Fragment fragment = fm.findFragmentByTag(TAG);
			if (fragment != null) {
				fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
			}
		}, 200);
	}
}
