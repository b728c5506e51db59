/*
 * Keeps a single Matrix that maps bitmap coordinates to view coordinates. Every drag, pinch or
 * handle gesture posts a translate, scale or rotation onto it; drawing uses it directly, and hit
 * tests use its inverse. The mode field carries a gesture from ACTION_DOWN to ACTION_UP, and each
 * move applies only the change since the stored lastX, lastY, lastDistance and lastAngle. The
 * starting placement happens lazily in onDraw, once the view has a size, and setBitmap resets it.
 * The operation listener must be set before touches arrive, because it is called without a null
 * check.
 */
package common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap laid over the editor's canvas. The user drags it with one finger, scales and turns it with
 * two fingers or with the handle at its lower right corner, and removes it with the handle at its upper
 * left corner. The frame and the handles show while it is in edit. The view fills its parent, so a touch
 * outside the bitmap is passed on to the views below.
 */
public class StickerView extends View {
    /**
     * The gesture states: idle, a one-finger drag, a drag of the lower right handle, and a
     * two-finger pinch.
     */
    private static final int NONE = 0, MOVE = 1, HANDLE = 2, PINCH = 3;

    public interface StickerOperationListener {
        /** The sticker was touched: it becomes the one in edit. */
        void onStickerSelected(StickerView stickerView);

        /** The sticker was moved, scaled or turned. */
        void onStickerChanged(StickerView stickerView);

        /** The delete handle was touched. */
        void onStickerDeleted();
    }

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private boolean inEdit;
    /**
     * Stays false until onDraw has centred and scaled the current bitmap; it resets on every
     * setBitmap.
     */
    private boolean placed;
    private StickerOperationListener operationListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels, so 36 px at density 3; taps count within twice this radius.
     */
    private final float handleRadius;
    private int mode = NONE;
    /**
     * Set by any move that altered the matrix, so onStickerChanged fires once per gesture and only
     * when something moved.
     */
    private boolean changed;
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        handleRadius = 12 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        deletePaint.setColor(Color.RED);
        handlePaint.setColor(Color.BLUE);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** The bitmap's corners on the view: upper left, upper right, lower right, lower left. */
    private float[] corners() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // For a 200x100 bitmap translated by (100, 50), this gives (100,50), (300,50), (300,150)
        // and (100,150).
        float[] points = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Before layout the width is 0, so placement waits for a later draw.
        if (!placed && getWidth() > 0) {
            // At first the bitmap is centred, at most half the view's size.
            float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
            placed = true;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 4; i++) {
                // j wraps from 3 back to 0, so the last line closes the frame from the lower left
                // corner to the upper left corner.
                int j = (i + 1) % 4;
                canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], framePaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        }
    }

    private boolean isOnBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Mapping the touch back through the inverse tests it against the plain bitmap rectangle,
        // which stays exact when the bitmap is rotated or scaled.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float[] c = corners();
        // The midpoint of the upper left and lower right corners is the bitmap's centre under any
        // scale or rotation, because the matrix maps midpoints to midpoints.
        float centreX = (c[0] + c[4]) / 2f, centreY = (c[1] + c[5]) / 2f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX(), y = event.getY();
                // The delete handle is tested first, so it wins when the sticker is small enough
                // for the two handle circles to overlap.
                if (inEdit && Math.hypot(x - c[0], y - c[1]) <= 2 * handleRadius) {
                    operationListener.onStickerDeleted();
                    return true;
                }
                if (inEdit && Math.hypot(x - c[4], y - c[5]) <= 2 * handleRadius) {
                    mode = HANDLE;
                    // The handle's distance and angle from the centre are the reference values for
                    // the scale and turn applied by later moves.
                    lastDistance = (float) Math.hypot(x - centreX, y - centreY);
                    lastAngle = angle(centreX, centreY, x, y);
                } else if (isOnBitmap(x, y)) {
                    mode = MOVE;
                    operationListener.onStickerSelected(this);
                } else {
                    // Returning false on ACTION_DOWN means the view gets no more events from this
                    // gesture, so the touch goes to the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                changed = false;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch only if the gesture began on the sticker; a third
                // finger does not reset the reference values.
                if (mode != NONE && event.getPointerCount() == 2) {
                    mode = PINCH;
                    lastDistance = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Only the change since the last event is applied, because each earlier move
                    // is already in the matrix.
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                } else if (mode == HANDLE) {
                    // Dragging the handle from 100 px to 150 px from the centre scales by 1.5, and
                    // moving it from 0° to 30° around the centre turns the bitmap by 30°.
                    turnAndScale(centreX, centreY, (float) Math.hypot(event.getX() - centreX, event.getY() - centreY),
                            angle(centreX, centreY, event.getX(), event.getY()));
                } else if (mode == PINCH && event.getPointerCount() >= 2) {
                    turnAndScale(centreX, centreY, (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0)),
                            angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
                } else {
                    // A pinch left with fewer than two pointers changes nothing; true keeps the
                    // event stream coming while any gesture is active.
                    return mode != NONE;
                }
                changed = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the sticker drags it on.
                if (mode == PINCH) {
                    // The lifted pointer is at the action index, so the other of the two fingers
                    // is kept, and its position becomes the new drag start so the sticker does not
                    // jump.
                    int left = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(left);
                    lastY = event.getY(left);
                    mode = MOVE;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Placed before the mode reset so a finished gesture is reported once.
                if (changed) {
                    operationListener.onStickerChanged(this);
                }
                mode = NONE;
                return true;
        }
        return false;
    }

    private void turnAndScale(float centreX, float centreY, float distance, float angle) {
        // Skips scaling when either distance is 0, such as a touch exactly on the centre, which
        // would otherwise divide by zero or collapse the matrix.
        if (lastDistance > 0 && distance > 0) {
            float scale = distance / lastDistance;
            matrix.postScale(scale, scale, centreX, centreY);
        }
        // Rotation is applied even when scaling is skipped. A jump across ±180° gives a delta near
        // ±360°, which leaves the sticker where it was.
        matrix.postRotate(angle - lastAngle, centreX, centreY);
        lastDistance = distance;
        lastAngle = angle;
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        // atan2 returns radians in (-π, π], so the result is in degrees in (-180, 180], measured
        // with y growing downward as on the screen.
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
