/*
 * Shows a looping preview of a status video and lets the user build a project from it. The preview
 * streams videoUrl. The create button either opens Activity_ImageSelection_Layout at once, when
 * the saved file for videoTitle already exists in the PhotoVideo_Status folder, or downloads
 * webmUrl there first. During the download a non-cancelable dialog shows the percentage and a
 * progress bar. Storage permission is checked on start and on each create tap, and
 * App.instance.onPermissionsGranted is called once it is held.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

import java.io.File;

import common.AudioFileUtils;
import common.StoragePermissionChecker;
import common.AppUtils;
import common.DownloadDoneListener;
import common.DownloadProgressListener;
import common.DownloadStartListener;
import common.DownloadCancelListener;
import common.DateUtils;

import belledex.photovideomaker.slideshowvideo.editor.system.App;

public class Activity_StatusPreview_Layout extends AppCompatActivity {

    /**
     * Checks and requests storage permission; the request's outcome arrives in
     * onRequestPermissionsResult.
     */
    public StoragePermissionChecker permissionChecker;
    /**
     * Taken from the launching intent: videoUrl is streamed for the preview, webmUrl is
     * downloaded, and videoTitle (extra "urltitle") names the saved file.
     */
    public String videoUrl,webmUrl,videoTitle;
    public Button createButton;
    public VideoView videoView;
    public RelativeLayout backLayout;
    public Activity activity;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statuspreview_layout);
        activity = this;
        permissionChecker = new StoragePermissionChecker(this);
        // When permission is already held, App is notified right away; otherwise the permission
        // callback does it.
        if (permissionChecker.isPermissionMissing()) {
            permissionChecker.requestPermission();
        } else {
            App.instance.onPermissionsGranted();
        }
        // getExtras is used without a null check, so the launching intent must carry all three
        // extras.
        videoUrl = getIntent().getExtras().getString("videoUrl");
        webmUrl = getIntent().getExtras().getString("webmUrl");
        videoTitle = getIntent().getExtras().getString("urltitle");
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setRepeatMode(1);
        // Playback starts as soon as the video is prepared, with no user action.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            public void onPrepared() {
                videoView.start();
            }
        });

        backLayout = (RelativeLayout) findViewById(R.id.rel_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        createButton = (Button) findViewById(R.id.btnCreateVideo);
        createButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The preview is paused before either downloading or leaving this screen.
                videoView.pause();

                // Without permission the tap only requests it, and the user must tap again after
                // granting.
                if (permissionChecker.isPermissionMissing()) {
                    permissionChecker.requestPermission();
                } else {

                    // Resets the editor-exited flag and clears the current selection in App before
                    // a new project starts.
                    App.isEditorExited = false;
                    App.instance.setCurrentSelection(null);

                    // This path and the download target are both built from the PhotoVideo_Status
                    // folder and videoTitle plus ".mp4". An earlier finished download is therefore
                    // found here and reused without downloading again.
                    AudioFileUtils.statusVideoPath = DateUtils.concat(new StringBuilder()
                            .append(AppUtils.getFolderPath("PhotoVideo_Status")), videoTitle, ".mp4");

                    if (new File(AudioFileUtils.statusVideoPath).exists()) {
                        Intent intent = new Intent(activity, Activity_ImageSelection_Layout.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    View dialogView = getLayoutInflater().inflate(R.layout.activity_statuspreview_layout_dialog, null);
                    alertDialogBuilder.setView(dialogView);
                    // Not cancelable, so back or an outside tap cannot close it while the download
                    // runs.
                    alertDialogBuilder.setCancelable(false);
                    AlertDialog dialog = alertDialogBuilder.create();
                    // Transparent, so only the inflated layout is drawn.
                    ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                    dialog.getWindow().setBackgroundDrawable(colorDrawable);
                    dialog.show();
                    // Looked up through the shown dialog, because these views belong to its
                    // inflated layout.
                    TextView textView = (TextView) dialog.findViewById(R.id.tvPercentage);
                    ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
                    // Progress runs from 0 to 100; the 3x vertical scale only thickens the bar.
                    progressBar.setProgress(0);
                    progressBar.setMax(100);
                    progressBar.setScaleY(3f);
                    String fileName = DateUtils.concat(new StringBuilder(), videoTitle, ".mp4");
                    String downloadDirectory = AppUtils.getFolderPath("PhotoVideo_Status");
                    DownloadRequestBuilder request = new DownloadRequestBuilder(webmUrl, downloadDirectory, fileName);
                    DownloadRequest videoDownloadTask = request.build();
                    videoDownloadTask.setOnCancelListener(new DownloadCancelListener());
                    videoDownloadTask.setOnStartOrResumeListener(new DownloadStartListener());
                    // The progress listener gets the percentage text and the bar to update as
                    // bytes arrive.
                    videoDownloadTask.setOnProgressListener(new DownloadProgressListener(textView, progressBar));
                    // DownloadDoneListener gets this activity and the dialog for when the download
                    // finishes.
                    videoDownloadTask.start(new DownloadDoneListener(Activity_StatusPreview_Layout.this, dialog));

            }
            }
        });
    }

    public void onDestroy() {
        // Stops the preview stream before the activity is torn down.
        this.videoView.stopPlayback();
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        // Pausing here and in onStop keeps the preview from playing while the screen is hidden.
        this.videoView.pause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Rechecks the permission instead of reading grantResults and notifies App only when it is
        // now held.
        if (!permissionChecker.isPermissionMissing()) {
            App.instance.onPermissionsGranted();
        }
    }

    public void onStop() {
        super.onStop();
        if (this.videoView.isPlaying()) {
            this.videoView.pause();
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        finish();
    }
}
