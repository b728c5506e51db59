/*
 * Runs the background-erase screen for a single picture. Once the main layout has been measured it
 * loads profile.png into bitmap and hands setup to LayoutPostRunnable through scheduleSetup. After
 * that, the seek bars, tabs and buttons act on the shared eraserView. Auto-erase rewrites
 * eraserView.maskBitmap by comparing colours against the pixel under eraserView.touchPoint. Undo
 * restores earlier mask snapshots from maskHistory at historyIndex. Done merges baseBitmap with
 * the mask, stores the result in ImageAssets.placeholderBitmap and opens the photo editor. Every
 * listener here dereferences eraserView, so the field must already be set when any of them fires.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import common.EraserView;
import common.ImageAssets;
import common.LayoutPostRunnable;
import common.RedoClickListener;
import common.ResetClickListener;

public class Activity_ImageErager_Layout extends AppCompatActivity {
    public LinearLayout backLayout, doneLayout;
    /**
     * Starts as ImageAssets.defaultBitmap and is replaced when profile.png is decoded. If the file
     * can't be opened the IOException is caught and the default stays. If decodeStream returns
     * null for unreadable data, bitmap becomes null.
     */
    public Bitmap bitmap = null;
    public LinearLayout eraseLayout, eraseHeaderLayout;
    public LinearLayout autoEraseLayout;
    public EraserView eraserView;
    public TextView autoEraseCountText, smoothCountText;
    public TextView eraseSizeCountText;
    public int h;
    public ProgressBar progressBar;
    /**
     * Set from the display metrics in scheduleSetup, just before LayoutPostRunnable is posted.
     */
    public double density;
    public LinearLayout okLayout;
    public SeekBar autoEraseSeekBar;
    public TextView titleText, eraseSizeMessageText;
    public TextView offsetCountText;
    public RelativeLayout mainLayout;
    public TabLayout tabLayout;


    public SeekBar eraseSizeSeekBar, smoothSeekBar, offsetSeekBar;
    public ImageView undoButton, redoButton, resetButton;


    public int i = 0;


    public int w;
    /**
     * Measured height of mainLayout, taken on the first global layout pass; it stays 0 until then.
     */
    public int viewHeight = 0;


    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_imageerager_layout);
        bitmap = ImageAssets.defaultBitmap;
        okLayout = (LinearLayout) findViewById(R.id.lin_ok);
        okLayout.setVisibility(View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.ProgressBarsaveData);
        progressBar.setVisibility(View.GONE);
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.header);
        titleText = (TextView) findViewById(R.id.txtTitleText);
        eraseHeaderLayout = (LinearLayout) findViewById(R.id.lnvEraseHeader);
        offsetCountText = (TextView) findViewById(R.id.txtOffsetCount);
        smoothCountText = (TextView) findViewById(R.id.txtSmoothCount);
        offsetSeekBar = (SeekBar) findViewById(R.id.sb_Offset);
        backLayout = (LinearLayout) findViewById(R.id.imgBack);
        doneLayout = (LinearLayout) findViewById(R.id.imgDone);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.lnvBottomLayout);
        autoEraseLayout = (LinearLayout) findViewById(R.id.lnvAutoErase);
        autoEraseCountText = (TextView) findViewById(R.id.txtAutoEraseCount);
        autoEraseSeekBar = (SeekBar) findViewById(R.id.sb_AutoErasePortion);
        eraseLayout = (LinearLayout) findViewById(R.id.lnvErase);
        eraseSizeCountText = (TextView) findViewById(R.id.txtEraseSizeCount);
        eraseSizeSeekBar = (SeekBar) findViewById(R.id.sbEraseSize);
        smoothSeekBar = (SeekBar) findViewById(R.id.sb_Smooth);
        undoButton = (ImageView) findViewById(R.id.imgundo);
        redoButton = (ImageView) findViewById(R.id.imgredo);
        resetButton = (ImageView) findViewById(R.id.imgreset);
        tabLayout = (TabLayout) findViewById(R.id.simpleTabLayout);
        eraseSizeMessageText = (TextView) findViewById(R.id.txtEraseSizeMessage);

        // There is no history yet, so undo and redo start disabled and dimmed. updateUndoState and
        // updateRedoState later switch each button between alpha 0.3 (disabled) and 1 (enabled).
        undoButton.setEnabled(false);
        undoButton.setAlpha(0.3f);
        redoButton.setEnabled(false);
        redoButton.setAlpha(0.3f);
        // Loading waits for the first layout pass so setup runs after mainLayout has real
        // measurements. The isAlive check matters because registering on a dead ViewTreeObserver
        // throws IllegalStateException.
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new LayoutReadyListener());
        }
        doneLayout.setOnClickListener(new DoneClickListener());
        backLayout.setOnClickListener(new BackClickListener());
        undoButton.setOnClickListener(new UndoClickListener());
        redoButton.setOnClickListener(new RedoClickListener(this));
        resetButton.setOnClickListener(new ResetClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back gives the same RESULT_CANCELED as the on-screen back layout; Home only finishes.
        // The method returns false for every key, including these two.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case KeyEvent.KEYCODE_HOME:
                finish();
                break;
        }

        return false;
    }


    /**
     * Density is stored before posting, so LayoutPostRunnable can read it. Posting to mainLayout's
     * queue makes the setup run after the current layout callback has returned.
     */
    public static void scheduleSetup(Activity_ImageErager_Layout main) {
        main.density = main.getResources().getDisplayMetrics().density;
        main.mainLayout.post(new LayoutPostRunnable(   main));

    }

    @Override
    public void onResume() {
        super.onResume();
        progressBar.setVisibility(View.GONE);
        okLayout.setVisibility(View.VISIBLE);


    }

    /**
     * The seek bar's progress drawable must be a LayerDrawable that has progress,
     * secondaryProgress and background layers, or the cast or a null layer will throw. SRC_ATOP
     * keeps each layer's shape and replaces its colour, and the thumb takes the same colour as the
     * secondary progress.
     */
    @TargetApi(16)
    public void tintSeekBar(SeekBar seekBar, int colorOne, int colorTwo, int colorThree) {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;

        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        Drawable progress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        Drawable secondaryProgress = layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        Drawable progressBackground = layerDrawable.findDrawableByLayerId(android.R.id.background);
        Drawable thumbDrawable = seekBar.getThumb();

        progress.setColorFilter(colorOne, mode);
        secondaryProgress.setColorFilter(colorTwo, mode);
        progressBackground.setColorFilter(colorThree, mode);
        thumbDrawable.setColorFilter(colorTwo, mode);

        layerDrawable.setDrawableByLayerId(android.R.id.progress, progress);
        layerDrawable.setDrawableByLayerId(android.R.id.secondaryProgress, secondaryProgress);
        layerDrawable.setDrawableByLayerId(android.R.id.background, progressBackground);
    }

    public class CircleSpaceSeekListener implements SeekBar.OnSeekBarChangeListener {
        public CircleSpaceSeekListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The label shows a quarter of the progress, zero-padded, so progress 37 shows "09".
            // The view gets the raw value, and only in modes 0 and 1 (the eraser and repair tabs).
            offsetCountText.setText(String.format("%02d", new Object[]{Integer.valueOf(progress / 4)}));
            if (eraserView.getMode() == 0 || 1 == eraserView.getMode()) {
                eraserView.setCircleSpace(progress);
            }
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
        public OffsetSeekListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The label shows half the progress, so 25 shows "12". setEraseOffset gets the raw
            // value whatever the current mode.
            eraseSizeCountText.setText(String.format("%02d", new Object[]{Integer.valueOf(progress / 2)}));
            Activity_ImageErager_Layout.this.eraserView.setEraseOffset(progress);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    public class SmoothSeekListener implements SeekBar.OnSeekBarChangeListener {
        public SmoothSeekListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Uses the same halving as the offset label: 9 shows "04", while setEraseSmooth
            // receives 9.
            smoothCountText.setText(String.format("%02d", new Object[]{Integer.valueOf(progress / 2)}));
            Activity_ImageErager_Layout.this.eraserView.setEraseSmooth(progress);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }


    /**
     * If the bar is already at 0, setProgress fires no change callback, so the threshold is also
     * zeroed directly on the view.
     */
    public void resetAutoErase() {
        autoEraseSeekBar.setProgress(0);
        eraserView.setMagicThreshold(0);
    }

    public class AutoEraseSeekListener implements SeekBar.OnSeekBarChangeListener {

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // seekBar.getProgress() here equals the progress argument. The colour comparisons
            // below use eraserView.colorThreshold, so whatever setMagicThreshold does to that
            // field decides how wide the match is.
            autoEraseCountText.setText(String.format("%02d", new Object[]{seekBar.getProgress()}));
            Activity_ImageErager_Layout.this.eraserView.setMagicThreshold(seekBar.getProgress());
            if (eraserView.getMode() == 2) {

                // Both auto-erase branches need a recorded touch point inside the mask. Without
                // one the mask is left as it is, but the view is still invalidated at the end.
                int w = eraserView.maskBitmap.getWidth();
                int h = eraserView.maskBitmap.getHeight();
                if (eraserView.touchPoint != null) {

                    // pixels is a working copy of the current mask. maskPixels is a separate
                    // stored mask, and referencePixels holds the base image colours. All three are
                    // indexed as y * w + x, which assumes they share the mask bitmap's width.
                    int[] pixels = new int[(eraserView.maskBitmap.getWidth() * eraserView.maskBitmap.getHeight())];
                    eraserView.maskBitmap.getPixels(pixels, 0, eraserView.maskBitmap.getWidth(), 0, 0, eraserView.maskBitmap.getWidth(), eraserView.maskBitmap.getHeight());

                    int x = (int) eraserView.touchPoint.x;
                    int y = (int) eraserView.touchPoint.y;

                    // Bounds checking
                    if (x < w && x >= 0 && y < h && y >= 0) {

                        // Find the color at the touch point
                        int origRed;
                        int origGreen;
                        int origBlue;
                        int origAlpha;
                        int alpha;
                        int i, j, position;
                        int c = pixels[y * w + x];
                        // The target colour is the reference image's RGB at the touch point; its
                        // alpha plays no part in the match.
                        int r = (eraserView.referencePixels[y * w + x] >> 16) & 0xff;
                        int g = (eraserView.referencePixels[y * w + x] >> 8) & 0xff;
                        int b = (eraserView.referencePixels[y * w + x]) & 0xff;
                        for (i = 0; i < h; i++) {
                            for (j = 0; j < w; j++) {
                                position = i * w + j;
                                alpha = (pixels[position] >> 24) & 0xff;

                                // red, green and blue values
                                // of reference/original bitmap
                                origAlpha = (eraserView.referencePixels[position] >> 24) & 0xff;
                                origRed = (eraserView.referencePixels[position] >> 16) & 0xff;
                                origGreen = (eraserView.referencePixels[position] >> 8) & 0xff;
                                origBlue = (eraserView.referencePixels[position]) & 0xff;
                                int maskAlpha = (eraserView.maskPixels[position] >> 24) & 0xff;
                                // check if current pixel's color is
                                // similar to target color in
                                // reference/original bitmap or not
                                if (alpha > 0 && Math.abs(origRed - r) < eraserView.colorThreshold && Math.abs(origGreen - g) < eraserView.colorThreshold && Math.abs(origBlue - b) < eraserView.colorThreshold) {
                                    pixels[position] = 0;
                                    continue;
                                }
                                // a pixel that was visible in the stored mask but is now
                                // hidden gets its original color back when it no longer
                                // matches the target color
                                if (maskAlpha > 0 && alpha == 0) {
                                    if (Math.abs(origRed - r) >= eraserView.colorThreshold || Math.abs(origGreen - g) >=
                                            eraserView.colorThreshold || Math.abs(origBlue - b) >= eraserView.colorThreshold) {
                                        // Each component is masked to 0..255 before packing, so
                                        // this rebuilds the reference pixel's ARGB value exactly.
                                        int color = origRed << 16 | origGreen << 8 | origBlue | origAlpha << 24;
                                        pixels[position] = color;
                                    }
                                }
                            }
                        }
                        // The whole working array is written back with stride w, replacing every
                        // mask pixel in one call.
                        eraserView.maskBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                    }
                }

            } else if (eraserView.getMode() == 3) {

                int w = eraserView.maskBitmap.getWidth();
                int h = eraserView.maskBitmap.getHeight();
                if (eraserView.touchPoint != null) {

                    int[] pixels = new int[(eraserView.maskBitmap.getWidth() * eraserView.maskBitmap.getHeight())];
                    eraserView.maskBitmap.getPixels(pixels, 0, eraserView.maskBitmap.getWidth(), 0, 0, eraserView.maskBitmap.getWidth(), eraserView.maskBitmap.getHeight());

                    int x = (int) eraserView.touchPoint.x;
                    int y = (int) eraserView.touchPoint.y;

                    // Bounds checking
                    if (x < w && x >= 0 && y < h && y >= 0) {

                        // Find the color at the touch point
                        int alpha;
                        int origAlpha;
                        int i, j, position;
                        int r = (eraserView.referencePixels[y * w + x] >> 16) & 0xff;
                        int g = (eraserView.referencePixels[y * w + x] >> 8) & 0xff;
                        int b = (eraserView.referencePixels[y * w + x]) & 0xff;
                        for (i = 0; i < h; i++) {
                            for (j = 0; j < w; j++) {
                                position = i * w + j;
                                alpha = (pixels[position] >> 24) & 0xff;
                                int maskAlpha = (eraserView.maskPixels[position] >> 24) & 0xff;
                                if (alpha == 0) {
                                    origAlpha = (eraserView.referencePixels[position] >> 24) & 0xff;
                                    // red, green and blue values
                                    // of reference/original bitmap
                                    int origRed = (eraserView.referencePixels[position] >> 16) & 0xff;
                                    int origGreen = (eraserView.referencePixels[position] >> 8) & 0xff;
                                    int origBlue = (eraserView.referencePixels[position]) & 0xff;
                                    // check if current pixel's color is
                                    // similar to target color in
                                    // reference/original bitmap or not
                                    if (Math.abs(origRed - r) < eraserView.colorThreshold && Math.abs(origGreen - g) < eraserView.colorThreshold && Math.abs(origBlue - b) < eraserView.colorThreshold) {
                                        // restore the original pixel
                                        int color = origRed << 16 | origGreen << 8 | origBlue | origAlpha << 24;
                                        pixels[position] = color;
                                    }
                                } else if (alpha > 0 && maskAlpha == 0) {
                                    if (Math.abs(((eraserView.referencePixels[position] >> 16) & 0xff) - r) >= eraserView.colorThreshold || Math.abs(((eraserView.referencePixels[position] >> 8) & 0xff) - g) >=
                                            eraserView.colorThreshold || Math.abs((eraserView.referencePixels[position] & 0xff) - b) >= eraserView.colorThreshold) {
                                        // the color of this pixel differs from the target color by at least the threshold
                                        pixels[position] = 0;

                                    }

                                }

                            }
                        }
                        eraserView.maskBitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                    }
                }
            }
            // Runs in every mode, so the view redraws even when the mask was left untouched.
            eraserView.invalidate();
        }
    }


    public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
        public LayoutReadyListener() {
        }

        public void onGlobalLayout() {
            // Global layout fires on every layout pass. Removing the listener first keeps the file
            // from being reloaded and setup from being posted again after each relayout.
            mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            viewHeight = mainLayout.getMeasuredHeight();
            mainLayout.getMeasuredWidth();
            // The cropfile extra names a directory that holds profile.png; without it, the file is
            // read from the app-private imageDir directory. Both paths call scheduleSetup even
            // when loading fails.
            if (getIntent().hasExtra("cropfile")) {
                try (FileInputStream in = new FileInputStream(new File(getIntent().getStringExtra("cropfile"), "profile.png"))) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                scheduleSetup(Activity_ImageErager_Layout.this);
                return;
            }
            try (FileInputStream in = new FileInputStream(new File(new ContextWrapper(getApplicationContext()).getDir("imageDir", MODE_PRIVATE), "profile.png"))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            scheduleSetup(Activity_ImageErager_Layout.this);

        }
    }


    public class UndoClickListener implements View.OnClickListener {
        public UndoClickListener() {
        }

        public void onClick(View view) {
            // Stepping back from index n to n-1 checks flipHistory[n] to see whether the step
            // being undone mirrored the image. maskHistory[n-1] is then restored. For example,
            // index 3 becomes 2: flipHistory[3] is checked and maskHistory[2] is written into the
            // mask.
            eraserView.prepareUndo();
            if (eraserView.maskHistory != null) {
                if (eraserView.maskHistory.size() > 0 && eraserView.historyIndex > 0) {
                    eraserView.historyIndex = eraserView.historyIndex - 1;


                    EraserView eraserView = Activity_ImageErager_Layout.this.eraserView;
                    // the undone step flipped the image, so flip it back
                    if (eraserView.flipHistory.get(eraserView.historyIndex + 1).booleanValue()) {
                        Matrix flipHorizontalMatrix = new Matrix();
                        flipHorizontalMatrix.preScale(-1.0f, 1.0f);
                        // A horizontal mirror keeps the width and height, so the refreshed
                        // referencePixels array still fits. Auto-erase then compares colours
                        // against the flipped image.
                        Bitmap tmpBitmap = Bitmap.createBitmap(eraserView.baseBitmap, 0, 0, eraserView.baseBitmap.getWidth(), eraserView.baseBitmap.getHeight(), flipHorizontalMatrix, true);
                        eraserView.baseBitmap = tmpBitmap;
                        tmpBitmap.getPixels(eraserView.referencePixels, 0, eraserView.baseBitmap.getWidth(), 0, 0, eraserView.baseBitmap.getWidth(), eraserView.baseBitmap.getHeight());
                    }
                    Bitmap bitmap = eraserView.maskBitmap;
                    int[] mask = eraserView.maskHistory.get(eraserView.historyIndex);
                    // bitmapWidth and bitmapHeight must match the mask bitmap's size and the
                    // snapshot's length, or setPixels throws.
                    bitmap.setPixels(mask, 0, eraserView.bitmapWidth, 0, 0, eraserView.bitmapWidth, eraserView.bitmapHeight);
                    eraserView.invalidate();
                }
            }
            if (Activity_ImageErager_Layout.this.eraserView.canUndo()) {
                undoButton.setEnabled(true);
                undoButton.setAlpha(1f);
            } else {
                undoButton.setEnabled(false);
                undoButton.setAlpha(0.3f);
            }
            updateUndoState();
            updateRedoState();
        }
    }

    public void updateUndoState() {
        if (eraserView.canUndo()) {
            undoButton.setEnabled(true);
            undoButton.setAlpha(1f);
        } else {
            undoButton.setEnabled(false);
            undoButton.setAlpha(0.3f);
        }
    }

    public void updateRedoState() {
        // Redo is offered only while snapshots exist after historyIndex. With 5 snapshots at index
        // 2 it is enabled; at index 4 it is disabled.
        if (eraserView.maskHistory != null && eraserView.maskHistory.size() > 0 && eraserView.historyIndex < eraserView.maskHistory.size() - 1) {
            redoButton.setEnabled(true);
            redoButton.setAlpha(1f);
        } else {
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.3f);
        }
    }

    public class BackClickListener implements View.OnClickListener {
        public BackClickListener() {
        }

        public void onClick(View view) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public class DoneClickListener implements View.OnClickListener {
        public DoneClickListener() {
        }

        public void onClick(View view) {
            // Swapping the OK control for the progress bar shows that saving has started. onResume
            // swaps them back when this screen returns.
            okLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);


            EraserView eraserView = Activity_ImageErager_Layout.this.eraserView;
            // The output is ARGB_8888 at the base image's size. Drawing the mask with DST_IN keeps
            // the base colours and multiplies their alpha by the mask's alpha, so wherever the
            // mask alpha is 0 the result is transparent. The mask is drawn at the origin, so it
            // must match the base image's size.
            Bitmap bitmap = Bitmap.createBitmap(eraserView.baseBitmap.getWidth(), eraserView.baseBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            Canvas canvas = new Canvas(bitmap);
            canvas.save();
            canvas.drawBitmap(eraserView.baseBitmap, 0.0f, 0.0f, paint);
            // keep only the parts of the image that the mask leaves visible
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(eraserView.maskBitmap, 0.0f, 0.0f, paint);
            // The cut-out is what the editor shows.
            ImageAssets.placeholderBitmap = bitmap;

            Intent mStartActivity = new Intent(Activity_ImageErager_Layout.this, Activity_Advance_PhotoEditor_Layout.class);
            // CLEAR_TOP means that if the editor activity is already in the task, everything above
            // it, including this screen, is closed and the intent goes to that instance.
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mStartActivity);
        }
    }

    public class TabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab positions map to view modes: 0 is auto-erase (mode 2, threshold reset to 0), 1
            // is the eraser (mode 0), 2 is repair (mode 1), and 3 is zoom and move (mode 4). None
            // of these tabs selects mode 3, which AutoEraseSeekListener also handles.
            switch (tab.getPosition()) {
                case 0:
                    eraserView.setMode(2);
                    resetAutoErase();
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText("Select a color to erase");
                    eraseHeaderLayout.setVisibility(View.GONE);
                    autoEraseLayout.setVisibility(View.VISIBLE);
                    eraseLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    eraserView.setMode(0);

                    titleText.setVisibility(View.GONE);
                    eraseHeaderLayout.setVisibility(View.VISIBLE);
                    autoEraseLayout.setVisibility(View.GONE);
                    eraseLayout.setVisibility(View.VISIBLE);
                    eraseSizeMessageText.setText("Eraser Brush Size");
                    break;
                case 2:
                    eraserView.setMode(1);
                    titleText.setVisibility(View.GONE);
                    eraseHeaderLayout.setVisibility(View.VISIBLE);
                    autoEraseLayout.setVisibility(View.GONE);
                    eraseLayout.setVisibility(View.VISIBLE);
                    eraseSizeMessageText.setText("Repair Brush Size");
                    break;
                case 3:
                    // The brush-size panel stays visible in zoom mode, but the erase header is
                    // hidden.
                    eraserView.setMode(4);

                    titleText.setVisibility(View.VISIBLE);
                    eraseHeaderLayout.setVisibility(View.GONE);
                    autoEraseLayout.setVisibility(View.GONE);
                    eraseLayout.setVisibility(View.VISIBLE);
                    titleText.setVisibility(View.VISIBLE);
                    titleText.setText("Zoom & Move");
                    break;
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }
}
