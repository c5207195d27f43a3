/*
 * Lets the user set the delay before a given course in steps of a size read from shared
 * preferences. Builder passes in the course number, the starting delay and a result callback. The
 * plus and minus buttons change courseDelay, which never goes below zero. Confirm reports the
 * course number and delay to the callback and dismisses; cancel only dismisses. Both values go
 * into the saved state, and the instance is retained so the callback survives rotation.
 */
package ru.wellalix.rest.restaurant.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.managers.OrderEditor;
import ru.wellalix.restart.waiter.ui.phone.base.BaseDialogFragment;
import ru.wellalix.rest.restaurant.util.Action2;

public class CourseDelayDialog extends BaseDialogFragment {

	/**
	 * Holds the dialog's inputs; show() needs setFragmentManager to have been called first.
	 */
	public static class Builder {
		private FragmentManager fragmentManager;
		private int courseDelay = 0;
		private int courseNum = 0;
		private Action2<Integer, Integer> resultCallback;

		public Builder() {
		}

		public Builder setFragmentManager(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
			return this;
		}

		public Builder setCourseDelay(int courseDelay) {
			this.courseDelay = courseDelay;
			return this;
		}

		public Builder setResultCallback(Action2<Integer, Integer> callback) {
			this.resultCallback = callback;
			return this;
		}

		public Builder setCourseNum(int num) {
			this.courseNum = num;
			return this;
		}

		public CourseDelayDialog create() {
			CourseDelayDialog dialog = new CourseDelayDialog();
			dialog.courseNum = courseNum;
			dialog.courseDelay = courseDelay;
			dialog.resultCallback = resultCallback;
			return dialog;
		}

		/**
		 * Registers the new dialog under COURSE_DIALOG_TAG.
		 */
		public void show() {
			create().show(fragmentManager, COURSE_DIALOG_TAG);
		}
	}

	public interface GetModelCallback {
		OrderEditor getModel();
	}

	private static final String COURSE_DIALOG_TAG = "course-delay-dialog";
	private static final String STATE_COURSE_NUM = "course-num";
	private static final String STATE_COURSE_DELAY = "course-delay";

	private int courseDelay;
	private int courseNum;
	private Button incButton;
	private Button decButton;
	private TextView delayLabel;
	private Action2<Integer, Integer> resultCallback;
	/**
	 * The step size is read once, when the fragment is created, so later preference changes apply
	 * only to new dialogs.
	 */
	private int stepValue = SharedPrefsHelper.get().getCourseDelayStep();

	private final View.OnClickListener cancelListener = v -> CourseDelayDialog.this.dismiss();

	private final View.OnClickListener confirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (resultCallback != null) {
				resultCallback.call(courseNum, courseDelay);
			}
			dismiss();
		}
	};

	private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == incButton) {
				// After any increase there is something to take away, so the minus button is
				// enabled again.
				courseDelay += stepValue;
				decButton.setEnabled(true);
			} else if (v == decButton) {
				// A step that would go negative clamps to zero: with step 5 and delay 3 the result
				// is 0, not -2.
				if (courseDelay - stepValue < 0) {
					courseDelay = 0;
				} else {
					courseDelay -= stepValue;
				}

				// Minus is disabled once another full step would go below zero: with step 5
				// starting at 12, 7 leaves it enabled and 2 disables it.
				if (courseDelay - stepValue < 0) {
					decButton.setEnabled(false);
				}
			}

			delayLabel.setText(String.valueOf(courseDelay));
		}
	};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the builder-set callback across rotation.
		setRetainInstance(true);
		if (savedInstanceState != null) {
			// Restored values override those set by the builder, and they fall back to the current
			// fields if a key is missing.
			courseNum = savedInstanceState.getInt(STATE_COURSE_NUM, courseNum);
			courseDelay = savedInstanceState.getInt(STATE_COURSE_DELAY, courseDelay);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_COURSE_NUM, courseNum);
		outState.putInt(STATE_COURSE_DELAY, courseDelay);
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

	@Override
	public void onStart() {
		delayLabel.setText(String.valueOf(courseDelay));

		// Compares against 1 rather than the step, so only a delay of 0 starts with minus
		// disabled; with delay 2 and step 5, one press clamps to 0.
		if (courseDelay - 1 < 0) {
			decButton.setEnabled(false);
		}

		super.onStart();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.dialog_course_delay, container);
		incButton = root.findViewById(R.id.btn_inc);
		decButton = root.findViewById(R.id.btn_dec);
		delayLabel = root.findViewById(R.id.lable_delay_count);
		Button confirmButton = root.findViewById(R.id.btn_confirm);
		Button cancelButton = root.findViewById(R.id.btn_cancel);
		TextView titleLabel = root.findViewById(R.id.label_title);

		incButton.setOnClickListener(buttonClickListener);
		decButton.setOnClickListener(buttonClickListener);
		confirmButton.setOnClickListener(confirmListener);
		cancelButton.setOnClickListener(cancelListener);
		// The title is formatted with the course number.
		titleLabel.setText(getActivity().getString(R.string.delay_before_course, courseNum));

		return root;
	}
}
