/*
 * Shows a dish's name, picture and description in a dialog without a title bar, taking all three
 * strings from fragment arguments. onCreate copies the arguments into fields, and onCreateView
 * binds them to the inflated layout. It decodes the picture from Base64, or uses a placeholder
 * drawable when no image string was given. ImageAsync is a separate background task that loads a
 * picture by file name from the app's external files directory and asks the server for it when the
 * file is absent.
 */
package ru.wellalix.restart.waiter.ui.phone.order.menu;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.db.entities.Image;
import ru.wellalix.rest.restaurant.soap.LoadPictureRequest;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.restart.waiter.ui.phone.base.BaseDialogFragment;

public class ItemDescriptionDialog extends BaseDialogFragment {

    public static final String ARG_ITEM_NAME = "ARG_ITEM_NAME";
    public static final String ARG_ITEM_IMAGE = "ARG_ITEM_IMAGE";
    public static final String ARG_ITEM_DESCRIPTION = "ARG_ITEM_DESCRIPTION";
    private String itemName = "";
    private String itemImage = "";
    private String itemDescription = "";

    private TextView tvItemName;
    private ImageView ivItemImage;
    private TextView tvItemDescription;
    private Button bClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Each key falls back to the current field value, so a missing key keeps the empty
            // string rather than null.
            itemName = args.getString(ARG_ITEM_NAME, itemName);
            itemImage = args.getString(ARG_ITEM_IMAGE, itemImage);
            itemDescription = args.getString(ARG_ITEM_DESCRIPTION, itemDescription);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        // A window feature must be requested before the dialog's content is set, so the title is
        // removed here, before the view from onCreateView is attached.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_item_description, container, false);

        tvItemName = view.findViewById(R.id.tvItemName);
        ivItemImage = view.findViewById(R.id.ivItemImage);
        tvItemDescription = view.findViewById(R.id.tvItemDescription);

        bClose = view.findViewById(R.id.bClose);

        bClose.setOnClickListener(view1 -> {
            dismiss();
        });

        tvItemName.setText(itemName);
        tvItemDescription.setText(itemDescription);
        Bitmap b = null;

        // Any non-empty string is treated as Base64 image data; if the bytes are not a decodable
        // image, BitmapFactory yields null and the ImageView shows nothing.
        if (!itemImage.isEmpty()) {
            b = decodeBase64(itemImage);
            ivItemImage.setImageBitmap(b);
        } else {
            ivItemImage.setImageResource(R.drawable.no_image);
        }

        return view;
    }



    public static Bitmap decodeBase64(String input)
    {
        // Flag 0 is Base64.DEFAULT; malformed input makes Base64.decode throw
        // IllegalArgumentException.
        byte[] decodedBytes = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    private static class ImageAsync extends AsyncTask<Void, Void, Drawable> {
        private String imageName;

        public ImageAsync(String imageName) {
            this.imageName = imageName;
        }

        @Override
        protected Drawable doInBackground(Void... voids) {
            Drawable img = null;

            // Pictures are looked up in an images folder under external files; a missing file
            // triggers a LoadPictureRequest to the configured service address, run synchronously
            // on this background thread, and a failed request only prints its stack trace.
            File imgs = new File(App.getApp().getExternalFilesDir(null), "images");
            File image = new File(imgs, imageName);

            if (!image.exists()) {
                LoadPictureRequest imageRequest = new LoadPictureRequest(App.getApp(), App.getApp().getServiceAddress(), imageName);
                try {
                    Image img2 = imageRequest.execute();
                } catch (Request.RequestException e) {
                    e.printStackTrace();
                }
            }

            File i = new File(imgs, imageName);
            img = Drawable.createFromPath(i.getAbsolutePath());

            // The path is read after the request; Drawable.createFromPath returns null if the file
            // still does not exist or cannot be decoded.
            return Drawable.createFromPath(image.getAbsolutePath());
        }
    }
}
