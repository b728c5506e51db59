/*
 * Builds and starts an ffmpeg job that turns the status video and the app's list of image files
 * into a 540x960 slideshow of zoomed, faded stills, overlays the scaled video and a watermark on
 * it, and writes a 30-second mp4 to the Videos folder. onCreate runs everything in order: it
 * starts an optional native ad load, reads the video's duration, renders the watermark PNG to
 * disk, assembles the argument list and hands it to executeFFmpeg. Completion is reported to
 * ProcessCallback, which receives this activity and can read outputPath. inflateAd runs later,
 * only when the ad arrives.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import common.AppUtils;
import common.AudioFileUtils;
import common.ProcessCallback;

import belledex.photovideomaker.slideshowvideo.editor.system.App;

public class Activity_StatusProcess_Layout extends AppCompatActivity
{

    public Activity activity;
    public App app;
    public LinearLayout adView;
    public NativeAdLayout adContainer;
    public NativeAd nativeAd;
    /**
     * outputPath is assigned just before ffmpeg starts; videoPath is read from
     * AudioFileUtils.statusVideoPath.
     */
    public String outputPath, videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        TextView progressShowTextView;

        setContentView(R.layout.activity_statusprocess_layout);


        activity = this;

        // Any exception while setting up the ad is swallowed, so video processing continues
        // without an ad.
        try {
            nativeAd = new NativeAd(this, "YOUR_NATIVE_AD_PLACEMENT_ID");

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError)
                {
                    // Native ad failed to load
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    if (nativeAd == null || nativeAd != ad)
                    {
                        // Callbacks for any NativeAd other than the one this activity holds are
                        // ignored.
                        return;
                    }
                    // Inflate Native Ad into Container
                    inflateAd(nativeAd);
                }

                @Override
                public void onAdClicked(Ad ad)
                {

                }

                @Override
                public void onLoggingImpression(Ad ad)
                {
                    // Native ad impression
                }
            };

            // The listener is attached through the load config before loadAd, so a successful load
            // reaches onAdLoaded and then inflateAd.
            NativeAd.NativeLoadAdConfig loadAdConfig = nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();

            nativeAd.loadAd(loadAdConfig);
        }
        catch(Exception e) {

        }

        app = App.instance;
        videoPath = AudioFileUtils.statusVideoPath;

        progressShowTextView = (TextView) findViewById(R.id.tvPercentage);
        ProgressBar circleProgressBar = (ProgressBar) findViewById(R.id.circleView);
        // create returns null for a video it cannot open; ffmpeg then reports the failure.
        MediaPlayer mediaPlayer = MediaPlayer.create(activity, Uri.parse(videoPath));
        // Integer division gives whole seconds, for example 29500 ms becomes 29; the value is 0
        // when the player could not open the file. The player is released at once because it is
        // only used for this reading.
        int videoduration = mediaPlayer == null ? 0 : (mediaPlayer.getDuration()/1000);//calcuating vedio duration
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

        final ArrayList<String> cmd = new ArrayList<>();

        try
        {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.watermark);

            // Create a transparent bitmap with dimensions 143x38
            Bitmap resultBitmap = Bitmap.createBitmap(143, 38, Bitmap.Config.ARGB_8888);
            // The watermark image is fitted inside a 143x38 transparent canvas with its aspect
            // ratio kept and the result centred.
            float originalWidth = bitmap.getWidth();
            float originalHeight = bitmap.getHeight();

            Canvas canvas = new Canvas(resultBitmap);
            // Width is fitted first. For a 286x38 source, scale is 0.5, the drawn height is 19,
            // and yTranslation is (38-19)/2 = 9.5.
            float scale = 143 / originalWidth;
            float xTranslation = 0.0f;
            float yTranslation = (38 - originalHeight * scale) / 2.0f;

            // A negative offset means the fitted image is too tall, so height is fitted instead.
            // For a 143x76 source, scale becomes 0.5, the drawn width is 71.5, and xTranslation is
            // (143-71.5)/2 = 35.75.
            if (yTranslation < 0)
            {
                scale = 38 / originalHeight;
                xTranslation = (143 - originalWidth * scale) / 2.0f;
                yTranslation = 0.0f;
            }

            Matrix transformation = new Matrix();
            transformation.postTranslate(xTranslation, yTranslation);
            // preScale after postTranslate puts the scale first in the mapping, so the image is
            // scaled before it is shifted by the offsets.
            transformation.preScale(scale, scale);

            Paint paint = new Paint();
            // Filtering smooths the resampled pixels when the scale is not 1.
            paint.setFilterBitmap(true);

            canvas.drawBitmap(bitmap, transformation, paint);

            ByteArrayOutputStream resultStream = new ByteArrayOutputStream();
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, resultStream);

            // Save the result bitmap to a file
            File resultFile = new File(AppUtils.getAppFolder() + "watermark.png");
            // createNewFile returns false for an existing file, and FileOutputStream then
            // truncates it, so each run overwrites the previous watermark.
            resultFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(resultFile);
            fileOutputStream.write(resultStream.toByteArray());
            fileOutputStream.close();
        }
        catch (IOException e)
        {
            // After a failure the command is still built and points at whatever file is at that
            // path.
            e.printStackTrace();
        }

        File watermark = new File(AppUtils.getAppFolder(), "watermark.png");


        // Configure FFmpeg command-line options
        cmd.add("-i");
        // The video is input 0 in the filter graph.
        cmd.add(videoPath); // Add the video as input

        for (int index = 0; index < app.imageFiles.size(); index++)
        {
            cmd.add("-i");
            // Images become inputs 1 onward, in list order.
            cmd.add(app.imageFiles.get(index).getAbsolutePath());
        }

        cmd.add("-i");
        // The watermark is the input after the last image; the graph refers to it as [9], so it
        // lines up only when there are exactly eight images.
        cmd.add(watermark.getAbsolutePath());

        // Filter complex configuration
        cmd.add("-filter_complex");
        // Input 0 is scaled, split, cropped and alpha-merged into [ovrly]. Each image is scaled
        // with square pixels and zoompanned for 75 frames (3 s at zoompan's default 25 fps),
        // starting at zoom 1.2 and dropping 0.0015 per frame toward 1.001, with fades in and out.
        // The eight clips are concatenated (24 s), [ovrly] is laid over them, and the watermark is
        // overlaid 30 px from the right edge over two windows that together cover 0 to 30 s.
        cmd.add("[0]scale=540:960[0_scalled]; [0_scalled]split=2[color][alpha]; [color]crop=540:960:0:0[color]; [alpha]crop=540:960:0:0[alpha]; [color][alpha]alphamerge[ovrly]; [1]scale=540:960,setsar=1[1_scalled]; [2]scale=540:960,setsar=1[2_scalled]; [3]scale=540:960,setsar=1[3_scalled]; [4]scale=540:960,setsar=1[4_scalled]; [5]scale=540:960,setsar=1[5_scalled]; [6]scale=540:960,setsar=1[6_scalled]; [7]scale=540:960,setsar=1[7_scalled]; [8]scale=540:960,setsar=1[8_scalled]; [1_scalled]zoompan=z='if(lte(zoom,1.0),1.2,max(1.001,zoom-0.0015))':d=25*3:s=540x960,fade=t=in:st=0:d=1,fade=t=out:st=2.75:d=1[v1]; [2_scalled]zoompan=z='if(lte(zoom,1.0),1.2,max(1.001,zoom-0.0015))':d=25*3:s=540x960,fade=t=in:st=0:d=1,fade=t=out:st=2.75:d=1[v2]; [3_scalled]zoompan=z='if(lte(zoom,1.0),1.2,max(1.001,zoom-0.0015))':d=25*3:s=540x960,fade=t=in:st=0:d=1,fade=t=out:st=2.75:d=1[v3]; [4_scalled]zoompan=z='if(lte(zoom,1.0),1.2,max(1.001,zoom-0.0015))':d=25*3:s=540x960,fade=t=in:st=0:d=1,fade=t=out:st=2.75:d=1[v4]; [5_scalled]zoompan=z='if(lte(zoom,1.0),1.2,max(1.001,zoom-0.0015))':d=25*3:s=540x960,fade=t=in:st=0:d=1,fade=t=out:st=2.75:d=1[v5]; [6_scalled]zoompan=z='if(lte(zoom,1.0),1.2,max(1.001,zoom-0.0015))':d=25*3:s=540x960,fade=t=in:st=0:d=1,fade=t=out:st=2.75:d=1[v6]; [7_scalled]zoompan=z='if(lte(zoom,1.0),1.2,max(1.001,zoom-0.0015))':d=25*3:s=540x960,fade=t=in:st=0:d=1,fade=t=out:st=2.75:d=1[v7]; [8_scalled]zoompan=z='if(lte(zoom,1.0),1.2,max(1.001,zoom-0.0015))':d=25*3:s=540x960,fade=t=in:st=0:d=1,fade=t=out:st=2.75:d=1[v8]; [v1][v2][v3][v4][v5][v6][v7][v8]concat=n=8:v=1:a=0,format=yuv420p[concatenated_video]; [concatenated_video][ovrly]overlay=0:0[base_video];[base_video][9]overlay=enable='between(t,0,15)':x=(main_w-overlay_w-30)[watermarked_part1]; [watermarked_part1][9]overlay=enable='between(t,15,30)':x=(main_w-overlay_w-30)");

        // Duration and audio settings
        cmd.add("-t");
        // Output is cut at 30 seconds, matching the end of the last watermark window.
        cmd.add("30");
        cmd.add("-c:a");
        // Audio streams are copied without re-encoding.
        cmd.add("copy");

        // Global header flag
        cmd.add("-flags");
        cmd.add("+global_header");

        // Output file configuration
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("dd-MM-yyyy-kkmmss").format(new Date());
        // The name is day-month-year-hourminutesecond, so two runs within the same second produce
        // the same path.
        outputPath = AppUtils.getFolderPath("Videos") + timeStamp + ".mp4";

        cmd.add(outputPath);

        // ProcessCallback receives this activity.
        executeFFmpeg(cmd);
    }

    /**
     * Binds the loaded ad's text, media and icon into a layout inflated into native_ad_container
     * and registers it for clicks. nativeAd.unregisterView runs first, so any earlier binding is
     * released before the views are registered again.
     */
    private void inflateAd(NativeAd nativeAd)
    {
        nativeAd.unregisterView();

        adContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        adView = (LinearLayout) inflater.inflate(R.layout.native_ads, adContainer, false);
        // The layout is inflated with attachToRoot false and then added explicitly.
        adContainer.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, nativeAd, adContainer);
        adChoicesContainer.removeAllViews();
        // Clearing the container first leaves only one options view at index 0.
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = (MediaView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Views that respond to clicks
        ArrayList<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Only the title and the button are passed as clickable; the media and icon views are
        // bound for display.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
    }

    @Override
    public void onBackPressed()
    {
        // Back presses are swallowed, so the user cannot leave this screen with the back key while
        // ffmpeg runs.
        return;
    }

    private void executeFFmpeg(ArrayList<String> cmd)
    {
        String[] command = cmd.toArray(new String[cmd.size()]);

        // executeAsync returns immediately; completion and failure are delivered to
        // ProcessCallback.
        FFmpeg.executeAsync(command, new ProcessCallback(this));
    }
}
