// Stand-in for almeros' ShoveGestureDetector: two fingers side by side moving up or down together.
package com.almeros.android.multitouch;

import android.content.Context;
import android.view.MotionEvent;

public class ShoveGestureDetector extends TwoFingerGestureDetector {

    public interface OnShoveGestureListener {
        boolean onShove(ShoveGestureDetector detector);

        boolean onShoveBegin(ShoveGestureDetector detector);

        void onShoveEnd(ShoveGestureDetector detector);
    }

    public static class SimpleOnShoveGestureListener implements OnShoveGestureListener {
        public boolean onShove(ShoveGestureDetector detector) {
            return false;
        }

        public boolean onShoveBegin(ShoveGestureDetector detector) {
            return true;
        }

        public void onShoveEnd(ShoveGestureDetector detector) {
        }
    }

    private final OnShoveGestureListener listener;

    /**
     * The context is ignored here; the library reads the screen's edge slop from it to drop
     * gestures that begin at the screen edge.
     */
    public ShoveGestureDetector(Context context, OnShoveGestureListener listener) {
        this.listener = listener;
    }

    protected boolean onBegin() {
        // Fingers placed one above the other make no shove.
        return Math.abs(prevY1 - prevY0) < Math.abs(prevX1 - prevX0) && listener.onShoveBegin(this);
    }

    protected boolean onUpdate(MotionEvent event) {
        return listener.onShove(this);
    }

    protected void onEnd() {
        listener.onShoveEnd(this);
    }
}
