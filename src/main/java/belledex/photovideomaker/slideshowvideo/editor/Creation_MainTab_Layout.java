/*
 * Gathers the files of three video folders and three image folders into two lists once in onCreate
 * and sorts each by modification time, newest first. Switching tabs only changes which list a new
 * CreationAdapter shows and sets the empty message. A tap is routed by list membership: videos go
 * to the video share screen, images go to the frame share screen with an input_frame code taken
 * from the file's folder name. Files created later appear only when this screen is created again.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import common.AppUtils;
import common.VideoStatusAdapter;
import common.AudioFileUtils;

/**
 * My Creation: the videos and images the app has made, in two tabs, newest first. A tap opens the
 * video share screen or the image share screen; their back returns here ("CreationPage").
 */
public class Creation_MainTab_Layout extends AppCompatActivity {

    public TabLayout tabLayout;
    public RecyclerView creationList;
    public TextView emptyText;
    /**
     * Filled once in onCreate and not refreshed when the screen is resumed.
     */
    public ArrayList<File> videos = new ArrayList<>();
    public ArrayList<File> images = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_maintab_layout);
        // Also reached from the alarm-off screen, so the page is set here as well.
        AudioFileUtils.creationPage = "CreationPage";

        // Three video sources: the Videos folder and two directories under
        // AudioFileUtils.outputDir, one of them hidden by its leading dot.
        addFiles(videos, new File(AppUtils.getFolderPath("Videos")));
        addFiles(videos, new File(AudioFileUtils.outputDir, "ouput_video"));
        addFiles(videos, new File(AudioFileUtils.outputDir, ".temp_video"));
        addFiles(images, new File(AppUtils.getFolderPath("PVM_Card")));
        // PVM_PhotoFrame is the folder the frame editor saves into. openCreation maps these three
        // folder names back to input_frame codes.
        addFiles(images, new File(AppUtils.getFolderPath("PVM_PhotoFrame")));
        addFiles(images, new File(AppUtils.getFolderPath("PVM_AdvanceFrame")));
        Comparator<File> newestFirst = new Comparator<File>() {
            public int compare(File a, File b) {
                // The arguments are swapped in Long.compare so the larger lastModified sorts
                // first: a file at 2000 ms comes before one at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        };
        Collections.sort(videos, newestFirst);
        Collections.sort(images, newestFirst);

        emptyText = (TextView) findViewById(R.id.txt_empty);
        creationList = (RecyclerView) findViewById(R.id.rv_creation);
        creationList.setLayoutManager(new LinearLayoutManager(this));
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Videos"));
        tabLayout.addTab(tabLayout.newTab().setText("Images"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Fills the list for the first tab explicitly, because the automatic selection of the
        // first tab added happened before the listener existed.
        showTab(0);

        ((RelativeLayout) findViewById(R.id.rel_back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public static void addFiles(ArrayList<File> list, File folder) {
        // Only direct children that are files are taken; subfolders are not searched. listFiles
        // gives null for a missing or unreadable folder, which adds nothing.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    list.add(file);
                }
            }
        }
    }

    public void showTab(int position) {
        ArrayList<File> files = position == 0 ? videos : images;
        emptyText.setText(position == 0 ? "No videos yet" : "No images yet");
        // The message shows only when the chosen list is empty; the list still gets an adapter,
        // with zero items.
        emptyText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        creationList.setAdapter(new CreationAdapter(files));
    }

    /** Video: the share screen plays EXTRA_TEXT. Image: the frame share screen finds it by name and folder. */
    public void openCreation(File file) {
        Intent intent;
        // Membership in videos decides the screen. File.equals compares path names, so the File
        // objects handed out by the adapter match.
        if (videos.contains(file)) {
            intent = new Intent(this, Activity_VideoShare_Layout.class);
            intent.putExtra(Intent.EXTRA_TEXT, file.getAbsolutePath());
        } else {
            // The parent folder's name picks the code: PVM_Card gives PutExtra_Cards,
            // PVM_PhotoFrame gives PutExtra_Frames, and any other folder gives PutExtra_Advance.
            String folder = file.getParentFile().getName();
            intent = new Intent(this, Activity_Share_Frame_Layout.class);
            intent.putExtra("name", file.getName());
            intent.putExtra("input_frame", folder.equals("PVM_Card") ? "PutExtra_Cards" : folder.equals("PVM_PhotoFrame") ? "PutExtra_Frames" : "PutExtra_Advance");
        }
        startActivity(intent);
    }

    /** Rows like the status list's: a thumbnail and the file's name. */
    public class CreationAdapter extends RecyclerView.Adapter<VideoStatusAdapter.ViewHolder> {
        /**
         * Holds the list it was built with; showTab builds a new adapter on each tab switch
         * instead of updating this one.
         */
        public ArrayList<File> files;

        public CreationAdapter(ArrayList<File> files) {
            this.files = files;
        }

        @Override
        public VideoStatusAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoStatusAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.videostatus_listitem, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoStatusAdapter.ViewHolder holder, int position) {
            final File file = files.get(position);
            // Glide decodes a still image from the file, which works for both the video rows and
            // the image rows.
            Glide.with(Creation_MainTab_Layout.this).load(file).into(holder.thumb);
            holder.title.setText(file.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    openCreation(file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }
}
