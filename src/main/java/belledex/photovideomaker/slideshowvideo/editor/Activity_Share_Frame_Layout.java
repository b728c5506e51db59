/*
 * Shows a saved image and lets the user share it to a chosen app. onCreate reads the file name and
 * frame type from the launching intent and maps the type to a folder. It decodes the file into the
 * image view, loads a banner ad and wires up every button. The Facebook, Instagram, Twitter and
 * WhatsApp buttons each run the same sequence: isAppInstalled, then isNetworkAvailable, then a
 * SEND intent carrying a FileProvider URI for imageFile, sent directly to the first matching
 * activity. The "more" button opens the system chooser instead. Back and home both return to the
 * main list, with back following the rule in onBackPressed.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

import com.facebook.ads.AudienceNetworkAds;
import common.AppUtils;
import common.AudioFileUtils;

public class Activity_Share_Frame_Layout extends Activity {

    /**
     * Set to this activity in onCreate. The share handlers use it for FileProvider URIs and the
     * package name.
     */
    public Context context;
    public AdView adView;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Context applicationContext = getApplicationContext();
        // Masks screenLayout to its size bits. An xlarge screen sets isTablet and a large screen
        // sets isphone; smaller sizes set neither.
        boolean isTablet = (applicationContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        boolean isphone = (applicationContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isTablet) {

        } else if (isphone) {

        }
        setContentView(R.layout.activity_share_frame_layout);
        context = this;
        // Any exception while creating or attaching the banner is ignored, so the screen still
        // loads without an ad.
        try {
            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        } catch (Exception exception) {
        }
        AudienceNetworkAds.initialize(context);
        this.backButton = (LinearLayout) findViewById(R.id.lin_backbtn);
        this.homeButton = (LinearLayout) findViewById(R.id.lin_homebtn);
        this.imageView = (ImageView) findViewById(R.id.imgView_back_image);
        this.instagramButton = (LinearLayout) findViewById(R.id.lin_insta);
        this.twitterButton = (LinearLayout) findViewById(R.id.lin_twitter);
        this.whatsappButton = (LinearLayout) findViewById(R.id.lin_whatsapp);
        this.facebookButton = (LinearLayout) findViewById(R.id.lin_facebook);
        this.moreButton = (LinearLayout) findViewById(R.id.lin_more);
        // Reads "name" and "input_frame". With no extras, both stay null and no folder branch
        // below matches.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.fileName = bundle.getString("name");
            this.frameType = bundle.getString("input_frame");
        }

        // Each frame type maps to its own folder. Any other value, or none, leaves imageFile and
        // fileUri null.
        if ("PutExtra_Cards".equalsIgnoreCase(this.frameType)) {

            this.imageFile = new File(AppUtils.getFolderPath("PVM_Card") + this.fileName);
            this.fileUri = Uri.parse("file://" + AppUtils.getFolderPath("PVM_Card") + this.fileName).toString();

        } else if ("PutExtra_Frames".equalsIgnoreCase(this.frameType)) {

            this.imageFile = new File(AppUtils.getFolderPath("PVM_PhotoFrame") + this.fileName);
            this.fileUri = Uri.parse("file://" + AppUtils.getFolderPath("PVM_PhotoFrame") + this.fileName).toString();

        } else if ("PutExtra_Advance".equalsIgnoreCase(this.frameType)) {

            this.imageFile = new File(AppUtils.getFolderPath("PVM_AdvanceFrame") + this.fileName);
            this.fileUri = Uri.parse("file://" + AppUtils.getFolderPath("PVM_AdvanceFrame") + this.fileName).toString();

        }
        Bitmap bitmap = null;
        InputStream inputStream = null;
        BufferedInputStream bufferedInputStream = null;
        try {

            URLConnection connection = new URL(this.fileUri).openConnection();
            connection.connect();
            inputStream = connection.getInputStream();
            bufferedInputStream = new BufferedInputStream(inputStream, 8192);
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            // Each stream is closed in its own try, so a failure closing the buffered stream still
            // lets the raw stream be closed.
            try {

                if (bufferedInputStream != null) {

                    bufferedInputStream.close();

                }

            } catch (IOException e) {

                e.printStackTrace();

            }
            try {

                if (inputStream != null) {

                    inputStream.close();

                }

            } catch (IOException e) {

                e.printStackTrace();

            }

        }

        // A null bitmap leaves the image view with no image.
        this.imageView.setImageBitmap(bitmap);
        this.backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Delegates to onBackPressed, so the back button follows the same main-list rule
                // as the system back key.
                onBackPressed();

            }
        });
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // CLEAR_TOP brings an existing main-list instance forward and removes activities
                // above it. This activity is not finished explicitly here.
                Intent intent = new Intent(Activity_Share_Frame_Layout.this, Activity_MainList_Layout.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Activity_Share_Frame_Layout.this.startActivity(intent);
            }
        });
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The checks run in order: installed package, then network. Each failure shows its
                // own toast and stops, and the network check only runs when the app is present.
                if (Activity_Share_Frame_Layout.isAppInstalled(Activity_Share_Frame_Layout.this, "com.facebook.katana")) {
                    if (Activity_Share_Frame_Layout.this.isNetworkAvailable()) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("image/*");
                        // The subject is whatever tag the clicked view holds under the app_name
                        // key. It is null when no such tag was set.
                        intent.putExtra("android.intent.extra.SUBJECT", (String) view.getTag(R.string.app_name));
                        // The authority is the package name plus ".provider". This must match a
                        // FileProvider declared for the app, or no URI can be built for imageFile.
                        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(Activity_Share_Frame_Layout.this.context, Activity_Share_Frame_Layout.this.context.getApplicationContext().getPackageName() + ".provider", Activity_Share_Frame_Layout.this.imageFile));
                        Activity_Share_Frame_Layout.this.packageManager = view.getContext().getPackageManager();
                        // Lists every activity that accepts this SEND intent. The first one whose
                        // class name contains "facebook" is started explicitly. If none matches,
                        // the click ends silently with no toast.
                        Activity_Share_Frame_Layout.this.resolveList = Activity_Share_Frame_Layout.this.packageManager.queryIntentActivities(intent, 0);
                        for (ResolveInfo resolveInfo : Activity_Share_Frame_Layout.this.resolveList) {
                            if (resolveInfo.activityInfo.name.contains("facebook")) {
                                ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                                intent.addCategory("android.intent.category.LAUNCHER");
                                intent.putExtra("android.intent.extra.TEXT", "By Acme Makers");
                                // NEW_TASK is needed because the start goes through the view's
                                // context. RESET_TASK_IF_NEEDED starts the target as the root of a
                                // fresh task when required.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                intent.setComponent(componentName);
                                view.getContext().startActivity(intent);
                                return;
                            }
                        }
                        return;
                    }
                    Toast.makeText(Activity_Share_Frame_Layout.this.getApplicationContext(), "No Internet Connection...", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(Activity_Share_Frame_Layout.this.getApplicationContext(), "Facebook application is not installed.", Toast.LENGTH_SHORT).show();
            }
        });
        this.instagramButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Activity_Share_Frame_Layout.isAppInstalled(Activity_Share_Frame_Layout.this, "com.instagram.android")) {
                    if (Activity_Share_Frame_Layout.this.isNetworkAvailable()) {
                        Activity_Share_Frame_Layout.this.shareIntent = new Intent("android.intent.action.SEND");
                        Activity_Share_Frame_Layout.this.shareIntent.setType("image/png");
                        Activity_Share_Frame_Layout.this.shareIntent.putExtra("android.intent.extra.SUBJECT", (String) view.getTag(R.string.app_name));
                        Uri uri = FileProvider.getUriForFile(Activity_Share_Frame_Layout.this.context, Activity_Share_Frame_Layout.this.context.getApplicationContext().getPackageName() + ".provider", Activity_Share_Frame_Layout.this.imageFile);
                        Activity_Share_Frame_Layout.this.shareIntent.putExtra("android.intent.extra.STREAM", uri);
                        // The same first-match search as the Facebook branch, this time on
                        // "instagram". The query result is not kept in resolveList.
                        for (ResolveInfo resolveInfo : view.getContext().getPackageManager().queryIntentActivities(Activity_Share_Frame_Layout.this.shareIntent, 0)) {
                            if (resolveInfo.activityInfo.name.contains("instagram")) {
                                ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                                Activity_Share_Frame_Layout.this.shareIntent.addCategory("android.intent.category.LAUNCHER");
                                Activity_Share_Frame_Layout.this.shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                                Activity_Share_Frame_Layout.this.shareIntent.setComponent(componentName);
                                view.getContext().startActivity(Activity_Share_Frame_Layout.this.shareIntent);
                                return;
                            }
                        }
                        return;
                    }
                    Toast.makeText(Activity_Share_Frame_Layout.this.getApplicationContext(), "No Internet Connection...", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(Activity_Share_Frame_Layout.this.getApplicationContext(), "Instagram application is not installed.", Toast.LENGTH_SHORT).show();
            }
        });
        this.twitterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Activity_Share_Frame_Layout.isAppInstalled(Activity_Share_Frame_Layout.this, "com.twitter.android")) {
                    // The same checks as the other buttons, written with the network failure
                    // returning early. The toast text here ends in two dots rather than three.
                    if (!Activity_Share_Frame_Layout.this.isNetworkAvailable()) {
                        Toast.makeText(Activity_Share_Frame_Layout.this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Activity_Share_Frame_Layout.this.shareIntent = new Intent("android.intent.action.SEND");
                    Activity_Share_Frame_Layout.this.shareIntent.setType("image/png");
                    Activity_Share_Frame_Layout.this.shareIntent.putExtra("android.intent.extra.SUBJECT", (String) view.getTag(R.string.app_name));
                    Uri uri = FileProvider.getUriForFile(Activity_Share_Frame_Layout.this.context, Activity_Share_Frame_Layout.this.context.getApplicationContext().getPackageName() + ".provider", Activity_Share_Frame_Layout.this.imageFile);
                    Activity_Share_Frame_Layout.this.shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    Activity_Share_Frame_Layout.this.packageManager = view.getContext().getPackageManager();
                    // Kept in resolveList, replacing whatever an earlier Facebook or WhatsApp tap
                    // stored there. The first activity whose name contains "twitter" is launched.
                    Activity_Share_Frame_Layout.this.resolveList = Activity_Share_Frame_Layout.this.packageManager.queryIntentActivities(Activity_Share_Frame_Layout.this.shareIntent, 0);
                    for (ResolveInfo resolveInfo : Activity_Share_Frame_Layout.this.resolveList) {
                        if (resolveInfo.activityInfo.name.contains("twitter")) {
                            ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                            Activity_Share_Frame_Layout.this.shareIntent.addCategory("android.intent.category.LAUNCHER");
                            Activity_Share_Frame_Layout.this.shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            Activity_Share_Frame_Layout.this.shareIntent.setComponent(componentName);
                            view.getContext().startActivity(Activity_Share_Frame_Layout.this.shareIntent);
                            return;
                        }
                    }
                    return;
                }
                Toast.makeText(Activity_Share_Frame_Layout.this.getApplicationContext(), "Twitter application is not installed.", Toast.LENGTH_SHORT).show();
            }
        });
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Same sequence as the Twitter branch, matching package "com.whatsapp" and
                // activity names containing "whatsapp".
                if (Activity_Share_Frame_Layout.isAppInstalled(Activity_Share_Frame_Layout.this, "com.whatsapp")) {
                    if (!Activity_Share_Frame_Layout.this.isNetworkAvailable()) {
                        Toast.makeText(Activity_Share_Frame_Layout.this.getApplicationContext(), "No Internet Connection..", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Activity_Share_Frame_Layout.this.shareIntent = new Intent("android.intent.action.SEND");
                    Activity_Share_Frame_Layout.this.shareIntent.setType("image/png");
                    Activity_Share_Frame_Layout.this.shareIntent.putExtra("android.intent.extra.SUBJECT", (String) view.getTag(R.string.app_name));
                    Uri uri = FileProvider.getUriForFile(Activity_Share_Frame_Layout.this.context, Activity_Share_Frame_Layout.this.context.getApplicationContext().getPackageName() + ".provider", Activity_Share_Frame_Layout.this.imageFile);
                    Activity_Share_Frame_Layout.this.shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    Activity_Share_Frame_Layout.this.packageManager = view.getContext().getPackageManager();
                    Activity_Share_Frame_Layout.this.resolveList = Activity_Share_Frame_Layout.this.packageManager.queryIntentActivities(Activity_Share_Frame_Layout.this.shareIntent, 0);
                    for (ResolveInfo resolveInfo : Activity_Share_Frame_Layout.this.resolveList) {
                        if (resolveInfo.activityInfo.name.contains("whatsapp")) {
                            ComponentName componentName = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                            Activity_Share_Frame_Layout.this.shareIntent.addCategory("android.intent.category.LAUNCHER");
                            Activity_Share_Frame_Layout.this.shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            Activity_Share_Frame_Layout.this.shareIntent.setComponent(componentName);
                            view.getContext().startActivity(Activity_Share_Frame_Layout.this.shareIntent);
                            return;
                        }
                    }
                    return;
                }
                Toast.makeText(Activity_Share_Frame_Layout.this.getApplicationContext(), "Whatsapp application is not installed.", Toast.LENGTH_SHORT).show();
            }
        });
        this.moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Skips both the install check and the network check. It lets the system chooser
                // offer every app that accepts a PNG stream, with no subject set.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/png");
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(Activity_Share_Frame_Layout.this.context, Activity_Share_Frame_Layout.this.context.getApplicationContext().getPackageName() + ".provider", Activity_Share_Frame_Layout.this.imageFile));
                Activity_Share_Frame_Layout.this.startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
    }

    /**
     * Reports whether the package is present: getPackageInfo throws NameNotFoundException when it
     * is absent, which maps to false.
     */
    public static boolean isAppInstalled(Activity_Share_Frame_Layout activity, String packageName) {

        PackageManager packageManager = activity.getPackageManager();
        try {

            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;

        } catch (PackageManager.NameNotFoundException e) {

            return false;

        }

    }

    public boolean isNetworkAvailable() {

        // With no active network, getActiveNetworkInfo returns null and the method returns false.
        // A network that is still connecting counts as available.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {

            return false;

        }
        return true;

    }

    /**
     * super.onBackPressed runs first. The main list is then opened unless creationPage is the same
     * "CreationPage" string instance, such as that literal. Any other value, including null, opens
     * the main list.
     */
    public void onBackPressed() {

        super.onBackPressed();
        if (AudioFileUtils.creationPage == null || AudioFileUtils.creationPage != "CreationPage") {

            Intent intent = new Intent(this, Activity_MainList_Layout.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        } else {
            finish();
        }

    }

    /**
     * Shared by the Instagram, Twitter and WhatsApp handlers. Each tap replaces it with a fresh
     * intent.
     */
    public Intent shareIntent;
    /**
     * Stays null unless frameType matched one of the three folder names.
     */
    public String fileUri;
    public ImageView imageView;
    public LinearLayout whatsappButton;
    public LinearLayout facebookButton;
    public LinearLayout backButton;
    public LinearLayout homeButton;
    public String frameType;
    public String fileName;
    /**
     * The file that every share button turns into a content URI. It is null when the frame type
     * was not recognised.
     */
    public File imageFile;
    public PackageManager packageManager;
    /**
     * Holds the last activity query made by the Facebook, Twitter or WhatsApp handler.
     */
    public List<ResolveInfo> resolveList;
    public LinearLayout instagramButton;
    public LinearLayout twitterButton;
    public LinearLayout moreButton;
}
