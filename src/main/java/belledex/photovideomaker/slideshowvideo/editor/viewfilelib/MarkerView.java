/*
 * A focusable image used as a start or end marker of a range whose positions live on
 * Activity_MainMusicList_Layout. D-pad left and right keys and touch drags rewrite the activity's
 * startPos and endPos directly, keep them within clampPosition or maxPos, then ask the activity to
 * redraw. Moving the start marker shifts the whole range, while moving the end marker changes only
 * its length. Every handler casts the listener to that activity, so setListener must be given that
 * activity.
 */
package belledex.photovideomaker.slideshowvideo.editor.viewfilelib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import belledex.photovideomaker.slideshowvideo.editor.Activity_MainMusicList_Layout;

public class MarkerView extends AppCompatImageView {
    /**
     * Number of key-down events since the last key-up; it sets the step size and is reset by
     * onKeyUp.
     */
    public int keyPressCount;

    /**
     * Declares no methods; the object stored in it is always cast to Activity_MainMusicList_Layout
     * before use.
     */
    public interface Listener {
    }

    public Listener listener;

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.listener = null;
        this.keyPressCount = 0;
        setFocusable(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Gaining focus tells the activity which marker is now active; losing focus sends nothing.
        if (gainFocus) {
            if (this.listener != null) {
                ((Activity_MainMusicList_Layout) this.listener).onMarkerFocus(this);
            }
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Counts repeats while a key is held. For example, count 1 gives sqrt(1 + 0) = 1, count 6
        // gives sqrt(1 + 3) = 2, and count 16 gives sqrt(1 + 8) = 3.
        this.keyPressCount++;

        // The step grows while the key is held down
        int n = (int) Math.sqrt(1 + keyPressCount / 2);
        if (this.listener != null) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                Activity_MainMusicList_Layout activity = (Activity_MainMusicList_Layout) this.listener;
                activity.keyDown = true;
                if (this == activity.startMarker) {
                    // The end moves by the distance the start actually moved after clamping, so
                    // the selection keeps its length unless the start hits a limit.
                    int oldStart = activity.startPos;
                    activity.startPos = activity.clampPosition(oldStart - n);
                    activity.endPos = activity.clampPosition(activity.endPos - (oldStart - activity.startPos));
                    activity.onStartMarkerChanged();
                }
                if (this == activity.endMarker) {
                    int newEnd;
                    // When both positions coincide, moving the end left drags the start along, so
                    // end never falls below start.
                    if (activity.endPos == activity.startPos) {
                        newEnd = activity.clampPosition(activity.startPos - n);
                        activity.startPos = newEnd;
                    } else {
                        newEnd = activity.clampPosition(activity.endPos - n);
                    }
                    activity.endPos = newEnd;
                    activity.onEndMarkerChanged();
                }
                activity.updateDisplay();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                Activity_MainMusicList_Layout activity = (Activity_MainMusicList_Layout) this.listener;
                activity.keyDown = true;
                if (this == activity.startMarker) {
                    int oldStart = activity.startPos;
                    // The start is capped at maxPos. The end shifts by the same real distance and
                    // is capped separately, so near maxPos the range shrinks.
                    activity.startPos = activity.startPos + n;
                    if (activity.startPos > activity.maxPos) {
                        activity.startPos = activity.maxPos;
                    }
                    int newEnd = (activity.endPos + (activity.startPos - oldStart));
                    activity.endPos = newEnd;
                    if (newEnd > activity.maxPos) {
                        activity.endPos = activity.maxPos;
                    }
                    activity.onStartMarkerChanged();
                }
                if (this == activity.endMarker) {
                    // Only capped at maxPos; moving right cannot cross the start.
                    activity.endPos = activity.endPos + n;
                    if (activity.endPos > activity.maxPos) {
                        activity.endPos = activity.maxPos;
                    }
                    activity.onEndMarkerChanged();
                }
                activity.updateDisplay();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // The centre key is consumed without changing positions.
                return true;
            }
        }
        // Reached with no listener or for any other key.
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        // Releasing a key resets the step to 1 for the next press and clears the activity's
        // keyDown flag before a redraw.
        this.keyPressCount = 0;
        if (this.listener != null) {
            Activity_MainMusicList_Layout activity = (Activity_MainMusicList_Layout) this.listener;
            activity.keyDown = false;
            activity.updateDisplay();
        }
        return super.onKeyUp(keyCode, msg);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN records the raw x and both positions, so each move is
        // measured from the press rather than step by step.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                requestFocus();
                Activity_MainMusicList_Layout activity = (Activity_MainMusicList_Layout) this.listener;
                // For example, a press at raw x 100 with start 40 and end 90, then a move to x
                // 130, gives delta 30, so start becomes 70 and end 120 before clamping.
                activity.touchDragging = true;
                activity.touchStartX = event.getRawX();
                activity.touchInitialStartPos = activity.startPos;
                activity.touchInitialEndPos = activity.endPos;
                break;
            }
            case MotionEvent.ACTION_UP: {
                Activity_MainMusicList_Layout activity = (Activity_MainMusicList_Layout) this.listener;
                activity.touchDragging = false;
                // The change callback runs once on release instead of on every move.
                if (this == activity.startMarker) {
                    activity.onStartMarkerChanged();
                } else {
                    activity.onEndMarkerChanged();
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                Activity_MainMusicList_Layout activity = (Activity_MainMusicList_Layout) this.listener;
                float delta = event.getRawX() - activity.touchStartX;
                if (this == activity.startMarker) {
                    activity.startPos = activity.clampPosition((int) (activity.touchInitialStartPos + delta));
                    activity.endPos = activity.clampPosition((int) (activity.touchInitialEndPos + delta));
                } else {
                    activity.endPos = activity.clampPosition((int) (activity.touchInitialEndPos + delta));
                    // A dragged end is held at the start, so the range is never negative.
                    if (activity.endPos < activity.startPos) {
                        activity.endPos = activity.startPos;
                    }
                }
                activity.updateDisplay();
                break;
            }
        }
        // Returning true for every action keeps the later events of the gesture coming to this
        // view.
        return true;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
