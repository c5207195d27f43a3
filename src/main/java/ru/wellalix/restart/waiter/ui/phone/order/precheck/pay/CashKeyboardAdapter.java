/*
 * Supplies a RecyclerView grid of fifteen keyboard buttons for entering a cash amount, in one of
 * two modes fixed at construction. Denomination mode shows note and coin values chosen by the
 * device language. Numeric mode shows a digit pad whose decimal separator also follows the
 * language. The constructor builds the label list, getItemViewType maps each position to a button
 * kind, and onCreateViewHolder inflates one shared layout, sizes it and picks a ViewHolder
 * subclass that reveals the matching icon. Clicks and the measured button height go to the
 * ICashKeyboardView listener, and the public predicates locate the special keys by their offset
 * from the end of the list.
 */
package ru.wellalix.restart.waiter.ui.phone.order.precheck.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import ru.wellalix.rest.restaurant.R;

public class CashKeyboardAdapter extends RecyclerView.Adapter<CashKeyboardAdapter.ViewHolder> {

    /**
     * Константы, определяющие вид кнопки
     */
    private static final int BUTTON_BIG_NOTE = 1;
    private static final int BUTTON_SMALL_NOTE = 2;
    private static final int BUTTON_BIG_COIN = 3;
    private static final int BUTTON_SMALL_COIN = 4;
    private static final int BUTTON_BACKSPACE = 5;
    private static final int BUTTON_TO_NUMERIC_SWITCH = 6;
    private static final int BUTTON_NO_ICON = 7;
    private static final int BUTTON_OK = 8;
    private static final int BUTTON_TO_NOTE_SWITCH = 9;

    /**
     * Список надписей на кнопках номинала купюр и монет
     */
    private List<String> mList;
    /**
     * Used only to get the LayoutInflater for the button layout.
     */
    private Context mContext;
    /**
     * Интерфейс для связи с активностью
     */
    private ICashKeyboardView mExternalView;
    /**
     * Текущая локаль.
     */
    private Locale mCurrentLocale;
    /**
     * Режим работы клавиатуры (купюры/цифры)
     */
    private boolean mIsNumeric;
    /**
     * Разделитель целой и дробной части: "." для английского, "," для русского и украинского
     */
    private String mNumberPoint;
    /**
     * Высота кнопки в пикселях
     */
    private int mButtonsHeight;

    /**
     * @param ctx       Контекст активити для связи с системой
     * @param listener  Текущая существующая view
     * @param isNumeric Режим работы: true - цифровой, false - купюры
     */
    CashKeyboardAdapter(Context ctx, ICashKeyboardView listener, boolean isNumeric) {
        mContext = ctx;
        mExternalView = listener;
        // The language is read once here, so the separator, labels and view types follow the
        // locale at construction and do not change for the life of this adapter.
        mCurrentLocale = ctx.getResources().getConfiguration().locale;
        mIsNumeric = isNumeric;
        // Languages other than ru and uk use the English ".".
        mNumberPoint = "";
        switch (mCurrentLocale.getLanguage()) {
            case ("en"):
            default:
                mNumberPoint = ".";
                break;
            case ("ru"):
            case ("uk"):
                mNumberPoint = ",";
                break;
        }
        if (!mIsNumeric) {
            switch (mCurrentLocale.getLanguage()) {
                case ("ru"):
                case ("en"):
                default:
                    // The last three empty entries are positions 12 to 14. getItemViewType turns
                    // them into the to-numeric switch, a blank key and backspace, so their labels
                    // stay empty.
                    mList = Arrays.asList("5000", "2000", "1000", "500", "200", "100",
                            "50", "10", "5", "2", "1", "50 к.",
                            "", "", "");
                    break;
                case ("uk"):
                    mList = Arrays.asList("500", "200", "100", "50", "20", "10", "5", "2",
                            "1", "50 к.", "25 к.", "10 к.",
                            "", "", "");
                    break;
            }
        } else {
            // Positions 0 to 8 hold digits 1 to 9, position 9 the separator and position 10 zero.
            // Position 11 is empty because buttonIsBackspace places backspace there (15 − 4).
            // Position 12 is the switch to notes, 13 is blank and 14 is OK.
            mList = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8",
                    "9", mNumberPoint, "0", "",
                    "", "", "");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.cash_keyboard_btn, parent, false);
        // Assumes three buttons per row, so 15 labels give 5 rows; for example, a 1000 px parent
        // gives 1000 / 5 = 200 px per button. Integer division drops any remainder, and the height
        // is recomputed and reported each time a holder is created.
        mButtonsHeight = parent.getHeight() / (mList.size() / 3);
        mExternalView.onButtonsHeightMeasured(mButtonsHeight, mIsNumeric);
        view.getLayoutParams().height = mButtonsHeight;


        switch (viewType) {
            case BUTTON_BIG_NOTE:
                return new ViewHolderBigNote(view);
            case BUTTON_SMALL_NOTE:
                return new ViewHolderSmallNote(view);
            case BUTTON_BIG_COIN:
                return new ViewHolderBigCoin(view);
            case BUTTON_SMALL_COIN:
                return new ViewHolderSmallCoin(view);
            case BUTTON_BACKSPACE:
                return new ViewHolderSpecialBackspace(view);
            case BUTTON_TO_NUMERIC_SWITCH:
                return new ViewHolderToNumericSwitch(view);
            case BUTTON_NO_ICON:
                return new ViewHolderNoIcon(view);
            case BUTTON_OK:
                return new ViewHolderOkButton(view);
            case BUTTON_TO_NOTE_SWITCH:
                return new ViewHolderToNoteSwitch(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Special keys get the empty label from the list, so only their icon shows.
        holder.tvDenomination.setText(mList.get(position));
        // The position is captured at bind time, and the label text sent is the one currently
        // shown, together with the mode that produced it.
        holder.btnRoot.setOnClickListener(v ->
                mExternalView.onKeyboardButtonClick(position, holder.tvDenomination.getText().toString(), mIsNumeric));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Вернет true, если кнока является кнопкой переключение клавиатуры (купюры/цифры)
     *
     * @param position Позиция кнопки
     */
    public boolean buttonIsSwitcher(int position) {
        // Position 12 of 15 in both modes: it is the to-numeric switch among notes and the
        // to-notes switch in the numeric pad.
        return position == mList.size() - 3;

    }

    /**
     * Вернет true, если кнока является кнопкой удаления (backspace)
     *
     * @param position Позиция кнопки
     */
    public boolean buttonIsBackspace(int position) {
        // With 15 keys this is position 11 in the numeric pad and position 14 among notes,
        // matching the empty slots in the constructor's lists.
        if (mIsNumeric) {
            return position == mList.size() - 4;
        } else {
            return position == mList.size() - 1;
        }
    }

    /**
     * Возвращает разделитель целой и десятичной части
     */
    public String getNumberPoint() {
        return mNumberPoint;
    }

    @Override
    public int getItemViewType(int position) {
        // For ru, en and other languages: 0–3 (5000–500) are big notes, 4–6 (200, 100, 50) small
        // notes, 7 and 11 (10 and 50 к.) big coins, and 8–10 (5, 2, 1) small coins. For uk: 0–4
        // (500–20) are big notes, 5–8 (10–1) small notes and 9–11 the three kopeck values as big
        // coins; uk has no small-coin key.
        if (!mIsNumeric) {
            switch (mCurrentLocale.getLanguage()) {
                case ("ru"):
                case ("en"):
                default:
                    if (Arrays.asList(0, 1, 2, 3).contains(position)) return BUTTON_BIG_NOTE;
                    if (Arrays.asList(4, 5, 6).contains(position)) return BUTTON_SMALL_NOTE;
                    if (Arrays.asList(7, 11).contains(position)) return BUTTON_BIG_COIN;
                    if (Arrays.asList(8, 9, 10).contains(position)) return BUTTON_SMALL_COIN;
                    if (position == 12) return BUTTON_TO_NUMERIC_SWITCH;
                    if (position == 13) return BUTTON_NO_ICON;
                    if (position == 14) return BUTTON_BACKSPACE;
                    break;
                case ("uk"):
                    if (Arrays.asList(0, 1, 2, 3, 4).contains(position)) return BUTTON_BIG_NOTE;
                    if (Arrays.asList(5, 6, 7, 8).contains(position)) return BUTTON_SMALL_NOTE;
                    if (Arrays.asList(9, 10, 11).contains(position)) return BUTTON_BIG_COIN;
                    if (position == 12) return BUTTON_TO_NUMERIC_SWITCH;
                    if (position == 13) return BUTTON_NO_ICON;
                    if (position == 14) return BUTTON_BACKSPACE;
                    break;
            }
        } else {
            if (buttonIsBackspace(position)) {
                return BUTTON_BACKSPACE;
            }
            if (buttonIsSwitcher(position)) {
                return BUTTON_TO_NOTE_SWITCH;
            }
            if (checkButtonIsOk(position)) {
                return BUTTON_OK;
            }
            // Digits, the separator and the blank position 13 all use the plain layout with only
            // the label.
            return BUTTON_NO_ICON;
        }
        // Reached only in denomination mode for a position outside 0–14, where RecyclerView's
        // default type 0 is returned.
        return super.getItemViewType(position);
    }

    /**
     * Вернет true, елси клавиша Ок.
     */
    public boolean checkButtonIsOk(int position) {
        // Always false in denomination mode, so position 14 there is treated as backspace instead.
        return mIsNumeric && (position == mList.size() - 1);
    }

    /**
     * Вернет true, если клавиша пустая.
     *
     * @param position Позиция кнопки
     */
    public boolean buttonIsEmpty(int position) {
        // Special keys are excluded even though their labels are empty. In both modes this leaves
        // only position 13: for example, numeric position 11 is empty but counts as backspace.
        return !buttonIsBackspace(position) && !checkButtonIsOk(position)
                && !buttonIsSwitcher(position) && mList.get(position).isEmpty();
    }

    /**
     * Вернет общее количество клавиш на клавиатуре
     */
    public int getButtonsCount() {
        return mList.size();
    }

    /**
     * Implemented by the screen hosting the keyboard; the adapter calls it from button creation
     * and from clicks.
     */
    interface ICashKeyboardView {
        /**
         * Определение действий при совершении нажатия.
         *
         * @param position   Позиция нажматой кнопки.
         * @param text       Текст нажатой кнопки.
         * @param numberMode Режим нажатия. Если true, кнопка нажата в режиме цифровой клавиатуры, если false, то в купюрном.
         */
        void onKeyboardButtonClick(int position, String text, boolean numberMode);

        /**
         * Сообщает рассчитанную высоту кнопок.
         *
         * @param height Высота кнопки.
         * @param mode   Режим клавиатуры: true - цифровой, false - купюры.
         */
        void onButtonsHeightMeasured(int height, boolean mode);
    }

    /**
     * Holds every icon view the shared layout can show. Each subclass makes one of them visible in
     * its constructor, and ViewHolderNoIcon leaves the layout as inflated.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cash_big_coin)
        View bigCoin;
        @BindView(R.id.cash_small_coin)
        View smallCoin;
        @BindView(R.id.cash_big_note)
        View bigNote;
        @BindView(R.id.cash_small_note)
        View smallNote;

        // специальные кнопки
        @BindView(R.id.backspace)
        View specialBackspace;
        @BindView(R.id.switch_to_numeric)
        View specialNumeric;

        @BindView(R.id.denomination)
        TextView tvDenomination;

        @BindView(R.id.switch_to_notes)
        View swithToNotes;
        @BindView(R.id.ok)
        View ok;
        @BindView(R.id.btn_root)
        View btnRoot;


        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields through CashKeyboardAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The visibility set once here stays correct across recycling, because RecyclerView reuses a
     * holder only for positions with the same view type.
     */
    private class ViewHolderBigNote extends ViewHolder {
        ViewHolderBigNote(View view) {
            super(view);
            bigNote.setVisibility(View.VISIBLE);
        }
    }

    private class ViewHolderSmallNote extends ViewHolder {
        ViewHolderSmallNote(View view) {
            super(view);
            smallNote.setVisibility(View.VISIBLE);
        }
    }

    private class ViewHolderBigCoin extends ViewHolder {
        ViewHolderBigCoin(View view) {
            super(view);
            bigCoin.setVisibility(View.VISIBLE);
        }
    }

    private class ViewHolderSmallCoin extends ViewHolder {
        ViewHolderSmallCoin(View view) {
            super(view);
            smallCoin.setVisibility(View.VISIBLE);
        }
    }

    private class ViewHolderSpecialBackspace extends ViewHolder {
        ViewHolderSpecialBackspace(View view) {
            super(view);
            specialBackspace.setVisibility(View.VISIBLE);
        }
    }

    private class ViewHolderToNumericSwitch extends ViewHolder {
        ViewHolderToNumericSwitch(View view) {
            super(view);
            specialNumeric.setVisibility(View.VISIBLE);
        }
    }

    private class ViewHolderNoIcon extends ViewHolder {
        ViewHolderNoIcon(View view) {
            super(view);
        }
    }

    private class ViewHolderOkButton extends ViewHolder {
        ViewHolderOkButton(View view) {
            super(view);
            ok.setVisibility(View.VISIBLE);
        }
    }

    private class ViewHolderToNoteSwitch extends ViewHolder {
        ViewHolderToNoteSwitch(View view) {
            super(view);
            swithToNotes.setVisibility(View.VISIBLE);
        }
    }
}
