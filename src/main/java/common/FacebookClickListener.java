package common;

import android.app.Activity;

/** Shares the screen's video to Facebook. */
public class FacebookClickListener extends ShareClickListener {
    public FacebookClickListener(Activity activity) {
        super(activity, "com.facebook.katana", "Facebook");
    }
}
