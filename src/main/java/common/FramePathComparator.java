package common;

import java.io.File;
import java.util.Comparator;

/** Orders a theme's frame files by the number in their names: rain_2.png before rain_10.png. */
public class FramePathComparator implements Comparator<String> {

    @Override
    public int compare(String path1, String path2) {
        return Integer.compare(number(path1), number(path2));
    }

    private static int number(String path) {
        return Integer.parseInt(new File(path).getName().replaceAll("\\D", ""));
    }
}
