/*
 * Lets the user build an image selection from device albums and hand it on to the arrange screen.
 * Three lists share this activity: a vertical album list, a three-column grid of the current
 * album's images, and a four-column grid of chosen images inside a sliding panel. Each list has an
 * adapter whose listener object is built with this activity. The chosen images live in the shared
 * App instance rather than here, so the count and lists are re-read on resume after any pause.
 * ImageCopyTask snapshots that selection, copies the images into numbered files, publishes them
 * through App.imageFiles and then opens the arrange screen.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import common.AlbumAdapter;
import common.AlbumItemListener;
import common.AudioFileUtils;
import common.BackClickListener;
import common.ClearAllClickListener;
import common.DoneClickListener;
import common.ImageAlbumAdapter;
import common.ImageAlbumItemListener;
import common.ImageItem;
import common.SelectedImageListener;
import common.SelectionPanelListener;
import common.SelectedImagesAdapter;

import belledex.photovideomaker.slideshowvideo.editor.system.App;
import belledex.photovideomaker.slideshowvideo.editor.viewfilelib.EmptyRecyclerView;

/**
 * The drag callback returns false, so no drag event is consumed here.
 */
public class Activity_ImageSelection_Layout extends AppCompatActivity implements View.OnDragListener {
    public ImageAlbumAdapter imageAlbumAdapter;
    /**
     * Filled in onResume from the "New_Image_Add" extra; Bundle.getString gives null when the
     * extras exist but lack that key.
     */
    public String newImagePath = "";
    public RecyclerView imageAlbumRecycler;
    public SelectedImagesAdapter selectedImagesAdapter;
    public EmptyRecyclerView selectedImagesRecycler;
    public RecyclerView albumRecycler;
    public AlbumAdapter albumAdapter;
    public com.sothree.slidinguppanel.SlidingUpPanelLayout slidingL;
    public RelativeLayout backLayout, clearAllLayout,doneLayout;
    public App app;
    /**
     * Set once in onCreate from whether the launching intent carries "extra_from_preview"; it
     * decides which of the two onBackPressed paths runs.
     */
    public boolean fromPreview = false;

    /**
     * Raised by onPause and lowered by the next onResume, so the lists rebind once per return to
     * this screen.
     */
    public boolean needsRefresh = false;
    public Button clearButton;
    public TextView imageCountText;
    public ProgressDialog progressDialog;
    /**
     * Filled by ImageCopyTask on its worker thread and then handed to app.imageFiles as the same
     * list object.
     */
    public ArrayList<File> copiedFiles = new ArrayList<>();
    /**
     * Snapshot of the shared selection, taken in onPreExecute, that doInBackground iterates over.
     */
    public ArrayList<ImageItem> selectedItems = new ArrayList();
    public LinearLayout okLayout;
    public ProgressBar saveProgressBar;

    public Activity_ImageSelection_Layout() {
        new Handler();
    }

    public void onPanelAnchored(View view) {
    }

    /**
     * Removes by index from the last entry down, so lower indices stay valid as the list shrinks;
     * with three images it removes 2, then 1, then 0.
     */
    public void clearSelection() {
        for (int i = app.selectedImages.size() - 1; i >= 0; i--) {
            app.removeSelectedImage(i);
        }
        // The count is written as "0" directly rather than read back from the now-empty selection.
        imageCountText.setText("0");
        selectedImagesAdapter.notifyDataSetChanged();
        imageAlbumAdapter.notifyDataSetChanged();
    }

    public View homeView;

    /**
     * The home view comes back when the panel closes, and the adapter's isExpanded flag is
     * lowered; notifyDataSetChanged makes every visible cell rebind against the new flag.
     */
    public void onPanelCollapsed(View view) {
        if (homeView != null) {
            homeView.setVisibility(View.VISIBLE);
        }
        selectedImagesAdapter.isExpanded = false;
        selectedImagesAdapter.notifyDataSetChanged();
    }

    /**
     * Mirror of onPanelCollapsed: the home view is hidden while the panel covers the screen, and
     * every cell rebinds with isExpanded set.
     */
    public void onPanelExpanded(View view) {
        if (homeView != null) {
            homeView.setVisibility(View.GONE);
        }
        selectedImagesAdapter.isExpanded = true;
        selectedImagesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_imageselection_layout);
        // The shared App instance must be in place before any adapter or listener built below is
        // used, since the selection count is read from it in this method.
        app = App.instance;

        fromPreview = getIntent().hasExtra("extra_from_preview");
        okLayout = (LinearLayout) findViewById(R.id.lin_ok);
        okLayout.setVisibility(View.VISIBLE);
        saveProgressBar = (ProgressBar) findViewById(R.id.ProgressBarsaveData);
        saveProgressBar.setVisibility(View.GONE);
        imageCountText = (TextView) findViewById(R.id.tvImageCount);
        albumRecycler = (RecyclerView) findViewById(R.id.rvAlbum);
        imageAlbumRecycler = (RecyclerView) findViewById(R.id.rvImageAlbum);
        selectedImagesRecycler = (EmptyRecyclerView) findViewById(R.id.rvSelectedImagesList);

        slidingL = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        slidingL.addPanelSlideListener(new SelectionPanelListener(this));
        // Only the header view starts a drag of the sliding panel, so scrolls inside the
        // selected-images grid do not move it.
        slidingL.setDragView(findViewById(R.id.settings_pane_header));
        homeView = findViewById(R.id.linearHome);
        clearButton = (Button) findViewById(R.id.btnClear);
        backLayout = (RelativeLayout) findViewById(R.id.rel_back);
        backLayout.setOnClickListener(new BackClickListener(this));
        clearAllLayout = (RelativeLayout) findViewById(R.id.rel_clearAll);
        clearAllLayout.setOnClickListener(new ClearAllClickListener(this));
        doneLayout = (RelativeLayout) findViewById(R.id.rel_done);
        doneLayout.setOnClickListener(new DoneClickListener(this));

        albumAdapter = new AlbumAdapter(this);
        imageAlbumAdapter = new ImageAlbumAdapter(this);
        selectedImagesAdapter = new SelectedImagesAdapter(this);
        // Orientation 1 is RecyclerView.VERTICAL, and false keeps the normal top-to-bottom order.
        albumRecycler.setLayoutManager(new LinearLayoutManager(this.getApplicationContext(), 1, false));
        albumRecycler.setItemAnimator(new DefaultItemAnimator());
        albumRecycler.setAdapter(albumAdapter);
        imageAlbumRecycler.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 3));
        imageAlbumRecycler.setItemAnimator(new DefaultItemAnimator());
        imageAlbumRecycler.setAdapter(imageAlbumAdapter);
        selectedImagesRecycler.setLayoutManager(new GridLayoutManager(this.getApplicationContext(), 4));
        selectedImagesRecycler.setItemAnimator(new DefaultItemAnimator());
        selectedImagesRecycler.setEmptyView(findViewById(R.id.list_empty));
        selectedImagesRecycler.setAdapter(selectedImagesAdapter);
        // The selection can already hold images, for example when this screen is reopened from
        // preview, so the starting count is read rather than assumed to be zero.
        imageCountText.setText(String.valueOf(app.selectedImages.size()));
        // The clear button and the clear-all layout get separate instances of the same listener
        // class, so both clear the selection the same way.
        clearButton.setOnClickListener(new ClearAllClickListener(this));
        albumAdapter.listener = new AlbumItemListener(this);
        imageAlbumAdapter.listener = new ImageAlbumItemListener(this);
        selectedImagesAdapter.listener = new SelectedImageListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.newImagePath = extras.getString("New_Image_Add");
        }

        // The selection may have changed on another screen while this one was paused, so the count
        // and both image lists are refreshed once.
        if (needsRefresh) {
            needsRefresh = false;
            imageCountText.setText(String.valueOf(app.selectedImages.size()));
            imageAlbumAdapter.notifyDataSetChanged();
            selectedImagesAdapter.notifyDataSetChanged();
        }

        // Puts the save controls back to their idle state, with the progress bar hidden and the OK
        // row visible, each time the screen is shown again.
        saveProgressBar.setVisibility(View.GONE);
        okLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        return false;
    }

    @Override
    public void onBackPressed() {
        // From preview, the selection is kept and RESULT_OK goes back to the caller; otherwise the
        // shared albums, current album and selection are reset and the albums reloaded before
        // leaving.
        if (fromPreview) {
            setResult(RESULT_OK);
            finish();
        } else {
            app.albums.clear();
            app.currentAlbum = null;
            app.selectedImages.clear();
            System.gc();
            app.loadAlbums();
            AppSession.handleBack();
            finish();
        }
    }

    public void onPanelShown(View view) {
    }

    @Override
    public void onPause() {
        super.onPause();
        needsRefresh = true;
    }

    /**
     * Runs the copy in three steps: onPreExecute shows a dialog and snapshots the selection on the
     * main thread, doInBackground copies files, and onPostExecute dismisses the dialog and
     * navigates.
     */
    public class ImageCopyTask extends AsyncTask<Void, Void, Void> {
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Activity_ImageSelection_Layout.this);
            progressDialog.setTitle("Please wait");
            progressDialog.setMessage("Loading....");
            progressDialog.show();
            // A copy taken on the main thread, so selection changes made while the copy runs
            // (back clears the selection) do not reach the loop.
            selectedItems = new ArrayList<>(app.selectedImages);
        }

        public Void doInBackground(Void... voidArr) {
            // Cleared first so a second run does not append to the files of an earlier one.
            copiedFiles.clear();
            String pathImages = AudioFileUtils.getImageDirectory();
            // Empties the image directory before copying so numbered files from a larger earlier
            // selection do not linger; the deletion runs only when the path is non-empty and names
            // an existing, writable directory.
            if (!TextUtils.isEmpty(pathImages)) {
                File file = new File(pathImages);
                if (file.canWrite() && file.exists() && file.isDirectory()) {
                    File[] listFiles = file.listFiles();
                    if (listFiles != null) {
                        int length = listFiles.length;
                        int i = 0;
                        while (i < length) {
                            AudioFileUtils.deleteRecursive(listFiles[i]);
                            i++;
                        }
                    }
                }
            }
            String directory = AudioFileUtils.getImageDirectory();
            // Each target is named by its position in the snapshot, so item 0 becomes "0.jpg" and
            // order is kept; a failed item is logged and skipped, so if item 1 fails the list
            // holds 0.jpg and 2.jpg.
            for (int i = 0; i < selectedItems.size(); i++) {
                try {
                    File source = new File(selectedItems.get(i).imagePath);
                    File target = new File(directory + "/" + i + ".jpg");
                    FileInputStream fileInputStream = new FileInputStream(source);
                    try (FileOutputStream fileOutputStream = new FileOutputStream(target)) {
                        byte[] bArr = new byte[1024];
                        while (true) {
                            int read = fileInputStream.read(bArr);
                            // A read of 0 or less ends the copy, including -1 at end of stream.
                            if (read <= 0) {
                                break;
                            }
                            fileOutputStream.write(bArr, 0, read);
                        }
                        fileOutputStream.close();
                        fileInputStream.close();
                        copiedFiles.add(new File(directory + "/" + i + ".jpg"));
                    } catch (Throwable th) {
                        fileInputStream.close();
                        throw th;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The arrange screen reads the copied files from the App instance, so this assignment
            // has to finish before onPostExecute starts it.
            app.imageFiles = copiedFiles;
            return null;
        }

        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // Runs on the main thread after doInBackground returns, so the dialog is closed before
            // the arrange screen opens.
            progressDialog.dismiss();
            Intent intent = new Intent(Activity_ImageSelection_Layout.this, Activity_ImageArrange_Layout.class);
            // An existing arrange screen in the task
            // is brought forward and the activities above it are closed.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Activity_ImageSelection_Layout.this.startActivity(intent);
        }

    }
}
