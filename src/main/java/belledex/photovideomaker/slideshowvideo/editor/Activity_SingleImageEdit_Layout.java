/*
 * Lets the user lay text and stickers over one image and save the composed result. onCreate picks
 * the image by AudioFileUtils.sourceType. For the two named flows it decodes the file from the
 * "editImage" extra and shows the crop button; for any other or null source it shows
 * ImageAssets.placeholder. scaleBitmap fits the image to the screen and records its size, which
 * then sizes canvasFrame. Stickers come back through onActivityResult into the static
 * addStickerView, which shares the static canvasView, appContext and currentEditView. Saving
 * snapshots mainFrame on the UI thread, writes a JPEG in the background, then opens the next
 * screen.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import common.AppUtils;
import common.AudioFileUtils;
import util.BitmapUtils;
import common.ImageAssets;
import common.StickerView;

import belledex.photovideomaker.slideshowvideo.editor.system.App;

public class Activity_SingleImageEdit_Layout extends AppCompatActivity {

    /**
     * Static so the static addStickerView can add sticker views without an activity instance; set
     * from the layout in onCreate.
     */
    public static RelativeLayout canvasView;

    /**
     * The sticker currently in edit mode, or null. Each button, preview touch and save task
     * switches it out of edit mode before acting.
     */
    public static StickerView currentEditView;

    /**
     * Set to this activity in onCreate and used by addStickerView as the context for new
     * StickerViews.
     */
    public static Context appContext;
    public ProgressDialog progressDialog;
    public FrameLayout mainFrame;
    public ImageView previewImage;

    /**
     * Back clears AppSession before finishing, while adBackButton only finishes.
     */
    public void onBackPressed() {
        AppSession.clear();
        finish();
    }

    public int screenWidth;
    public int screenHeight;

    /**
     * These stay 0 until scaleBitmap runs. They size canvasFrame in onCreate and again after a
     * crop.
     */
    public int imageWidth = 0;
    public int imageHeight = 0;
    /**
     * In the named flows this is the full-size decoded file; otherwise it is the placeholder
     * already scaled to the screen.
     */
    public Bitmap originalBitmap;

    public LinearLayout cropButton;
    public LinearLayout saveButton;
    public LinearLayout textButton;
    public LinearLayout stickerButton;
    public LinearLayout adBackButton;
    public RelativeLayout canvasFrame;

    /**
     * Set only in the two named flows. SaveImageTask, which overwrites this file, and the crop
     * screen are only reachable in those same flows.
     */
    public String imagePath;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singleimageedit_layout);
        appContext = this;

        PreferenceManager.getDefaultSharedPreferences(this);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The screen size in pixels is the bound that scaleBitmap fits the image into.
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        canvasView = findViewById(R.id.canvasView);
        previewImage = findViewById(R.id.imgSize);
        cropButton = findViewById(R.id.imgCut);
        saveButton = findViewById(R.id.imgSave);
        textButton = findViewById(R.id.imgText);
        stickerButton = findViewById(R.id.imgSticker);


        // Both named flows do the same thing. If the intent has no extras, imagePath stays null,
        // the preview is left empty and imageWidth and imageHeight remain 0.
        if (null != AudioFileUtils.sourceType) {
            if (AudioFileUtils.sourceType == "Photo_Video_Maker") {
                cropButton.setVisibility(View.VISIBLE);
                if (getIntent().getExtras() != null) {
                    imagePath = getIntent().getExtras().getString("editImage");
                    originalBitmap = BitmapFactory.decodeFile(imagePath);
                    previewImage.setImageBitmap(scaleBitmap(originalBitmap, screenWidth, screenHeight));
                }
            } else if (AudioFileUtils.sourceType == "Photo_Video_Status") {
                cropButton.setVisibility(View.VISIBLE);
                if (getIntent().getExtras() != null) {
                    imagePath = getIntent().getExtras().getString("editImage");
                    originalBitmap = BitmapFactory.decodeFile(imagePath);
                    previewImage.setImageBitmap(scaleBitmap(originalBitmap, screenWidth, screenHeight));
                }
            } else {
                // There is no file path to crop, so the crop button is hidden.
                cropButton.setVisibility(View.GONE);
                originalBitmap = scaleBitmap(ImageAssets.placeholder, screenWidth, screenHeight);
                previewImage.setImageBitmap(originalBitmap);
            }
        } else {
            cropButton.setVisibility(View.GONE);
            originalBitmap = scaleBitmap(ImageAssets.placeholder, screenWidth, screenHeight);
            previewImage.setImageBitmap(originalBitmap);
        }
        canvasFrame = findViewById(R.id.frame);
        mainFrame = findViewById(R.id.frame_main);
        // The frame takes the size of the scaled image, so overlays line up with the preview. For
        // example, a 4000x3000 image on a 1080x1920 screen gives a 1080x810 frame.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        canvasFrame.setLayoutParams(layoutParams);

        adBackButton = findViewById(R.id.lin_ad_back);
        // Finishes without clearing AppSession, unlike onBackPressed.
        adBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Activity_SingleImageEdit_Layout.currentEditView != null) {
                    Activity_SingleImageEdit_Layout.currentEditView.setInEdit(false);
                }
                // The two named flows overwrite the source file and go back to arranging. Every
                // other case renders a 480x480 temp image for the single-video editor. The output
                // size must be set before the task reads App.videoWidth and App.videoHeight.
                if (null != AudioFileUtils.sourceType) {
                    if (AudioFileUtils.sourceType == "Photo_Video_Maker") {
                        new SaveImageTask().execute();
                    } else if (AudioFileUtils.sourceType == "Photo_Video_Status") {
                        new SaveImageTask().execute();
                    } else {
                        App.videoWidth = 480;
                        App.videoHeight = 480;
                        new SaveTempImageTask().execute();
                    }
                } else {
                    App.videoWidth = 480;
                    App.videoHeight = 480;
                    new SaveTempImageTask().execute();
                }
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Activity_SingleImageEdit_Layout.currentEditView != null) {
                    Activity_SingleImageEdit_Layout.currentEditView.setInEdit(false);
                }
                // The text screen is told it is for a single image, and CLEAR_TOP reuses any
                // existing instance above this one.
                Intent addTextIntent = new Intent(Activity_SingleImageEdit_Layout.this, Activity_AddText_Layout.class);
                addTextIntent.putExtra("PVM_text_type", "PVM_Single_Text");
                addTextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(addTextIntent);
            }
        });

        cropButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Activity_SingleImageEdit_Layout.currentEditView != null) {
                    Activity_SingleImageEdit_Layout.currentEditView.setInEdit(false);
                }
                // Request code 3 is matched in onActivityResult, which reloads the image from
                // imagePath once the crop returns OK.
                final Intent intent = new Intent(Activity_SingleImageEdit_Layout.this, Activity_CropImage_Layout.class);
                intent.putExtra("image-path", imagePath);
                intent.putExtra("select_type", "Arrange_Cut");
                startActivityForResult(intent, 3);
            }
        });

        stickerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Activity_SingleImageEdit_Layout.currentEditView != null) {
                    Activity_SingleImageEdit_Layout.currentEditView.setInEdit(false);
                }
                // Request code 99 is matched in onActivityResult, where the returned
                // "sticker_intent" bitmap becomes a new sticker.
                Intent intent = new Intent(Activity_SingleImageEdit_Layout.this, Activity_Sticker_Layout.class);
                intent.putExtra("PVM_sticker_type", "PVM_Single_Photo_Sticker");
                startActivityForResult(intent, 99);
            }
        });

        previewImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the preview deselects the current sticker, then hands the event to the
                // activity's own touch handling.
                if (Activity_SingleImageEdit_Layout.currentEditView != null) {
                    Activity_SingleImageEdit_Layout.currentEditView.setInEdit(false);
                }
                return onTouchEvent(event);
            }
        });
    }



    /**
     * This depends on appContext and canvasView set in onCreate. The new sticker fills the canvas
     * and becomes the one in edit, replacing any previous one.
     */
    public static void addStickerView(Bitmap sticker) {


        final StickerView stickerView = new StickerView(appContext);
        stickerView.setBitmap(sticker);
        // Selecting a sticker moves edit mode from the current sticker to the tapped one. Adding a
        // sticker does the same further down, so only one sticker shows as in edit at a time.
        stickerView.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerSelected(StickerView view) {
                Activity_SingleImageEdit_Layout.currentEditView.setInEdit(false);
                Activity_SingleImageEdit_Layout.currentEditView = view;
                view.setInEdit(true);
            }

            @Override
            public void onStickerDeleted() {
                // Removes only the view from the canvas; currentEditView is left unchanged here.
                canvasView.removeView(stickerView);
            }

            @Override
            public void onStickerChanged(StickerView view) {

            }
        });
        canvasView.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (Activity_SingleImageEdit_Layout.currentEditView != null) {
            Activity_SingleImageEdit_Layout.currentEditView.setInEdit(false);
        }
        Activity_SingleImageEdit_Layout.currentEditView = stickerView;
        stickerView.setInEdit(true);
    }

    public Bitmap getFrameBitmap() {
        // Builds mainFrame's drawing cache to capture the image together with all overlays. It
        // reads views, so it is called from onPreExecute on the UI thread.
        mainFrame.postInvalidate();
        mainFrame.setDrawingCacheEnabled(true);
        mainFrame.buildDrawingCache();
        // A copy is made because destroyDrawingCache below releases the cache bitmap that
        // getDrawingCache returned.
        Bitmap bitmap = Bitmap.createBitmap(mainFrame.getDrawingCache());
        mainFrame.setDrawingCacheEnabled(false);
        mainFrame.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Overwrites the source image at imagePath with the full-size frame snapshot, then returns to
     * Activity_ImageArrange_Layout with CLEAR_TOP.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        /** Taken on the UI thread in onPreExecute; views are drawn only there. */
        public Bitmap frame;

        public SaveImageTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            // Edit mode is cleared before the snapshot is taken.
            if (currentEditView != null) {
                currentEditView.setInEdit(false);
            }
            frame = getFrameBitmap();
            progressDialog = new ProgressDialog(Activity_SingleImageEdit_Layout.this);
            // A BadTokenException from show, raised when the activity window is no longer valid,
            // is ignored. The content view and message are then set, and show is called again.
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException badTokenException) {
            }
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.save_progress_dialog);
            progressDialog.setMessage("Saving Picture...");
            progressDialog.show();
        }

        public Void doInBackground(Void... voidArr) {
            Bitmap b = frame;
            File file = new File(imagePath);
            try {
                // The frame is written at screen scale as JPEG quality 100, not resized to
                // App.videoWidth and App.videoHeight.
                FileOutputStream fOut = new FileOutputStream(file);
                b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
            } catch (FileNotFoundException e1) {
                // Write errors are only printed, and onPostExecute still navigates.
                e1.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            Intent joinVideoIntent = new Intent(Activity_SingleImageEdit_Layout.this, Activity_ImageArrange_Layout.class);
            joinVideoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(joinVideoIntent);
        }
    }

    /**
     * Composes the frame into an App.videoWidth x App.videoHeight bitmap and writes it to
     * single_temp_image.jpg in the temp folder, replacing any earlier file. It then opens the
     * single-video editor.
     */
    public class SaveTempImageTask extends AsyncTask<Void, Void, Void> {
        /** Taken on the UI thread in onPreExecute; views are drawn only there. */
        public Bitmap frame;

        public SaveTempImageTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
            if (currentEditView != null) {
                currentEditView.setInEdit(false);
            }
            frame = getFrameBitmap();
            progressDialog = new ProgressDialog(Activity_SingleImageEdit_Layout.this);
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException badTokenException) {
            }
            progressDialog.setCancelable(false);
            progressDialog.setContentView(R.layout.save_progress_dialog);
            progressDialog.setMessage("Saving Picture...");
            progressDialog.show();
        }

        public Void doInBackground(Void... voidArr) {
            Bitmap b = frame;
            // Both BitmapUtils calls take App.videoWidth and App.videoHeight, which the save
            // button sets to 480 before starting this task.
            int[] targetFrameSize = BitmapUtils.calculateSize(b,
                    App.videoWidth,
                    App.videoHeight);
            Bitmap resized = BitmapUtils.fitBitmap(b, targetFrameSize,
                    App.videoWidth,
                    App.videoHeight,
                    1.0f,
                    0);

            // bgBmp holds the resized frame drawn at the origin.
            Bitmap bgBmp = Bitmap.createBitmap(
                    App.videoWidth,
                    App.videoHeight,
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bgBmp);
            canvas.drawBitmap(resized, 0,
                    0, null);

            Bitmap outputBitmap = Bitmap.createBitmap(
                    App.videoWidth,
                    App.videoHeight,
                    Bitmap.Config.ARGB_8888);
            // The output first gets the resized frame at the origin, then bgBmp, which holds the
            // same frame at the same place, is drawn over it.
            canvas = new Canvas(outputBitmap);
            canvas.drawBitmap(resized, 0,
                    0, null);
            canvas.drawBitmap(bgBmp, 0, 0, new Paint());
            File file = new File(AppUtils.getFolderPath(".temp"), "single_temp_image.jpg");
            try {
                // Any earlier temp image is removed so the new file replaces it.
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream fOut = new FileOutputStream(file);
                outputBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Navigation happens whether or not the write succeeded.
            progressDialog.dismiss();
            Intent progressIntent = new Intent(Activity_SingleImageEdit_Layout.this, Activity_SingleVideoEditor_Layout.class);
            progressIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(progressIntent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns early, so super.onActivityResult is not called for
        // it.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 3:
                // The returned "image-path" only acts as a success signal. The image is reloaded
                // from this activity's own imagePath, then rescaled, and the frame is resized to
                // match.
                if (data.getStringExtra("image-path") == null) {
                    return;
                }
                Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath);
                Bitmap scaleImage = scaleBitmap(imageBitmap, screenWidth, screenHeight);
                previewImage.setImageBitmap(scaleImage);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                canvasFrame.setLayoutParams(layoutParams);
                break;
            case 99:
                // Any exception, such as a result with no extras, is swallowed, and then no
                // sticker is added.
                try {
                    addStickerView((Bitmap) data.getExtras().get("sticker_intent"));
                } catch (Exception e) {
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Scales to fit inside the given bounds, keeping the aspect ratio, and stores the resulting size
    public Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaledWidth = (float) maxWidth;
        float scaledHeight = (float) maxHeight;
        if (!(height == maxHeight && width == maxWidth)) {
            // Uses the smaller of the two ratios so both sides fit. For a 4000x3000 bitmap in
            // 1080x1920, heightScale is 0.64 and widthScale is 0.27, so the result is 1080x810.
            float heightScale = ((float) maxHeight) / ((float) height);
            float widthScale = ((float) maxWidth) / ((float) width);
            if (widthScale < heightScale) {
                heightScale = widthScale;
            }
            scaledWidth = ((float) width) * heightScale;
            scaledHeight = ((float) height) * heightScale;
        }
        // Float sizes are truncated to int here, and imageWidth and imageHeight take the actual
        // result size.
        Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, (int) scaledWidth, (int) scaledHeight,
                true);
        imageWidth = bitmap2.getWidth();
        imageHeight = bitmap2.getHeight();
        return bitmap2;
    }
}
