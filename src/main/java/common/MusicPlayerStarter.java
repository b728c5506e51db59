/*
 * Runs off the UI thread. It copies the default raw track into temp.mp3 in AudioFileUtils.tempDir
 * and measures the file's duration with a throwaway MediaPlayer. It then stores the result as
 * app.selectedMusic. The final UI step always runs, even when an earlier step failed.
 */
package common;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import belledex.photovideomaker.slideshowvideo.editor.Activity_SingleVideoEditor_Layout;
import belledex.photovideomaker.slideshowvideo.editor.system.App;

/**
 * Makes the default track the single video's music when none was picked: copies it from res/raw to
 * a file, reads its length, then starts the player and the playback on the UI thread.
 */
public class MusicPlayerStarter implements Runnable {
    public final Activity_SingleVideoEditor_Layout activity;

    public MusicPlayerStarter(Activity_SingleVideoEditor_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        App app = activity.app;
        try {
            File dest = new File(AudioFileUtils.tempDir, "temp.mp3");
            // The folder is created before the FileOutputStream opens, because the stream cannot
            // create missing parent folders.
            AudioFileUtils.tempDir.mkdirs();
            try (InputStream in = activity.getResources().openRawResource(app.defaultTrack.getMusicResId());
                 FileOutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[1024];
                // Copies 1 KB at a time until read returns -1 at the end of the resource;
                // try-with-resources closes both streams even on failure.
                for (int count; (count = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, count);
                }
            }
            MusicInfo music = new MusicInfo();
            music.path = dest.getAbsolutePath();
            music.name = "temp";
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(music.path);
            player.prepare();
            music.duration = player.getDuration();
            // The player is only used to read the duration, so it is released at once.
            player.release();
            app.selectedMusic = music;
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.prepareMusicPlayer();
                activity.playbackController.startPlayback();
            }
        });
    }
}
