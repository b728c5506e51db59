/*
 * A ThumbAdapter whose thumbnails come from each item's imageUrl. A tap saves that same image into
 * pvm_sticker as fileName.png, and only then forwards the tap to the listener.
 */
package common;

import android.view.View;

import java.util.ArrayList;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Sticker_Layout;

/**
 * The sticker grid. A tap first downloads the sticker as pvm_sticker/<fileName>.png, the file
 * the picker returns.
 */
public class StickerAdapter extends ThumbAdapter {
    public StickerAdapter(Activity_Sticker_Layout activity, ArrayList<BackgroundItem> items, OnItemClickListener listener) {
        super(activity, items, listener);
    }

    @Override
    public String thumbUrl(BackgroundItem item) {
        return item.imageUrl;
    }

    @Override
    public void onClick(View view, int position) {
        BackgroundItem item = items.get(position);
        // The listener runs only after the download completes, so the picker can read the file it
        // returns.
        download(context, item.imageUrl, AppUtils.getFolderPath("pvm_sticker"), item.fileName + ".png",
                () -> listener.onItemClick(view, position));
    }
}
