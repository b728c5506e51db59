/*
 * Shows a finished video for sharing: it loads a banner ad, plays the file whose path arrives in
 * the starting intent on a loop, and attaches a separate listener class to each share, back and
 * done button, each given this activity. Playback follows the lifecycle: it pauses in onPause and
 * onStop and stops in onDestroy, where the banner is also destroyed. Back clears AppSession and
 * either finishes or returns to the main list. Two helpers check whether a package is installed
 * and whether a network is up.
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

import androidx.appcompat.app.AppCompatActivity;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;

import java.io.File;

import common.AudioFileUtils;
import common.BackClickListener;
import common.DoneClickListener;
import common.FacebookClickListener;
import common.InstaClickListener;
import common.MoreClickListener;
import common.TwitterClickListener;
import common.WhatsappClickListener;

public class Activity_StatusShare_Layout extends AppCompatActivity {

    public AdView bannerAdView;

    public LinearLayout instaLayout, twitterLayout, whatsappLayout, facebookLayout, moreLayout;
    public RelativeLayout backButton, doneButton;
    public VideoView videoView;

    public Context context;
    public String filePath;
    public File videoFile;
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, which
     * becomes false.
     */
    public static boolean isPackageInstalled(Activity_StatusShare_Layout activity, String packageName)
    {
        PackageManager packageManager = activity.getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Session state is cleared before either navigation path.
        AppSession.clear();

        if (AudioFileUtils.creationPage != null && AudioFileUtils.creationPage.equals("CreationPage")) {
            // Opened from the creation page, finishing returns to that page.
            finish();
        } else {
            Intent mainActivity = new Intent(this, Activity_MainList_Layout.class);
            // CLEAR_TOP removes activities above an existing main list instance in the task,
            // including this one.
            mainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainActivity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statusshare_layout);

        // Banner setup failures are swallowed, leaving bannerAdView possibly null.
        try {
            bannerAdView = new AdView(this, "YOUR_BANNER_AD_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);

            adContainer.addView(bannerAdView);

            bannerAdView.loadAd();
        }
        catch(Exception e ){}

        context = Activity_StatusShare_Layout.this;

        instaLayout = (LinearLayout) findViewById(R.id.lin_insta);
        twitterLayout = (LinearLayout) findViewById(R.id.lin_twitter);
        whatsappLayout = (LinearLayout) findViewById(R.id.lin_whatsapp);
        facebookLayout = (LinearLayout) findViewById(R.id.lin_facebook);
        moreLayout = (LinearLayout) findViewById(R.id.lin_more);

        backButton = (RelativeLayout) findViewById(R.id.rel_back);
        backButton.setOnClickListener(new BackClickListener(this));
        doneButton = (RelativeLayout) findViewById(R.id.rel_done);
        doneButton.setOnClickListener(new DoneClickListener(this));

        facebookLayout.setOnClickListener(new FacebookClickListener(this));
        instaLayout.setOnClickListener(new InstaClickListener(this));
        twitterLayout.setOnClickListener(new TwitterClickListener(this));
        whatsappLayout.setOnClickListener(new WhatsappClickListener(this));
        moreLayout.setOnClickListener(new MoreClickListener(this));

        videoView = (VideoView) findViewById(R.id.videoView);

        // The starting intent must carry the path as EXTRA_TEXT, because new File(null) throws
        // NullPointerException.
        filePath = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        videoFile = new File(filePath);

        videoView.setVideoPath(filePath);
        // Repeat the single video
        videoView.setRepeatMode(1);
        // Playback starts only once the player reports that it is prepared.
        videoView.setOnPreparedListener(new OnPreparedListener()
        {
            @Override
            public void onPrepared()
            {
                videoView.start();
            }
        });

        AudienceNetworkAds.initialize(context);
    }

    @Override
    public void onDestroy() {
        videoView.stopPlayback();

        // The null check covers a banner that was never created because its setup threw.
        if (bannerAdView != null)
        {
            bannerAdView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // onPause pauses unconditionally, while onStop pauses only if the video is still playing.
        videoView.pause();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        if(videoView.isPlaying())
        {
            videoView.pause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // False when there is no active network; true while it is connected or still connecting.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

}
