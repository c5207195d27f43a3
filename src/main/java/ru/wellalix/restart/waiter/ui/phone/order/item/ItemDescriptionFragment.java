/*
 * Shows a product's picture and description text fetched by product id through
 * ItemDescriptionPresenter. The host sets the id and a context before the fragment's view is
 * created. onViewCreated then wires the presenter to this view and starts the request, and the
 * presenter answers through fillDescription or showError. onDestroyView detaches the view so a
 * response arriving later is ignored.
 */
package ru.wellalix.restart.waiter.ui.phone.order.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.wellalix.rest.restaurant.R;
import ru.wellalix.restart.waiter.ui.phone.base.BaseFragment;

/**
 * Description tab: it shows the product picture and text loaded by product id.
 */
public class ItemDescriptionFragment extends BaseFragment implements ItemDescriptionView {

    /**
     * Context supplied by the host through setContext; when present, onViewCreated builds a fresh
     * presenter from it.
     */
    private Context mContext;
    private ItemDescriptionPresenter mPresenter;
    private ImageView ivItemImage;
    private TextView tvItemDescription;
    private Button bClose;
    /**
     * Product id to load, set through setProductDescription; an empty or null value means no
     * request.
     */
    private String mMenuId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default presenter built from the hosting activity; onViewCreated replaces it when a
        // context was set.
        mPresenter = new ItemDescriptionPresenter(getActivity());
        // The instance is kept across configuration changes, so the product id and context set by
        // the activity survive.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_phone_order_item_description, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivItemImage = view.findViewById(R.id.ivItemImage);
        tvItemDescription = view.findViewById(R.id.tvItemDescription);
        bClose = view.findViewById(R.id.bClose);

        bClose.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });

        // Because the instance is retained, onViewCreated runs again after a configuration change;
        // each run rebuilds the presenter from mContext and points it at the current activity and
        // view.
        if (mContext != null) {
            mPresenter = new ItemDescriptionPresenter(mContext);
        }
        mPresenter.setContext(getActivity());
        mPresenter.setView(this);

        // No request is made until setProductDescription has supplied a product id.
        if (!TextUtils.isEmpty(mMenuId)) {
            mPresenter.getProductDescription(mMenuId);
        }
    }

    void setContext(Context ctx) {
        mContext =  ctx;
    }

    @Override
    public void fillDescription(String picture, String description) {
        tvItemDescription.setText(description);

        // An empty picture string shows the no_image drawable instead of decoding.
        if (!picture.isEmpty()) {
            Bitmap bitmap = ItemDescriptionFragment.decodeBase64(picture);
            ivItemImage.setImageBitmap(bitmap);
        } else {
            ivItemImage.setImageResource(R.drawable.no_image);
        }
    }

    @Override
    public void showError(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Decodes with Base64 default flags into bytes, then into a bitmap; BitmapFactory returns null
     * when the bytes are not a supported image, which leaves the ImageView empty.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    @Override
    public void onDestroyView() {
        // Detaching before the view is destroyed lets the presenter's null check drop a late
        // response instead of touching destroyed views.
        mPresenter.setView(null);
        super.onDestroyView();
    }

    /**
     * Only stores the id; the request starts in onViewCreated, so this must be called before the
     * fragment's view is created.
     */
    public void setProductDescription(String menuId) {
        mMenuId = menuId;
    }
}
