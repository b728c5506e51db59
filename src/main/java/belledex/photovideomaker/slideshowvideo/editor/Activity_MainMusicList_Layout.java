/*
 * Joins two sources of songs, the online list fragment in onlineMusicContainer and a ListView
 * filled from MediaStore, and both end in selectSong. selectSong replaces the MediaPlayer, records
 * the path, title and duration, and resets the markers to the full strip. The marker callbacks
 * move the playback position, and updateDisplay turns the marker pixel positions into times.
 * trimSong converts the markers to milliseconds and runs ffmpeg asynchronously. Only when ffmpeg
 * returns 0 does it store the result in App.selectedMusic and finish with RESULT_OK.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import belledex.photovideomaker.slideshowvideo.editor.system.App;
import belledex.photovideomaker.slideshowvideo.editor.viewfilelib.MarkerView;
import common.AudioFileUtils;
import common.MusicInfo;

/**
 * Music picker, started for result 101 by both video editors. It hosts the online music list and
 * lists the device's music. A picked song plays; the start and end markers choose the part, and
 * confirming cuts that part with ffmpeg into the track the editor gets in App. Marker positions
 * are pixels of the marker strip, from 0 to maxPos, which spans the song's whole duration.
 */
public class Activity_MainMusicList_Layout extends AppCompatActivity implements MarkerView.Listener {
    public MarkerView startMarker, endMarker;
    /**
     * startPos and endPos are pixel offsets from 0 to maxPos, and positionToMillis maps maxPos to
     * songDuration.
     */
    public int startPos, endPos, maxPos;
    public boolean keyDown, touchDragging;
    public float touchStartX;
    public int touchInitialStartPos, touchInitialEndPos;

    public App app;
    public TextView songName, startTime, endTime;
    public Button playButton;
    public MediaPlayer player;
    public String songPath, songTitle;
    /**
     * Stays 0 until a song is prepared, and also after a failed prepare; while it is 0 every time
     * shown is 0:00.0.
     */
    public int songDuration;
    public ArrayList<String> deviceTitles = new ArrayList<>();
    public ArrayList<String> devicePaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainmusiclist_layout);
        app = App.instance;
        startMarker = findViewById(R.id.startMarker);
        endMarker = findViewById(R.id.endMarker);
        startMarker.setListener(this);
        endMarker.setListener(this);
        songName = findViewById(R.id.txtSongName);
        startTime = findViewById(R.id.txtStartTime);
        endTime = findViewById(R.id.txtEndTime);
        playButton = findViewById(R.id.btnPlayMusic);
        // The strip is as wide as the screen; a marker at maxPos still shows whole.
        maxPos = getResources().getDisplayMetrics().widthPixels - startMarker.getLayoutParams().width;

        // replace rather than add, so a recreated activity swaps in a fresh fragment instead of
        // stacking a second one in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.onlineMusicContainer, new Activity_OnlineMusic_Layout()).commit();
        loadDeviceMusic();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        findViewById(R.id.btnMusicDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trimSong();
            }
        });
        findViewById(R.id.btnMusicBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // With no song picked yet, songDuration is 0 and both times show 0:00.0.
        updateDisplay();
    }

    public void loadDeviceMusic() {
        // Only rows flagged as music, sorted by title. The projection order makes column 0 the
        // title and column 1 the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        // A null cursor leaves both lists empty; the ListView still gets its adapter.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                deviceTitles.add(cursor.getString(0));
                // The two lists are filled together, so the same index gives a title and its path.
                devicePaths.add(cursor.getString(1));
            }
            cursor.close();
        }
        ListView listView = findViewById(R.id.lvDeviceMusic);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, deviceTitles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectSong(devicePaths.get(position), deviceTitles.get(position));
            }
        });
    }

    /**
     * Plays the picked song (a device file, or an online one once MusicAdapter has downloaded it)
     * and puts the markers on its whole length.
     */
    public void selectSong(String path, String title) {
        // The previous player is released before a new one is built, so two players never play at
        // once.
        if (player != null) {
            player.release();
        }
        songPath = path;
        songTitle = title;
        // Reset first so a failing prepare leaves 0 instead of the previous song's length.
        songDuration = 0;
        songName.setText(title);
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
            songDuration = player.getDuration();
            player.setLooping(true);
            player.start();
            playButton.setText("Pause");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The whole song is selected: 0 to maxPos.
        startPos = 0;
        endPos = maxPos;
        updateDisplay();
    }

    public void togglePlay() {
        // Does nothing until a song has been picked.
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
            playButton.setText("Play");
        } else {
            player.start();
            playButton.setText("Pause");
        }
    }

    /**
     * Keeps a position inside 0..maxPos: -15 becomes 0, and maxPos + 40 becomes maxPos.
     */
    public int clampPosition(int pos) {
        if (pos < 0) {
            return 0;
        }
        return Math.min(pos, maxPos);
    }

    public int positionToMillis(int pos) {
        // A linear map from strip pixels to milliseconds, multiplied in long so pos * songDuration
        // cannot overflow an int on long songs. With maxPos 1020 and a 240000 ms song, position
        // 510 gives 510 * 240000 / 1020 = 120000 ms.
        return (int) ((long) pos * songDuration / maxPos);
    }

    public void onMarkerFocus(MarkerView marker) {
        // Focus on a marker ends any key-driven move and redraws the markers and times.
        keyDown = false;
        updateDisplay();
    }

    // A moved start marker plays from the new start; a moved end marker plays the last two
    // seconds before the new end.
    public void onStartMarkerChanged() {
        if (player != null) {
            player.seekTo(positionToMillis(startPos));
        }
    }

    public void onEndMarkerChanged() {
        if (player != null) {
            // Seeks two seconds before the end so the end can be heard, but never before the
            // start: a start of 10000 ms and an end of 11000 ms give max(10000, 9000) = 10000.
            player.seekTo(Math.max(positionToMillis(startPos), positionToMillis(endPos) - 2000));
        }
    }

    public void updateDisplay() {
        startMarker.setTranslationX(startPos);
        endMarker.setTranslationX(endPos);
        startTime.setText(formatTime(positionToMillis(startPos)));
        endTime.setText(formatTime(positionToMillis(endPos)));
    }

    public static String formatTime(int millis) {
        // Minutes, two-digit seconds and tenths: 83450 ms gives 1:23.4. Locale.US fixes the digits
        // regardless of the device language.
        return String.format(Locale.US, "%d:%02d.%d", millis / 60000, millis / 1000 % 60, millis / 100 % 10);
    }

    /**
     * Cuts the part between the markers into a new file. On success the editor's track becomes
     * that file, with the part's length as its duration, and the screen returns RESULT_OK.
     */
    public void trimSong() {
        // Without a picked song there is nothing to cut. Once songPath is set, selectSong has also
        // created player, which the pause check below relies on.
        if (songPath == null) {
            Toast.makeText(this, "Pick a song first", Toast.LENGTH_SHORT).show();
            return;
        }
        final int start = positionToMillis(startPos);
        // With startPos 0 and endPos 510 on a 240000 ms song, start is 0 and length is 120000. An
        // end at or before the start gives a length of 0 or less and is refused.
        final int length = positionToMillis(endPos) - start;
        if (length <= 0) {
            Toast.makeText(this, "Move the end marker after the start", Toast.LENGTH_SHORT).show();
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        }
        File dir = AudioFileUtils.tempDir;
        // mkdirs returning false for a folder that already exists is harmless here.
        dir.mkdirs();
        // A fixed name, so each trim overwrites the last one; -y lets ffmpeg do that without
        // asking.
        final File output = new File(dir, "music_trim.mp3");
        // -ss before -i seeks the input, and -t limits the output to the part's length. Both are
        // in seconds with three decimals: 12500 ms becomes 12.500.
        String[] command = {"-y", "-ss", String.format(Locale.US, "%.3f", start / 1000f), "-i", songPath,
                "-t", String.format(Locale.US, "%.3f", length / 1000f), output.getAbsolutePath()};
        FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                // Return code 0 is ffmpeg's success; any other code keeps this screen open and
                // leaves App's track unchanged.
                if (returnCode != 0) {
                    Toast.makeText(Activity_MainMusicList_Layout.this, "Could not cut the song", Toast.LENGTH_SHORT).show();
                    return;
                }
                MusicInfo music = new MusicInfo();
                music.path = output.getAbsolutePath();
                music.name = songTitle;
                music.title = songTitle;
                // The track's duration is the length of the cut in milliseconds, not the length of
                // the source song.
                music.duration = length;
                app.selectedMusic = music;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }
}
