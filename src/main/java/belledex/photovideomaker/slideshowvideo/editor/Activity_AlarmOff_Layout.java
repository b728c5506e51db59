/*
 * Shows one birthday alarm, built from the id, title, imagePath and birthday extras, and lets the
 * user switch it off. onCreate fills in the photo, the title and a date line that starts with a
 * day from ordinalSuffix, then sets up three click targets. Each target cancels the notification
 * numbered id+150. It looks up the broadcast PendingIntent for AlarmReceiver with request code id,
 * cancels it in AlarmManager, and sends AlarmReceiver a direct broadcast with status false and the
 * id. Two of the targets then finish this screen and open another one with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Activity_AlarmOff_Layout extends AppCompatActivity
{
    public NotificationManager notificationManager;
    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_alarmoff_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The launching intent must carry extras, because getExtras is used without a null check.
        // The id is both the PendingIntent request code and the base of the notification number
        // for all three handlers.
        int id=getIntent().getExtras().getInt("id");
        String title=getIntent().getExtras().getString("title");
        String imagePath=getIntent().getExtras().getString("imagePath");
        String birthday=getIntent().getExtras().getString("birthday");
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        ImageView photo_View = findViewById(R.id.photo_view);
        // A null or empty path falls back to the bundled profile drawable. A path that does not
        // decode gives a null bitmap, which leaves the view empty.
        if (imagePath != null && !imagePath.isEmpty())
        {
            Bitmap bmp = BitmapFactory.decodeFile(imagePath);
            photo_View.setImageBitmap(bmp);
        }
        else
        {
            photo_View.setImageResource(R.drawable.profile);
        }

        TextView birthdaytv = findViewById(R.id.birthday);

        TextView birthdayTitle = findViewById(R.id.birthday_title);

        birthdayTitle.setText(title);
        String formattedBirthday="";
        try
        {
            // The limit of -1 keeps trailing empty parts, and element 2 is the day. Example:
            // "1990-03-22" gives day 22 and suffix "22nd", and the English month format then
            // yields "22nd March, 1990 ".
            String dateParts[] = birthday.split("-", -1);
            String ordinal = ordinalSuffix(Integer.parseInt(dateParts[2]));
            formattedBirthday=ordinal+new SimpleDateFormat(" MMMM, yyyy ", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
            birthdaytv.setText(formattedBirthday);
        }
        catch (Exception e)
        {
            // A null, malformed or non-numeric birthday ends up here and leaves the date text
            // unset; the rest of onCreate still runs.
            e.printStackTrace();
        }

        Button alarmOff = findViewById(R.id.alarm_off);
        // This button only turns the alarm off; the screen stays open.
        alarmOff.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The alarm's notification id is the alarm id plus 150
                notificationManager.cancel(id+150);
                Context context= getApplicationContext();
                Intent intent = new Intent(context, AlarmReceiver.class);
                AlarmManager alarmmanager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The extras are added only after this lookup. PendingIntent matching compares the
                // intent without its extras, plus the request code, so any broadcast for
                // AlarmReceiver with request code id matches.
                PendingIntent sender= PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
                if (sender != null)
                {
                    // Both the alarm and the PendingIntent token are cancelled, so the same token
                    // cannot fire or be sent again.
                    alarmmanager.cancel(sender);
                    sender.cancel();
                    // The same Intent object, now with status false and the id, goes straight to
                    // AlarmReceiver as an ordinary broadcast.
                    intent.putExtra("status",false);
                    intent.putExtra("id",id);
                    context.sendBroadcast(intent);
                    Toast.makeText(context, "Successfully Off!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        LinearLayout lin_age_birthday = findViewById(R.id.lin_age_birthday);
        // Does the same off steps as the button, then closes this screen and opens the main list.
        // CLEAR_TOP removes any activities above an existing main list in the task.
        lin_age_birthday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                notificationManager.cancel(id+150);
                Context context= getApplicationContext();
                Intent intent = new Intent(context, AlarmReceiver.class);
                AlarmManager alarmmanager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                PendingIntent sender= PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
                if (sender != null)
                {
                    alarmmanager.cancel(sender);
                    sender.cancel();
                    intent.putExtra("status",false);
                    intent.putExtra("id",id);
                    context.sendBroadcast(intent);
                    Toast.makeText(context, "Successfully Off!", Toast.LENGTH_SHORT).show();
                }
                Activity_AlarmOff_Layout.this.finish();
                Intent intent1 = new Intent(Activity_AlarmOff_Layout.this, Activity_MainList_Layout.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
            }
        });

        LinearLayout lin_mycreation = findViewById(R.id.lin_mycreation);
        // Does the same off steps again, but lands on the creations tab screen instead of the main
        // list.
        lin_mycreation.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                notificationManager.cancel(id+150);
                Context context= getApplicationContext();
                Intent intent = new Intent(context, AlarmReceiver.class);
                AlarmManager alarmmanager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                PendingIntent sender= PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_IMMUTABLE);
                if (sender != null)
                {
                    alarmmanager.cancel(sender);
                    sender.cancel();
                    intent.putExtra("status",false);
                    intent.putExtra("id",id);
                    context.sendBroadcast(intent);
                    Toast.makeText(context, "Successfully Off!", Toast.LENGTH_SHORT).show();
                }
                Activity_AlarmOff_Layout.this.finish();
                Intent intent1 = new Intent(Activity_AlarmOff_Layout.this, Creation_MainTab_Layout.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
            }
        });
    }

    /**
     * Picks the English ordinal suffix from the last digit, with 11 to 13 always getting "th".
     * Examples: 1 gives 1st, 2 gives 2nd, 12 gives 12th, 22 gives 22nd, 23 gives 23rd, 30 gives
     * 30th.
     */
    public static String ordinalSuffix(int n)
    {
        if (n >= 11 && n <= 13)
        {
            return n + "th";
        }
        else
        {
            switch (n % 10)
            {
                case 1:
                    return n + "st";
                case 2:
                    return n + "nd";
                case 3:
                    return n + "rd";
                default:
                    return n + "th";
            }
        }
    }

    /**
     * The toolbar's up arrow acts like the back key.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }
}
