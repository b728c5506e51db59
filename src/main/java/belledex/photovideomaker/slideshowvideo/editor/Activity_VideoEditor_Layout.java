/*
 * Runs the slideshow editor screen. A background frame service fills app.framePaths, and a tick
 * chain in PlaybackController, posted on handler, shows those frames one by one in the preview
 * while a looping MediaPlayer plays the chosen track or the default one. The play seek bar has
 * STEPS_PER_IMAGE steps per selected image, and its secondary progress tracks how many frames
 * exist. Playback only advances below that mark, and a drag is clamped to it. Toolbar buttons open
 * the image, music, arrangement, sticker, text and frame screens; onActivityResult rebuilds the
 * service and timeline for the ones that return a result. Static fields hold the canvas, frame
 * overlay and active sticker for the static helpers, so onCreate must run before those helpers.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import common.AnimationAdapter;
import common.AudioFileUtils;
import common.BackClickListener;
import androidx.appcompat.app.AppCompatActivity;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import common.DelayedAdRunnable;
import common.VideoEditorDoneListener;
import common.ImageItem;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.transition.Transition;
import common.IntervalChangeListener;
import common.MusicInfo;
import common.RawAudioTrack;
import androidx.recyclerview.widget.DefaultItemAnimator;
import common.StickerView;

import belledex.photovideomaker.slideshowvideo.editor.service.CreateImageService;
import belledex.photovideomaker.slideshowvideo.editor.system.App;
import belledex.photovideomaker.slideshowvideo.editor.viewfilelib.SeekbarWithIntervals;

/**
 * The activity is both the click listener for every toolbar button and the play seek bar listener,
 * so onClick and the three SeekBar callbacks all act on the same currentFrame and playback state.
 */
@SuppressWarnings("deprecation")
public class Activity_VideoEditor_Layout extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    // seek bar steps per image
    private static final int STEPS_PER_IMAGE = 30;

    /**
     * Static so the static helpers setFrameBitmap and addSticker can reach the activity; onCreate
     * assigns it, so those helpers depend on onCreate having run.
     */
    public static Context appContext;
    /**
     * The sticker currently in edit mode, or null before the first sticker is added. Touching the
     * canvas and opening the text, frame or sticker screens take it out of edit mode.
     */
    public static StickerView activeSticker;
    /**
     * Overlay for the chosen border; setFrameBitmap scales any bitmap to the App video size before
     * placing it here.
     */
    public static ImageView frameImage;
    /**
     * Parent of every StickerView added by addSticker; a deleted sticker removes its own view from
     * here.
     */
    public static RelativeLayout canvasLayout;
    public AnimationAdapter animationAdapter;
    /**
     * Used as an intent extra key when opening the image selection and arrange screens; onClick
     * assigns it before any branch that uses it.
     */
    public String extraFromPreview;
    /**
     * The only soundtrack player; loadMusic releases the old one before replacing it, and every
     * use checks for null because it exists only once music has been loaded.
     */
    public MediaPlayer mediaPlayer;
    public RelativeLayout backLayout, doneLayout, durationLayout;
    public RecyclerView animationList;
    public ProgressBar saveProgressBar;
    public LinearLayout okLayout;
    public TextView endTimeText, timeText;
    public SeekBar playSeekBar;
    public SeekbarWithIntervals intervalSeekBar;
    public Handler handler;
    /**
     * True while the user drags the play seek bar; updatePreview then moves currentFrame without
     * writing the progress, so the drag position is not overridden.
     */
    public boolean isSeeking;
    /**
     * images refers to the same list object as app.selectedImages at its last assignment;
     * previousImages is a copy taken before image selection so case 102 can compare.
     */
    public ArrayList<ImageItem> images, previousImages;
    public PlaybackController playback;
    /**
     * currentFrame counts seek bar steps, not images: with 30 steps per image, step 45 is halfway
     * through the second image. currentSecond keeps the seconds part of the last shown time, and
     * totalSeconds the end time set in onCreate.
     */
    public int currentFrame, currentSecond, totalSeconds;
    public RequestManager requestManager;
    /**
     * Seconds per image; it scales the shown times, the audio seek position and the tick delay.
     * The constructor's 2.0 is replaced in onCreate by app.secondsPerImage.
     */
    public float secondsPerImage;
    public ImageView previewImage;
    public View loadingView;
    public InterstitialAd interstitialAd;
    public ImageView playPauseImage;
    public App app;
    public Bitmap previewBitmap = null;
    public String ratioType;
    public AdView bannerAd;
    public ProgressDialog progressDialog;


    /**
     * Only non-view state is set here; the views are looked up in onCreate after setContentView.
     */
    public Activity_VideoEditor_Layout() {
        this.handler = new Handler();
        this.isSeeking = false;
        this.previousImages = new ArrayList<ImageItem>();
        this.playback = new PlaybackController();
        this.currentFrame = 0;
        this.secondsPerImage = 2.0f;
    }

    /**
     * Null clears the overlay. Otherwise the bitmap is stretched to App.videoWidth by
     * App.videoHeight without filtering or keeping its aspect ratio, so a 400 by 400 frame on a
     * landscape video becomes 800 by 480.
     */
    public static void setFrameBitmap(Bitmap bitmap) {
        if (bitmap == null)
            frameImage.setImageBitmap(null);
        else {
            Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, App.videoWidth, App.videoHeight, false);
            frameImage.setImageBitmap(newBitmap);
        }

    }

    /**
     * Wraps the bitmap in a new StickerView that fills the canvas, takes edit mode away from the
     * previous active sticker and makes the new one active. The listener keeps activeSticker
     * pointing at whichever sticker the user last selected.
     */
    public static void addSticker(Bitmap bitmap) {
        final StickerView sw = new StickerView(appContext);

        sw.setBitmap(bitmap);
        sw.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerSelected(StickerView stickerView) {
                activeSticker.setInEdit(false);
                activeSticker = stickerView;
                activeSticker.setInEdit(true);
            }

            @Override
            public void onStickerChanged(StickerView stickerView) {
            }

            @Override
            public void onStickerDeleted() {
                canvasLayout.removeView(sw);
            }
        });
        canvasLayout.addView(sw, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
        activeSticker = sw;
        sw.setInEdit(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        app.isEditing = false;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 99:
                    // A missing intent, missing extras or a value that is not a Bitmap lands in
                    // the catch, and no sticker is added.
                    try {
                        Bundle bundle = data.getExtras();
                        Bitmap photo = (Bitmap) bundle.get("sticker_intent");
                        addSticker(photo);
                        break;
                    } catch (Exception e) {
                        break;
                    }
                case 101:
                    // Picked music replaces the default track. loadMusic() then builds a new
                    // player from app.selectedMusic.
                    app.hasCustomMusic = true;
                    currentFrame = 0;
                    loadMusic();
                    break;
                case 102:
                    // The set counts as changed when images were removed or any earlier position
                    // now holds another path. Example: [a, b] to [a, b, c] is unchanged, since
                    // images were only appended; [a, b] to [b, a] or to [a] is changed.
                    boolean imagesChanged = previousImages.size() > app.selectedImages.size();
                    if (!imagesChanged) {
                        for (int i = 0; i < previousImages.size(); i++) {
                            ImageItem item1 = previousImages.get(i), item2 = app.selectedImages.get(i);
                            if (!item1.imagePath.equals(item2.imagePath)) {
                                imagesChanged = true;
                                break;
                            }
                        }
                    }
                    // A changed set makes existing frames useless: the service is stopped,
                    // playback reset, and ServiceRestarter starts it again 1000 ms later with an
                    // empty frame list.
                    if (imagesChanged) {
                        App.stopImageCreation = true;
                        stopService(new Intent(getApplicationContext(), CreateImageService.class));
                        playback.reset();
                        playSeekBar.postDelayed(new ServiceRestarter(), 1000);
                        images = app.selectedImages;
                        int totalSeconds = (int) (secondsPerImage * (images.size() - 1));
                        // Max is (count - 1) times 30 steps: 5 images give 120 steps and, at 2
                        // seconds each, an end time of 00:08.
                        playSeekBar.setMax((images.size() - 1) * STEPS_PER_IMAGE);
                        endTimeText.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));
                        break;
                    }
                    // With only appended images the service is restarted only if it had finished;
                    // if it is still running, it is left alone and the preview position is kept.
                    if (CreateImageService.imagesDone) {
                        App.stopImageCreation = false;
                        app.framePaths.clear();
                        app.frameLimit = Integer.MAX_VALUE;

                        Intent intent = new Intent(getApplicationContext(), CreateImageService.class);
                        intent.putExtra("selected_theme", app.getSelectedTheme());
                        startService(intent);
                        currentFrame = 0;
                        playSeekBar.setProgress(0);
                    }
                    images = app.selectedImages;
                    int totalSeconds = (int) (secondsPerImage * (images.size() - 1));
                    playSeekBar.setMax((images.size() - 1) * STEPS_PER_IMAGE);
                    endTimeText.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));
                    break;

                case 103:
                    // Rearranging always resets playback. The service restarts from an empty frame
                    // list when it had finished or is no longer running, and is left running
                    // otherwise.
                    playback.reset();
                    if (CreateImageService.imagesDone || !App.isServiceRunning(app, CreateImageService.class)) {
                        App.stopImageCreation = false;
                        app.framePaths.clear();
                        app.frameLimit = Integer.MAX_VALUE;

                        Intent intent = new Intent(getApplicationContext(), CreateImageService.class);
                        intent.putExtra("selected_theme", app.getSelectedTheme());
                        startService(intent);
                    }
                    currentFrame = 0;
                    playSeekBar.setProgress(0);
                    images = app.selectedImages;
                    totalSeconds = (int) (secondsPerImage * (app.selectedImages.size() - 1));
                    playSeekBar.setMax((app.selectedImages.size() - 1) * STEPS_PER_IMAGE);
                    endTimeText.setText(String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each toolbar branch returns on its own; only the preview tap falls through to default,
        // which also just returns.
        int id = v.getId();
        if (id != R.id.video_clicker) {
            extraFromPreview = "extra_from_preview";
        }
        switch (id) {
            // Pauses playback and swaps the animation list for the duration picker; ibAnimation
            // swaps them back.
            case R.id.ibAddDuration:
                playback.pause();
                animationList.setVisibility(View.GONE);
                durationLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.ibAddImages:

                // Stops frame creation and snapshots the current images so case 102 can tell
                // whether the returned selection changed.
                loadingView.setVisibility(View.GONE);
                App.stopImageCreation = true;
                app.isEditing = true;
                previousImages.clear();
                previousImages.addAll(images);
                Intent imageScreen = new Intent(this, Activity_ImageSelection_Layout.class);
                imageScreen.putExtra(extraFromPreview, true);
                imageScreen.putExtra("New_Image_Add", "ADD_IMAGE");
                startActivityForResult(imageScreen, 102);
                return;
            case R.id.ibAddMusic:

                loadingView.setVisibility(View.GONE);
                startActivityForResult(new Intent(this, Activity_MainMusicList_Layout.class), 101);
                return;
            case R.id.ibAddText:
                loadingView.setVisibility(View.GONE);
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                // The text and frame screens start without a request code, so onActivityResult
                // does nothing when they close.
                Intent textScreen = new Intent(this, Activity_AddText_Layout.class);
                textScreen.putExtra("PVM_text_type", "PVM_Multi_Video_Text");
                textScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(textScreen);
                return;
            case R.id.ibAnimation:
                animationList.setVisibility(View.VISIBLE);
                durationLayout.setVisibility(View.GONE);
                return;
            case R.id.ibEditMode:
                loadingView.setVisibility(View.GONE);
                app.isEditing = true;
                App.stopImageCreation = true;
                playback.pause();
                // Editing mode and the stop flag are set before leaving; case 103 restarts frame
                // creation on return.
                startActivityForResult(new Intent(this, Activity_ImageArrange_Layout.class).putExtra(extraFromPreview, true), 103);
                return;
            case R.id.ibFrame:
                loadingView.setVisibility(View.GONE);
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                Intent frameScreen = new Intent(this, Activity_BorderCategory_Layout.class);
                frameScreen.putExtra("category_frame_type", "Multi_Video_Frame");
                frameScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(frameScreen);
                return;

            case R.id.ibSticker:
                loadingView.setVisibility(View.GONE);
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                Intent stickerScreen = new Intent(this, Activity_Sticker_Layout.class);
                stickerScreen.putExtra("PVM_sticker_type", "PVM_Multi_Video_Sticker");
                startActivityForResult(stickerScreen, 99);
                return;

            case R.id.video_clicker:
                // A tap on the preview toggles between play and pause.
                if (playback.paused) {
                    playback.play();
                } else {
                    playback.pause();
                }
            default:
                return;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoeditor_layout);
        appContext = this;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.ratioType = bundle.getString("Video_Ratio_Type");
        }

        // Only these three ratio names set the size; any other value keeps the App dimensions
        // already set.
        if (ratioType.equalsIgnoreCase("Square_Video")) {
            App.videoWidth = 480;
            App.videoHeight = 480;
        } else if (ratioType.equalsIgnoreCase("Portrait_Video")) {

            App.videoWidth = 480;
            App.videoHeight = 800;
        } else if (ratioType.equalsIgnoreCase("Landscape_Video")) {

            App.videoWidth = 800;
            App.videoHeight = 480;
        }

        app = App.instance;
        // Old frames are dropped and the stop flag cleared before the service starts, so it fills
        // app.framePaths from zero.
        app.framePaths.clear();
        App.stopImageCreation = false;

        Intent i = new Intent(getApplicationContext(), CreateImageService.class);
        i.putExtra("selected_theme", app.getSelectedTheme());

        startService(i);

        // Any failure while setting up ads is swallowed, so the editor still opens without them.
        try {

            bannerAd = new AdView(Activity_VideoEditor_Layout.this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout bannerContainer = findViewById(R.id.banner_container);
            bannerContainer.addView(bannerAd);
            bannerAd.loadAd();

            interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Once the interstitial has loaded, DelayedAdRunnable is posted on the same
                    // handler that drives playback, to run 6000 ms later.
                    handler.postDelayed(new DelayedAdRunnable(Activity_VideoEditor_Layout.this), 6000);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        } catch (Exception ignored) {

        }


        // Keeps the screen on while the preview plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        okLayout = this.findViewById(R.id.lin_ok);
        okLayout.setVisibility(View.VISIBLE);
        saveProgressBar = this.findViewById(R.id.ProgressBarsaveData);
        saveProgressBar.setVisibility(View.GONE);

        canvasLayout = this.findViewById(R.id.canvasView);

        loadingView = this.findViewById(R.id.linearLoading);
        previewImage = this.findViewById(R.id.imagePreview);
        frameImage = this.findViewById(R.id.ivFrame);

        playSeekBar = this.findViewById(R.id.sbPlayTime);
        endTimeText = this.findViewById(R.id.tvEndTime);
        timeText = this.findViewById(R.id.tvTime);
        playPauseImage = this.findViewById(R.id.imagePlayPause);
        animationList = this.findViewById(R.id.rvAnimation);
        intervalSeekBar = findViewById(R.id.seekbarWithIntervals);
        durationLayout = findViewById(R.id.relativeDuration);

        animationList.setVisibility(View.VISIBLE);
        durationLayout.setVisibility(View.GONE);

        backLayout = this.findViewById(R.id.rel_back);
        backLayout.setOnClickListener(new BackClickListener(this));
        doneLayout = this.findViewById(R.id.rel_done);
        doneLayout.setOnClickListener(new VideoEditorDoneListener(this));
        secondsPerImage = app.secondsPerImage;
        requestManager = Glide.with(this);
        images = app.selectedImages;
        playSeekBar.setMax((images.size() - 1) * STEPS_PER_IMAGE);
        this.totalSeconds = (int) (this.secondsPerImage * (images.size() - 1));
        endTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60));
        animationAdapter = new AnimationAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        animationList.setLayoutManager(gridLayoutManager);
        animationList.setItemAnimator(new DefaultItemAnimator());
        animationList.setAdapter(this.animationAdapter);
        // Loading fails when, for example, app.selectedImages is empty; get(0) then throws and
        // audio and playback are skipped.
        boolean previewLoaded = true;
        try {
            requestManager.load(app.selectedImages.get(0).imagePath).into(previewImage);
        } catch (Exception exception) {
            exception.printStackTrace();
            previewLoaded = false;
        }
        // playback only starts when the first image could be shown
        if (previewLoaded) {
            // prepareAudio may call play again later; play cancels any pending tick first, so only
            // one chain runs.
            prepareAudio();
            setFrameBitmap(null);
            playback.play();
        }

        this.findViewById(R.id.ibAddImages).setOnClickListener(this);
        this.findViewById(R.id.video_clicker).setOnClickListener(this);
        playSeekBar.setOnSeekBarChangeListener(this);
        this.findViewById(R.id.ibAddMusic).setOnClickListener(this);
        this.findViewById(R.id.ibAddDuration).setOnClickListener(this);
        this.findViewById(R.id.ibEditMode).setOnClickListener(this);
        this.findViewById(R.id.ibSticker).setOnClickListener(this);
        this.findViewById(R.id.ibAddText).setOnClickListener(this);
        this.findViewById(R.id.ibAnimation).setOnClickListener(this);
        this.findViewById(R.id.ibFrame).setOnClickListener(this);
        // Seven interval choices from 1 to 4 seconds in half-second steps; IntervalChangeListener
        // receives the changes.
        ArrayList<String> intervals = new ArrayList<>();
        intervals.add("1");
        intervals.add("1.5");
        intervals.add("2");
        intervals.add("2.5");
        intervals.add("3");
        intervals.add("3.5");
        intervals.add("4");
        intervalSeekBar.setIntervals(intervals);
        intervalSeekBar.getSeekbar().setProgress(2);

        intervalSeekBar.setOnSeekBarChangeListener(new IntervalChangeListener(this));
        // A touch on the canvas takes the active sticker out of edit mode before the activity
        // handles the event.
        canvasLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                return Activity_VideoEditor_Layout.this.onTouchEvent(event);
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        currentFrame = progress;
        if (isSeeking) {
            // prevent preview of unprepared images
            seekBar.setProgress(Math.min(progress, seekBar.getSecondaryProgress()));
            updatePreview();
            if (mediaPlayer != null) {
                try {
                    // Converts the step to milliseconds: step 45 at 2 seconds per image gives 3000
                    // ms, wrapped by the track length because the player loops.
                    int seekTo = (int) ((currentFrame / ((float) STEPS_PER_IMAGE)) * secondsPerImage * 1000);
                    seekTo = seekTo % mediaPlayer.getDuration();
                    mediaPlayer.seekTo(seekTo);
                } catch (IllegalStateException e) {
                    // mediaplayer not initialized yet
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSeeking = false;
    }

    /**
     * Called on each tick and on each drag update. It resets at the end, hides the loading view on
     * the first advance, and otherwise shows the frame at currentFrame from app.framePaths and
     * moves one step on.
     */
    public synchronized void updatePreview() {
        try {
            // Reaching the last step resets playback; because reset pauses, run does not repost,
            // so playback stops instead of looping.
            if (currentFrame >= playSeekBar.getMax()) {
                currentFrame = 0;
                playback.reset();
                return;
            }
            // Music is held back while the loading view shows; the first step past zero hides it
            // and starts the player.
            if (currentFrame > 0) {
                if (loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.GONE);
                    if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                }
            }
            // The secondary progress always mirrors app.framePaths.size(). Playback moves only while
            // progress is below it, so the preview stalls until the service has produced the next
            // frame.
            playSeekBar.setSecondaryProgress(app.framePaths.size());
            // With no frames yet the secondary progress is 0, so this test is false and the modulo
            // below never divides by zero.
            if (playSeekBar.getProgress() < playSeekBar.getSecondaryProgress()) {
                // The modulo keeps the index inside app.framePaths even after currentFrame is set from
                // the seek bar.
                currentFrame = currentFrame % app.framePaths.size();
                RequestBuilder<Bitmap> builder = requestManager.asBitmap();
                builder.load(app.framePaths.get(currentFrame));
                // A signature built from the current time gives each load a new cache key, and
                // disk caching is off, so a frame file rewritten at the same path is read again
                // rather than served from cache.
                builder.signature(new MediaStoreSignature("image/*", System.currentTimeMillis(), 0))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap result, Transition<? super Bitmap> target) {
                                previewImage.setImageBitmap(result);
                            }
                        });
                // During a drag the seek bar belongs to the user, so only the counter moves.
                if (!isSeeking) {
                    playSeekBar.setProgress(++currentFrame);
                } else {
                    currentFrame++;
                }
                // Time uses the step after the increment: step 45 at 2 seconds per image is 3
                // seconds, shown as 00:03.
                int elapsedSeconds = (int) ((currentFrame / ((float) STEPS_PER_IMAGE)) * secondsPerImage);
                int minutes = elapsedSeconds / 60;
                int seconds = currentSecond = elapsedSeconds % 60;
                timeText.setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
                int total = (int) (secondsPerImage * (images.size() - 1));
                endTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", total / 60, total % 60));
            }
        } catch (Exception e) {
            // Any failure only renews the RequestManager; this tick shows nothing and, unless
            // paused, the next tick tries again.
            requestManager = Glide.with(this);
        }
    }

    /**
     * Builds a looping player for app.selectedMusic, keeping the current player when no music is
     * selected. If MediaPlayer.create returns null, the call on it throws, the outer catch
     * swallows it, and mediaPlayer stays null, which every other use checks.
     */
    public void loadMusic() {
        try {
            MusicInfo music = this.app.selectedMusic;
            if (music != null) {
                // The player it replaces is released first.
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.release();
                }
                this.mediaPlayer = MediaPlayer.create(this, Uri.parse(music.path));
                this.mediaPlayer.setLooping(true);
                try {
                    // Failures of prepare are only logged; the player returned by create is kept
                    // either way.
                    this.mediaPlayer.prepare();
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
     * With custom music chosen it only resumes playback on the current player. Otherwise a worker
     * thread copies the default raw track to temp.mp3 in AudioFileUtils.tempDir, measures it,
     * stores it as app.selectedMusic, then loads and plays it on the UI thread.
     */
    public void prepareAudio() {
        if (app.hasCustomMusic) {
            playback.play();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final RawAudioTrack track = app.defaultTrack;
                    try {
                        final MusicInfo music = new MusicInfo();
                        File dir = AudioFileUtils.tempDir;
                        dir.mkdirs();
                        File dest = new File(dir, "temp.mp3");
                        if (dest.exists()) {
                            AudioFileUtils.deleteFile(dest);
                        }
                        try (InputStream is = getResources().openRawResource(track.getMusicResId());
                             FileOutputStream fos = new FileOutputStream(dest)) {
                            byte[] data = new byte[1024];
                            int count;
                            // Copies in 1024-byte chunks until read returns -1 at the end of the
                            // resource.
                            while ((count = is.read(data)) > 0) {
                                fos.write(data, 0, count);
                            }
                        }
                        final MediaPlayer mp = new MediaPlayer();
                        mp.setDataSource(dest.getAbsolutePath());
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        // prepare blocks until the file is ready, which is why this work runs on a
                        // worker thread; getDuration then gives the length in milliseconds.
                        mp.prepare();
                        music.duration = mp.getDuration();
                        music.path = dest.getAbsolutePath();
                        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer player) {
                                music.duration = mp.getDuration();
                                mp.stop();
                            }
                        });
                        // This player only measured the track; loadMusic() builds the one that plays.
                        mp.release();
                        music.name = "temp";
                        // hasCustomMusic stays false, so a later prepareAudio copies the default
                        // track again.
                        app.hasCustomMusic = false;
                        app.selectedMusic = music;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This runs even when the copy failed. loadMusic() then works with whatever
                    // app.selectedMusic holds.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadMusic();
                            playback.play();
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onBackPressed() {
        app.framePaths.clear();
        App.stopImageCreation = true;
        finish();
    }

    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // No tick may reach the player after it is released.
        handler.removeCallbacks(playback);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        playback.pause();
    }

    @Override
    public void onResume() {
        // Each return to the screen hides the save progress bar and shows the OK row again.
        super.onResume();
        saveProgressBar.setVisibility(View.GONE);
        okLayout.setVisibility(View.VISIBLE);
    }


    /**
     * The Runnable posted on handler as the preview tick. Its paused flag decides whether run
     * reposts, so pause lets at most one already posted tick run before the chain stops.
     */
    public class PlaybackController implements Runnable {
        public boolean paused = false;

        /**
         * Leaves playback paused at step 0 with a stopped, freshly loaded player; a stopped
         * MediaPlayer cannot start again until it is prepared, which is why loadMusic follows
         * stop.
         */
        public void reset() {
            pause();
            currentFrame = 0;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
            loadMusic();
            playSeekBar.setProgress(currentFrame);

        }

        @Override
        public void run() {
            Activity_VideoEditor_Layout.this.updatePreview();
            if (!paused) {
                // The delay is secondsPerImage times 50 ms: 2 seconds per image gives 100 ms per
                // step.
                handler.postDelayed(playback, Math.round(secondsPerImage * 50.0f));
            }
        }

        public void play() {
            paused = false;
            // Music starts here only once the loading view is gone; otherwise updatePreview starts
            // it at the first step.
            if (loadingView.getVisibility() != View.VISIBLE && mediaPlayer != null && !mediaPlayer.isPlaying())

            {
                mediaPlayer.start();
            }
            // One tick chain only, however often play() is called.
            handler.removeCallbacks(playback);
            handler.postDelayed(playback, Math.round(secondsPerImage * 50.0f));

            // Fades the play/pause icon out over 500 ms and hides it when the fade ends.
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    playPauseImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    playPauseImage.setVisibility(View.INVISIBLE);
                }
            });

            playPauseImage.startAnimation(animation);
        }

        public void pause() {
            paused = true;
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            // Fades the icon in over 500 ms; fillAfter keeps it shown while paused.
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(500);
            animation.setFillAfter(true);
            playPauseImage.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    playPauseImage.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }
    }

    /**
     * Restarts frame creation with an empty frame list and frameLimit at its largest value; case
     * 102 posts it 1000 ms after stopping the service.
     */
    public class ServiceRestarter implements Runnable {
        public ServiceRestarter() {
        }

        @Override
        public void run() {
            App.stopImageCreation = false;
            app.framePaths.clear();
            app.frameLimit = Integer.MAX_VALUE;

            Intent intent = new Intent(getApplicationContext(), CreateImageService.class);
            intent.putExtra("selected_theme", app.getSelectedTheme());
            startService(intent);
        }
    }

}
