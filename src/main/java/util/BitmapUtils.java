package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Fits photos into the video's frame size.
 */
public class BitmapUtils {

    public static Bitmap loadBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The largest size of the bitmap's shape that fits in width x height. */
    public static int[] calculateSize(Bitmap bitmap, int width, int height) {
        float ratio = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        return new int[]{Math.max(1, Math.round(bitmap.getWidth() * ratio)), Math.max(1, Math.round(bitmap.getHeight() * ratio))};
    }

    /** The bitmap scaled to fit in width x height, keeping its shape. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        int[] size = calculateSize(bitmap, width, height);
        return Bitmap.createScaledBitmap(bitmap, size[0], size[1], true);
    }

    /**
     * A width x height picture with the bitmap drawn at size times scale, turned by rotation degrees,
     * in its centre; the rest is transparent.
     */
    public static Bitmap fitBitmap(Bitmap bitmap, int[] size, int width, int height, float scale, float rotation) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Matrix matrix = new Matrix();
        matrix.postScale(size[0] * scale / bitmap.getWidth(), size[1] * scale / bitmap.getHeight());
        matrix.postTranslate((width - size[0] * scale) / 2f, (height - size[1] * scale) / 2f);
        matrix.postRotate(rotation, width / 2f, height / 2f);
        new Canvas(result).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /** A width x height frame: the background stretched over it, the photo fitted in its centre. */
    public static Bitmap combineBitmaps(Bitmap background, Bitmap photo, int width, int height, float scale, float rotation) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        Bitmap fitted = fitBitmap(photo, calculateSize(photo, width, height), width, height, scale, rotation);
        canvas.drawBitmap(fitted, 0, 0, null);
        fitted.recycle();
        return result;
    }
}
