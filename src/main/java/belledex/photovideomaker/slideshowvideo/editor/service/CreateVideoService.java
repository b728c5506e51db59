/*
 * Builds the final slideshow video with mobile-ffmpeg in a background IntentService. It first
 * writes a concat list that repeats the selected music until it covers the video length, then
 * joins it synchronously into audio.mp3. Next it polls CreateImageService.imagesDone every 50 ms
 * until the frame list is final. It then writes every path in app.framePaths into video.txt and
 * starts an asynchronous render to a timestamped MP4, adding the frame image overlay and the audio
 * when music is selected. VideoExecuteCallback, given this service, receives the result.
 */
package belledex.photovideomaker.slideshowvideo.editor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.arthenica.mobileffmpeg.FFmpeg;
import common.AudioFileUtils;
import util.VideoExecuteCallback;

import belledex.photovideomaker.slideshowvideo.editor.system.App;

public class CreateVideoService extends IntentService {
    /**
     * Video length in seconds; it is also passed to ffmpeg's -t so the audio is cut to match.
     */
    public float totalDuration;
    public File audioFile;
    /**
     * Concat list in the temp directory that repeats the music track.
     */
    public File audioListFile;
    public String outputPath;
    public Context context;
    public App app;
    public static final int NO_FLAGS = 0;

    public CreateVideoService() {

        super(CreateVideoService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        app = App.instance;
        context = this;
        System.currentTimeMillis();

        {
            // In seconds, as long as the transitions: 3 s per image × (5 images - 1) = 12.
            totalDuration = app.secondsPerImage * (app.selectedImages.size() - 1);

            audioListFile = new File(AudioFileUtils.tempDir,"audio.txt");
            audioFile = new File(AudioFileUtils.outputDir,"audio.mp3");
            // Both files are removed first because appendToAudioList appends, so a list left from
            // an earlier run would otherwise keep growing.
            audioFile.delete();
            audioListFile.delete();
            // Repeat the music track until it covers the whole video
            int i = 0;
            // A line is appended before each check, so a 12 s video with a 5000 ms track gets 4
            // entries (the check passes at i = 3). A null selectedMusic throws in both blocks, and
            // the catch breaks the loop with no entries.
            while (true) {
                try {
                    appendToAudioList(String.format("file '%s'",app.selectedMusic.path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (!(totalDuration *1000 <= app.selectedMusic.duration * i)) {
                        i++;
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                break;
            }
            // The concat demuxer joins the listed copies. -safe 0 lets it accept absolute paths,
            // and -c copy joins them without re-encoding.
            String[] commandToExecute = {"-f", "concat", "-safe", "0", "-i", audioListFile.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast","-ac","2",audioFile.getAbsolutePath()};
            // Runs to its end here, so audio.mp3 is complete before the render below reads it.
            FFmpeg.execute(commandToExecute);
            // Blocks this worker until the image service marks its frame list final, checking
            // every 50 ms.
            while (!CreateImageService.imagesDone) {
                SystemClock.sleep(50);
            }

            File dir = new File(AudioFileUtils.outputDir, "ouput_video");

            if (!dir.exists()) {
                // mkdir makes only the last folder, so AudioFileUtils.outputDir must already
                // exist.
                dir.mkdir();
            }
            // Locale.ENGLISH keeps the month abbreviation the same on every device; names differ
            // only per second.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH);
            String date = formatter.format(new Date());
            File file = new File(dir, "video_" + date + ".mp4");
            outputPath = file.getAbsolutePath();
            File videoListFile = new File(AudioFileUtils.tempDir, "video.txt");
            // Deleted because the loop below opens video.txt in append mode.
            videoListFile.delete();
            // Appends one line per entry, opening and closing the writer each time. Repeated paths
            // from the last mask step stay repeated, so that frame is held longer.
            for (int i1 = 0; i1 < app.framePaths.size(); i1++) {

                String line = String.format("file '%s'", app.framePaths.get(i1));
                File outputDir = AudioFileUtils.tempDir;
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                File file4 = new File(outputDir, "video.txt");
                if (!file4.exists()) {
                    try {
                        file4.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    BufferedWriter imageWriter = new BufferedWriter
                            (new FileWriter(file4, true));
                    imageWriter.append(line);
                    imageWriter.newLine();
                    imageWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            String[] command;
            if (app.selectedMusic == null) {
                // Each list entry lasts one input frame at 30 / secondsPerImage fps, so 30 entries
                // per transition take secondsPerImage seconds. At 3 s the input is 10 fps,
                // resampled to 30 fps output.
                command = new String[]{"-r", String.valueOf(30.0F / app.secondsPerImage), "-f", "concat", "-safe", "0", "-i", videoListFile.getAbsolutePath(), "-r", "30","-c:v", "libx264","-preset", "ultrafast","-pix_fmt", "yuv420p", outputPath};
            } else {
                // With music, frameImage is overlaid at the top-left corner over the slideshow,
                // the joined audio is added and -t trims the result to totalDuration. The output
                // rate here stays at 30 / secondsPerImage.
                command = new String[]{"-r", String.valueOf(30.0F / app.secondsPerImage), "-f", "concat", "-safe", "0", "-i", videoListFile.getAbsolutePath(),"-i", AudioFileUtils.frameImage.getAbsolutePath(), "-i", audioFile.getAbsolutePath(), "-filter_complex", "overlay= 0:0", "-strict", "experimental", "-r", String.valueOf(30.0F / app.secondsPerImage), "-t", String.valueOf(totalDuration), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-ac","2", outputPath};
            }
            // executeAsync returns at once; the render result goes to VideoExecuteCallback.
            FFmpeg.executeAsync(command, new VideoExecuteCallback(this));
        }
    }
    /**
     * Appends one line to audio.txt in the temp directory, creating the folder and the file when
     * they are absent.
     */
    public static void appendToAudioList(String line) {

        File outputDir = AudioFileUtils.tempDir;
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        File file4 = new File(outputDir, "audio.txt");
        if (!file4.exists()) {
            try {
                file4.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            BufferedWriter imageWriter = new BufferedWriter
                    (new FileWriter(file4, true));
            imageWriter.append(line);
            imageWriter.newLine();
            imageWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
