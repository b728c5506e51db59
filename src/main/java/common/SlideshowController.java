package common;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;

/** Holds the overlay slideshows of the single video editor. */
public class SlideshowController {
    public static SlideshowController instance;

    /** Shows the PNG frames in turn in a view at a frame rate, looping, until stop(). */
    public class FrameSlideshow implements Runnable {
        public final ImageView view;
        public final ArrayList<String> framePaths;
        public final long frameDelay;
        public final Handler handler = new Handler(Looper.getMainLooper());
        public int index;
        public boolean running;

        public FrameSlideshow(ImageView view, ArrayList<String> framePaths, int fps) {
            this.view = view;
            this.framePaths = framePaths;
            this.frameDelay = 1000 / fps;
        }

        /** Does nothing while running, so a second start() does not add a second chain of frames. */
        public void start() {
            if (running) {
                return;
            }
            running = true;
            handler.post(this);
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(this);
        }

        @Override
        public void run() {
            if (!running) {
                return;
            }
            view.setImageBitmap(BitmapFactory.decodeFile(framePaths.get(index)));
            index = (index + 1) % framePaths.size();
            handler.postDelayed(this, frameDelay);
        }
    }
}
