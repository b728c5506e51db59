/*
 * Lets the user crop and rotate the image whose path arrives in the "image-path" extra, then
 * writes the cropped result back to that same file. onCreate opens a loading dialog, requests an
 * interstitial ad, wires every button to onClick, and starts loading the image into the crop view.
 * onClick either changes the crop frame or rotation, or starts an asynchronous crop. The crop
 * callback passes the bitmap to saveCroppedImage, which compresses it into outputUri, sets the
 * activity result and finishes. The ratio tab is hidden when the "select_type" extra is
 * "Single_Video".
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.CropImageView.CropMode;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import common.AppUtils;

public class Activity_CropImage_Layout extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Library view that holds the loaded image and the crop frame; every ratio, rotate and crop
     * action in onClick goes through it.
     */
    public CropImageView cropView;
    public LinearLayout tabLayout;
    public ContentResolver contentResolver;
    public RelativeLayout rel_back,rel_done;
    public Button fitImageButton,square1x1Button,ratio3x4Button,ratio4x3Button,ratio9x16Button,ratio16x9Button,freeButton,customButton,circleButton,circleSquareButton;
    public ImageButton rotateLeftButton, rotateRightButton;

    /**
     * Format passed to Bitmap.compress in saveCroppedImage, together with a fixed quality of 90.
     */
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Built from the same path as sourceUri, so the saved crop replaces the file it was read from.
     */
    public Uri outputUri = null;
    public Uri sourceUri = null;
    public String selectType;
    /**
     * Static so the static saveCroppedImage can put it into the result intent; it is shared by
     * every instance of this activity.
     */
    public static String imagePath;

    public InterstitialAd interstitialAd;
    public KProgressHUD loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because saveCroppedImage opens the output stream through this resolver.
        this.contentResolver = getContentResolver();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cropimage_layout);
        // Any exception during ad setup is swallowed, so the views below are still set up.
        try {
            // The dialog opens before the ad request; onAdLoaded and onError dismiss it.
            showLoadingDialog();
            interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Activity_CropImage_Layout.this.loadingDialog.dismiss();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Activity_CropImage_Layout.this.loadingDialog.dismiss();
                    // The ad is shown only after it has loaded and the dialog is gone.
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            };
            // The load is asynchronous; onAdLoaded or onError runs later, on the listener built
            // above.
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        } catch (Exception e) {
        }
        cropView = this.findViewById(R.id.cropImageView);
        tabLayout=findViewById(R.id.tab_layout);

        rel_back = findViewById(R.id.rel_back);
        rel_back.setOnClickListener(this);
        rel_done = findViewById(R.id.rel_done);
        rel_done.setOnClickListener(this);

        fitImageButton = findViewById(R.id.buttonFitImage);
        fitImageButton.setOnClickListener(this);

        square1x1Button = findViewById(R.id.button1_1);
        square1x1Button.setOnClickListener(this);

        ratio3x4Button = findViewById(R.id.button3_4);
        ratio3x4Button.setOnClickListener(this);

        ratio4x3Button = findViewById(R.id.button4_3);
        ratio4x3Button.setOnClickListener(this);

        ratio9x16Button = findViewById(R.id.button9_16);
        ratio9x16Button.setOnClickListener(this);

        ratio16x9Button = findViewById(R.id.button16_9);
        ratio16x9Button.setOnClickListener(this);

        freeButton = findViewById(R.id.buttonFree);
        freeButton.setOnClickListener(this);

        rotateLeftButton = findViewById(R.id.buttonRotateLeft);
        rotateLeftButton.setOnClickListener(this);

        rotateRightButton = findViewById(R.id.buttonRotateRight);
        rotateRightButton.setOnClickListener(this);

        customButton = findViewById(R.id.buttonCustom);
        customButton.setOnClickListener(this);

        circleButton = findViewById(R.id.buttonCircle);
        circleButton.setOnClickListener(this);

        circleSquareButton = findViewById(R.id.buttonShowCircleButCropAsSquare);
        circleSquareButton.setOnClickListener(this);

        // The same extra feeds imagePath, sourceUri and outputUri, so input and output are one
        // file.
        imagePath = getIntent().getStringExtra("image-path");
        sourceUri = Uri.fromFile(new File((getIntent().getStringExtra("image-path"))));
        outputUri = Uri.fromFile(new File(imagePath));
        // loadCallback ignores both outcomes, so a failed load leaves the view empty and shows no
        // message.
        cropView.loadAsync(sourceUri, false, null, loadCallback);
        Bundle bd = this.getIntent().getExtras();
        if (bd != null)
            selectType = bd.getString("select_type");
        // The comparison ignores case; any other value, such as a photo selection, keeps the ratio
        // tab visible.
        if(selectType.equalsIgnoreCase("Single_Video"))
        {
            tabLayout.setVisibility(View.GONE);
        }else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy(){
        // The ad and its loading dialog go with the screen, so a late load cannot show on it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        // Views whose ids are not listed fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.rel_back:
                onBackPressed();
                break;
            case R.id.rel_done:
                cropView.setOutputMaxSize(0, 0);
                // The crop reads from sourceUri; cropCallback saves it or, on an error, finishes.
                cropView.cropAsync(sourceUri, cropCallback);
                break;
            case R.id.buttonFitImage:
                cropView.setCropMode(CropMode.FIT_IMAGE);
                break;
            case R.id.button1_1:
                cropView.setCropMode(CropMode.SQUARE);
                break;
            case R.id.button3_4:
                cropView.setCropMode(CropMode.RATIO_3_4);
                break;
            case R.id.button4_3:
                cropView.setCropMode(CropMode.RATIO_4_3);
                break;
            case R.id.button9_16:
                cropView.setCropMode(CropMode.RATIO_9_16);
                break;
            case R.id.button16_9:
                cropView.setCropMode(CropMode.RATIO_16_9);
                break;
            case R.id.buttonFree:
                cropView.setCropMode(CropMode.FREE);
                break;
            case R.id.buttonRotateLeft:
                // Turns the image 90 degrees counterclockwise (minus 90); the next case turns it
                // 90 degrees clockwise.
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.buttonRotateRight:
                cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.buttonCustom:
                // The ratio is width to height, so a frame 700 pixels wide is 500 pixels tall.
                cropView.setCustomRatio(7, 5);
                break;
            case R.id.buttonCircle:
                cropView.setCropMode(CropMode.CIRCLE);
                break;
            case R.id.buttonShowCircleButCropAsSquare:
                // The frame is drawn as a circle, but the cropped bitmap comes out as its bounding
                // square.
                cropView.setCropMode(CropMode.CIRCLE_SQUARE);
                break;
        }
    }

    public Bitmap sourceBitmap;
    public Bitmap resultBitmap;

    /**
     * Static helper that is called only from cropCallback.onSuccess. When outputUri is null,
     * nothing is written and no result is set, but the bitmap is still recycled and the activity
     * finishes. On an IOException it returns early with RESULT_CANCELED, and the bitmap is not
     * recycled.
     */
    public static void saveCroppedImage(Activity_CropImage_Layout activity_cropImage_layout, Bitmap cropped) {
        if (activity_cropImage_layout.outputUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = activity_cropImage_layout.contentResolver.openOutputStream(activity_cropImage_layout.outputUri);
                // If the resolver returns no stream, nothing is written, but the result below is
                // still set to RESULT_OK.
                if (outputStream != null) {
                    cropped.compress(activity_cropImage_layout.compressFormat, 90, outputStream);
                }
            } catch (IOException unused) {
                activity_cropImage_layout.setResult(RESULT_CANCELED);
                activity_cropImage_layout.finish();
                return;
            } finally {
                // Runs on both the success path and the IOException path before the return.
                AppUtils.closeQuietly(outputStream);
            }
            // The result intent's action is the output URI string; its extras carry the file path
            // and the device orientation from AppUtils.
            activity_cropImage_layout.setResult(RESULT_OK, new Intent(activity_cropImage_layout.outputUri.toString()).putExtras(new Bundle()).putExtra("image-path", imagePath).putExtra("orientation_in_degrees", AppUtils.getOrientationInDegrees(activity_cropImage_layout)));
        }
        // Frees the pixel memory; the bitmap cannot be drawn or compressed after this.
        cropped.recycle();
        activity_cropImage_layout.finish();
    }

    /**
     * Builds a dimmed, spinning, cancellable progress HUD and stores it in loadingDialog, so the
     * ad callbacks and onDestroy can dismiss it.
     */
    public void showLoadingDialog() {
        KProgressHUD progressHud = KProgressHUD.create(this);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setLabel("Please wait");
        progressHud.setDetailsLabel("Ads Loading...");
        progressHud.setCancellable(true);
        progressHud.setAnimationSpeed(2);
        progressHud.setDimAmount(0.5f);
        progressHud.show();
        this.loadingDialog = progressHud;
    }

    /**
     * The cropped bitmap is saved over the image; a failed crop closes the screen with no result,
     * as a failed save does.
     */
    public final CropCallback cropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
            saveCroppedImage(Activity_CropImage_Layout.this, cropped);
        }

        @Override
        public void onError(Throwable e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    /**
     * Both load outcomes are ignored; the view itself shows the image when loading succeeds.
     */
    public final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(Throwable e) {

        }
    };
}
