/*
 * Card editor: shows ImageAssets.cardBitmap as the background of a square layout as wide as the
 * screen. The user can add stickers from the sticker screen, open the text screen, and save.
 * Saving renders the layout to a bitmap on the UI thread, then SaveCardTask writes it as a PNG in
 * the "PVM_Card" folder and opens the share screen. The static fields mainLayout, stickerView and
 * appContext let the static addSticker reach the current layout. stickerView tracks the one
 * sticker in edit mode, and each action clears that mode first so the edit handles are not
 * captured. A separate onTouch handler pans, zooms and rotates an ImageView through a matrix.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import common.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import common.ScanCompletedListener;
import common.ImageAssets;
import common.StickerView;

@SuppressLint({"ServiceCast", "SdCardPath", "SimpleDateFormat"})
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Activity_Edit_Cards_Layout extends AppCompatActivity implements OnTouchListener {

    // Static so addSticker and its listener can add and remove sticker views without an activity
    // reference.
    public static RelativeLayout mainLayout;
    public String savedFileName;
    public ProgressDialog progressDialog;
    public static Context appContext;
    // The sticker in edit mode; it is null until the first sticker is added.
    public static StickerView stickerView;// current StickerView
    public static LayoutParams stickerLayoutParam;
    public ImageView backImage, effectImage, adBackImage;

    // baseMatrix is the live transform applied to the touched image. savedMatrix is a snapshot
    // taken when a gesture starts, and each move rebuilds baseMatrix from it.
    public Matrix baseMatrix = new Matrix();
    public Matrix savedMatrix = new Matrix();
    // 0 means no gesture, 1 means a one-finger drag, and 2 means a two-finger zoom.
    public int touchMode = 0;

    public PointF startPoint = new PointF();
    public PointF midPoint = new PointF();
    public float initialSpacing = 1f;
    public float startAngle = 0f;
    public float rotationAngle = 0f;
    // Holds both pointers' x values then y values once a second finger lands; null means rotation
    // is off.
    public float[] pointerCoords = null;

    public Bitmap resultBitmap;

    public int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_edit_cards_layout);

        appContext = this;
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Treats the device as offline when there is no active network or it is neither connected
        // nor connecting.
        boolean isNetwork = activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        if (!isNetwork) {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internet_connection_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            ((Button) dialog.findViewById(R.id.btn_try_again)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent intent = new Intent(Activity_Edit_Cards_Layout.this, Activity_App_Start_Layout.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    Activity_Edit_Cards_Layout.this.startActivity(intent);
                }
            });
            dialog.show();
        }
        PreferenceManager.getDefaultSharedPreferences(this);
        backImage = (ImageView) findViewById(R.id.imgBack);
        ImageView textImage = (ImageView) findViewById(R.id.btnText);

        adBackImage = findViewById(R.id.lin_ad_back);
        adBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        Activity_Edit_Cards_Layout.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        backImage.setImageBitmap(ImageAssets.cardBitmap);
        effectImage = (ImageView) findViewById(R.id.imgEf);
        mainLayout = (RelativeLayout) findViewById(R.id.relMain);
        // Width and height are both the screen width, so a 1080-pixel-wide screen gives a 1080 by
        // 1080 card.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        mainLayout.setLayoutParams(params);
        // Any touch on the card background takes the current sticker out of edit mode, then hands
        // the event to the activity's own onTouchEvent.
        mainLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (stickerView != null) {
                    stickerView.setInEdit(false);
                }
                return onTouchEvent(event);
            }
        });
    }

    public void onClickbtn(View view)
    {
        Intent intent;
        switch (view.getId())
        {
            case R.id.btnSticker:

                if (stickerView != null) {
                    stickerView.setInEdit(false);
                }
                intent = new Intent(this, Activity_Sticker_Layout.class);
                intent.putExtra("PVM_sticker_type", "PVM_Card_Photo_Sticker");
                // Request code 99 is the only one that onActivityResult turns into a sticker.
                startActivityForResult(intent, 99);
                break;

            case R.id.btnSave:

                if (stickerView != null) {
                    stickerView.setInEdit(false);
                }
                // The layout is drawn here on the UI thread; the background task only compresses
                // and writes the bitmap.
                resultBitmap = captureLayout();
                new SaveCardTask().execute();
                break;

            case R.id.btnText:

                if (stickerView != null) {
                    stickerView.setInEdit(false);
                }
                intent = new Intent(this, Activity_AddText_Layout.class);
                intent.putExtra("PVM_text_type", "PVM_Card_Text");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    // Runs in three steps: onPreExecute shows a non-cancellable dialog, doInBackground writes the
    // file, and onPostExecute dismisses the dialog and opens the share screen. It reads
    // resultBitmap and writes savedFileName on the activity.
    public class SaveCardTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (stickerView != null) {
                stickerView.setInEdit(false);
            }

            final ProgressDialog m_Dialog = new ProgressDialog(Activity_Edit_Cards_Layout.this);
            // show() can throw BadTokenException if the window is gone; here and below it is
            // ignored and the dialog setup continues anyway.
            try {
                m_Dialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
            m_Dialog.setCancelable(false);
            m_Dialog.setContentView(R.layout.save_progress_dialog);
            m_Dialog.setMessage("Saving Picture...");
            // Kept in the activity field so onPostExecute can dismiss the same dialog.
            progressDialog = m_Dialog;
            try {
                progressDialog.show();
            } catch (WindowManager.BadTokenException e) {
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            Bitmap bitmap = resultBitmap;
            // The name is to the second, so two saves within one second get the same name and the
            // second write replaces the first file.
            savedFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_Image";
            String name = savedFileName;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            File cards_dir = new File(AppUtils.getFolderPath("PVM_Card"));
            // The result is ignored; a folder that already exists is fine.
            cards_dir.mkdirs();

            File f = new File(cards_dir, name + ".png");
            try {
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();
                // Scanning registers the new file with the media store so gallery apps can list
                // it.
                MediaScannerConnection.scanFile(appContext, new String[]{f.getAbsolutePath()}, null,
                        new ScanCompletedListener());
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressDialog.dismiss();
            Intent intent = new Intent(Activity_Edit_Cards_Layout.this, Activity_Share_Frame_Layout.class);
            // Only the file name with ".png" is sent, not the folder path.
            intent.putExtra("name", savedFileName + ".png");
            intent.putExtra("input_frame", "PutExtra_Cards");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    // Renders mainLayout into a new ARGB bitmap. If the layout has not been measured yet, it is
    // measured as an exact screenWidth square and laid out at the origin; otherwise its current
    // size and position are used. If the full-size allocation runs out of memory, a bitmap a
    // quarter as wide and high is made and the canvas is scaled to match. For example, 1080 by
    // 1080 falls back to 270 by 270 with a scale of 0.25.
    public Bitmap captureLayout() {

        Bitmap pic_bmp = null;
        if (mainLayout.getMeasuredHeight() <= 0) {
            mainLayout.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY));
            try {
                pic_bmp = Bitmap.createBitmap(mainLayout.getMeasuredWidth(), mainLayout.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError error) {
                // Integer division, so odd sizes round down; the scale below is computed from the
                // actual bitmap size.
                pic_bmp = Bitmap.createBitmap(mainLayout.getMeasuredWidth() / 4, mainLayout.getMeasuredHeight() / 4, Bitmap.Config.ARGB_8888);
            }
            Canvas c = new Canvas(pic_bmp);
            c.scale((float) pic_bmp.getWidth() / mainLayout.getMeasuredWidth(), (float) pic_bmp.getHeight() / mainLayout.getMeasuredHeight());
            mainLayout.layout(0, 0, mainLayout.getMeasuredWidth(), mainLayout.getMeasuredHeight());
            mainLayout.draw(c);

        } else {
            try {
                pic_bmp = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError error) {
                pic_bmp = Bitmap.createBitmap(mainLayout.getWidth() / 4, mainLayout.getHeight() / 4, Bitmap.Config.ARGB_8888);
            }

            Canvas c = new Canvas(pic_bmp);
            c.scale((float) pic_bmp.getWidth() / mainLayout.getWidth(), (float) pic_bmp.getHeight() / mainLayout.getHeight());
            // Lays the layout out again at its existing bounds before drawing.
            mainLayout.layout(mainLayout.getLeft(), mainLayout.getTop(), mainLayout.getRight(), mainLayout.getBottom());
            mainLayout.draw(c);
        }
        return pic_bmp;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 99) {
                    Bundle bd = data.getExtras();
                    addSticker((Bitmap) bd.get("sticker_intent"));
                }
            } catch (Exception e) {
            }
        } else {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Adds a new sticker that fills the whole layout and makes it the one in edit mode, after
    // clearing the previous one. It uses appContext and mainLayout, so onCreate must have run
    // first.
    public static void addSticker(Bitmap bitmap) {
        StickerView sticker = new StickerView(appContext);
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerSelected(StickerView stickerView) {
                // stickerView is never null here, because addSticker assigns it before any sticker
                // can be touched.
                Activity_Edit_Cards_Layout.stickerView.setInEdit(false);
                Activity_Edit_Cards_Layout.stickerView = stickerView;
                Activity_Edit_Cards_Layout.stickerView.setInEdit(true);
            }
            @Override
            public void onStickerChanged(StickerView stickerView) {
            }
            @Override
            public void onStickerDeleted() {
                // Removes the sticker captured by this listener, not necessarily the one in
                // stickerView.
                mainLayout.removeView(sticker);
            }
        });
        stickerLayoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainLayout.addView(sticker, stickerLayoutParam);
        if (stickerView != null) {
            stickerView.setInEdit(false);
        }
        stickerView = sticker;
        stickerView.setInEdit(true);

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        ImageView img = (ImageView) view;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(baseMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
                pointerCoords = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                initialSpacing = getDistance(event);
                // Fingers closer than 10 pixels do not start a zoom, which avoids huge scale jumps
                // from a tiny starting distance.
                if (initialSpacing > 10f) {
                    savedMatrix.set(baseMatrix);
                    midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    touchMode = 2;
                }
                pointerCoords = new float[4];
                pointerCoords[0] = event.getX(0);
                pointerCoords[1] = event.getX(1);
                pointerCoords[2] = event.getY(0);
                pointerCoords[3] = event.getY(1);
                startAngle = getAngle(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                pointerCoords = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    baseMatrix.set(savedMatrix);
                    // Moves by the distance from the first touch. For example, a touch at
                    // (100,100) dragged to (130,90) translates by (30,-10).
                    baseMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                } else if (touchMode == 2) {
                    float newSpacing = getDistance(event);
                    if (newSpacing > 10f) {
                        baseMatrix.set(savedMatrix);
                        // The scale is relative to the spacing at the start of the gesture;
                        // spacing that grows from 100 to 200 doubles the image around the
                        // midpoint.
                        float scale = newSpacing / initialSpacing;
                        baseMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    // Rotation is applied only while three pointers are down. The pivot is the
                    // matrix translation plus half of effectImage's size, scaled by MSCALE_X on
                    // both axes.
                    if (pointerCoords != null && event.getPointerCount() == 3) {
                        rotationAngle = getAngle(event);
                        float[] values = new float[9];
                        baseMatrix.getValues(values);
                        baseMatrix.postRotate(rotationAngle - startAngle,
                                values[Matrix.MTRANS_X] + (float) ((effectImage.getWidth() / 2) * values[Matrix.MSCALE_X]),
                                values[Matrix.MTRANS_Y] + (float) ((effectImage.getHeight() / 2) * values[Matrix.MSCALE_X]));
                    }
                }
                break;
        }
        img.setImageMatrix(baseMatrix);
        return true;
    }

    // Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0. For example,
    // pointer 0 at (0,0) and pointer 1 at (10,10) give atan2(-10,-10), which is -135.
    public final float getAngle(MotionEvent event) {
        double deltaX = (double) (event.getX(0) - event.getX(1));
        return (float) Math.toDegrees(Math.atan2((double) (event.getY(0) - event.getY(1)), deltaX));
    }

    // Straight-line distance between the first two pointers; (0,0) and (30,40) give 50.
    public final float getDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

}
