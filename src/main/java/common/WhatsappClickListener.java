package common;

import android.app.Activity;

/** Shares the screen's video to WhatsApp. */
public class WhatsappClickListener extends ShareClickListener {
    public WhatsappClickListener(Activity activity) {
        super(activity, "com.whatsapp", "WhatsApp");
    }
}
