/*
 * Lets the user place a background image with multi-touch gestures, lay sticker bitmaps over a
 * canvas, swap the background picture and save the composed layout as a PNG. Touches on backImage
 * feed four gesture detectors, whose listeners update the shared pivot, scale and rotation fields;
 * MatrixTouchListener then rebuilds the image matrix from those fields on every event. The static
 * fields bitmapStickerView, canvasView and context_ let the static addSticker and its callbacks
 * track the current sticker, and the previous sticker leaves edit mode before another is marked.
 * Saving takes three steps: onPreExecute draws rlsave into a bitmap on the UI thread,
 * doInBackground writes the PNG and requests a media scan, and onPostExecute opens the share
 * screen and finishes.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager.BadTokenException;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.almeros.android.multitouch.RotateGestureDetector;
import com.almeros.android.multitouch.ShoveGestureDetector;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import common.AppUtils;
import common.DateUtils;
import common.ImageAssets;
import common.ScanCompletedListener;
import common.StickerView;

public class Activity_Advance_PhotoEditor_Layout extends Activity implements OnTouchListener {

    /**
     * The image moved by gestures; its image matrix is replaced on every touch event.
     */
    public ImageView backImage;
    /**
     * The sticker currently in edit mode. It is static so the static addSticker and its listener
     * can reach it, and it stays null until the first sticker is added.
     */
    public static StickerView bitmapStickerView;

    public ImageView moreButton;
    public ImageView addTextButton;
    public ImageView backgroundButton;
    public ImageView saveButton;

    public RelativeLayout relAllDraw;
    /**
     * Container that stickers are added to. It is static because addSticker is static.
     */
    public static RelativeLayout canvasView;
    /**
     * The view whose drawing becomes the saved picture.
     */
    public RelativeLayout rlsave;


    public ProgressDialog mProgressDialog;
    public Animation scaleAnimation;
    @SuppressLint("StaticFieldLeak")
    public static ImageView ivEffectImg;
    @SuppressLint("StaticFieldLeak")
    public static Context context_;
    public String imgName;

    /**
     * Rebuilt from scaleFactor, rotationAngle and the pivot, then handed to backImage.
     */
    public Matrix matrix = new Matrix();
    public ScaleGestureDetector scaleDetector;
    public MoveGestureDetector moveDetector;
    public ShoveGestureDetector shoveDetector;
    public RotateGestureDetector rotateDetector;
    /**
     * Screen point where the scaled image's centre is placed. It starts at the display centre and
     * moves by each drag delta.
     */
    public float pivotX = 0;
    public float pivotY = 0;

    /**
     * Cumulative pinch scale, kept between 0.1 and 10 by ScaleListener.
     */
    public float scaleFactor = 1.f;
    public float rotationAngle = 0.0f;
    /**
     * Intrinsic size of the placeholder drawable, read once in onCreate and used to find the image
     * centre.
     */
    public int bitmapWidth;
    public int bitmapHeight;

    /**
     * Adds each focus movement to the pivot, so a drag of 30 px to the right shifts the image 30
     * px to the right.
     */
    public class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF delta = detector.getFocusDelta();
            pivotX += delta.x;
            pivotY += delta.y;
            return true;
        }
    }

    /**
     * The detector's delta is subtracted, so the applied angle moves opposite to the sign the
     * detector reports.
     */
    public class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            rotationAngle -= detector.getRotationDegreesDelta();
            return true;
        }
    }

    /**
     * Overrides nothing, so shove gestures leave the transform unchanged even though the detector
     * still receives events.
     */
    public class ShoveListener extends ShoveGestureDetector.SimpleOnShoveGestureListener {

    }

    /**
     * Scale listener
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Example: at a scale of 8, a pinch factor of 1.5 gives 12, which the next line clamps
            // to 10.
            scaleFactor *= detector.getScaleFactor();
            // Don't let the object get too small or too large.
            scaleFactor = Math.max(.1f, Math.min(scaleFactor, 10.0f));
            return true;
        }
    }

    /**
     * Listeners wrapper
     */
    public class MatrixTouchListener implements OnTouchListener {

        /**
         * Takes the sticker out of edit mode, lets every detector update the fields, then composes
         * the matrix in a fixed order. The image is scaled, rotated about its scaled centre, and
         * then translated so that centre lands on the pivot. Example: a 200x100 bitmap at scale 2
         * has its centre at (200,100); with the pivot at (540,960) the translation is (340,860).
         * Returning true consumes the event, so the rest of the gesture keeps arriving here.
         */
        public boolean onTouch(View v, MotionEvent event) {
            if (Activity_Advance_PhotoEditor_Layout.bitmapStickerView != null) {
                Activity_Advance_PhotoEditor_Layout.bitmapStickerView.setInEdit(false);
            }
            scaleDetector.onTouchEvent(event);
            moveDetector.onTouchEvent(event);
            shoveDetector.onTouchEvent(event);
            rotateDetector.onTouchEvent(event);

            float scaledImageCenterX = (bitmapWidth * scaleFactor) / 2;
            float scaledImageCenterY = (bitmapHeight * scaleFactor) / 2;

            // post* calls add onto the existing matrix, so without this reset each event would
            // stack onto the previous transform.
            matrix.reset();
            matrix.postScale(scaleFactor, scaleFactor);
            matrix.postRotate(rotationAngle, scaledImageCenterX, scaledImageCenterY);
            matrix.postTranslate(pivotX - scaledImageCenterX, pivotY - scaledImageCenterY);
            backImage.setImageMatrix(matrix);
            return true;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 98) {
            try {
                RequestBuilder<Drawable> requestOptions;
                // A "select_background" of "url_intent" loads whatever "url_background" holds; any
                // other value reloads the default drawable. Missing extras or a null data Intent
                // throw, and the catch below swallows it, so the background stays unchanged.
                if (data.getExtras().get("select_background").equals("url_intent")) {
                    RequestManager requestManager = Glide.with(Activity_Advance_PhotoEditor_Layout.this);
                    Object backgroundUrl = data.getExtras().get("url_background");
                    RequestBuilder<Drawable> urlRequest = requestManager.asDrawable();
                    urlRequest = urlRequest.load(backgroundUrl);
                    requestOptions = urlRequest.error(R.drawable.icon128);
                    // The loading animation is shown as a thumbnail until the full image arrives.
                    requestOptions = requestOptions.thumbnail(Glide.with(this).load(R.drawable.ic_loading_gif));
                } else {
                    requestOptions = Glide.with(Activity_Advance_PhotoEditor_Layout.this).load(R.drawable.bgd).error(R.drawable.icon128);
                    requestOptions = requestOptions.thumbnail(Glide.with(this).load(R.drawable.ic_loading_gif));
                }
                requestOptions.into
                        (ivEffectImg);

            } catch (Exception ignored) {
            }
        } else if (requestCode == 99) {
            try {
                // If the extra is missing or is not a Bitmap, the exception is swallowed and no
                // sticker is added.
                addSticker((Bitmap) data.getExtras().get("sticker_intent"));
            } catch (Exception ignored) {
            }
        }
    }

    public int alpha = 255;


    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_photoeditor_layout);

        context_ = this;


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Display display = getWindowManager().getDefaultDisplay();

        // The image starts centred on the display.
        pivotX = (display.getWidth() / 2.0f);
        pivotY = (display.getHeight() / 2.0f);

        ivEffectImg = findViewById(R.id.iv_effect_img);

        RequestBuilder<Drawable> requestOptions = Glide.with(this).load(R.drawable.bgd).error(R.drawable.icon128);
        requestOptions = requestOptions.thumbnail(Glide.with(this).load(R.drawable.ic_loading_gif));
        requestOptions.into
                (ivEffectImg);

        relAllDraw = findViewById(R.id.relAllDraw);
        rlsave = findViewById(R.id.rlsave);
        canvasView = findViewById(R.id.canvasView);
        backImage = findViewById(R.id.iv_back_img);
        saveButton = findViewById(R.id.ivsave);

        // The intrinsic size is read from this placeholder just once. Later flips keep the same
        // width and height, so the centre arithmetic still holds.
        backImage.setImageBitmap(ImageAssets.placeholderBitmap);
        Drawable mDrawable = backImage.getDrawable();

        bitmapHeight = mDrawable.getIntrinsicHeight();
        bitmapWidth = mDrawable.getIntrinsicWidth();

        // The same composition as in MatrixTouchListener, here with scale 1 and angle 0, so the
        // image first appears centred on the pivot.
        float imageCenterX = (bitmapWidth * scaleFactor) / 2;
        float imageCenterY = (bitmapHeight * scaleFactor) / 2;
        matrix.postScale(scaleFactor, scaleFactor);
        matrix.postRotate(rotationAngle, imageCenterX, imageCenterY);
        matrix.postTranslate(pivotX - imageCenterX, pivotY - imageCenterY);
        backImage.setImageMatrix(matrix);

        scaleDetector = new ScaleGestureDetector(this.getApplicationContext(), new ScaleListener());
        moveDetector = new MoveGestureDetector(this.getApplicationContext(), new MoveListener());
        shoveDetector = new ShoveGestureDetector(this.getApplicationContext(), new ShoveListener());
        rotateDetector = new RotateGestureDetector(this.getApplicationContext(), new RotateListener());

        backImage.setOnTouchListener(new MatrixTouchListener());

        moreButton = findViewById(R.id.ivmore);
        backgroundButton = findViewById(R.id.ivbgs);
        addTextButton = findViewById(R.id.ivaddtext);

        // Pivots at 0.5 of the view shrink it to 90% about its own centre; 3
        // reversed repeats make it pulse in and out.
        scaleAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(150);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setRepeatCount(3);
        scaleAnimation.setRepeatMode(Animation.REVERSE);

        // A touch on the outer layout only takes the sticker out of edit mode, and it consumes the
        // event.
        relAllDraw.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (Activity_Advance_PhotoEditor_Layout.bitmapStickerView != null) {
                    Activity_Advance_PhotoEditor_Layout.bitmapStickerView.setInEdit(false);
                }
                return true;
            }
        });

        // The sticker leaves edit mode before rlsave is drawn into the saved bitmap.
        this.saveButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Activity_Advance_PhotoEditor_Layout.bitmapStickerView != null) {
                    Activity_Advance_PhotoEditor_Layout.bitmapStickerView.setInEdit(false);
                }
                new SaveImageTask().execute(new Void[0]);
            }
        });

        // Opens the sticker picker for result 99; the extra tells the picker which sticker set to
        // offer.
        this.moreButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Activity_Advance_PhotoEditor_Layout.bitmapStickerView != null) {
                    Activity_Advance_PhotoEditor_Layout.bitmapStickerView.setInEdit(false);
                }
                Intent sticker = new Intent(Activity_Advance_PhotoEditor_Layout.this, Activity_Sticker_Layout.class);
                sticker.putExtra("PVM_sticker_type", "PVM_Advance_Photo_Sticker");
                startActivityForResult(sticker, 99);
            }
        });


        // Opens the text screen without asking for a result, so nothing returns to
        // onActivityResult from it.
        addTextButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Activity_Advance_PhotoEditor_Layout.bitmapStickerView != null) {
                    Activity_Advance_PhotoEditor_Layout.bitmapStickerView.setInEdit(false);
                }
                Intent msg_intent = new Intent(Activity_Advance_PhotoEditor_Layout.this, Activity_AddText_Layout.class);
                msg_intent.putExtra("PVM_text_type", "PVM_Advance_Text");
                msg_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(msg_intent);
            }
        });

        // Opens the background picker for result 98.
        this.backgroundButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (Activity_Advance_PhotoEditor_Layout.bitmapStickerView != null) {
                    Activity_Advance_PhotoEditor_Layout.bitmapStickerView.setInEdit(false);
                }
                Intent AddBackground = new Intent(Activity_Advance_PhotoEditor_Layout.this, Activity_Background_Layout.class);
                startActivityForResult(AddBackground, 98);
            }
        });

    }

    /**
     * Builds a StickerView from context_ and adds it at full size to canvasView. It then takes the
     * old current sticker out of edit mode and makes the new one current and editable.
     */
    public static void addSticker(final Bitmap bitmap) {
        final StickerView bitmapStickerView = new StickerView(context_);
        bitmapStickerView.setBitmap(bitmap);
        bitmapStickerView.setOperationListener(new StickerView.StickerOperationListener() {
            public void onStickerChanged(StickerView stickerView) {
            }

            // By the time any sticker can be selected, this method has already set the static
            // field, so the field is not null here.
            public void onStickerSelected(StickerView stickerView) {
                Activity_Advance_PhotoEditor_Layout.bitmapStickerView.setInEdit(false);
                Activity_Advance_PhotoEditor_Layout.bitmapStickerView = stickerView;
                Activity_Advance_PhotoEditor_Layout.bitmapStickerView.setInEdit(true);
            }

            public void onStickerDeleted() {
                // Inside this listener, bitmapStickerView is the final local variable, not the
                // static field, so it removes the sticker this listener belongs to.
                Activity_Advance_PhotoEditor_Layout.canvasView.removeView(bitmapStickerView);
            }
        });
        canvasView.addView(bitmapStickerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (Activity_Advance_PhotoEditor_Layout.bitmapStickerView != null) {
            Activity_Advance_PhotoEditor_Layout.bitmapStickerView.setInEdit(false);
        }
        Activity_Advance_PhotoEditor_Layout.bitmapStickerView = bitmapStickerView;
        bitmapStickerView.setInEdit(true);
    }

    /**
     * Clears the two buttons' backgrounds, then closes the screen.
     */
    public void BackPressed(View view) {
        backgroundButton.setBackgroundResource(0);
        moreButton.setBackgroundResource(0);
        finish();
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Mirrors the image horizontally by building a new bitmap through scale(-1, 1); createBitmap
     * shifts the result back so it keeps its size. The drawable must be a BitmapDrawable or the
     * cast throws. The image matrix is not touched, so position, scale and rotation stay the same.
     */
    public void onClickFaceFlip(View v) {

        Matrix matrixImg = new Matrix();
        matrixImg.postScale(-1, 1);
        Bitmap bitmp = ((BitmapDrawable) backImage.getDrawable()).getBitmap();
        backImage.setImageBitmap(Bitmap.createBitmap(bitmp, 0, 0, bitmp.getWidth(), bitmp.getHeight(), matrixImg, true));

    }


    /**
     * The bitmap is filled in onPreExecute on the UI thread and only read in doInBackground.
     */
    public class SaveImageTask extends AsyncTask<Void, Void, Void> {
        Bitmap bitmap;

        @Override
        public Void doInBackground(Void... params) {

            // The timestamp uses the pattern yyyyMMdd_HHmmss, and "_Image" is added to it;
            // onPostExecute adds ".png" to imgName, matching the file written below.
            String currentDateTimeString = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            imgName = DateUtils.concat(currentDateTimeString, "_Image");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

            File file = new File(AppUtils.getFolderPath("PVM_AdvanceFrame"));
            File f = new File(file, DateUtils.concat(new StringBuilder(), imgName, ".png"));
            try {
                // An IOException is only printed, so onPostExecute still opens the share screen.
                f.createNewFile();

                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();

                // Asks the media scanner to index the new file so other apps can find it.
                MediaScannerConnection.scanFile(Activity_Advance_PhotoEditor_Layout.context_, new String[]{f.getAbsolutePath()}, null,
                        new ScanCompletedListener());
            } catch (IOException e3) {
                e3.printStackTrace();
            }


            return null;
        }

        /**
         * Runs on the UI thread after the write finishes. It hands the file name and a source
         * marker to the share screen, then closes this one.
         */
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onDestroy clears the dialog when the screen went away while saving.
            if (Activity_Advance_PhotoEditor_Layout.this.mProgressDialog != null) {
                Activity_Advance_PhotoEditor_Layout.this.mProgressDialog.dismiss();
            }
            Intent main = new Intent(Activity_Advance_PhotoEditor_Layout.this, Activity_Share_Frame_Layout.class);
            main.putExtra("name", imgName + ".png");
            main.putExtra("input_frame", "PutExtra_Advance");
            main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
            Activity_Advance_PhotoEditor_Layout.this.finish();
        }

        public void onPreExecute() {
            super.onPreExecute();

            // The picture is drawn here, on the UI thread that owns rlsave; doInBackground only
            // compresses and writes it.
            // A height of 0 means rlsave has not been laid out yet, so it is measured and laid out
            // at the origin before drawing; otherwise its current bounds are drawn.
            if (Activity_Advance_PhotoEditor_Layout.this.rlsave.getMeasuredHeight() <= 0) {
                Activity_Advance_PhotoEditor_Layout.this.rlsave.measure(-2, -2);
                try {
                    bitmap = Bitmap.createBitmap(Activity_Advance_PhotoEditor_Layout.this.rlsave.getMeasuredWidth(), Activity_Advance_PhotoEditor_Layout.this.rlsave.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    bitmap = Bitmap.createBitmap(Activity_Advance_PhotoEditor_Layout.this.rlsave.getMeasuredWidth() / 4, Activity_Advance_PhotoEditor_Layout.this.rlsave.getMeasuredHeight() / 4, Bitmap.Config.ARGB_8888);
                }
                // If the bitmap was allocated at a quarter size after running out of memory, this
                // scale is 0.25. Example: a 1080x1920 layout goes into a 270x480 bitmap and still
                // fits whole.
                Canvas c = new Canvas(bitmap);
                c.scale((float) bitmap.getWidth() / rlsave.getMeasuredWidth(), (float) bitmap.getHeight() / rlsave.getMeasuredHeight());
                Activity_Advance_PhotoEditor_Layout.this.rlsave.layout(0, 0, Activity_Advance_PhotoEditor_Layout.this.rlsave.getMeasuredWidth(), Activity_Advance_PhotoEditor_Layout.this.rlsave.getMeasuredHeight());
                Activity_Advance_PhotoEditor_Layout.this.rlsave.draw(c);
            } else {
                try {
                    bitmap = Bitmap.createBitmap(Activity_Advance_PhotoEditor_Layout.this.rlsave.getWidth(), Activity_Advance_PhotoEditor_Layout.this.rlsave.getHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e2) {
                    bitmap = Bitmap.createBitmap(Activity_Advance_PhotoEditor_Layout.this.rlsave.getWidth() / 4, Activity_Advance_PhotoEditor_Layout.this.rlsave.getHeight() / 4, Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(bitmap);
                canvas.scale((float) bitmap.getWidth() / rlsave.getWidth(), (float) bitmap.getHeight() / rlsave.getHeight());
                rlsave.layout(rlsave.getLeft(), rlsave.getTop(), rlsave.getRight(), rlsave.getBottom());
                rlsave.draw(canvas);
            }

            // Shown after drawing is done, so the dialog is not part of the picture.
            ProgressDialog dialog = new ProgressDialog(Activity_Advance_PhotoEditor_Layout.this);

            // show() can throw BadTokenException if the window is already gone; it is ignored, here
            // and below, so the save still runs.
            try {
                dialog.show();
            } catch (BadTokenException ignored) {

            }
            // Not cancellable, so the user cannot dismiss it while the file is being written.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.save_progress_dialog);
            dialog.setMessage("Saving Picture...");
            // Stored so onPostExecute and onDestroy can dismiss it.
            mProgressDialog = dialog;
            try {
                Activity_Advance_PhotoEditor_Layout.this.mProgressDialog.show();
            } catch (BadTokenException ignored) {
            }
        }
    }

    /**
     * Dismisses the dialog and nulls it, so a save that finishes later skips the dismiss in
     * onPostExecute.
     */
    public void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Takes the sticker out of edit mode but returns false, so the event is not consumed.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (Activity_Advance_PhotoEditor_Layout.bitmapStickerView != null) {
            Activity_Advance_PhotoEditor_Layout.bitmapStickerView.setInEdit(false);
        }
        return false;
    }

}
