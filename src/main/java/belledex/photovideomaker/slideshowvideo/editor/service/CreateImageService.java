/*
 * Renders slideshow transition frames in a background IntentService. For each consecutive pair of
 * the app's images, it composites 22 masked frames that reveal the next image over the current
 * one. It saves them as JPEGs in a per-theme, per-pair folder under the temp directory and appends
 * their paths to the shared app.framePaths list. Work runs only when AudioFileUtils.sourceType
 * matches "Photo_Video_Maker", and both loops check that the theme taken from the intent is still
 * selected and that App.stopImageCreation is unset. While app.isEditing is true it pauses, and it
 * may restart from the pair index in app.frameLimit; the static imagesDone flag tells the video
 * service when the frame list is final.
 */
package belledex.photovideomaker.slideshowvideo.editor.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import com.bumptech.glide.Glide;
import common.AudioFileUtils;
import util.BitmapUtils;
import util.FrameBuffers;
import util.ProgressRunnable;

import belledex.photovideomaker.slideshowvideo.editor.system.App;

public class CreateImageService extends IntentService {
    /**
     * Volatile so the video service's polling loop on another thread sees the write. It is reset
     * to false at the start of each run and set true when a Photo_Video_Maker run ends, whether it
     * finished, was stopped or was cut short by a theme change.
     */
    public static volatile boolean imagesDone = false;
    /**
     * Snapshot of app.imageFiles taken at the start of each run, so later changes to the app's
     * list don't shift the pairs being rendered.
     */
    public ArrayList<File> imageFiles;
    /**
     * updateProgress treats imageCount - 1 transitions of 30 list entries each as 100%.
     */
    public int imageCount;
    /**
     * Taken from the intent's selected_theme extra; isCurrentTheme compares against it, so it must
     * be non-null.
     */
    public String themeName;
    public App app;

    public CreateImageService()
    {
        super(CreateImageService.class.getName());
        imageFiles = new ArrayList<>();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Read in onCreate, so App.instance must already be set when the service is created.
        app = App.instance;
    }

    @Override
    public void onHandleIntent(Intent intent) {
        themeName = intent.getStringExtra("selected_theme");
        imageFiles.clear();
        imageFiles.addAll(app.imageFiles);
        app.framePaths = new ArrayList<>();
        // Cleared before any frame exists, so the video service waits for this run rather than a
        // previous one.
        imagesDone = false;
        String themeFolder;
        if (AudioFileUtils.sourceType != null && AudioFileUtils.sourceType == "Photo_Video_Maker") {
            imageCount = imageFiles.size();
            Bitmap background = null;
            Bitmap backgroundBitmap;
            FrameBuffers.MaskEffect maskEffect;
            int scale = 1, frameNumber = 0;
            int i = 0;

            // Walks consecutive pairs (i, i + 1), so n images give n - 1 transitions: 5 images run
            // i = 0..3. With fewer than two images no frame is made. While editing, i can also be
            // reset from app.frameLimit.
            while (i < imageFiles.size() - 1 && isCurrentTheme() && !App.stopImageCreation) {
                themeFolder = app.selectedTheme.toString();
                File externalPhotoVideoMakerDir = AudioFileUtils.tempDir;
                File themeDir = new File(externalPhotoVideoMakerDir, themeFolder);
                if (!themeDir.exists()) themeDir.mkdirs();
                // Each pair gets its own folder under the theme folder; i = 7 gives IMG_007.
                themeFolder = String.format(Locale.getDefault(), "IMG_%03d", i);
                File imageBufferDir = new File(themeDir, themeFolder);
                if (!imageBufferDir.exists()) {
                    imageBufferDir.mkdirs();
                }

                // Only the first pair, or a pair whose carried-over background is missing or
                // recycled, decodes its background from disk. Other pairs reuse the previous
                // foreground.
                if (i == 0) {
                    backgroundBitmap = BitmapUtils.loadBitmap(imageFiles.get(i).getAbsolutePath());

                    Bitmap resizedBitmap = BitmapUtils.resizeBitmap(backgroundBitmap, App.videoWidth, App.videoHeight);
                    background = BitmapUtils.combineBitmaps(backgroundBitmap, resizedBitmap, App.videoWidth, App.videoHeight, scale, 0f);
                    resizedBitmap.recycle();
                    backgroundBitmap.recycle();
                    System.gc();
                } else if (background == null || background.isRecycled()) {
                    backgroundBitmap = BitmapUtils.loadBitmap(imageFiles.get(i).getAbsolutePath());

                    Bitmap resizedBitmap = BitmapUtils.resizeBitmap(backgroundBitmap, App.videoWidth, App.videoHeight);
                    background = BitmapUtils.combineBitmaps(backgroundBitmap, resizedBitmap, App.videoWidth, App.videoHeight, scale, 0f);
                    resizedBitmap.recycle();
                    backgroundBitmap.recycle();
                }


                // Image i + 1 becomes the foreground that the mask reveals.
                backgroundBitmap = BitmapUtils.loadBitmap(imageFiles.get(i + 1).getAbsolutePath());

                Bitmap resizedBitmap = BitmapUtils.resizeBitmap(backgroundBitmap, App.videoWidth, App.videoHeight);
                Bitmap foreground = BitmapUtils.combineBitmaps(backgroundBitmap, resizedBitmap, App.videoWidth, App.videoHeight, scale, 0f);
                resizedBitmap.recycle();
                backgroundBitmap.recycle();
                System.gc();


                // Reset the 22x22 mask grid
                FrameBuffers.cells = new int[22][22];
                for (int row = 0; row < FrameBuffers.cells.length; row++) {
                    for (int col = 0; col < FrameBuffers.cells[row].length; col++) {
                        FrameBuffers.cells[row][col] = 0;
                    }
                }


                // Effects cycle by pair index: with 3 effects, pair 4 uses effect 1.
                maskEffect = app.selectedTheme.getEffects().get(i % app.selectedTheme.getEffects().size());

                int j = 0;
                l2:
                while (j < 22.0F && isCurrentTheme() && !App.stopImageCreation) {

                    Bitmap src = Bitmap.createBitmap(App.videoWidth, App.videoHeight, Bitmap.Config.ARGB_8888);


                    Paint paintToDst = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // DST_OUT erases the background wherever mask step j is opaque, leaving holes
                    // in src.
                    paintToDst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

                    Canvas c = new Canvas(src);
                    c.drawBitmap(background, 0, 0, null);
                    c.drawBitmap(maskEffect.getMask(App.videoWidth, App.videoHeight, j), 0, 0, paintToDst);


                    // Drawing src over the foreground lets the foreground show through those
                    // holes, so the mask for step j decides how much of the next image is visible.
                    Bitmap resultant = Bitmap.createBitmap(App.videoWidth, App.videoHeight, Bitmap.Config.ARGB_8888);
                    c = new Canvas(resultant);
                    c.drawBitmap(foreground, 0, 0, null);
                    c.drawBitmap(src, 0, 0, new Paint());

                    if (!isCurrentTheme()) {
                        continue; // The loop condition ends the frames when the theme changed.
                    }
                    // frameNumber is never reset, so names keep rising across transitions
                    // (img00..img21, then img22..img43). %02d only sets a minimum width.
                    String name = String.format(Locale.getDefault(), "img%02d.jpg", frameNumber);
                    File outFile = new File(imageBufferDir, name);


                    OutputStream fOutputStream;

                    try {
                        if (outFile.exists()) {
                            outFile.delete();
                        }
                        fOutputStream = new FileOutputStream(outFile);
                        resultant.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);
                        fOutputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Becomes 1 once an edit supplies a restart index; on the next non-editing
                    // pass it triggers trimming of the frame list.
                    int finished = 0;
                    // Runs once when not editing. While app.isEditing is true it re-checks without
                    // sleeping until editing ends or App.stopImageCreation is set; the stop case
                    // ends the whole service below.
                    do {
                        if (!app.isEditing) {
                            if (finished != 0) {
                                // Keep only the frames before the restart position
                                ArrayList<String> savedFrames = new ArrayList<>(app.framePaths);
                                app.framePaths.clear();
                                // Keeps 30 entries per finished transition: restarting at i = 2
                                // keeps the first 60 paths, or all of them if fewer exist.
                                int keepCount = Math.min(savedFrames.size(), Math.max(0, i) * 30);
                                for (int k = 0; k < keepCount; k++) {
                                    app.framePaths.add(savedFrames.get(k));
                                }
                                // Setting frameLimit back to MAX_VALUE marks the restart position
                                // as used.
                                app.frameLimit = Integer.MAX_VALUE;
                            }
                            if (isCurrentTheme() && !App.stopImageCreation) {
                                app.framePaths.add(outFile.getAbsolutePath());

                                // The last step is listed 9 times in total, so each transition
                                // contributes 22 + 8 = 30 entries. The trim above and
                                // updateProgress both rely on that figure.
                                if (j == 21.0F) {
                                    for (int count = 0; count < 8 && isCurrentTheme() && !App.stopImageCreation; count++) {
                                        app.framePaths.add(outFile.getAbsolutePath());
                                    }
                                }


                                // Update progress and move to the next frame.
                                updateProgress();

                                j++;
                                frameNumber++;
                                // continue l2 leaves the do-loop and renders the next mask step.
                                // break l2 below skips the remaining steps and lets the outer loop
                                // condition end the run.
                                continue l2;
                            }
                            break l2;
                        }
                        // While editing, wait for the position to restart from
                        int position = app.frameLimit;
                        // MAX_VALUE means no restart was requested.
                        if (position != Integer.MAX_VALUE) {
                            i = position;
                            finished = 1;
                        }
                    } while (!App.stopImageCreation);
                    // Reached only when stopped while editing: the flag is set and the worker
                    // returns without the Glide cleanup.
                    imagesDone = true;
                    stopSelf();
                    return;
                }

                i++;
                // The finished foreground becomes the next pair's background, so image i + 1 isn't
                // decoded again.
                background = foreground;
            }
            // Glide's memory cache may only be cleared on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> Glide.get(CreateImageService.this).clearMemory());
                imagesDone =true;
            stopSelf();
            isCurrentTheme();
        }

    }
    public final void updateProgress() {
        // Divides the list size by (imageCount - 1) * 30 in float: with 5 images the total is 120
        // entries, so 60 recorded paths give 50. It is called only inside the pair loop, which
        // needs at least two images, so the divisor is never zero.
        int progress = (int) ((app.framePaths.size() * 100.0f) / ((imageCount - 1) * 30));


        // Posted to the main looper, so the progress update runs on the UI thread.
        new Handler(Looper.getMainLooper()).post(new ProgressRunnable(progress));
    }
    public final boolean isCurrentTheme() {
        // Checked on every loop test, so changing the theme in the app stops this run at the next
        // check.
        String newThemeName = app.getSelectedTheme(); // Get the current theme name from the app

        // Compare the current theme with the new theme
        return themeName.equals(newThemeName);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    @Deprecated
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }


}
