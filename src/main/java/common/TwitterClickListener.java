package common;

import android.app.Activity;

/** Shares the screen's video to Twitter. */
public class TwitterClickListener extends ShareClickListener {
    public TwitterClickListener(Activity activity) {
        super(activity, "com.twitter.android", "Twitter");
    }
}
