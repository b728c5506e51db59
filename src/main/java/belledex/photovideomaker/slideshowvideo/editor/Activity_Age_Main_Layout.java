/*
 * A menu screen for the age and birthday features that also loads a native ad into its container
 * and an interstitial ad. A loading dialog opens right after both ad requests are made and is
 * closed when the interstitial loads, just before that ad is shown. Each of the four cards opens
 * its own screen through one click handler that switches on the view id. onDestroy releases the
 * dialog and both ads.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.kaopiz.kprogresshud.KProgressHUD;

import common.BackClickListener;

/**
 * Acts as the shared click listener for the four menu entries.
 */
public class Activity_Age_Main_Layout extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout birthday_button, addbirthday_card, friendlist_card, settings_card, back_layout;
    /**
     * Set by showAdsLoadingDialog; dismissed when the interstitial loads and again in onDestroy.
     */
    public KProgressHUD loadingDialog;

    public NativeAd nativeAd;
    public NativeAdLayout nativeAdContainer;
    public LinearLayout nativeAdView;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide transition is set before the layout is inflated.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setContentView(R.layout.activity_age_main_layout);

        // Any exception during ad setup is swallowed, so the menu wiring below still runs.
        try {
            nativeAd = new NativeAd(this, "YOUR_NATIVE_AD_PLACEMENT_ID");
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for any ad other than the current one, and any that arrive
                    // after it has been cleared.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Unbinds earlier views before new ones are registered below.
                    nativeAd.unregisterView();

                    nativeAdContainer = findViewById(R.id.native_ad_container);

                    LayoutInflater inflater = LayoutInflater.from(Activity_Age_Main_Layout.this);

                    // Inflated without attaching to the container, then added to it explicitly.
                    nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ads, nativeAdContainer, false);
                    nativeAdContainer.addView(nativeAdView);

                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    AdOptionsView adOptionsView = new AdOptionsView(Activity_Age_Main_Layout.this, nativeAd, nativeAdContainer);
                    // The container is cleared first so it holds a single options view.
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
                    // INVISIBLE rather than GONE, so the button keeps its space in the layout.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Only the title and the call-to-action respond to clicks.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    // Binds the inflated layout, media view and icon view to the loaded ad.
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

            // The dialog can be cancelled, so the user can close it if the interstitial never
            // loads.
            showAdsLoadingDialog();

            interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_AD_PLACEMENT_ID");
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
                    // The interstitial is shown as soon as it loads, right after the waiting
                    // dialog closes.
                    loadingDialog.dismiss();
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        } catch (Exception e) {
        }

        birthday_button = findViewById(R.id.lin_age_birthday);
        addbirthday_card = findViewById(R.id.cv_add_birthday);
        friendlist_card = findViewById(R.id.cv_friend_list);
        settings_card = findViewById(R.id.cv_settings);
        back_layout = findViewById(R.id.lin_back);

        back_layout.setOnClickListener(new BackClickListener(Activity_Age_Main_Layout.this));
        birthday_button.setOnClickListener(this);
        addbirthday_card.setOnClickListener(this);
        friendlist_card.setOnClickListener(this);
        settings_card.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each entry opens its screen with CLEAR_TOP, so an existing instance of that screen
        // higher in the stack is reused.
        switch (v.getId()) {
            case R.id.lin_age_birthday:
                Intent update = new Intent(Activity_Age_Main_Layout.this, Activity_Birthday_Calculator.class);
                update.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(update);
                break;
            case R.id.cv_add_birthday:
                // MONTH is zero-based, hence
                // the +1, e.g. March gives 3.
                Calendar cPrDate = Calendar.getInstance();
                int prYear = cPrDate.get(Calendar.YEAR);
                int prMonth = cPrDate.get(Calendar.MONTH) + 1;
                int prDay = cPrDate.get(Calendar.DAY_OF_MONTH);

                Intent f = new Intent(Activity_Age_Main_Layout.this, Activity_Birthday_Reminder.class);
                // Today's date is sent as strings, along with "is_save" set to "1".
                f.putExtra("year", prYear + "");
                f.putExtra("month", prMonth + "");
                f.putExtra("day", prDay + "");
                f.putExtra("is_save", "1");
                // setFlags replaces all flags with NEW_TASK, and CLEAR_TOP is then added on top.
                // The other entries add only FLAG_ACTIVITY_CLEAR_TOP.
                f.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                f.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(f);
                break;
            case R.id.cv_friend_list:
                Intent list = new Intent(Activity_Age_Main_Layout.this, Activity_BirthdayList_Layout.class);
                list.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(list);
                break;
            case R.id.cv_settings:
                Intent setting = new Intent(Activity_Age_Main_Layout.this, Settings.class);
                setting.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(setting);
                break;
        }
    }

    /**
     * Builds an indeterminate spinner with a half-dim background and keeps a reference to it so it
     * can be dismissed later.
     */
    public void showAdsLoadingDialog() {
        KProgressHUD dialog = new KProgressHUD(this);
        dialog.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        dialog.setLabel("Please wait");
        dialog.setDetailsLabel("Ads Loading...");
        dialog.setCancellable(true);
        dialog.setAnimationSpeed(2);
        dialog.setDimAmount(0.5f);
        dialog.show();
        loadingDialog = dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the dialog and both ads before the activity goes away.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
