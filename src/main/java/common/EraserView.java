package common;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageErager_Layout;

/**
 * The eraser screen's picture: the photo (baseBitmap) shown through its mask (maskBitmap, which
 * keeps the photo's colours where visible). Modes: 0 erases and 1 repairs along the finger, drawn
 * circleSpace pixels above it; 2 and 3 pick the colour that the screen's auto-erase bar works on;
 * 4 zooms and moves. Each change ends as a mask entry in maskHistory for undo and redo.
 */
public class EraserView extends View {
    public Bitmap baseBitmap;
    public Bitmap maskBitmap;
    public int bitmapWidth;
    public int bitmapHeight;
    public int[] referencePixels;
    public int[] maskPixels;
    public int colorThreshold;
    public PointF touchPoint;
    public ArrayList<int[]> maskHistory = new ArrayList<>();
    public ArrayList<Boolean> flipHistory = new ArrayList<>();
    public int historyIndex = -1;

    public Activity_ImageErager_Layout activity;
    public int mode;
    public int circleSpace;
    public boolean pendingChange;
    public Matrix matrix = new Matrix();
    public Canvas maskCanvas;
    public Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path path = new Path();
    public PointF brushPoint;
    public float lastX, lastY;
    public ScaleGestureDetector scaleDetector;

    public EraserView(Activity_ImageErager_Layout activity, Bitmap bitmap, float left, float top) {
        super(activity);
        this.activity = activity;
        baseBitmap = bitmap;
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        maskBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A copy of an opaque (JPEG) photo stays opaque: erased pixels would show black.
        maskBitmap.setHasAlpha(true);
        maskCanvas = new Canvas(maskBitmap);
        referencePixels = new int[bitmapWidth * bitmapHeight];
        baseBitmap.getPixels(referencePixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        matrix.setTranslate(left, top);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeWidth((float) (25 * activity.density));
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** Distance of the brush above the finger (the offset bar). */
    public void setCircleSpace(int space) {
        circleSpace = space;
    }

    /** Brush size (the size bar). */
    public void setEraseOffset(int size) {
        brushPaint.setStrokeWidth(Math.max(1, size));
    }

    /** Soft brush edge. */
    public void setEraseSmooth(int smooth) {
        brushPaint.setMaskFilter(smooth > 0 ? new BlurMaskFilter(smooth, BlurMaskFilter.Blur.NORMAL) : null);
    }

    public void setMagicThreshold(int threshold) {
        colorThreshold = threshold;
        if (touchPoint != null) {
            pendingChange = true;
            activity.updateUndoState();
        }
    }

    /** Keeps a mask change not yet in the history (the auto erase) as its own step. */
    public void prepareUndo() {
        if (pendingChange) {
            addHistory();
        }
    }

    public boolean canUndo() {
        return historyIndex > 0 || pendingChange;
    }

    /** Drops the steps after the current one and records the mask as the newest step. */
    public void addHistory() {
        pendingChange = false;
        while (maskHistory.size() > historyIndex + 1) {
            maskHistory.remove(maskHistory.size() - 1);
            flipHistory.remove(flipHistory.size() - 1);
        }
        int[] pixels = new int[bitmapWidth * bitmapHeight];
        maskBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
        maskHistory.add(pixels);
        flipHistory.add(false);
        historyIndex = maskHistory.size() - 1;
        activity.updateUndoState();
        activity.updateRedoState();
    }

    public PointF toBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == 4) {
            scaleDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
        PointF point = toBitmap(event.getX(), event.getY() - circleSpace);
        if (mode == 2 || mode == 3) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                prepareUndo();
                touchPoint = point;
                maskPixels = new int[bitmapWidth * bitmapHeight];
                maskBitmap.getPixels(maskPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(point.x, point.y);
                path.lineTo(point.x + 0.1f, point.y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(point.x, point.y);
                break;
            case MotionEvent.ACTION_UP:
                brushPoint = null;
                addHistory();
                invalidate();
                return true;
            default:
                return true;
        }
        brushPoint = new PointF(event.getX(), event.getY() - circleSpace);
        if (mode == 0) {
            brushPaint.setShader(null);
            brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            brushPaint.setShader(new BitmapShader(baseBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        maskCanvas.drawPath(path, brushPaint);
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawBitmap(maskBitmap, matrix, null);
        if (brushPoint != null) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setColor(0xFFFF4081);
            canvas.drawCircle(brushPoint.x, brushPoint.y, brushPaint.getStrokeWidth() / 2, ring);
        }
    }
}
