package belledex.photovideomaker.slideshowvideo.editor.system;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import common.AudioFileUtils;
import common.ImageItem;
import common.MusicInfo;
import common.RawAudioTrack;
import util.FrameBuffers;

/**
 * The application: the gallery albums, the photo selection and the state of the slideshow being made,
 * shared by the screens and the two render services.
 */
public class App extends Application {
    public static App instance;
    public static boolean isEditorExited;
    // Set to stop CreateImageService; it ends its loops when it sees this.
    public static boolean stopImageCreation;
    public static int videoWidth = 480, videoHeight = 480;

    public ArrayList<ImageItem> selectedImages = new ArrayList<>();
    // The albums of the gallery: album (bucket) name -> its photos, filled by loadAlbums().
    public LinkedHashMap<String, ArrayList<ImageItem>> albums = new LinkedHashMap<>();
    // The album shown by the selection screen; null means the first one.
    public String currentAlbum;
    // The selected photos copied into AudioFileUtils.getImageDirectory(), in play order.
    public ArrayList<File> imageFiles = new ArrayList<>();
    // The rendered transition frames, in play order.
    public ArrayList<String> framePaths = new ArrayList<>();
    public FrameBuffers.Theme selectedTheme = FrameBuffers.Theme.values()[0];
    public float secondsPerImage = 2.0f;
    // isEditing pauses CreateImageService while an editing screen is open.
    public boolean isEditing, isChildActivityOpen, activityOpened;
    // The frame index from which CreateImageService re-renders after an edit; MAX_VALUE = none.
    public int frameLimit = Integer.MAX_VALUE;
    public MusicInfo selectedMusic;
    // True when selectedMusic was chosen by the user rather than made from the default track.
    public boolean hasCustomMusic;
    public RawAudioTrack defaultTrack = new RawAudioTrack();
    public VideoSettings settings = new VideoSettings();

    /** The single-photo video's sound: the track file and its length in ms. */
    public static class VideoSettings {
        public String audioPath;
        public float frameDuration;
    }

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AudioFileUtils.tempDir = new File(getCacheDir(), "work");
        AudioFileUtils.outputDir = new File(getExternalFilesDir(null), "Output");
        AudioFileUtils.frameImage = new File(AudioFileUtils.tempDir, "frame.png");
        initialize();
    }

    /** Makes the work and output folders (the home menu empties the cache dir first). */
    public void initialize() {
        AudioFileUtils.tempDir.mkdirs();
        AudioFileUtils.outputDir.mkdirs();
    }

    /** What the storage permission allows: the folders and the gallery's albums. */
    public void onPermissionsGranted() {
        initialize();
        loadAlbums();
    }

    /** Reads the gallery's photos from MediaStore, newest first, grouped by album. */
    public void loadAlbums() {
        albums.clear();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            String album = cursor.getString(1);
            if (!albums.containsKey(album)) {
                albums.put(album, new ArrayList<>());
            }
            albums.get(album).add(new ImageItem(cursor.getString(0)));
        }
        cursor.close();
    }

    public void setCurrentSelection(String album) {
        currentAlbum = album;
    }

    public void addSelectedImage(ImageItem item) {
        selectedImages.add(item);
    }

    public void removeSelectedImage(int index) {
        selectedImages.remove(index);
    }

    public String getSelectedTheme() {
        return selectedTheme.toString();
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
