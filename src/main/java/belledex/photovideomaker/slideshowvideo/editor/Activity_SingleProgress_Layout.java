/*
 * Shows a progress screen while a 10-second video is built from the current image, an overlay and
 * the chosen audio, and loads a native ad into the same layout. onCreate writes an FFmpeg concat
 * list that repeats app.settings.audioPath and starts an asynchronous join into audio.mp3 with
 * AudioJoinCallback. It then stores the export destination in outputVideoPath and the export
 * arguments in ffmpegArgs. Back presses are ignored while this runs, and onDestroy releases the
 * ad.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import common.AppUtils;
import common.AudioFileUtils;
import common.AudioJoinCallback;
import common.DateUtils;

import belledex.photovideomaker.slideshowvideo.editor.system.App;

public class Activity_SingleProgress_Layout extends AppCompatActivity {

    /**
     * Taken from App.instance in onCreate; its settings give the audio path and frame duration.
     */
    public App app;
    public NativeAdLayout nativeAdContainer;

    ;
    public LinearLayout nativeAdView;
    /**
     * audioListFile is the concat list in tempDir, and audioFile is the joined audio in outputDir.
     * Both are deleted at startup, so the appended list starts empty and no stale audio remains.
     */
    public File audioListFile, audioFile;
    public NativeAd nativeAd;

    public TextView titleText;
    public ProgressBar progressBar;

    public String outputVideoPath;
    public String[] ffmpegArgs;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singleprogress_layout);

        // Ad setup is wrapped so that any exception is skipped and the video work below still
        // runs.
        try {

            nativeAd = new NativeAd(this, "YOUR_NATIVE_AD_PLACEMENT_ID");
            NativeAdListener nativeAdListener = new NativeAdListener() {
                public void onMediaDownloaded(Ad ad) {
                }

                public void onError(Ad ad, AdError adError) {
                }

                // The ad is filled in only when the loaded ad is this activity's own.
                // unregisterView drops any earlier binding before the views are registered again.
                public void onAdLoaded(Ad ad) {
                    if (nativeAd != null) {
                        if (nativeAd == ad) {
                            nativeAd.unregisterView();
                            nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
                            nativeAdView = (LinearLayout) LayoutInflater.from(Activity_SingleProgress_Layout.this).inflate(R.layout.native_ads, nativeAdContainer, false);
                            nativeAdContainer.addView(nativeAdView);
                            LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                            AdOptionsView adOptionsView = new AdOptionsView(Activity_SingleProgress_Layout.this, nativeAd, nativeAdContainer);
                            adChoicesContainer.removeAllViews();
                            adChoicesContainer.addView(adOptionsView, 0);
                            MediaView media = (MediaView) nativeAdView.findViewById(R.id.native_ad_icon);
                            TextView titleText = (TextView) nativeAdView.findViewById(R.id.native_ad_title);
                            MediaView mediaView = (MediaView) nativeAdView.findViewById(R.id.native_ad_media);
                            TextView infoText = (TextView) nativeAdView.findViewById(R.id.native_ad_social_context);
                            TextView appInfo = (TextView) nativeAdView.findViewById(R.id.native_ad_body);
                            TextView sponsorText = (TextView) nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                            Button button = (Button) nativeAdView.findViewById(R.id.native_ad_call_to_action);
                            titleText.setText(Activity_SingleProgress_Layout.this.nativeAd.getAdvertiserName());
                            appInfo.setText(Activity_SingleProgress_Layout.this.nativeAd.getAdBodyText());
                            infoText.setText(Activity_SingleProgress_Layout.this.nativeAd.getAdSocialContext());
                            // The button keeps its space when the ad has no call to action.
                            button.setVisibility(Activity_SingleProgress_Layout.this.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                            button.setText(Activity_SingleProgress_Layout.this.nativeAd.getAdCallToAction());
                            sponsorText.setText(nativeAd.getSponsoredTranslation());
                            // Only the title and the call-to-action button respond to clicks on
                            // the ad.
                            List<View> clickableViews = new ArrayList<>();
                            clickableViews.add(titleText);
                            clickableViews.add(button);
                            Activity_SingleProgress_Layout.this.nativeAd.registerViewForInteraction(
                                    nativeAdView,
                                    mediaView,
                                    media,
                                    clickableViews);
                        }
                    }
                }

                public void onAdClicked(Ad ad) {
                }

                public void onLoggingImpression(Ad ad) {
                }
            };
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        } catch (Exception e) {
        }

        app = App.instance;
        TextView percentageText = (TextView) findViewById(R.id.tvPercentage);
        titleText = (TextView) findViewById(R.id.tvTitle);
        progressBar = (ProgressBar) findViewById(R.id.circleView);
        audioListFile = new File(AudioFileUtils.tempDir, "audio.txt");
        audioFile = new File(AudioFileUtils.outputDir, "audio.mp3");
        audioFile.delete();
        audioListFile.delete();
        // i counts loop passes from 0, and each pass appends one more copy of the audio file to
        // the list.
        int i = 0;
        // Repeat the audio entry in the concat list until it covers the clip length
        while (true) {
            // A quote inside the quoted path is written as '\'' (close, escaped quote, reopen).
            String data = String.format("file '%s'", app.settings.audioPath.replace("'", "'\\''"));
            File outputDir = AudioFileUtils.tempDir;
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }
            File mediaFile = new File(outputDir, "audio.txt");
            if (!mediaFile.exists()) {
                try {
                    mediaFile.createNewFile();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            try {
                // The FileWriter is opened in append mode, so each pass adds one line to the list.
                BufferedWriter out = new BufferedWriter(new FileWriter(mediaFile, true));
                out.append(data);
                out.newLine();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The loop ends once i times frameDuration reaches 10000. With a frameDuration of
            // 2000, passes run for i from 0 to 5, so the list holds 6 entries.
            float clipLengthMs = 10000.0F;
            if (clipLengthMs <=
                    (((float) i) * app.settings.frameDuration)) {
                // The concat demuxer reads the list. "-safe 0" lets it accept absolute paths, and
                // "-c copy" joins the audio without re-encoding.
                String[] ffmpegArguments = {"-f", "concat", "-safe", "0", "-i", audioListFile.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast", "-ac", "2", audioFile.getAbsolutePath()};
                FFmpeg.executeAsync(ffmpegArguments, new AudioJoinCallback(this));
                File getSongName = new File(app.settings.audioPath);
                File tempMEdia = new File(AudioFileUtils.outputDir, ".temp_video");
                if (!tempMEdia.exists()) {
                    tempMEdia.mkdirs();
                }
                // The temp video name is "BirthdayTemp_" plus the current time, so each run gets a
                // new file in .temp_video.
                StringBuilder videoName = DateUtils.builderOf("BirthdayTemp_");
                videoName.append(new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date())).append(".mp4");
                File tempVideoFile = new File(tempMEdia, videoName.toString());
                outputVideoPath = tempVideoFile.getAbsolutePath();

                // Input 0 is the looped image, input 1 the overlay looped at 20 fps, and input 2
                // the joined audio, which is mapped as "2:a". The overlay filter lays input 1 over
                // input 0, and "-t 10" limits the output to 10 seconds, matching clipLengthMs.
                // "-y" overwrites any existing file.
                ffmpegArgs = new String[]{
                        "-loop", "1", "-i", AppUtils.currentImagePath,
                        "-loop", "1", "-framerate", "20", "-i", AppUtils.overlayPath,
                        "-i", audioFile.getAbsolutePath(), "-filter_complex", "overlay=shortest=1[final_video]",
                        "-y", "-map", "[final_video]", "-map", "2:a", "-t", String.valueOf(10),
                        "-preset", "ultrafast", outputVideoPath};

                // Returning ends the loop once the join has been started; AudioJoinCallback starts
                // the export with ffmpegArgs when the join has ended.
                return;
            }
            i++;
        }
    }

    /**
     * Empty, so back presses do nothing while the video is processed.
     */
    public void onBackPressed() {
    }

    public void onDestroy() {
        // Releases the native ad if construction got that far.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }
}
