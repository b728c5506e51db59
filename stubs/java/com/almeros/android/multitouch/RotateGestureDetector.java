// Stand-in for almeros' RotateGestureDetector: measures how far the line through two fingers
// turns.
package com.almeros.android.multitouch;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector extends TwoFingerGestureDetector {

    public interface OnRotateGestureListener {
        boolean onRotate(RotateGestureDetector detector);

        boolean onRotateBegin(RotateGestureDetector detector);

        void onRotateEnd(RotateGestureDetector detector);
    }

    public static class SimpleOnRotateGestureListener implements OnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    private final OnRotateGestureListener listener;
    private float rotationDegreesDelta;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        this.listener = listener;
    }

    protected boolean onBegin() {
        return listener.onRotateBegin(this);
    }

    protected boolean onUpdate(MotionEvent event) {
        double previous = Math.atan2(prevY1 - prevY0, prevX1 - prevX0);
        double current = Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
        // Screen y grows downwards, so a counter-clockwise turn lowers the angle.
        double degrees = Math.toDegrees(previous - current);
        // The library returns the raw angle difference; this stub folds it into (−180, 180], so a
        // line crossing ±180 degrees gives a small turn rather than one near 360.
        if (degrees > 180) {
            degrees -= 360;
        } else if (degrees <= -180) {
            degrees += 360;
        }
        rotationDegreesDelta = (float) degrees;
        return listener.onRotate(this);
    }

    protected void onEnd() {
        listener.onRotateEnd(this);
    }

    /** Degrees turned since the last consumed event; positive is counter-clockwise on screen. */
    public float getRotationDegreesDelta() {
        return rotationDegreesDelta;
    }
}
