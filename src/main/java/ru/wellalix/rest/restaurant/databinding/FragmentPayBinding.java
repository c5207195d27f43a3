/*
 * Holds typed references to the sixteen child views of the fragment_pay layout, so callers can
 * reach the card-number field, the scan and bottom buttons, the progress bar, the info, edit and
 * error panels and the order text views without looking them up again. Both inflate overloads
 * build the tree from R.layout.fragment_pay and pass its root to bind. bind resolves every child
 * by ID in a fixed order and calls the private constructor only after all of them are found. A
 * binding therefore exists only when all sixteen children are present and the root is a
 * FrameLayout. Every field is final, so a binding stays tied to the one view tree it was built
 * from.
 */
package ru.wellalix.rest.restaurant.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.wellalix.rest.restaurant.R;

/**
 * Фрагмент отображения для экрана - Проведение НБ
 */
public final class FragmentPayBinding implements ViewBinding {
    /**
     * Root of the bound tree, kept private and exposed only through getRoot; the cast in bind is
     * what guarantees its FrameLayout type.
     */
    @NonNull private final FrameLayout rootView;

    /**
     * Нижняя кнопка
     */
    @NonNull public final Button btnBottom;

    /**
     * Кнопка сканирования карты
     */
    @NonNull public final Button btnScanCard;

    /**
     * Поле ввода номера карты
     */
    @NonNull public final EditText etCardNum;

    /**
     * Иконка
     */
    @NonNull public final ImageView ivImage;

    /**
     * Область с qr кодом
     */
    @NonNull public final LinearLayout layoutQrcode;

    /**
     * Область редактирования данных
     */
    @NonNull public final LinearLayout llEditCard;

    /**
     * Область отображения ошибок
     */
    @NonNull public final LinearLayout llError;

    /**
     * Область отображения данных
     */
    @NonNull public final LinearLayout llInfo;

    /**
     * Индикатор выполнения процесса
     */
    @NonNull public final ProgressBar pbProgress;

    /**
     * Наименование ресторана
     */
    @NonNull public final TextView tvAreaName;

    /**
     * Описание
     */
    @NonNull public final TextView tvDescription;

    /**
     * Текст сообщения об ошибке
     */
    @NonNull public final TextView tvErrorMessage;

    /**
     * Заголовок сообщения об ошибке
     */
    @NonNull public final TextView tvErrorTitle;

    /**
     * Наименование зала
     */
    @NonNull public final TextView tvObjectName;

    /**
     * Наименование заказа
     */
    @NonNull public final TextView tvOrderName;

    /**
     * Сумма заказа к оплате
     */
    @NonNull public final TextView tvOrderSum;

    /**
     * Private, so an instance can only come from bind, which has already rejected every null; the
     * constructor itself only stores the references.
     */
    private FragmentPayBinding(@NonNull FrameLayout rootView, @NonNull Button btnBottom,
            @NonNull Button btnScanCard, @NonNull EditText etCardNum, @NonNull ImageView ivImage,
            @NonNull LinearLayout layoutQrcode, @NonNull LinearLayout llEditCard,
            @NonNull LinearLayout llError, @NonNull LinearLayout llInfo,
            @NonNull ProgressBar pbProgress, @NonNull TextView tvAreaName,
            @NonNull TextView tvDescription, @NonNull TextView tvErrorMessage,
            @NonNull TextView tvErrorTitle, @NonNull TextView tvObjectName,
            @NonNull TextView tvOrderName, @NonNull TextView tvOrderSum) {
        this.rootView = rootView;
        this.btnBottom = btnBottom;
        this.btnScanCard = btnScanCard;
        this.etCardNum = etCardNum;
        this.ivImage = ivImage;
        this.layoutQrcode = layoutQrcode;
        this.llEditCard = llEditCard;
        this.llError = llError;
        this.llInfo = llInfo;
        this.pbProgress = pbProgress;
        this.tvAreaName = tvAreaName;
        this.tvDescription = tvDescription;
        this.tvErrorMessage = tvErrorMessage;
        this.tvErrorTitle = tvErrorTitle;
        this.tvObjectName = tvObjectName;
        this.tvOrderName = tvOrderName;
        this.tvOrderSum = tvOrderSum;
    }

    /**
     * Returns the root narrowed from the View type declared by ViewBinding to FrameLayout, so a
     * caller can return it as a fragment's view or add it to a parent without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent and no attachment; with no parent, the inflater does not create layout
     * params from the root's layout_* attributes, so the root has none until it is added
     * somewhere.
     */
    @NonNull
    public static FragmentPayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because a true flag leads straight to
     * parent.addView.
     */
    @NonNull
    public static FragmentPayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so a given parent only supplies layout
        // params, and the returned view is the layout's own root rather than the parent; the
        // addView below does the attaching.
        View root = inflater.inflate(R.layout.fragment_pay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The freshly inflated tree goes through the same ID checks as any other tree, so a layout
        // that lacks a child fails here and not at first use.
        return bind(root);
    }

    /**
     * Looks up each required child under rootView in the order of the fields. The first failure
     * ends the search, so when several views are missing, only the earliest one in this order is
     * reported.
     */
    @NonNull
    public static FragmentPayBinding bind(@NonNull View rootView) {
        // При отсутствии представления выходим из блока, в id остается его идентификатор
        int id;
        missingId: {
            // Each step stores the ID before it looks the view up, which lets the code after the
            // labeled block name the view that was absent.
            id = R.id.btn_bottom;
            Button btnBottom = ViewBindings.findChildViewById(rootView, id);
            if (btnBottom == null) {
                break missingId;
            }

            id = R.id.btn_scan_card;
            Button btnScanCard = ViewBindings.findChildViewById(rootView, id);
            if (btnScanCard == null) {
                break missingId;
            }

            id = R.id.et_card_num;
            EditText etCardNum = ViewBindings.findChildViewById(rootView, id);
            if (etCardNum == null) {
                break missingId;
            }

            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null) {
                break missingId;
            }

            id = R.id.layout_qrcode;
            LinearLayout layoutQrcode = ViewBindings.findChildViewById(rootView, id);
            if (layoutQrcode == null) {
                break missingId;
            }

            id = R.id.ll_edit_card;
            LinearLayout llEditCard = ViewBindings.findChildViewById(rootView, id);
            if (llEditCard == null) {
                break missingId;
            }

            id = R.id.ll_error;
            LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
            if (llError == null) {
                break missingId;
            }

            id = R.id.ll_info;
            LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
            if (llInfo == null) {
                break missingId;
            }

            id = R.id.pb_progress;
            ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbProgress == null) {
                break missingId;
            }

            id = R.id.tv_area_name;
            TextView tvAreaName = ViewBindings.findChildViewById(rootView, id);
            if (tvAreaName == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tv_error_message;
            TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorMessage == null) {
                break missingId;
            }

            id = R.id.tv_error_title;
            TextView tvErrorTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorTitle == null) {
                break missingId;
            }

            id = R.id.tv_object_name;
            TextView tvObjectName = ViewBindings.findChildViewById(rootView, id);
            if (tvObjectName == null) {
                break missingId;
            }

            id = R.id.tv_order_name;
            TextView tvOrderName = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderName == null) {
                break missingId;
            }

            id = R.id.tv_order_sum;
            TextView tvOrderSum = ViewBindings.findChildViewById(rootView, id);
            if (tvOrderSum == null) {
                break missingId;
            }

            // Reached only if all sixteen lookups returned non-null; the cast still throws
            // ClassCastException if the root of the tree is not a FrameLayout.
            return new FragmentPayBinding((FrameLayout) rootView, btnBottom, btnScanCard, etCardNum,
                    ivImage, layoutQrcode, llEditCard, llError, llInfo, pbProgress, tvAreaName,
                    tvDescription, tvErrorMessage, tvErrorTitle, tvObjectName, tvOrderName,
                    tvOrderSum);
        }
        // If btn_bottom is found but btn_scan_card is not, id still holds R.id.btn_scan_card, and
        // getResourceName returns it in package:type/entry form, ending in id/btn_scan_card.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so a caller gets either a binding whose fields all
        // meet their @NonNull annotations or no binding at all.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
