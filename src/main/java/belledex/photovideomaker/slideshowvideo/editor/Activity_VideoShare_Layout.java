/*
 * Plays a finished video from the path passed in EXTRA_TEXT and offers buttons to share it.
 * onCreate adds a banner ad, hands this activity to click listeners for back, done and five share
 * targets, and loads the video into a JZVideoPlayerStandard with a Glide thumbnail. Back calls
 * AppSession.reset and, depending on AudioFileUtils.creationPage, either finishes or returns to
 * the main list. Playback stops whenever the screen is paused or left with back.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.jzvd.JZVideoPlayerStandard;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.util.LinkedHashMap;

import common.AudioFileUtils;
import common.BackClickListener;
import androidx.appcompat.app.AppCompatActivity;
import common.DoneClickListener;
import common.FacebookClickListener;
import com.bumptech.glide.Glide;
import common.InstaClickListener;
import common.MoreClickListener;
import common.TwitterClickListener;
import cn.jzvd.JZUserAction;
import cn.jzvd.JZVideoPlayer;
import com.facebook.ads.AudienceNetworkAds;
import common.WhatsappClickListener;

public class Activity_VideoShare_Layout extends AppCompatActivity {
    public Context context;
    public String videoPath;
    public File videoFile;
    public JZVideoPlayerStandard videoPlayer;
    public AdView adView;
    public LinearLayout instaLayout, twitterLayout, whatsappLayout, moreLayout, facebookLayout;
    public RelativeLayout backButtonLayout, doneButtonLayout;

    /**
     * Returns true unless getPackageInfo throws NameNotFoundException, so any package the
     * PackageManager cannot see counts as not installed.
     */
    public static boolean isPackageInstalled(Activity_VideoShare_Layout myContext, String packagename) {
        boolean found = true;
        PackageManager pm = myContext.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    @Override
    public void onBackPressed() {
        // AppSession is reset before navigating, whichever branch runs.
        AppSession.reset();
        String source = AudioFileUtils.creationPage;
        // When AudioFileUtils.creationPage marks "CreationPage", this screen just finishes. Otherwise
        // the main list is brought forward with CLEAR_TOP.
        if (source != null && source == "CreationPage") {
            finish();
        } else {
            Intent intent = new Intent(this, Activity_MainList_Layout.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Runs after the navigation is started, so playback stops in both branches.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videoshare_layout);
        try {
            // Any exception while creating or loading the banner is swallowed. The screen then
            // works without an ad, and adView may still be null.
            adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        } catch (Exception e) {
        }
        // Kept for the later Glide and AudienceNetworkAds calls.
        context = this;
        videoPlayer = findViewById(R.id.videoView);

        instaLayout = (LinearLayout) findViewById(R.id.lin_insta);
        twitterLayout = (LinearLayout) findViewById(R.id.lin_twitter);
        whatsappLayout = (LinearLayout) findViewById(R.id.lin_whatsapp);
        facebookLayout = (LinearLayout) findViewById(R.id.lin_facebook);
        moreLayout = (LinearLayout) findViewById(R.id.lin_more);

        backButtonLayout = (RelativeLayout) findViewById(R.id.rel_back);
        // Each listener receives this activity and does its work through it.
        backButtonLayout.setOnClickListener(new BackClickListener(this));

        doneButtonLayout = (RelativeLayout) findViewById(R.id.rel_done);
        doneButtonLayout.setOnClickListener(new DoneClickListener(this));

        facebookLayout.setOnClickListener(new FacebookClickListener(this));
        instaLayout.setOnClickListener(new InstaClickListener(this));
        twitterLayout.setOnClickListener(new TwitterClickListener(this));
        whatsappLayout.setOnClickListener(new WhatsappClickListener(this));
        moreLayout.setOnClickListener(new MoreClickListener(this));

        Intent intent = this.getIntent();
        // The launching intent must carry the path. If it is absent, videoPath is null and new
        // File(null) throws NullPointerException.
        videoPath = intent.getStringExtra(Intent.EXTRA_TEXT);

        videoFile = new File(videoPath);
        // A single entry under "URL_KEY_DEFAULT". The LinkedHashMap keeps insertion order for the
        // player's URL lookup.
        LinkedHashMap urlMap = new LinkedHashMap<>();
        urlMap.put("URL_KEY_DEFAULT", videoPath);
        videoPlayer.setUp(urlMap, 0, 0, "");

        // Glide can decode a frame from a local video file, which becomes the player's thumbnail
        // before playback starts.
        Glide.with(context)
                .load(videoPath)
                .into(videoPlayer.thumbImageView);

        // The action listener is set statically on JZVideoPlayer, so it replaces any listener
        // installed by another screen.
        JZVideoPlayer.setJzUserAction(new Activity_VideoShare_Layout.PlaybackActionListener());
        AudienceNetworkAds.initialize(context);
    }

    @Override
    public void onDestroy() {
        // adView is null when its constructor threw inside the try block.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * True only when an active network exists and is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Receives every player event and ignores all of them.
     */
    public class PlaybackActionListener implements JZUserAction {
        @Override
        public void onEvent(int type, String url, int screen, Object... objects) {
        }
    }
}
