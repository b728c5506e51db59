package common;

import java.io.File;
import java.util.Comparator;

import belledex.photovideomaker.slideshowvideo.editor.Activity_SingleVideoEditor_Layout;

/** Orders a theme's frame files by the number in their names: rain_2.png before rain_10.png. */
public class FramePathComparator implements Comparator<String> {

    public FramePathComparator(Activity_SingleVideoEditor_Layout activity) {
    }

    @Override
    public int compare(String path1, String path2) {
        return Integer.compare(number(path1), number(path2));
    }

    private static int number(String path) {
        return Integer.parseInt(new File(path).getName().replaceAll("\\D", ""));
    }
}
