package common;

import android.app.Activity;

/** Shares the screen's video to the app the user picks. */
public class MoreClickListener extends ShareClickListener {
    public MoreClickListener(Activity activity) {
        super(activity, null, null);
    }
}
