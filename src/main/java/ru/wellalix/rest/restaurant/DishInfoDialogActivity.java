/*
 * Shows a dish picture and its description in a dialog-style screen; both are passed as intent
 * extras. The description is hidden when absent and scrollable otherwise. The picture is read from
 * the app's external images folder on a background task. If the file is missing, a download is
 * requested first, and a placeholder is shown when no image can be decoded.
 */
package ru.wellalix.rest.restaurant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import ru.wellalix.rest.restaurant.soap.LoadPictureRequest;
import ru.wellalix.rest.restaurant.soap.Request;

/**
 * Class is used for showing dialog with dish image and description
 */
public class DishInfoDialogActivity extends Activity {

    /**
     * Extras: the image file name within the images folder, and the description text.
     */
    public static final String PARAM_DISH_IMAGE = "dish image";
    public static final String PARAM_DISH_COMMENT = "dish comment";

    private ImageButton closeButton;
    private ImageView dishImage;
    private TextView dishCommentLabel;

    private String dishImageName;
    private String dishComment;

    @Override   protected void onStart() {super.onStart();}

    @Override public void onStop() {super.onStop();}

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dish_info);

        if (!App.getApp().isDebuggable()) {
            getString(R.string.ga_dish_description);
        }

        dishImage = (ImageView) findViewById(R.id.img_dish);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        dishCommentLabel = (TextView) findViewById(R.id.label_dish_description);

        Intent intent = getIntent();
        dishImageName = intent.getStringExtra(PARAM_DISH_IMAGE);
        dishComment = intent.getStringExtra(PARAM_DISH_COMMENT);

        closeButton.setOnClickListener((View v) -> finish());

        // A null or empty description removes the label from the layout with GONE rather than
        // leaving blank space.
        if (dishComment == null || dishComment.isEmpty()) {
            dishCommentLabel.setVisibility(View.GONE);
        } else {
            dishCommentLabel.setText(dishComment);
            // Lets a long description scroll inside the label.
            dishCommentLabel.setMovementMethod(new ScrollingMovementMethod());
        }

        // With no image name, no task starts and the ImageView keeps its layout content.
        if (dishImageName != null && !dishImageName.isEmpty()) {
            ImageAsync loader = new ImageAsync(dishImageName) {
                @Override
                protected void onPostExecute(Drawable image) {
                    super.onPostExecute(image);
                    // A null drawable, whether from a failed download or an unreadable file, shows
                    // the no_image placeholder.
                    if (image != null && dishImage != null) {
                        dishImage.setImageDrawable(image);
                    } else {
                        dishImage.setImageResource(R.drawable.no_image);
                    }
                }
            };
            loader.execute();
        }
    }

    /**
     * Static, so the task class itself holds no reference to the activity; only the anonymous
     * subclass made in onCreate does.
     */
    private static class ImageAsync extends AsyncTask<Void, Void, Drawable> {
        private String imageName;

        public ImageAsync(String imageName) {
            this.imageName = imageName;
        }

        protected Drawable doInBackground(Void... urls) {

            // The picture is looked up as <external files dir>/images/<imageName>, and the same
            // path is decoded after any download request.
            File imageDirectory = new File(App.getApp().getExternalFilesDir(null), "images");
            File image = new File(imageDirectory, imageName);

            // Only a missing file triggers the network request. A failed request is logged and
            // decoding is still tried, which gives null if the file is still absent.
            if(!image.exists()) {
                LoadPictureRequest picReq = new LoadPictureRequest(App.getApp(), App.getApp().getServiceAddress(), imageName);
                try{
                    picReq.execute();
                } catch (Request.RequestException e) {
                    e.printStackTrace();
                }
            }

            File fileName = new File(imageDirectory,  imageName);

            Drawable d = Drawable.createFromPath(fileName.getAbsolutePath());
            d = Drawable.createFromPath(fileName.getAbsolutePath());
            return d;
        }
    }
}
