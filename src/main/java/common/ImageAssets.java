package common;

import android.graphics.Bitmap;

/**
 * Bitmaps handed from one screen to the next.
 */
public class ImageAssets {
    // The chosen card, for the card editor.
    public static Bitmap cardBitmap;
    // The chosen photo frame, for the frame editor.
    public static Bitmap frameBitmap;
    // The erased photo, for the advance frame editor.
    public static Bitmap placeholderBitmap;
    // The photo of the single-photo editor.
    public static Bitmap placeholder;
    // The eraser's photo when no file is given.
    public static Bitmap defaultBitmap;
}
