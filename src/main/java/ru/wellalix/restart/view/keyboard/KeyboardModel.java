package ru.wellalix.restart.view.keyboard;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import ru.wellalix.restart.utils.TextUtils;

/**
 * Numeric keypad state: the typed characters live in editableField, and the per-key states live in
 * enabledKeys, indexed by grid position (0–8 are digits 1–9, 9 is the dot, 10 is zero, 11 is the
 * action key). Every change goes straight to keyboardListener, so it must be set before any key
 * input.
 */
public class KeyboardModel {

    public static final double DEFAULT_MAX_VALUE = Double.POSITIVE_INFINITY;
    private static final char CHARACTER_DOT = '.';
    private static final char[] characters = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};

    public static final int WORKING = 0;
    public static final int BLOCKED = 1;
    public static final int DISABLED = 2;
    public static final int ACTION_NONE = 0;
    public static final int ACTION_HALF = 1;
    public static final int ACTION_BACKSPACE = 2;
    public static final int KEY_ZERO = 0;
    public static final int KEY_ONE = 1;
    public static final int KEY_TWO = 2;
    public static final int KEY_THREE = 3;
    public static final int KEY_FOUR = 4;
    public static final int KEY_FIVE = 5;
    public static final int KEY_SIX = 6;
    public static final int KEY_SEVEN = 7;
    public static final int KEY_EIGHT = 8;
    public static final int KEY_NINE = 9;
    public static final int KEY_DOT = 100;
    public static final int KEY_ACTION = 101;
    public static final int KEY_BACKSPACE = 102;

    private KeyboardListener keyboardListener;
    private float maxValue = Float.POSITIVE_INFINITY;
    private float fractionSize = Float.POSITIVE_INFINITY;
    private boolean floatEnabled = false;
    private boolean actionEnabled = false;
    private boolean simpleText = false;
    private int actionType = ACTION_HALF;
    private int specialValue = 0;
    private String specialValueTitle = "";


    private final ArrayDeque<Character> editableField = new ArrayDeque<>();
    /**
     * While false, the next digit replaces the whole field instead of appending, so a preset value
     * acts as a placeholder.
     */
    private boolean firstActionPerformed = false;

    /**
     * Dot (9) and action (11) start DISABLED until build enables them. checkMaxValue and
     * checkDotKey never change a DISABLED key.
     */
    private final int[] enabledKeys = new int[]{
            WORKING, WORKING, WORKING, WORKING, WORKING, WORKING, WORKING, WORKING, WORKING, DISABLED, WORKING, DISABLED
    };

    /**
     * Takes a grid position, not a key code, and throws for positions outside 0–11.
     */
    public void onKeyPressed(int keyPosition) {
        int keyCode = getKeyCode(keyPosition);
        onKeyEntered(keyCode);
    }

    /**
     * Codes outside the handled ones are ignored silently.
     */
    public void onKeyEntered(@KeyCode int key) {
        if (key >= KeyboardModel.KEY_ZERO && key <= KeyboardModel.KEY_NINE) {
            handleDigitKey(key);

        } else if (key == KeyboardModel.KEY_DOT) {
            // A non-zero specialValue turns the dot key into a shortcut that types that value.
            if (specialValue != 0) handleSpecialValueKey();
            else handleDotKey();

        } else if (key == KeyboardModel.KEY_ACTION) {
            handleActionKey();

        } else if (key == KeyboardModel.KEY_BACKSPACE) {
            handleBackspaceKey();
        }
    }

    /**
     * Replaces the field with the decimal digits of specialValue, for example 25 gives "25".
     * firstActionPerformed is left as it was.
     */
    private void handleSpecialValueKey() {
        editableField.clear();
        for (char ch : Integer.toString(specialValue)
                .toCharArray()) {
            editableField.add(ch);
        }
        keyboardListener.onValueChanged(getStringValue());
    }

    /**
     * Обработка изменения состояния клавиатуры при нажатии на цифру
     *
     * @param key номер нажатой цифры
     */
    private void handleDigitKey(@KeyCode int key) {
        // The first digit discards the preset value, so 0 followed by 7 reads "7", not "07".
        if (!firstActionPerformed) {
            editableField.clear();
            firstActionPerformed = true;
        }

        editableField.add(characters[key]);
        keyboardListener.onValueChanged(getStringValue());

        // проверка кнопки на блокировку/разблокировку
        boolean changed = checkDotKey();
        // проверка блокировки/разблокировки при падении за maxValue
        changed = checkMaxValue() || changed;

        // Both checks always run, because each call sits left of || and is never short-circuited
        // by an earlier true.
        if (changed) {
            keyboardListener.onEnabledKeysChanged(getWorkingKeys());
        }
    }

    /**
     * Проверка "не упали ли мы за maxValue" и, если да - то заблокировать соответствующие клавиши
     *
     * @return true если были заблокированные/разблокированные клавиши
     */
    private boolean checkMaxValue() {
        // Float infinity widens to double infinity, so an unlimited float maxValue matches
        // DEFAULT_MAX_VALUE.
        if (maxValue == DEFAULT_MAX_VALUE) {
            return false; // если нет ограничения, то незачем и проверять
        }

        String currentValue = getStringValue();
        if (!firstActionPerformed) {
            // следующее нажатие цифры заменит текущее значение - значит оно неважно
            currentValue = "";
        }

        boolean changed = false;

        // перебираем все клавиши
        for (int i = 0; i < enabledKeys.length; ++i) {
            // клавиша специальная и поэтому её состоянием управлять не нужно
            if (enabledKeys[i] == DISABLED) {
                continue;
            }

            // получаем код клавиши, и если клавиша не цифра, не интересует дальше трогать
            int keyCode = getKeyCode(i);
            if (keyCode < KEY_ZERO || keyCode > KEY_NINE) {
                continue;
            }

            // получаем теоретическое значение, если было бы нажатие на конкретную кнопку
            float futureValue = Float.valueOf(currentValue + keyCode);

            // вычислим состояние и запишем в напологающий массив
            int state = futureValue > maxValue ? BLOCKED : WORKING;
            // With "12." typed and maxValue 12.5, key 5 yields 12.5 and stays WORKING, while key 6
            // yields 12.6 and becomes BLOCKED.
            int prevState = enabledKeys[i];
            enabledKeys[i] = state;
            if (simpleText) {
                // In simpleText mode a key whose result is not positive is also blocked. On an
                // empty field that blocks zero, so no leading zero can be typed.
                enabledKeys[i] = !(futureValue > 0) ? BLOCKED : state;
            }
            // обновим флаг, если что-то поменяли
            changed = changed || (prevState != enabledKeys[i]);
        }

        return changed;
    }

    /**
     * Обработка изменения состояния клавиатуры при нажатии на точку
     */
    private void handleDotKey() {
        // проверяем не разрешено ли - тогда и не обрабатываем нажатие
        if (!floatEnabled) {
            return;
        }

        // если точка уже введена, повторно её не добавляем
        if (editableField.contains(CHARACTER_DOT)) {
            return;
        }

        // после ввода точки следующая цифра дописывается к значению, а не заменяет его
        firstActionPerformed = true;

        editableField.add(CHARACTER_DOT);
        keyboardListener.onValueChanged(getStringValue());

        // проверка блокировки/разблокировки при падении за maxValue
        boolean changed = checkMaxValue();
        // проверка кнопки на блокировку/разблокировку
        changed = checkDotKey() || changed;

        if (changed) {
            keyboardListener.onEnabledKeysChanged(getWorkingKeys());
        }
    }

    /**
     * Проверка "должна ли быть заблокирована/разблокирована точечная клавиша" и, если да - то заблокировать
     *
     * @return true если были заблокированные/разблокированные клавиши
     */
    boolean checkDotKey() {
        if (!floatEnabled) {
            return false;
        }

        // Position 9 is the dot key.
        int prevState = enabledKeys[getKeyPosition(KEY_DOT)];
        if (prevState == DISABLED) {
            return false; // это явно запрещённая кнопка
        }

        // The dot is blocked once present and unblocked again when backspace removes it.
        enabledKeys[getKeyPosition(KEY_DOT)] = editableField.contains(CHARACTER_DOT) ? BLOCKED : WORKING;
        return prevState != enabledKeys[getKeyPosition(KEY_DOT)];
    }

    /**
     * Обработка на нажатие на кнопку "действие"
     */
    void handleActionKey() {
        // ACTION_NONE and unknown types do nothing.
        switch (actionType) {
            case ACTION_HALF: {
                // Half needs both the action key and fractional input enabled.
                if (!actionEnabled || !floatEnabled) {
                    return;
                }

                // явно в ручную ставим 0.5
                firstActionPerformed = true;
                // Overwrites whatever was typed. The checks below then block the dot and any digit
                // that would push "0.5x" past maxValue.
                editableField.clear();
                editableField.add('0');
                editableField.add(CHARACTER_DOT);
                editableField.add('5');
                keyboardListener.onValueChanged(getStringValue());

                // проверка блокировки/разблокировки при падении за maxValue
                boolean changed = checkMaxValue();
                // проверка кнопки на блокировку/разблокировку
                changed = checkDotKey() || changed;

                if (changed) {
                    keyboardListener.onEnabledKeysChanged(getWorkingKeys());
                }
                break;
            }
            case ACTION_BACKSPACE: {
                // эквивалентно бэкспейсу
                handleBackspaceKey();
                break;
            }
        }
    }

    /**
     * Обработка состояния кнопки BACKSPACE
     */
    private void handleBackspaceKey() {
        // Only reachable in simpleText mode, since otherwise the field never empties.
        if (editableField.isEmpty()) {
            return; // блокируем при начальном состоянии (нечему удалять)
        }

        // Without simpleText the last character becomes "0", so the field is never empty.
        if (editableField.size() == 1 && !simpleText) {
            editableField.clear();
            editableField.add(characters[KEY_ZERO]);
        } else {
            editableField.removeLast();
        }

        keyboardListener.onValueChanged(getStringValue());

        // The remaining character turns back into a placeholder: "57", backspace, then 3 gives
        // "3".
        if (editableField.size() == 1) { // что останется одна цифра - видимо, либо ноль, либо нажатая цифра
            firstActionPerformed = false;
        }

        // проверка блокировки/разблокировки при падении за maxValue
        boolean changed = checkMaxValue();
        // проверка кнопки на блокировку/разблокировку
        changed = checkDotKey() || changed;

        if (changed) {
            keyboardListener.onEnabledKeysChanged(getWorkingKeys());
        }
    }

    /**
     * Получить строчное значение, набранное на клавиатуре
     *
     * @return строчное значение помбранное клавиатуре
     */
    public String getStringValue() {
        return dequeToString(editableField);
    }

    /**
     * Получить вещественное значение, набранное на клавиатуре
     */
    public double getDoubleValue() {
        String value = dequeToString(editableField);
        // An empty field reads as 0, and a trailing dot such as "12." parses as 12.0.
        return TextUtils.isEmpty(value) ? 0 : Double.valueOf(value);
    }

    /**
     * Получить целое значение, набранное на клавиатуре
     */
    public int getIntValue() {
        String value = dequeToString(editableField);
        // Only valid while no dot is typed, since Integer.valueOf throws NumberFormatException on
        // "0.5".
        return TextUtils.isEmpty(value) ? 0 : Integer.valueOf(value);
    }

    /**
     * Получить напольняющий массив клавиш - их состояния
     *
     * @return напольняющий массив клавиш - их состояния
     */
    public @KeyState
    int[] getWorkingKeys() {
        // Returns a copy, so a listener cannot alter the model's key states.
        return Arrays.copyOf(enabledKeys, enabledKeys.length);
    }

    /**
     * Преобразование дек-набора символов позиции курсора в строчное их представление
     *
     * @param deque дек из которого извлекать значение строки
     * @return строковое представление
     */
    private static String dequeToString(Deque<Character> deque) {
        StringBuilder builder = new StringBuilder();
        for (Character character : deque) {
            builder.append(character);
        }
        return builder.toString();
    }


    /**
     * Получить позицию кнопки на сетке по её коду
     *
     * @param keyCode код кнопки
     * @return позиция кнопки на сетке от 0 (слева сверх) до n (справа снизу)
     * @throws IllegalArgumentException если передали код вне типов {@link KeyCode}
     */
    public static int getKeyPosition(@KeyCode int keyCode) {
        // KEY_BACKSPACE has no grid position and throws here. It can only arrive through
        // onKeyEntered.
        switch (keyCode) {
            case KeyboardModel.KEY_ZERO:
                return 10;

            case KeyboardModel.KEY_ONE:
            case KeyboardModel.KEY_TWO:
            case KeyboardModel.KEY_THREE:
            case KeyboardModel.KEY_FOUR:
            case KeyboardModel.KEY_FIVE:
            case KeyboardModel.KEY_SIX:
            case KeyboardModel.KEY_SEVEN:
            case KeyboardModel.KEY_EIGHT:
            case KeyboardModel.KEY_NINE:
                return keyCode - 1;

            case KeyboardModel.KEY_DOT:
                return 9;

            case KeyboardModel.KEY_ACTION:
                return 11;

            default:
                throw new IllegalArgumentException("Unknown key code: " + keyCode);
        }
    }

    public static @KeyCode
    int getKeyCode(int keyPosition) {
        // Inverse of getKeyPosition, so onKeyPressed never produces KEY_BACKSPACE.
        if (keyPosition == 10) {
            return KeyboardModel.KEY_ZERO;
        }

        if (keyPosition >= 0 && keyPosition <= 8) {
            return keyPosition + 1;
        }

        if (keyPosition == 9) {
            return KeyboardModel.KEY_DOT;
        }

        if (keyPosition == 11) {
            return KeyboardModel.KEY_ACTION;
        }

        throw new IllegalArgumentException("Unknown key position: " + keyPosition);
    }

    /**
     * Сброс состояния текущей клавиатуры
     */
    public void clear() {
        // Each pass removes one character or turns the last one into '0', so the loop ends.
        while (!editableField.isEmpty()) {
            // без simpleText последний символ заменяется нулём, дальше удалять нечего
            if (!simpleText && editableField.size() == 1 && editableField.peekLast() == characters[KEY_ZERO]) {
                break;
            }
            handleBackspaceKey();
        }
    }

    /**
     * Интерфейс слушателя событий набора на клавиатуре
     */
    public interface KeyboardListener {

        /**
         * Слушатель событий набора. Метод вызывается, когда состояние набранное на клавиатуре меняется
         *
         * @param value значение на клавиатуре после изменения
         */
        void onValueChanged(String value);

        /**
         * Слушатель событий изменения доступности клавиш. Вызывается, когда меняется состояние клавиш,
         * и получает массив состояний для всех кнопок клавиатуры
         */
        void onEnabledKeysChanged(int[] keyStates);
    }

    public static class Builder {

        private float value = 0.0f;
        private float maxValue = Float.POSITIVE_INFINITY;
        private boolean floatEnabled = false;
        private boolean actionEnabled = false;
        private boolean simpleText = false;
        private boolean showValueHint = false;
        /**
         * Defaults to 0 (ACTION_NONE) and build always copies it, so without setActionType the
         * action key does nothing.
         */
        private int actionType;
        private int specialValue = 0;
        private String specialValueTitle = "";

        private KeyboardListener keyboardListener;

        private KeyboardModel instance;

        public Builder() {
            instance = null;
        }

        /**
         * The given instance is reconfigured in place, changing its listener and key states for
         * every holder.
         */
        public Builder(KeyboardModel instance) {
            this.instance = instance;
        }

        public Builder setValue(float value) {
            this.value = value;
            return this;
        }

        public Builder setMaxValue(float maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder setFloatEnabled(boolean floatEnabled) {
            this.floatEnabled = floatEnabled;
            return this;
        }

        public Builder setActionEnabled(boolean enabled) {
            this.actionEnabled = enabled;
            return this;
        }

        public Builder setKeyboardListener(KeyboardListener listener) {
            this.keyboardListener = listener;
            return this;
        }

        public Builder setSimpleText(boolean simpleText) {
            this.simpleText = simpleText;
            return this;
        }

        public Builder setShowValueHint(boolean showValueHint) {
            this.showValueHint = showValueHint;
            return this;
        }

        public Builder setActionType(int actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setSpecialValue(int specialValue) {
            this.specialValue = specialValue;
            return this;
        }

        public Builder setSpecialValueTitle(String specialValueTitle) {
            this.specialValueTitle = specialValueTitle;
            return this;
        }

        public KeyboardModel build() {
            // A fresh instance starts with firstActionPerformed false, so the initial value is
            // replaced by the first digit.
            if (instance == null) instance = new KeyboardModel();

            instance.firstActionPerformed = false;
            instance.specialValue = 0;
            Arrays.fill(instance.enabledKeys, WORKING);
            instance.enabledKeys[getKeyPosition(KEY_DOT)] = DISABLED;
            instance.enabledKeys[getKeyPosition(KEY_ACTION)] = DISABLED;

            instance.editableField.clear();

            // String.valueOf of a float always contains a dot, for example 12f gives "12.0", which
            // is cut to "12" for integer input or zero. The value must be finite, because
            // "Infinity" or "NaN" has no dot and substring(0, -1) throws.
            String stringValue = String.valueOf(value);
            if (!floatEnabled || Float.compare(value, 0.0f) == 0) {
                int index = stringValue.indexOf(".");
                stringValue = stringValue.substring(0, index);
            }

            // In simpleText mode the field starts empty unless showValueHint is set.
            if (!simpleText) {
                for (char ch : stringValue.toCharArray()) {
                    instance.editableField.add(ch);
                }
            }

            if (simpleText && showValueHint) {
                for (char ch : stringValue.toCharArray()) {
                    instance.editableField.add(ch);
                }
            }

            // The dot key becomes usable either for fractional input or as the special-value
            // shortcut.
            if (floatEnabled) {
                instance.enabledKeys[getKeyPosition(KeyboardModel.KEY_DOT)] = WORKING;
            } else if (specialValue != 0) {
                instance.specialValue = specialValue;
                instance.enabledKeys[getKeyPosition(KEY_DOT)] = WORKING;
            }

            if (actionEnabled) {
                instance.enabledKeys[getKeyPosition(KEY_ACTION)] = WORKING;
            }

            instance.floatEnabled = floatEnabled;
            instance.maxValue = maxValue;
            instance.actionEnabled = actionEnabled;
            instance.keyboardListener = keyboardListener;
            instance.simpleText = simpleText;
            instance.actionType = actionType;

            // Runs after the fields above are assigned, because both checks read floatEnabled,
            // maxValue and simpleText.
            instance.checkDotKey();
            instance.checkMaxValue();

            return instance;
        }
    }

    /**
     * Source retention makes this a lint check only. Nothing validates codes at runtime, which is
     * why the mapping methods throw.
     */
    @IntDef({KeyboardModel.KEY_ZERO,
            KeyboardModel.KEY_ONE,
            KeyboardModel.KEY_TWO,
            KeyboardModel.KEY_THREE,
            KeyboardModel.KEY_FOUR,
            KeyboardModel.KEY_FIVE,
            KeyboardModel.KEY_SIX,
            KeyboardModel.KEY_SEVEN,
            KeyboardModel.KEY_EIGHT,
            KeyboardModel.KEY_NINE,
            KeyboardModel.KEY_DOT,
            KeyboardModel.KEY_ACTION,
            KeyboardModel.KEY_BACKSPACE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface KeyCode {
    }

    /**
     * The same lint-only check applies to key states.
     */
    @IntDef({
            WORKING, BLOCKED, DISABLED
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface KeyState {
    }
}
