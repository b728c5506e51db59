package common;

import android.app.Activity;

/** Shares the screen's video to Instagram. */
public class InstaClickListener extends ShareClickListener {
    public InstaClickListener(Activity activity) {
        super(activity, "com.instagram.android", "Instagram");
    }
}
