package belledex.photovideomaker.slideshowvideo.editor;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/** What the tests share. */
final class TestSupport {
    /**
     * FileProvider caches its roots per authority in a static map, while Robolectric gives every test
     * new folders: forget the roots of an earlier test.
     */
    static void resetFileProvider() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
