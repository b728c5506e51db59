/*
 * Turns an alarm broadcast into a start of RingtonePlayingService, copying six extras (status, id,
 * type, title, imagePath, birthday) into the service intent. On Android O and later it uses
 * startForegroundService; earlier versions use startService.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmReceiver extends BroadcastReceiver {
    public Intent serviceIntent;

    @Override
    public void onReceive(Context context, Intent intent) {


        // getExtras must not be null. Missing keys fall back to false, 0 or null.
        boolean receivedStatus = intent.getExtras().getBoolean("status");
        int receivedID = intent.getExtras().getInt("id");
        int receivedType = intent.getExtras().getInt("type");
        String receivedTitle = intent.getExtras().getString("title");
        String receivedImagePath = intent.getExtras().getString("imagePath");
        String receivedBirthday = intent.getExtras().getString("birthday");
        serviceIntent = new Intent(context, RingtonePlayingService.class);

        serviceIntent.putExtra("status", receivedStatus);
        serviceIntent.putExtra("id", receivedID);
        serviceIntent.putExtra("title", receivedTitle);
        serviceIntent.putExtra("type", receivedType);
        serviceIntent.putExtra("imagePath", receivedImagePath);
        serviceIntent.putExtra("birthday", receivedBirthday);
        intent.putExtra("birthday", receivedBirthday);

        // From Android O, a service started this way must call startForeground within a few
        // seconds, or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }
}
