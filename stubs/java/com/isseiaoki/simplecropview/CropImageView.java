// Stand-in for SimpleCropView's CropImageView: an ImageView that loads an image from a Uri, turns
// it by quarter turns and crops it to its mode's ratio: the largest rectangle of that ratio,
// centred in the image (FREE and FIT_IMAGE keep the whole image; the circle modes crop the square
// around the circle). No frame is drawn or dragged. Loading and cropping run on a worker thread;
// callbacks come on the main thread.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;

import java.io.FileNotFoundException;
import java.io.InputStream;

public class CropImageView extends ImageView {

    public enum CropMode { FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE }

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        private final int value;

        RotateDegrees(int value) {
            this.value = value;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private CropMode cropMode = CropMode.SQUARE;
    private int customRatioX = 1, customRatioY = 1;
    private int outputMaxWidth, outputMaxHeight;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the whole image; the thumbnail and initial frame of the real view are not used. */
    public void loadAsync(final Uri sourceUri, boolean useThumbnail, RectF initialFrameRect, final LoadCallback callback) {
        new Thread(() -> {
            try (InputStream in = getContext().getContentResolver().openInputStream(sourceUri)) {
                final Bitmap loaded = BitmapFactory.decodeStream(in);
                if (loaded == null) {
                    throw new FileNotFoundException("not an image: " + sourceUri);
                }
                mainHandler.post(() -> {
                    bitmap = loaded;
                    setImageBitmap(loaded);
                    callback.onSuccess();
                });
            } catch (Exception e) {
                mainHandler.post(() -> callback.onError(e));
            }
        }).start();
    }

    public void rotateImage(RotateDegrees degrees) {
        if (bitmap != null) {
            Matrix rotation = new Matrix();
            rotation.postRotate(degrees.value);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotation, true);
            setImageBitmap(bitmap);
        }
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        cropMode = CropMode.CUSTOM;
        customRatioX = ratioX;
        customRatioY = ratioY;
    }

    /** 0 for either side means no limit. */
    public void setOutputMaxSize(int outputMaxWidth, int outputMaxHeight) {
        this.outputMaxWidth = outputMaxWidth;
        this.outputMaxHeight = outputMaxHeight;
    }

    /** Crops the image as loaded and turned here; sourceUri is not read again. */
    public void cropAsync(Uri sourceUri, final CropCallback cropCallback) {
        final Bitmap source = bitmap;
        new Thread(() -> {
            try {
                final Bitmap cropped = crop(source);
                mainHandler.post(() -> cropCallback.onSuccess(cropped));
            } catch (Exception e) {
                mainHandler.post(() -> cropCallback.onError(e));
            }
        }).start();
    }

    private Bitmap crop(Bitmap source) {
        if (source == null) {
            throw new IllegalStateException("no image loaded");
        }
        int width = source.getWidth(), height = source.getHeight();
        int ratioX = width, ratioY = height;
        switch (cropMode) {
            case RATIO_4_3: ratioX = 4; ratioY = 3; break;
            case RATIO_3_4: ratioX = 3; ratioY = 4; break;
            case RATIO_16_9: ratioX = 16; ratioY = 9; break;
            case RATIO_9_16: ratioX = 9; ratioY = 16; break;
            case SQUARE: case CIRCLE: case CIRCLE_SQUARE: ratioX = 1; ratioY = 1; break;
            case CUSTOM: ratioX = customRatioX; ratioY = customRatioY; break;
            default: break;
        }
        // E.g. 400x300 at 1:1 gives 300x300 from x = 50.
        int cropWidth = width, cropHeight = height;
        if ((long) width * ratioY > (long) height * ratioX) {
            cropWidth = Math.max(1, height * ratioX / ratioY);
        } else {
            cropHeight = Math.max(1, width * ratioY / ratioX);
        }
        Matrix scale = new Matrix();
        if (outputMaxWidth > 0 && outputMaxHeight > 0) {
            float factor = Math.min(1f, Math.min((float) outputMaxWidth / cropWidth, (float) outputMaxHeight / cropHeight));
            scale.setScale(factor, factor);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight, scale, true);
        // The caller may recycle the result; the shown image must stay usable.
        return cropped == source ? source.copy(source.getConfig(), false) : cropped;
    }
}
