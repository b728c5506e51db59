package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_Background_Layout;
import belledex.photovideomaker.slideshowvideo.editor.Activity_OnlineMusic_Layout;


/**
 * A failed background or online music category request says so.
 */
public class CategoryErrorListener extends CatalogueErrorListener {
    public CategoryErrorListener(Activity_Background_Layout activity) {
        super(activity);
    }

    public CategoryErrorListener(Activity_OnlineMusic_Layout fragment) {
        super(fragment.getActivity());
    }
}
