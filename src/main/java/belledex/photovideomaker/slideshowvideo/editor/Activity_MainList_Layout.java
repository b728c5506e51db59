/*
 * Home screen that routes the user into each creation flow. On creation it empties the cache
 * directory and forwards to the progress screen if a video or image creation service is still
 * running. Otherwise it initialises the shared App, loads albums now or after storage permission
 * is granted, warns when offline and loads a native ad. Each tile records creationType, starts a
 * CountryRequestTask and sets static fields on AudioFileUtils before opening its screen. The
 * single-video and advance-frame tiles instead start a gallery pick, and onActivityResult carries
 * the picked image through tempPhotoFile into the crop screen and then on to an editor.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import common.ImageAssets;
import common.AudioFileUtils;
import common.CountryErrorListener;
import common.CountryRequest;
import common.CountrySuccessListener;
import common.StoragePermissionChecker;
import common.VolleyHelper;

import belledex.photovideomaker.slideshowvideo.editor.Fragment.Activity_VideoStatusList;
import belledex.photovideomaker.slideshowvideo.editor.service.CreateImageService;
import belledex.photovideomaker.slideshowvideo.editor.service.CreateVideoService;
import belledex.photovideomaker.slideshowvideo.editor.system.App;

public class Activity_MainList_Layout extends AppCompatActivity {
    static {
        // Loaded when the class is initialised, before any instance exists; stringFromGameCountry
        // can only be called after this library is loaded.
        System.loadLibrary("native-lib");
    }

    public LinearLayout myCreationLayout, normalVideoLayout, advanceVideoLayout, videoStatusLayout, birthdayFrameLayout, birthdayCardLayout, advanceFrameLayout, backMainLayout,birthdayReminderLayout;
    public App app;
    /**
     * creationType is overwritten by every tile click; countryCode is written by
     * CountryRequestTask on its worker thread.
     */
    public String creationType, countryCode;
    /**
     * One file reused by all four result branches: the gallery copy lands here, the crop screen
     * rewrites it, and the editor branches read it back.
     */
    public File tempPhotoFile;
    /**
     * Kept in a field so onAdLoaded can compare the loaded ad against it and onDestroy can release
     * it.
     */
    public NativeAd nativeAd;
    public NativeAdLayout nativeAdContainer;
    public LinearLayout nativeAdView;

    /**
     * Created in onCreate and asked again in onRequestPermissionsResult whether the permission is
     * still missing.
     */
    public StoragePermissionChecker permissionManager;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick returns here, before super.onActivityResult is
        // reached.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 1 comes from the advance-frame tile and request 2 from the single-video tile.
        // Both copy the picked image into tempPhotoFile, since the crop screen takes a file path.
        // They then open the crop screen with a different select_type and result code (3 or 4).
        // The crop overwrites tempPhotoFile: 3 hands it to the eraser as profile.png, 4 to the
        // single-image editor.
        switch (requestCode) {
            case 1:
                // A null intent or URI throws inside the try. Any failure here is reported and the
                // crop screen is not opened.
                try (InputStream openInputStream = getContentResolver().openInputStream(data.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                    // Copies the picked content in 1024-byte chunks until read returns -1.
                    byte[] bArr = new byte[1024];
                    while (true) {
                        int read = openInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(bArr, 0, read);
                    }
                    fileOutputStream.close();
                    openInputStream.close();
                    Intent intent2 = new Intent(this, Activity_CropImage_Layout.class);
                    intent2.putExtra("image-path", tempPhotoFile.getPath());
                    intent2.putExtra("select_type", "BG_Editor");
                    startActivityForResult(intent2, 3);
                } catch (Exception e) {
                    Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_SHORT).show();
                }
                break;
            // Same copy as request 1, but it tags the crop as "Single_Video" and waits for result
            // code 4.
            case 2:
                try (InputStream openInputStream2 = getContentResolver().openInputStream(data.getData());
                     FileOutputStream fileOutputStream2 = new FileOutputStream(tempPhotoFile)) {
                    byte[] bArr2 = new byte[1024];
                    while (true) {
                        int read2 = openInputStream2.read(bArr2);
                        if (read2 == -1) {
                            break;
                        }
                        fileOutputStream2.write(bArr2, 0, read2);
                    }
                    fileOutputStream2.close();
                    openInputStream2.close();
                    Intent intent3 = new Intent(this, Activity_CropImage_Layout.class);
                    intent3.putExtra("image-path", tempPhotoFile.getPath());
                    intent3.putExtra("select_type", "Single_Video");
                    startActivityForResult(intent3, 4);
                } catch (Exception e2) {
                    Toast.makeText(this, "The photo could not be opened", Toast.LENGTH_SHORT).show();
                }
                break;
            // Writes the cropped image into the app-private "imageDir" directory as profile.png
            // before opening the eraser. PNG is lossless, so 100 adds no quality. If decodeFile
            // returns null, the NullPointerException is caught here and the eraser does not open.
            case 3:
                try {
                    FileOutputStream profileStream = new FileOutputStream(new File(getDir("imageDir", MODE_PRIVATE), "profile.png"));
                    BitmapFactory.decodeFile(tempPhotoFile.getPath()).compress(Bitmap.CompressFormat.PNG, 100, profileStream);
                    profileStream.close();
                    startActivity(new Intent(this, Activity_ImageErager_Layout.class));
                } catch (Exception e3) {
                }
                break;
            case 4:
                // The decoded bitmap is handed to the next screen through the static
                // ImageAssets.placeholder; decodeFile yields null for an unreadable file, and the
                // editor is still started.
                ImageAssets.placeholder = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                startActivity(new Intent(this, Activity_SingleImageEdit_Layout.class));
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        app = App.instance;
        // The cache is emptied on every creation, even when the service check below sends the user
        // elsewhere.
        AudioFileUtils.deleteRecursive(app.getCacheDir());
        // While either creation service runs, the user is sent to the progress screen with no
        // transition animation. The return skips setContentView, so none of the views below exist
        // on this path.
        if (App.isServiceRunning(this, CreateVideoService.class) || App.isServiceRunning(this, CreateImageService.class)) {
            startActivity(new Intent(this, Activity_MultiProgress_Layout.class));
            overridePendingTransition(0, 0);
            finish();
            return;
        }
        setContentView(R.layout.activity_mainlist_layout);

        // The shared App is initialised before album loading, which happens either just below or
        // in onRequestPermissionsResult.
        app.initialize();

        permissionManager = new StoragePermissionChecker(this);

        // Albums load now only when the permission is already held; otherwise they wait for
        // onRequestPermissionsResult.
        if (permissionManager.isPermissionMissing()) {
            permissionManager.requestPermission();
        } else {
            App.instance.loadAlbums();
        }

        normalVideoLayout = (LinearLayout) findViewById(R.id.lin_normalvideo);
        advanceVideoLayout = (LinearLayout) findViewById(R.id.lin_creadvancevideo);
        videoStatusLayout = (LinearLayout) findViewById(R.id.lin_video_status);
        birthdayFrameLayout = (LinearLayout) findViewById(R.id.lin_birthday_frame);
        birthdayCardLayout = (LinearLayout) findViewById(R.id.lin_birthday_cards);
        advanceFrameLayout = (LinearLayout) findViewById(R.id.lin_advance_frame);
        backMainLayout = (LinearLayout) findViewById(R.id.llBackMain);
        birthdayReminderLayout = (LinearLayout) findViewById(R.id.lin_birthday_reminder);
        myCreationLayout = (LinearLayout) findViewById(R.id.lin_mycreation);
        // "mounted" is the value of Environment.MEDIA_MOUNTED; without mounted external storage
        // the temporary photo goes into app-private files.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, so a missing network and a
        // disconnected one both count as offline.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        // The offline dialog only informs the user; setup continues below whether or not it is
        // shown.
        if (!isConnected) {

            final Dialog dialog = new Dialog(Activity_MainList_Layout.this);
            // The window background is transparent, so only the
            // dialog layout's own background shows.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internet_connection_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            ((Button) dialog.findViewById(R.id.btn_try_again)).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Try again dismisses the dialog and returns to the start screen,
                            // where CLEAR_TOP closes the activities above an existing start
                            // screen.
                            Intent intent = new Intent(Activity_MainList_Layout.this, Activity_App_Start_Layout.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Activity_MainList_Layout.this.startActivity(intent);
                        }
                    });
            dialog.show();

        }

        // Any exception during ad setup is swallowed, so the screen works without an ad.
        try {
            nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ignores callbacks for an ad object other than the one this activity
                    // currently holds.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Detaches any views registered earlier before new ones are registered below.
                    nativeAd.unregisterView();
                    // Add the Ad view into the ad container.
                    nativeAdContainer = (NativeAdLayout) findViewById(R.id.native_ad_container);
                    LayoutInflater inflater = LayoutInflater.from(Activity_MainList_Layout.this);
                    // Inflate the Ad view.
                    nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ads, nativeAdContainer, false);
                    // The inflated ad view is added to the container on each successful load.
                    nativeAdContainer.addView(nativeAdView);
                    LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                    AdOptionsView adOptionsView = new AdOptionsView(Activity_MainList_Layout.this, nativeAd, nativeAdContainer);
                    // Clears the choices container before adding, so only one options view is
                    // shown.
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView, 0);
                    // Create native UI using the ad metadata.
                    MediaView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // INVISIBLE rather than GONE keeps the button's space in the layout when the
                    // ad has no call to action.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Register the Title and CTA button to listen for clicks.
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
            // Request an ad
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        } catch (Exception e) {
        }

        // Returns to the start screen like onBackPressed, but without calling
        // AppSession.handleBack.
        backMainLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        Intent intent = new Intent(Activity_MainList_Layout.this, Activity_App_Start_Layout.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Activity_MainList_Layout.this.startActivity(intent);
                    }
                });

        // Single photo flow: clears the current selection and opens the gallery picker; the result
        // arrives as request code 2.
        normalVideoLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        Activity_MainList_Layout.this.creationType = "Single Video";
                        // Every tile click starts a new country request, whatever the tile opens.
                        new CountryRequestTask().execute(new Void[0]);
                        AudioFileUtils.sourceType = "Photo_Single_Maker";
                        AudioFileUtils.creationPage = "CreationPage1";
                        App.instance.setCurrentSelection(null);
                        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 2 selects the
                        // single-video branch in onActivityResult.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Activity_MainList_Layout.this.startActivityForResult(intent, 2);
                    }
                });

        // Multi-photo flow: clears the current selection and opens the image selection screen with
        // sourceType "Photo_Video_Maker".
        advanceVideoLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        Activity_MainList_Layout.this.creationType = "Multiple Video";
                        new CountryRequestTask().execute(new Void[0]);
                        App.instance.setCurrentSelection(null);
                        AudioFileUtils.sourceType = "Photo_Video_Maker";
                        AudioFileUtils.creationPage = "CreationPage1";
                        Intent intent = new Intent(Activity_MainList_Layout.this, Activity_ImageSelection_Layout.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Activity_MainList_Layout.this.startActivity(intent);
                    }
                });

        // Opens the video status list with sourceType "Photo_Video_Status"; this tile leaves the
        // current selection untouched.
        videoStatusLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        Activity_MainList_Layout.this.creationType = "Video Status";
                        new CountryRequestTask().execute(new Void[0]);
                        AudioFileUtils.creationPage = "CreationPage1";
                        AudioFileUtils.sourceType = "Photo_Video_Status";
                        Intent intent = new Intent(Activity_MainList_Layout.this, Activity_VideoStatusList.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Activity_MainList_Layout.this.startActivity(intent);
                    }
                });

        // Opens the frames screen; only creationType and creationPage are set here.
        birthdayFrameLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        Activity_MainList_Layout.this.creationType = "Birthday Frame";
                        new CountryRequestTask().execute(new Void[0]);
                        AudioFileUtils.creationPage = "CreationPage1";
                        Intent intent = new Intent(Activity_MainList_Layout.this, Activity_Main_Frames_Layout.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Activity_MainList_Layout.this.startActivity(intent);
                    }
                });
        // Opens the cards screen with the same state changes as the frames tile.
        birthdayCardLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        Activity_MainList_Layout.this.creationType = "Birthday Card";
                        new CountryRequestTask().execute(new Void[0]);
                        AudioFileUtils.creationPage = "CreationPage1";
                        Intent intent = new Intent(Activity_MainList_Layout.this, Activity_Main_Cards_Layout.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Activity_MainList_Layout.this.startActivity(intent);
                    }
                });

        // Opens the gallery picker with request code 1, which leads through the crop screen to the
        // eraser.
        advanceFrameLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        Activity_MainList_Layout.this.creationType = "Advance Frame";
                        new CountryRequestTask().execute(new Void[0]);
                        AudioFileUtils.creationPage = "CreationPage1";
                        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Activity_MainList_Layout.this.startActivityForResult(intent, 1);
                    }
                });

        // Opens the age screen; unlike most tiles it sets no creationPage.
        birthdayReminderLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        creationType = "Birthday Reminder";
                        new CountryRequestTask().execute(new Void[0]);
                        Intent intent = new Intent(Activity_MainList_Layout.this, Activity_Age_Main_Layout.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Activity_MainList_Layout.this.startActivity(intent);
                    }
                });


        // The only tile that sets creationPage to "CreationPage" instead of "CreationPage1".
        myCreationLayout.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View view) {
                        creationType = "My Creation";
                        new CountryRequestTask().execute(new Void[0]);
                        AudioFileUtils.creationPage = "CreationPage";
                        Intent intent = new Intent(Activity_MainList_Layout.this, Creation_MainTab_Layout.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Activity_MainList_Layout.this.startActivity(intent);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // AppSession.handleBack runs before the start screen is brought forward with CLEAR_TOP;
        // this activity is not finished here.
        AppSession.handleBack();
        Intent intent = new Intent(Activity_MainList_Layout.this, Activity_App_Start_Layout.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Activity_MainList_Layout.this.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The albums that onCreate could not load without the permission.
        if (!permissionManager.isPermissionMissing()) {
            // Runs only once the permission is really held, since the user may have denied it.
            App.instance.onPermissionsGranted();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the native ad if one was created; nativeAd stays null when the service check
        // finished the activity early.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Implemented in native-lib, which the static block loads; its result is passed to
     * CountryRequest.
     */
    public native String stringFromGameCountry();

    /**
     * Runs the locale lookup and request setup on a background thread; the pre- and post-execute
     * hooks add nothing.
     */
    public class CountryRequestTask extends AsyncTask<Void, Void, Void> {
        public CountryRequestTask() {
        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        public Void doInBackground(Void... voidArr) {
            // Reads the three-letter ISO country of the current locale, for example "USA" for
            // en_US, and stores it in countryCode.
            countryCode = getApplicationContext().getResources().getConfiguration().locale.getISO3Country();
            // The POST request goes onto the shared request queue for the application context,
            // which sends it asynchronously; the success and error listeners handle the reply
            // after this method has returned.
            VolleyHelper.getRequestQueue(getApplicationContext()).add(new CountryRequest(Activity_MainList_Layout.this, Request.Method.POST, stringFromGameCountry(), new CountrySuccessListener(), new CountryErrorListener(), countryCode));

            return null;
        }

        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
        }
    }
}
