/*
 * A numeric keypad laid out as four rows of three buttons, with the entry logic delegated to a
 * KeyboardModel. Settings come from XML attributes or setters, and most setters rebuild the model
 * at once. The button grid is built each time the view is attached to a window, and each button's
 * state comes from the model. Key presses go to the model, which calls back onValueChanged and
 * onEnabledKeysChanged. Those callbacks forward the text to the guest-count or auth view, refresh
 * the optional text area and update the buttons.
 */
package ru.wellalix.restart.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.view.keyboard.KeyboardAdapter;
import ru.wellalix.restart.view.keyboard.KeyboardModel;
import ru.wellalix.restart.waiter.ui.phone.auth.AuthPresenter;
import ru.wellalix.restart.waiter.ui.phone.order.create.GuestCountView;

public class DigitalKeyboardView extends LinearLayout implements KeyboardModel.KeyboardListener {

    private static final String TAG = "DigitalKeyboardView";
    /**
     * Labels indexed by key position 0 to 11. Index 9 can be replaced by the special value title,
     * and index 11 is always drawn as the icon button, so its label is never shown.
     */
    private static final String[] keyNames = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "0", "1/2"};
    private GuestCountView view;
    public void setView(GuestCountView view) {
        this.view = view;
    }

    private AuthPresenter.View authView;
    public void setAuthView(AuthPresenter.View view) {
        this.authView = view;
    }

    public interface KeyBoardBlockedListener {
        void onAllKeysBlocked();
    }

    private RecyclerView rvKeyboard;
    private KeyboardAdapter adapter;
    private KeyBoardBlockedListener keyBoardBlockedListener;

    /**
     * Defaults used when the view is created in code; in XML, parseParams overwrites them with the
     * attribute values.
     */
    private boolean floatEnabled = false;
    private boolean actionEnabled = false;
    private float value = 0;
    private float minValue = 0;
    private float maxValue = Float.POSITIVE_INFINITY;
    private boolean simpleText = false;
    private boolean showValueHint = false;
    /**
     * Image resource for key 11; 0 when no attribute or setter supplies one.
     */
    private int actionButtonIcon = 0;
    private int actionType = 0;
    /**
     * When nonzero and float input is off, key 9 shows specialValueTitle instead of "." and the
     * text area shows that title whenever the value equals this number.
     */
    private int specialValue = 0;
    private String specialValueTitle = "";

    private KeyboardModel keyboardModel;
    private TextView editableArea;
    private View backspaceView;
    private int currentHeight;

    /**
     * Maps each key index to its inner button. It is refilled by every init() and read by
     * onEnabledKeysChanged, so that method needs the grid to be built first.
     */
    private Map<Integer, View> buttons = new HashMap<>();

    public DigitalKeyboardView(Context context) {
        super(context);
    }

    public DigitalKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        parseParams(context, attrs);
    }

    public DigitalKeyboardView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        parseParams(context, attrs);
    }

    private void parseParams(Context context, AttributeSet attrs) {
        // getString returns null when the attribute is absent, which replaces the "" default of
        // specialValueTitle.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DigitalKeyboardView);

        floatEnabled = a.getBoolean(R.styleable.DigitalKeyboardView_floatEnabled, false);
        actionEnabled = a.getBoolean(R.styleable.DigitalKeyboardView_actionEnabled, false);
        value = a.getFloat(R.styleable.DigitalKeyboardView_value, 0);
        minValue = a.getFloat(R.styleable.DigitalKeyboardView_minValue, 0);
        maxValue = a.getFloat(R.styleable.DigitalKeyboardView_maxValue, Float.POSITIVE_INFINITY);
        simpleText = a.getBoolean(R.styleable.DigitalKeyboardView_simpleText, false);
        actionButtonIcon = a.getResourceId(R.styleable.DigitalKeyboardView_actionButtonIcon, 0);
        actionType = a.getInt(R.styleable.DigitalKeyboardView_actionType, 0);
        specialValue = a.getInt(R.styleable.DigitalKeyboardView_specialValue, 0);
        specialValueTitle = a.getString(R.styleable.DigitalKeyboardView_specialValueTitle);

        // Returns the typed array to the system pool; it must not be read after this.
        a.recycle();
    }

    public void setKeyBoardBlockedListener(KeyBoardBlockedListener keyBoardBlockedListener) {
        this.keyBoardBlockedListener = keyBoardBlockedListener;
    }

    /**
     * Rebuilds the whole grid. initKeyboard runs first so the key states read below match the
     * current settings, then the old rows are removed before the new ones are added.
     */
    private void init() {

        setOrientation(VERTICAL);
        setWeightSum(4);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // A height or width of 0 with weight 1 lets the weight sums split the space evenly: four
        // rows share the height and three buttons share each row's width.
        LinearLayout.LayoutParams paramsHorizontal = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        LinearLayout.LayoutParams paramsVertical = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);

        initKeyboard();
        removeAllViews();

        for (int i = 0; i < 4; i++){
            LinearLayout layout = new LinearLayout(getContext());
            layout.setWeightSum(3);
            layout.setLayoutParams(paramsHorizontal);
            View keyView = null;

            for (int j = 0; j < 3; j++){
                // Keys are numbered row by row, for example row 2, column 1 gives key 7, labelled
                // "8".
                int key = i*3 + j;
                // The bottom-right key is always the image button.
                if (key == 11) {
                    keyView = inflater.inflate(R.layout.keyboard_icon_button, this, false);
                    keyView.setLayoutParams(paramsVertical);
                    ImageButton imageButton = keyView.findViewById(R.id.btn);
                    imageButton.setImageResource(actionButtonIcon);
                    layout.addView(keyView);
                } else if (key == 9 && !floatEnabled && specialValue != 0) {
                    keyView = inflater.inflate(R.layout.keyboard_text_button, this, false);
                    keyView.setLayoutParams(paramsVertical);
                    Button button = keyView.findViewById(R.id.btn);
                    button.setText(String.valueOf(specialValueTitle));
                    layout.addView(keyView);
                } else {
                    keyView = inflater.inflate(R.layout.keyboard_text_button, this, false);
                    keyView.setLayoutParams(paramsVertical);
                    Button button = keyView.findViewById(R.id.btn);
                    button.setText(keyNames[key]);
                    layout.addView(keyView);
                }


                if (keyView != null) {

                    // Model state per key: 1 disables the button, 2 hides it while keeping its
                    // space, and any other value shows it and routes clicks to the model.
                    int state = keyboardModel.getWorkingKeys()[key];

                    if (state == 1) {
                        View btn = keyView.findViewById(R.id.btn);
                        btn.setEnabled(false);
                    } else if(state == 2) {
                        View btn = keyView.findViewById(R.id.btn);
                        btn.setVisibility(INVISIBLE);
                    } else {
                        View btn = keyView.findViewById(R.id.btn);
                        btn.setVisibility(VISIBLE);
                        btn.setOnClickListener(v -> keyboardModel.onKeyPressed(key));
                    }
                }
                // Stores the inner button rather than the inflated wrapper, because state changes
                // are applied to the button itself.
                buttons.put(key, keyView.findViewById(R.id.btn));
            }
            addView(layout);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The grid is built here rather than in the constructors, so settings from setters called
     * before attachment are included. Each reattachment rebuilds both the model and the buttons.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Passes the current model (null on the first call) to the Builder together with every stored
     * setting, then shows the model's value in the text area.
     */
    private void initKeyboard() {
        keyboardModel = new KeyboardModel.Builder(keyboardModel)
                .setFloatEnabled(floatEnabled)
                .setActionEnabled(actionEnabled)
                .setActionType(actionType)
                .setValue(value)
                .setMaxValue(maxValue)
                .setKeyboardListener(this)
                .setFloatEnabled(floatEnabled)
                .setSimpleText(simpleText)
                .setShowValueHint(showValueHint)
                .setSpecialValue(specialValue)
                .setSpecialValueTitle(specialValueTitle)
                .build();

        setTextEditableArea(keyboardModel.getStringValue());
    }

    private void handleKeyPressed(View v) {
        int key = rvKeyboard.getChildAdapterPosition(v);
        if (key != RecyclerView.NO_POSITION) {
            keyboardModel.onKeyPressed(key);
        }
    }

    /**
     * Does nothing until setEditableArea supplies a TextView. Example: with specialValue 5 and
     * text "5", the area shows the title; "5.0" would not match and is shown as is.
     */
    private void setTextEditableArea(String text) {
        if (editableArea != null) {
            if (specialValue != 0 && Integer.toString(specialValue).equals(text)) {
                editableArea.setText(String.valueOf(specialValueTitle));
            } else {
                editableArea.setText(String.valueOf(text));
            }
        }
    }

    /**
     * Called by the model on each edit; both listener views are notified if set, then the text
     * area is refreshed.
     */
    @Override
    public void onValueChanged(String stringValue) {
        if (view != null)
            view.onEditedKeyboard(stringValue);
        if (authView != null)
            authView.onEditedKeyboard(stringValue);
        setTextEditableArea(stringValue);
    }

    /**
     * Needs the model, which exists only after attachment or after a setter that calls
     * initKeyboard.
     */
    public String getEnteredText (){
        return keyboardModel.getStringValue();
    }

    @Override
    public void onEnabledKeysChanged(int[] keys) {
        // Reports a blocked keyboard when no keys besides 9 and 11 stay usable
        boolean bothKeysBlocked = true;
        for (int key = 0; key < keys.length; key ++) {
            int state = keys[key];
            if (state == 1) {
                buttons.get(key).setEnabled(false);
            } else if (state == 2) {
                buttons.get(key).setEnabled(true);
                buttons.get(key).setVisibility(INVISIBLE);
            } else {
                // A copy is needed because the loop variable changes and a lambda may only capture
                // effectively final locals.
                int pressedKey = key;
                buttons.get(key).setEnabled(true);
                buttons.get(key).setVisibility(VISIBLE);
                buttons.get(key).setOnClickListener(v -> keyboardModel.onKeyPressed(pressedKey));
                if (!(key == 9 || key == 11)) {
                    bothKeysBlocked = false;
                }
            }
        }
        // Example: all keys at state 1 except 9 and 11 at state 0 leaves the flag true, so the
        // listener fires; any other key at state 0 clears it.
        if (bothKeysBlocked) {
            if (keyBoardBlockedListener != null) {
                keyBoardBlockedListener.onAllKeysBlocked();
            }
        }
    }

    public void setEditableArea(TextView tv) {
        editableArea = tv;
        if (keyboardModel != null)
            tv.setText(keyboardModel.getStringValue());
    }

    /**
     * Clicks send the model a fixed key code through onKeyEntered instead of the grid's
     * onKeyPressed path. Passing null only stores null and sets no listener.
     */
    public void setBackspaceView(View backspaceView) {
        this.backspaceView = backspaceView;
        if (this.backspaceView != null) {
            this.backspaceView.setOnClickListener(v -> {
                keyboardModel.onKeyEntered(102);
            });
        }
    }

    /**
     * Delegates to the model, which reports any resulting value through onValueChanged.
     */
    public void clear() {
        keyboardModel.clear();
    }

    /**
     * This and the other setters that call initKeyboard rebuild the model at once so the new
     * setting takes effect; the grid buttons are only recreated on the next attachment.
     */
    public void setFloatEnabled(boolean floatEnabled) {
        this.floatEnabled = floatEnabled;
        initKeyboard();
    }

    /**
     * Only stored; the model sees it at the next initKeyboard call.
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setActionEnabled(boolean actionEnabled) {
        this.actionEnabled = actionEnabled;
        initKeyboard();
    }

    public void setValue(float value) {
        this.value = value;
        initKeyboard();
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        initKeyboard();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        initKeyboard();
    }

    public void setSimpleText(boolean simpleText) {
        this.simpleText = simpleText;
        initKeyboard();
    }

    public void setShowValueHint(boolean showValueHint) {
        this.showValueHint = showValueHint;
        initKeyboard();
    }

    /**
     * Only stored; the icon is applied when init() next builds the grid.
     */
    public void setActionButtonIcon(int actionButtonIcon) {
        this.actionButtonIcon = actionButtonIcon;
    }

    public void setSpecialValue(int specialValue) {
        this.specialValue = specialValue;
        initKeyboard();
    }

    public void setSpecialValueTitle(String specialValueTitle) {
        this.specialValueTitle = specialValueTitle;
        initKeyboard();
    }
}
