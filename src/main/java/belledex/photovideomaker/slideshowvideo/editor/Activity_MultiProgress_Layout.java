/*
 * Shows progress while CreateVideoService renders, with a native ad on the same screen. onCreate
 * starts the ad load, starts the service, keeps the display on, and publishes the percentage text
 * and progress bar through static fields. onStop stops CreateImageService and, when the video
 * service is still running, stops it as well and finishes this activity.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;

import belledex.photovideomaker.slideshowvideo.editor.service.CreateImageService;
import belledex.photovideomaker.slideshowvideo.editor.service.CreateVideoService;
import belledex.photovideomaker.slideshowvideo.editor.system.App;

public class Activity_MultiProgress_Layout extends AppCompatActivity {

    /**
     * Kept so onAdLoaded can ignore callbacks for other ads and so onDestroy can release it.
     */
    public NativeAd nativeAd;

    public NativeAdLayout nativeAdLayout;

    public LinearLayout nativeAdView;

    // The progress views, for util.ProgressRunnable.
    public static TextView percentageText;
    /**
     * Static so code outside this activity can reach them without a reference to it; they are
     * assigned after the service starts and are not cleared on destroy.
     */
    public static ProgressBar progressBar;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_multiprogress_layout);

        // Wrapped so an exception from the ad SDK only loses the ad; the service still starts
        // below.
        try {
            nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID");
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores a callback for any ad other than the one this activity holds.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }

                    // Drops any earlier view registration before the views are registered again at
                    // the end of this method.
                    nativeAd.unregisterView();

                    nativeAdLayout = findViewById(R.id.native_ad_container);
                    LayoutInflater inflater = LayoutInflater.from(Activity_MultiProgress_Layout.this);
                    // Inflated with attachToRoot false and then added explicitly, so layout params
                    // come from nativeAdLayout.
                    nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ads, nativeAdLayout, false);
                    nativeAdLayout.addView(nativeAdView);

                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    AdOptionsView adOptionsView = new AdOptionsView(Activity_MultiProgress_Layout.this, nativeAd, nativeAdLayout);
                    // Emptied first, so that a repeated load leaves exactly one options view, at
                    // index 0.
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);

                    MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // INVISIBLE rather than GONE keeps the button's space in the layout when the
                    // ad has no call to action.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Only the title and the call-to-action button take clicks; the media and icon
                    // views are passed to registerViewForInteraction separately.
                    ArrayList<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    nativeAd.registerViewForInteraction(
                            nativeAdView,
                            nativeAdMedia,
                            nativeAdIcon,
                            clickableViews);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        } catch (Exception e) {

        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                this);

        Intent msgIntent = new Intent(this, CreateVideoService.class);
        startService(msgIntent);

        // Keeps the display awake while this window is visible, so the screen does not sleep
        // during a long render.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        App app =  App.instance;

        percentageText = findViewById(R.id.tvPercentage);
        progressBar = findViewById(R.id.circleView);
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }


    @Override
    public void onStop() {
        super.onStop();

        // CreateImageService is always stopped here; the video service is stopped, and the
        // activity finished, only when App.isServiceRunning reports it running.
        Intent intentT = new Intent(this, CreateImageService.class);
        stopService(intentT);

        if (App.isServiceRunning(this, CreateVideoService.class)) {
            Intent intent = new Intent(this, CreateVideoService.class);
            stopService(intent);
            finish();
        }
    }
}
