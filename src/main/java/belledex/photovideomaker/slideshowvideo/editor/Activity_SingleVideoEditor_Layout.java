/*
 * Runs the single-photo video editor. It shows the selected photo under a looping theme overlay
 * animation, a frame image and user stickers, with optional background music. onCreate resizes the
 * working photo in a ResizePhotoTask, unpacks the default "rain" theme when it is missing and
 * starts a FrameSlideshow on the overlay view. The inner SlideshowPlayer then pauses and resumes
 * that slideshow and the MediaPlayer together. The music, theme and sticker pickers report back
 * through onActivityResult, which swaps the music or rebuilds the slideshow. Static fields for the
 * canvas, frame view, context and current sticker are set in onCreate, so addSticker and
 * setFrameImage work only after it has run.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import common.BackClickListener;
import common.DoneClickListener;
import common.MusicPlayerStarter;
import common.FramePathComparator;
import common.AppUtils;
import common.ShowInterstitialTask;
import common.SlideshowController;
import common.StickerView;
import common.TaskResult;
import common.ZipUtils;
import androidx.appcompat.app.AppCompatActivity;

import belledex.photovideomaker.slideshowvideo.editor.system.App;

/**
 * Also the click listener for the tool buttons and the play area, all registered in onCreate.
 */
public class Activity_SingleVideoEditor_Layout extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to the running editor in onCreate; the static addSticker uses it to build sticker views.
     */
    public static Context activityContext;
    public App app;
    public ImageView overlayView;
    public SlideshowController.FrameSlideshow slideshowTask;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public ImageView playPauseIcon;
    public ImageView previewView;
    public RelativeLayout backButtonLayout, doneButtonLayout;
    /**
     * The decoded temp photo, or null when the file does not exist; ResizePhotoTask scales it.
     */
    public Bitmap originalBitmap;
    public Bitmap previewBitmap;
    public static ImageView frameView;
    public ProgressDialog waitDialog;
    public ProgressBar saveProgressBar;
    public LinearLayout okButtonLayout;
    public ProgressDialog secondaryDialog;
    /**
     * Path of the 480x480 copy written by ResizePhotoTask; it stays null when the resize fails,
     * and onPostExecute then closes the editor.
     */
    public String processedPhotoPath;
    public static RelativeLayout canvasLayout;
    public MediaPlayer musicPlayer;
    public SlideshowPlayer playbackController;
    public Handler handler;
    /**
     * Base for the SlideshowPlayer tick: it is multiplied by 30 and rounded to milliseconds, so
     * the default 2.0 gives a 60 ms tick.
     */
    public float frameDelaySeconds;
    public String themeName;
    /**
     * Sorted absolute paths of the current theme folder's files, with any path containing "thumb"
     * left out; rebuilt each time a theme loads.
     */
    public ArrayList<String> framePaths;
    /**
     * The sticker in edit mode, shared statically; each path that makes a sticker current first
     * takes the old one out of edit mode.
     */
    public static StickerView currentSticker;

    /**
     * Defaults are the rain theme and a delay base of 2.0. The Handler binds to the looper of the
     * thread that creates the activity.
     */
    public Activity_SingleVideoEditor_Layout() {
        playbackController = new SlideshowPlayer();
        handler = new Handler();
        frameDelaySeconds = 2.0f;
        themeName = "rain";
        framePaths = new ArrayList();
    }


    /**
     * Adds a full-canvas StickerView for the bitmap and makes it the current sticker. It needs
     * canvasLayout and activityContext from onCreate. Deleting a sticker removes its view from the
     * canvas. Selecting one moves edit mode from the previous current sticker to it.
     */
    public static void addSticker(Bitmap sticker) {
        final StickerView imageSticker = new StickerView(activityContext);
        imageSticker.setBitmap(sticker);
        imageSticker.setOperationListener(new StickerView.StickerOperationListener() {

            public void onStickerChanged(StickerView imageSticker) {
            }

            public void onStickerDeleted() {
                canvasLayout.removeView(imageSticker);
            }

            public void onStickerSelected(StickerView imageSticker) {
                currentSticker.setInEdit(false);
                currentSticker = imageSticker;
                imageSticker.setInEdit(true);
            }
        });
        // The sticker view covers the whole canvas and handles its own
        // touch area.
        canvasLayout.addView(imageSticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Only one sticker is edited at a time, so the old one is switched off before the new one
        // takes over.
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = imageSticker;
        imageSticker.setInEdit(true);
    }

    /**
     * Request codes match onClick: 99 sticker, 101 music, 102 theme. Cancelled
     * results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is reset on every return, including cancelled ones.
        this.app.isChildActivityOpen = false;
        if (resultCode == RESULT_OK) {
            if (requestCode != 99) {
                if (requestCode == 101) {
                    this.app.hasCustomMusic = true;
                    // The new player is built but not started here. The next startPlayback starts
                    // it, because startPlayback starts any player that is not already playing.
                    prepareMusicPlayer();
                } else if (requestCode != 102) {
                    return;
                } else {
                    // The lower-cased result serves as both the theme folder name and the zip
                    // name; for example "Rain" maps to folder rain and rain.zip.
                    String result = data.getStringExtra("result").toLowerCase();
                    // Unzip only when the theme folder is missing. A failed unzip leaves no
                    // folder; the current theme then stays and keeps playing.
                    if (!new File(AppUtils.getThemeFolder() + result).exists()) {
                        try {
                            String themeDir = AppUtils.getThemeFolder();
                            ZipUtils.unzipTheme(result, AppUtils.getThemeZipFolder() + result + ".zip", themeDir + File.separator);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // listFiles returns null when the path is not a readable directory, so this
                    // catches both a missing folder and an unzip that produced none.
                    if (new File(AppUtils.getThemeFolder() + result).listFiles() == null) {
                        Toast.makeText(this, "The theme could not be opened", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    this.themeName = result;
                    if (this.slideshowTask != null) {
                        // The old slideshow is stopped before its replacement is built and
                        // started.
                        this.slideshowTask.stop();
                    }
                    this.framePaths = new ArrayList<String>();
                    File file = new File(AppUtils.getThemeFolder() + File.separator + result + File.separator);
                    for (File frameFile : file.listFiles()) {
                        if (!frameFile.getAbsolutePath().contains("thumb")) {
                            this.framePaths.add(frameFile.getAbsolutePath());
                        }
                    }
                    // After sorting, only the size of the list is used below to build the frame
                    // names.
                    Collections.sort(this.framePaths, new FramePathComparator());
                    ArrayList arrayList = new ArrayList();
                    // Frame names are generated from the count, not taken from the listing. With
                    // 21 listed files this gives result_1.png through result_20.png, 20 paths in
                    // the theme folder.
                    for (int i3 = 1; i3 < this.framePaths.size(); i3++) {
                        arrayList.add(file.getAbsolutePath() + "/" + result + "_" + i3 + ".png");
                    }
                    int size = this.framePaths.size() / 20;
                    // The controller is created lazily and shared through its static instance;
                    // FrameSlideshow is an inner class and needs that instance.
                    if (SlideshowController.instance == null) {
                        SlideshowController.instance = new SlideshowController();
                    }
                    // The same constant 20 is passed as in onCreate.
                    this.slideshowTask = SlideshowController.instance.new FrameSlideshow(this.overlayView, arrayList, 20);
                    this.slideshowTask.start();
                    // This clears the paused flag that onPause set when the theme picker opened,
                    // resumes any music and restarts the tick.
                    this.playbackController.startPlayback();
                }
            } else {
                try {
                    // The sticker picker returns the bitmap in the "sticker_intent" extra. Any
                    // failure to read or cast it is ignored, and no sticker is added.
                    addSticker((Bitmap) data.getExtras().get("sticker_intent"));
                } catch (Exception e2) {
                }
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibAddMusic:
                // The music and theme pickers use startActivityForResult, so their choices come
                // back to onActivityResult as codes 101 and 102.
                startActivityForResult(new Intent(this, Activity_MainMusicList_Layout.class), 101);
                return;
            case R.id.ibAddText:
                // The text and frame screens are opened with plain startActivity and return
                // nothing to onActivityResult; sticker handles are hidden first.
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                Intent intent = new Intent(this, Activity_AddText_Layout.class);
                intent.putExtra("PVM_text_type", "PVM_Single_Video_Text");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;
            case R.id.ibFrame:
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                Intent intent2 = new Intent(this, Activity_BorderCategory_Layout.class);
                intent2.putExtra("category_frame_type", "Single_Video_Frame");
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                return;
            case R.id.ibSticker:
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                Intent intent3 = new Intent(this, Activity_Sticker_Layout.class);
                intent3.putExtra("PVM_sticker_type", "PVM_Single_Video_Sticker");
                // Code 99 makes onActivityResult add the returned bitmap as a sticker.
                startActivityForResult(intent3, 99);
                return;
            case R.id.ibTheme:
                startActivityForResult(new Intent(this, Activity_ThemeEffect_Layout.class), 102);
                return;
            case R.id.video_clicker:
                // A tap while paused resumes and a tap while running pauses.
                if (this.playbackController.paused) {
                    this.playbackController.startPlayback();
                    return;
                } else {
                    this.playbackController.pausePlayback();
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Sets up, in order, the views and static references, the ads, the working photo, the default
     * theme and playback. canvasLayout and frameView must be assigned before setFrameImage runs at
     * the end.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_singlevideoeditor_layout);
        activityContext = this;
        this.app = App.instance;
        // Starts with an empty image selection in the shared App state; onBackPressed clears it
        // again.
        this.app.selectedImages.clear();
        this.waitDialog = new ProgressDialog(this);
        this.waitDialog.setTitle("Please Wait");
        // The dialog is shown and dismissed by ResizePhotoTask.
        this.waitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Marks the editor as open; onBackPressed sets the flag back to true.
        App.isEditorExited = false;
        this.okButtonLayout = (LinearLayout) findViewById(R.id.lin_ok);
        this.okButtonLayout.setVisibility(View.VISIBLE);
        this.saveProgressBar = (ProgressBar) findViewById(R.id.ProgressBarsaveData);
        this.saveProgressBar.setVisibility(View.GONE);
        canvasLayout = (RelativeLayout) findViewById(R.id.canvasView);
        this.previewView = (ImageView) findViewById(R.id.imagePreview);
        frameView = (ImageView) findViewById(R.id.ivFrame);
        this.playPauseIcon = (ImageView) findViewById(R.id.imagePlayPause);
        this.overlayView = (ImageView) findViewById(R.id.ivOverlay);
        findViewById(R.id.video_clicker).setOnClickListener(this);
        findViewById(R.id.ibAddMusic).setOnClickListener(this);
        findViewById(R.id.ibFrame).setOnClickListener(this);
        findViewById(R.id.ibTheme).setOnClickListener(this);
        findViewById(R.id.ibSticker).setOnClickListener(this);
        findViewById(R.id.ibAddText).setOnClickListener(this);
        this.backButtonLayout = (RelativeLayout) findViewById(R.id.rel_back);
        this.backButtonLayout.setOnClickListener(new BackClickListener(this));
        this.doneButtonLayout = (RelativeLayout) findViewById(R.id.rel_done);
        this.doneButtonLayout.setOnClickListener(new DoneClickListener(this));
        // Any exception from ad setup is swallowed, so the editor still opens without ads.
        try {
            this.bannerAd = new AdView((Context) this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            ((LinearLayout) findViewById(R.id.banner_container))
                    .addView(this.bannerAd);
            this.bannerAd.loadAd();
            this.interstitialAd = new InterstitialAd((Context) this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
            this.interstitialAd.loadAd(this.interstitialAd.buildLoadAdConfig()
                    .withAdListener(new InterstitialAdListener() {
                        public void onAdClicked(Ad ad) {
                        }

                        public void onAdLoaded(Ad ad) {
                            // Once the interstitial has loaded, ShowInterstitialTask runs on the
                            // handler 6000 ms later.
                            handler.postDelayed(new ShowInterstitialTask(Activity_SingleVideoEditor_Layout.this), 6000);
                        }

                        public void onError(Ad ad, AdError adError) {
                        }

                        public void onInterstitialDismissed(Ad ad) {
                        }

                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        public void onLoggingImpression(Ad ad) {
                        }
                    })
                    .build());
        } catch (Exception e) {
        }

        // The working path is reset to the shared temp image; a successful ResizePhotoTask later
        // points it at the resized copy.
        AppUtils.currentImagePath = new File(AppUtils.getFolderPath(".temp"), "single_temp_image.jpg").getAbsolutePath();
        File file = new File(AppUtils.currentImagePath);
        // When the file is missing, the bitmap stays null, the resize task fails and the editor
        // closes with an error toast.
        this.originalBitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        // The task runs in the background, so the preview below shows the unresized temp image at
        // once.
        new ResizePhotoTask().execute();
        this.previewView.setImageBitmap(BitmapFactory.decodeFile(AppUtils.currentImagePath));
        // The default rain theme ships as an asset zip and is unpacked into the theme folder the
        // first time it is needed.
        if (!new File(AppUtils.getThemeFolder() + "rain").exists()) {
            try {
                ZipUtils.unzipStream(getAssets().open("rain.zip"), AppUtils.getThemeFolder() + File.separator);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        if (this.slideshowTask != null) {
            this.slideshowTask.stop();
        }
        this.framePaths = new ArrayList<String>();
        File themeDir = new File(AppUtils.getThemeFolder() + File.separator + "rain" + File.separator);
        for (File frameFile : themeDir.listFiles()) {
            if (!frameFile.getAbsolutePath().contains("thumb")) {
                this.framePaths.add(frameFile.getAbsolutePath());
            }
        }
        Collections.sort(this.framePaths, new FramePathComparator());
        ArrayList arrayList = new ArrayList();
        // Same naming scheme as the theme switch: n listed files give rain_1.png through
        // rain_(n-1).png.
        for (int i = 1; i < this.framePaths.size(); i++) {
            arrayList.add(themeDir.getAbsolutePath() + "/rain" + "_" + i + ".png");
        }
        int size = this.framePaths.size() / 20;
        if (SlideshowController.instance == null) {
            SlideshowController.instance = new SlideshowController();
        }
        this.slideshowTask = SlideshowController.instance.new FrameSlideshow(this.overlayView, arrayList, 20);
        this.slideshowTask.start();
        // When music has already been chosen, playback starts at once; otherwise
        // MusicPlayerStarter runs on a new thread.
        if (this.app.hasCustomMusic) {
            this.playbackController.startPlayback();
        } else {
            new Thread(new MusicPlayerStarter(this)).start();
        }
        // No frame is shown until another screen supplies one through setFrameImage.
        setFrameImage(null);
        // Any touch on the canvas ends sticker editing, then passes to the activity's own touch
        // handling.
        canvasLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (Activity_SingleVideoEditor_Layout.currentSticker != null) {
                    Activity_SingleVideoEditor_Layout.currentSticker.setInEdit(false);
                }
                return Activity_SingleVideoEditor_Layout.this.onTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Replaces the player with a looping one for app.selectedMusic and does nothing when no music
     * is selected. The old player is released first. MediaPlayer.create returns a prepared player
     * or null. A null result fails at setLooping, and that exception lands in the outer catch.
     */
    public void prepareMusicPlayer() {
        try {
            if (this.app.selectedMusic != null) {
                if (this.musicPlayer != null) {
                    this.musicPlayer.release();
                }
                this.musicPlayer = MediaPlayer.create(this, Uri.parse(this.app.selectedMusic.path));
                this.musicPlayer.setLooping(true);
                try {
                    this.musicPlayer.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Static, so it can be called without an editor reference; null clears the frame. It needs
     * frameView from onCreate.
     */
    public static void setFrameImage(Bitmap bitmap) {
        if (bitmap == null) {
            frameView.setImageBitmap(null);
        } else {
            frameView.setImageBitmap(bitmap);
        }
    }

    /**
     * Clears the shared selection and marks the editor as exited before finishing.
     */
    public void onBackPressed() {
        this.app.selectedImages.clear();
        App.isEditorExited = true;
        finish();
    }

    /**
     * Releases the banner, the interstitial and the music player before the activity goes away.
     */
    public void onDestroy() {
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        if (this.musicPlayer != null) {
            this.musicPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Every onPause stops the slideshow and music, for example when a child screen opens. onResume
     * does not restart them.
     */
    public void onPause() {
        super.onPause();
        this.playbackController.pausePlayback();
    }

    public void onResume() {
        super.onResume();
        // Restore the OK button in place of the save progress.
        this.saveProgressBar.setVisibility(View.GONE);
        this.okButtonLayout.setVisibility(View.VISIBLE);
    }

    /** Scales the selected photo to 480x480 and stores it as the working image. */
    public class ResizePhotoTask extends AsyncTask<Void, Integer, Object> {

        /**
         * Draws originalBitmap into a 480x480 ARGB canvas, scaling each axis on its own. For
         * example, 960x640 gives scaleX 0.5 and scaleY 0.75, so the aspect ratio is not kept. Any
         * Throwable, including one from a null originalBitmap, is only printed. Failure then shows
         * as processedPhotoPath still being null.
         */
        public Object doInBackground(Void... voidArr) {
            TaskResult taskResult = new TaskResult();
            try {
                Bitmap sourceBitmap = Activity_SingleVideoEditor_Layout.this.originalBitmap;
                Bitmap scaledBitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
                float targetSize = 480;
                float scaleX = targetSize / sourceBitmap.getWidth();
                float scaleY = targetSize / sourceBitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.setScale(scaleX, scaleY, 0.0f, 0.0f);
                Canvas canvas = new Canvas(scaledBitmap);
                canvas.setMatrix(matrix);
                canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, new Paint(Paint.FILTER_BITMAP_FLAG));
                // getDir gives the app-private "temp" directory, creating it if needed.
                File file = new File(new ContextWrapper(Activity_SingleVideoEditor_Layout.this).getDir("temp", MODE_PRIVATE), "tempPic.jpg");
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // Quality 100 with PNG output; the stream is closed before the path is published.
                scaledBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.close();
                Activity_SingleVideoEditor_Layout.this.processedPhotoPath = file.getPath();
            } catch (Throwable th2) {
                th2.printStackTrace();
            }
            // An exception from publishProgress is stored in the result, and onPostExecute treats
            // that as failure.
            try {
                publishProgress(100);
            } catch (Exception e3) {
                taskResult.error = e3;
                publishProgress(1);
            }
            return taskResult;
        }

        /**
         * On the UI thread, dismisses the wait dialog. On an error or when no resized file exists,
         * it shows a toast and finishes the editor. Otherwise currentImagePath switches to the
         * resized copy.
         */
        public void onPostExecute(Object obj) {
            TaskResult taskResult = (TaskResult) obj;
            Activity_SingleVideoEditor_Layout.this.waitDialog.dismiss();
            if (taskResult.error != null || Activity_SingleVideoEditor_Layout.this.processedPhotoPath == null) {
                Toast.makeText(Activity_SingleVideoEditor_Layout.this, "ERROR: Cannot manipulate the selected photo!", Toast.LENGTH_SHORT).show();
                Activity_SingleVideoEditor_Layout.this.finish();
                return;
            }
            AppUtils.currentImagePath = Activity_SingleVideoEditor_Layout.this.processedPhotoPath;
        }

        public void onPreExecute() {
            // The dialog is up before the background work begins.
            Activity_SingleVideoEditor_Layout.this.waitDialog.show();
            super.onPreExecute();
        }

        public void onProgressUpdate(Integer... numArr) {
        }
    }

    /**
     * Couples the overlay slideshow, the music and the play/pause icon. onClick reads paused to
     * decide whether a tap pauses or resumes, and run reads it to end its repost chain.
     */
    public class SlideshowPlayer implements Runnable {
        /** True while playback is paused. */
        public boolean paused;

        public SlideshowPlayer() {
            this.paused = false;
        }

        /**
         * Stops the slideshow and pauses music only if it is playing. It then fades the play icon
         * in over 500 ms, and fillAfter keeps it shown.
         */
        public void pausePlayback() {
            this.paused = true;
            if (Activity_SingleVideoEditor_Layout.this.slideshowTask != null) {
                Activity_SingleVideoEditor_Layout.this.slideshowTask.stop();
            }
            if (Activity_SingleVideoEditor_Layout.this.musicPlayer != null && Activity_SingleVideoEditor_Layout.this.musicPlayer.isPlaying()) {
                Activity_SingleVideoEditor_Layout.this.musicPlayer.pause();
            }
            Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            Activity_SingleVideoEditor_Layout.this.playPauseIcon.startAnimation(alphaAnimation);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    Activity_SingleVideoEditor_Layout.this.playPauseIcon.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Restarts the slideshow and the music and posts the tick. It then fades the icon out over
         * 500 ms and sets it invisible when the fade ends.
         */
        public void startPlayback() {
            this.paused = false;
            if (Activity_SingleVideoEditor_Layout.this.slideshowTask != null) {
                Activity_SingleVideoEditor_Layout.this.slideshowTask.start();
            }
            if (Activity_SingleVideoEditor_Layout.this.musicPlayer != null && !Activity_SingleVideoEditor_Layout.this.musicPlayer.isPlaying()) {
                Activity_SingleVideoEditor_Layout.this.musicPlayer.start();
            }
            // With the default 2.0 this is round(60.0) = 60 ms.
            Activity_SingleVideoEditor_Layout.this.handler.postDelayed(Activity_SingleVideoEditor_Layout.this.playbackController, (long) Math.round(Activity_SingleVideoEditor_Layout.this.frameDelaySeconds * 30.0f));
            Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    Activity_SingleVideoEditor_Layout.this.playPauseIcon.setVisibility(View.INVISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                    Activity_SingleVideoEditor_Layout.this.playPauseIcon.setVisibility(View.VISIBLE);
                }
            });
            Activity_SingleVideoEditor_Layout.this.playPauseIcon.startAnimation(alphaAnimation);
        }

        /**
         * Each tick only reposts itself while not paused, so setting paused ends the chain at the
         * next tick. Every startPlayback call begins another chain.
         */
        public void run() {
            if (!this.paused) {
                Activity_SingleVideoEditor_Layout.this.handler.postDelayed(Activity_SingleVideoEditor_Layout.this.playbackController, Math.round(Activity_SingleVideoEditor_Layout.this.frameDelaySeconds * 30.0f));
            }
        }
    }
}
