package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_OnlineMusic_Layout;


/**
 * A failed online music request takes the progress dialog down and says so.
 */
public class MusicListErrorListener extends CatalogueErrorListener {
    public MusicListErrorListener(Activity_OnlineMusic_Layout fragment) {
        super(fragment.getActivity());
    }
}
