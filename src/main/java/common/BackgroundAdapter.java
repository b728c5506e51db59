package common;

import android.view.View;

import java.util.ArrayList;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Background_Layout;


/**
 * The background grid. A tap first downloads the background as pvm_background/<fileName>.jpg,
 * the path the picker returns.
 */
public class BackgroundAdapter extends ThumbAdapter {
    public BackgroundAdapter(Activity_Background_Layout activity, ArrayList<BackgroundItem> items, OnItemClickListener listener) {
        super(activity, items, listener);
    }

    @Override
    public String thumbUrl(BackgroundItem item) {
        return item.url;
    }

    @Override
    public void onClick(View view, int position) {
        BackgroundItem item = items.get(position);
        download(context, item.url, AppUtils.getFolderPath("pvm_background"), item.fileName + ".jpg",
                () -> listener.onItemClick(view, position));
    }
}
