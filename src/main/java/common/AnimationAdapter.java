package common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import belledex.photovideomaker.slideshowvideo.editor.Activity_VideoEditor_Layout;
import belledex.photovideomaker.slideshowvideo.editor.R;
import belledex.photovideomaker.slideshowvideo.editor.system.App;
import util.FrameBuffers;

/**
 * The transition themes of the multi video editor. Picking another theme re-renders the frames with
 * it: the running CreateImageService stops on the theme change, and a new one starts a second later.
 */
public class AnimationAdapter extends RecyclerView.Adapter<AnimationAdapter.ThemeHolder> {
    public final Activity_VideoEditor_Layout activity;
    public final FrameBuffers.Theme[] themes = FrameBuffers.Theme.values();

    public AnimationAdapter(Activity_VideoEditor_Layout activity) {
        this.activity = activity;
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_animation, parent, false));
    }

    @Override
    public void onBindViewHolder(ThemeHolder holder, int position) {
        final FrameBuffers.Theme theme = themes[position];
        final App app = App.instance;
        holder.name.setText(theme.toString());
        holder.name.setBackgroundColor(theme == app.selectedTheme ? 0xFFD84315 : 0xFF455A64);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (theme == app.selectedTheme) {
                    return;
                }
                app.selectedTheme = theme;
                activity.playback.reset();
                activity.playSeekBar.postDelayed(activity.new ServiceRestarter(), 1000);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.length;
    }

    public static class ThemeHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public ThemeHolder(View view) {
            super(view);
            name = view.findViewById(R.id.txt_animation);
        }
    }
}
