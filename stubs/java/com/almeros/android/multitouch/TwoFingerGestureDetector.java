// Stand-in for almeros' TwoFingerGestureDetector: the part that its rotate and shove detectors
// share. A gesture begins when a second finger goes down and ends when a finger is lifted; each
// move compares the first two fingers with where they were at the last consumed event.
package com.almeros.android.multitouch;

import android.view.MotionEvent;

public abstract class TwoFingerGestureDetector {
    protected float prevX0, prevY0, prevX1, prevY1;
    private boolean inProgress;

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    remember(event);
                    inProgress = onBegin();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2 && onUpdate(event)) {
                    remember(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (inProgress) {
                    onEnd();
                }
                inProgress = false;
                break;
        }
        return true;
    }

    private void remember(MotionEvent event) {
        prevX0 = event.getX(0);
        prevY0 = event.getY(0);
        prevX1 = event.getX(1);
        prevY1 = event.getY(1);
    }

    /** Returns whether the gesture goes on. */
    protected abstract boolean onBegin();

    /** Works out the change from the previous fingers to the event's; returns whether it was consumed. */
    protected abstract boolean onUpdate(MotionEvent event);

    protected abstract void onEnd();
}
