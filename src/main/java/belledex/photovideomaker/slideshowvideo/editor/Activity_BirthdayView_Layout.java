/*
 * Reads one row through DatabaseHelper.getBirthday and fills the views from its columns by
 * position. It then closes the cursor, the database and the helper, so the screen holds no
 * database state after onCreate.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import common.DatabaseHelper;

/**
 * Shows one saved birthday, named by the String extra "id": photo, title, date and the time of
 * each reminder ("Off" when its flag is not set).
 */
public class Activity_BirthdayView_Layout extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_birthdayview_layout);
        findViewById(R.id.lin_back).setOnClickListener(v -> finish());
        DatabaseHelper dbHelper = new DatabaseHelper(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The id extra arrives as a String and is parsed into the int key the helper queries by.
        Cursor c = dbHelper.getBirthday(db, Integer.parseInt(getIntent().getStringExtra("id")));
        if (c.moveToFirst()) {
            // Column positions relied on here: 1 title, 2 photo path, 3 date, 4 and 5 the two
            // reminder flags, 6 and 7 their times.
            String photo = c.getString(2);
            // A null or empty photo path leaves the layout's own image in place.
            if (photo != null && !photo.isEmpty()) {
                ((ImageView) findViewById(R.id.photo_view)).setImageBitmap(BitmapFactory.decodeFile(photo));
            }
            ((TextView) findViewById(R.id.birthday_title)).setText(c.getString(1));
            ((TextView) findViewById(R.id.birthday)).setText(c.getString(3));
            ((TextView) findViewById(R.id.reminder_bday_time)).setText(c.getInt(4) == 1 ? c.getString(6) : "Off");
            ((TextView) findViewById(R.id.reminder_1day_time)).setText(c.getInt(5) == 1 ? c.getString(7) : "Off");
        }
        // These closes run whether or not a row was found.
        c.close();
        db.close();
        dbHelper.close();
    }
}
