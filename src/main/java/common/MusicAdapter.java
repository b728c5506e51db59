/*
 * Shows each online song's title in a listitem_music row. A tap on a row fetches the song file and
 * then hands it to the picker screen. The file name is the last path segment of the song's URL,
 * and the file goes into the pvm_music folder. ThumbAdapter.download calls the callback once the
 * file is ready, and the callback passes the file's absolute path and the title to selectSong. The
 * song list is held by reference, so changes to it show after the adapter is notified.
 */
package common;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import belledex.photovideomaker.slideshowvideo.editor.Activity_MainMusicList_Layout;
import belledex.photovideomaker.slideshowvideo.editor.R;


/**
 * The online songs. A tap downloads the song into pvm_music (once) and hands it to the music
 * picker, which plays and trims it.
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicHolder> {
    public FragmentActivity activity;
    public ArrayList<MusicInfo> songs;

    public MusicAdapter(FragmentActivity activity, ArrayList<MusicInfo> songs) {
        this.activity = activity;
        this.songs = songs;
    }

    @Override
    public MusicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_music, parent, false));
    }

    @Override
    public void onBindViewHolder(MusicHolder holder, int position) {
        MusicInfo music = songs.get(position);
        holder.title.setText(music.title);
        holder.itemView.setOnClickListener(v -> {
            String dir = AppUtils.getFolderPath("pvm_music");
            // A URL ending in /songs/beat.mp3 gives beat.mp3, so two URLs with the same last
            // segment map to the same local file.
            String name = Uri.parse(music.url).getLastPathSegment();
            // The cast requires the hosting activity to be Activity_MainMusicList_Layout; any
            // other FragmentActivity would throw ClassCastException when the download finishes.
            ThumbAdapter.download(activity, music.url, dir, name, () ->
                    ((Activity_MainMusicList_Layout) activity).selectSong(new File(dir, name).getAbsolutePath(), music.title));
        });
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public static class MusicHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MusicHolder(View view) {
            super(view);
            title = view.findViewById(R.id.txt_title);
        }
    }
}
