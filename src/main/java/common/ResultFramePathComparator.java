package common;

import belledex.photovideomaker.slideshowvideo.editor.Activity_SingleVideoEditor_Layout;

/** The frame order of a theme picked on the theme screen; the same as FramePathComparator's. */
public class ResultFramePathComparator extends FramePathComparator {

    public ResultFramePathComparator(Activity_SingleVideoEditor_Layout activity) {
        super(activity);
    }
}
