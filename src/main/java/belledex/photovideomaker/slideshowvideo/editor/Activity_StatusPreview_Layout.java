package belledex.photovideomaker.slideshowvideo.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;

import java.io.File;

import o.AudioFileUtils;
import o.VideoDownloadTask;
import o.PermissionChecker2;
import o.AppUtils;
import o.VideoDownloadRequest;
import o.PreparedListener;
import o.DownloadDoneListener;
import o.DownloadProgressListener;
import o.DownloadErrorListener;
import o.DownloadCancelListener;
import o.AlertDialogCompat;
import o.BaseActivity;
import o.DateUtils;

import belledex.photovideomaker.slideshowvideo.editor.system.App;

/**
 * Previews a remote status video and, on Create, downloads it to the PhotoVideo_Status folder
 * before moving on to image selection.
 */
public class Activity_StatusPreview_Layout extends BaseActivity {

    public PermissionChecker2 permissionChecker;
    public String videoUrl,webmUrl,videoTitle;
    public Button createButton;
    public VideoView videoView;
    public RelativeLayout backLayout;
    public Activity activity;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statuspreview_layout);
        activity = this;
        permissionChecker = new PermissionChecker2(this);
        // Permissions are requested on entry. If they are already held, App is notified at once.
        if (permissionChecker.isPermissionMissing()) {
            permissionChecker.requestPermission();
        } else {
            App.instance.onPermissionsGranted();
        }
        // Expects "videoUrl", "webmUrl" and "urltitle" extras; without extras, getExtras() returns
        // null and these lines throw.
        videoUrl = getIntent().getExtras().getString("videoUrl");
        webmUrl = getIntent().getExtras().getString("webmUrl");
        videoTitle = getIntent().getExtras().getString("urltitle");
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.setRepeatMode(1);
        videoView.setOnPreparedListener(new PreparedListener() {
            public void onPrepared() {
                videoView.c();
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
                videoView.b(false);

                // Permissions are checked again here, since they may have been denied on entry.
                if (permissionChecker.isPermissionMissing()) {
                    permissionChecker.requestPermission();
                } else {

                    App.isEditorExited = false;
                    App.instance.setCurrentItem(null);

                    // The output path is the folder plus title plus ".mp4". It is set before the
                    // existence check, so it is the same whether or not a download runs.
                    AudioFileUtils.statusVideoPath = DateUtils.concat(new StringBuilder()
                            .append(AppUtils.getOutputFolder(activity, "PhotoVideo_Status")), videoTitle, ".mp4");

                    // An already downloaded file skips the download and goes straight to image
                    // selection.
                    if (new File(AudioFileUtils.statusVideoPath).exists()) {
                        Intent intent = new Intent(activity, Activity_ImageSelection_Layout.class);
                        startActivity(intent);
                        finish();
                        return;
                    }
                    AlertDialogCompat.Builder alertDialogBuilder = new AlertDialogCompat.Builder(activity);
                    View inflate = getLayoutInflater().inflate(R.layout.activity_statuspreview_layout_dialog, null);
                    alertDialogBuilder.params.q = inflate;
                    alertDialogBuilder.params.l = false;
                    AlertDialogCompat create = alertDialogBuilder.create();
                    // Color 0 is fully transparent, so only the inflated layout is drawn.
                    ColorDrawable colorDrawable = new ColorDrawable(0);
                    create.getWindow().setBackgroundDrawable(colorDrawable);
                    create.show();
                    TextView textView = (TextView) create.findViewById(R.id.tvPercentage);
                    ProgressBar progressBar = (ProgressBar) create.findViewById(R.id.progressBar);
                    progressBar.setProgress(0);
                    progressBar.setMax(100);
                    // Progress runs 0 to 100; the 3x vertical scale only thickens the bar.
                    progressBar.setScaleY(3f);
                    String path = DateUtils.concat(new StringBuilder(), videoTitle, ".mp4");
                    String downloadDirectory = AppUtils.getOutputFolder(activity, "PhotoVideo_Status");
                    VideoDownloadRequest request = new VideoDownloadRequest(webmUrl, downloadDirectory, path);
                    VideoDownloadTask videoDownloadTask = new VideoDownloadTask(request);
                    final Activity_StatusPreview_Layout layout = Activity_StatusPreview_Layout.this;
                    videoDownloadTask.cancelListener = new DownloadCancelListener(layout);
                    videoDownloadTask.errorListener = new DownloadErrorListener(layout);
                    videoDownloadTask.progressListener = new DownloadProgressListener(layout, textView, progressBar);
                    videoDownloadTask.start(new DownloadDoneListener(layout, create));

            }
            }
        });
    }

    public void onDestroy() {
        this.videoView.d(true);
        super.onDestroy();
    }

    public void onPause() {
        super.onPause();
        this.videoView.b(false);
    }

    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);

        // App is notified only when every required permission is now held.
        if (!permissionChecker.isPermissionMissing()) {
            App.instance.onPermissionsGranted();
        }
    }

    public void onStop() {
        super.onStop();
        if (this.videoView.a()) {
            this.videoView.b(false);
        }
    }

    public void onResume() {
        super.onResume();
    }

    public void onBackPressed() {
        finish();
    }
}
