/*
 * A checkable header button that inflates a layout holding a main text and a sub text. XML
 * attributes set both texts, whether the sub text is visible, and which side's background is used.
 * Every constructor that takes attributes runs parseParams before init, because init reads the
 * parsed fields. Checking marks the background and the main text as selected, so selector
 * resources can restyle them. The sub text is resized into a square shortly after each change.
 */
package ru.wellalix.restart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.TextView;

import ru.wellalix.rest.restaurant.R;

public class HeaderButton extends FrameLayout implements Checkable {

    /**
     * Values of the side attribute; any other value keeps the layout's own background.
     */
    public static final int SIDE_LEFT = 0;
    public static final int SIDE_RIGHT = 1;

    private String mainText;
    private int side;
    private boolean isChecked;
    private String subText;
    private FrameLayout flBackground;
    private TextView tvSubText;
    private TextView tvText;
    private boolean subTextVisible;

    public HeaderButton(Context context) {
        super(context);

        init();
    }

    public HeaderButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        parseParams(context, attrs);
        init();
    }

    public HeaderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        parseParams(context, attrs);
        init();
    }

    public HeaderButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        parseParams(context, attrs);
        init();
    }

    private void parseParams(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderButton);

        mainText = a.getString(R.styleable.HeaderButton_mainText);
        subText = a.getString(R.styleable.HeaderButton_subText);
        // The sub text is visible unless the attribute turns it off.
        subTextVisible = a.getBoolean(R.styleable.HeaderButton_subTextVisible, true);
        side = a.getInt(R.styleable.HeaderButton_side, SIDE_LEFT);

        a.recycle();
    }

    private void init() {
        // attachToRoot is true, so the inflated views become children of this frame and the
        // findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.button_order_header, this, true);

        flBackground = (FrameLayout) findViewById(R.id.flBackground);
        tvText = (TextView) findViewById(R.id.tvText);
        tvSubText = (TextView) findViewById(R.id.tvSubText);

        tvText.setText(mainText);
        tvSubText.setText(subText);
        tvSubText.setVisibility(subTextVisible ? VISIBLE : GONE);

        if (side == SIDE_LEFT) {
            flBackground.setBackgroundResource(R.drawable.btn_header_left_background);
        } else if (side == SIDE_RIGHT) {
            flBackground.setBackgroundResource(R.drawable.btn_header_right_background);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Skips redundant calls so an unchanged state does not touch the views; the initial state
        // is unchecked with nothing selected.
        if (checked != isChecked) {
            isChecked = checked;
            flBackground.setSelected(checked);
            tvText.setSelected(checked);
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    /**
     * Safe to call at any time after construction, since every constructor runs init().
     */
    public void setText(String text) {
        tvText.setText(text);
    }

    public void setSubText(String text) {
        tvSubText.setText(text);
        // Back to wrap_content first, so the square follows the new text instead of the old square.
        ViewGroup.LayoutParams wrap = tvSubText.getLayoutParams();
        wrap.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wrap.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tvSubText.setLayoutParams(wrap);
        // After 50 ms, the sub text's layout params are made square using the larger measured side.
        // Example: 24 by 32 becomes 32 by 32.
        tvSubText.postDelayed(() -> {
            ViewGroup.LayoutParams lp = tvSubText.getLayoutParams();
            int max = Math.max(tvSubText.getWidth(), tvSubText.getHeight());
            // A size of 0 means the sub text has not been laid out, for example while it is GONE,
            // so its params stay at wrap_content.
            if (max > 0) {
                lp.height = max;
                lp.width = max;
                tvSubText.setLayoutParams(lp);
            }
        }, 50);
    }

    /**
     * GONE lets the main text take the freed space, unlike INVISIBLE.
     */
    public void setSubTextVisible(boolean visible) {
        int visibility = visible ? VISIBLE : GONE;
        tvSubText.setVisibility(visibility);
    }
}
