/*
 * Shows the saved birthdays from the local database in a list, with a banner ad and buttons to go
 * back or to add an entry. The rows are read into birthdays and bound to the static
 * birthdayAdapter in onCreate and again in each onResume, so changes made on other screens appear
 * on return. A tap on a row goes through ItemClickListener. That class and DeleteConfirmListener
 * use this activity's public fields (context, birthdays, birthdayAdapter, listView, emptyText) to
 * act on the list and to toggle the empty message.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;

import common.Birthday;
import common.BirthdayAdapter;
import common.DatabaseHelper;

public class Activity_BirthdayList_Layout extends AppCompatActivity {

    public Context context;

    /**
     * Static, so all instances share one adapter; DeleteConfirmListener notifies it after removing
     * an entry from birthdays, which matches because both are replaced together.
     */
    public static BirthdayAdapter birthdayAdapter;

    public LinearLayout backContainer;
    public LinearLayout addButton;

    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;

    public AdView adView;

    public ArrayList<Birthday> birthdays;
    public ListView listView;

    public TextView emptyText;

    @Override
    public void onBackPressed() {
        // Hands the back press to the dispatcher, so any registered callbacks run before the
        // default finish.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_birthdaylist_layout);

        // Create an ad.
        try {
            // Any failure while creating or loading the ad is swallowed, so the list still works
            // without it; adView stays null only if the constructor itself threw, which onDestroy
            // checks for.
            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        } catch (Exception ex){

        }


        backContainer = findViewById(R.id.lin_back);

        addButton = findViewById(R.id.lin_add_bday);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends today's date as strings; Calendar.MONTH counts from zero, so March is read
                // as 2 and sent as 3.
                Calendar c = Calendar.getInstance();
                int activeYear = c.get(Calendar.YEAR);
                int activeMonth = c.get(Calendar.MONTH) +1;
                int activeDay = c.get(Calendar.DAY_OF_MONTH);
                Intent intent = new Intent(Activity_BirthdayList_Layout.this, Activity_Birthday_Reminder.class);
                intent.putExtra("year", "" + activeYear);
                intent.putExtra("month", "" + activeMonth);
                intent.putExtra("day", "" + activeDay);
                // is_save 1 marks a new entry; the edit path in ItemOptionsListener sends 0
                // together with an id.
                intent.putExtra("is_save", "1");
                // With NEW_TASK and CLEAR_TOP, if the reminder screen is already in the task, the
                // activities above it are removed.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be set before any row can be tapped, since the listeners build their dialogs and
        // the database helper from it.
        context = this;

        emptyText = (TextView) findViewById(R.id.empty_list_text);

        listView = (ListView) findViewById(R.id.birthday_list_view);

        birthdays = new ArrayList<>();

        // Get instance of DB Helper
        dbHelper = new DatabaseHelper(this);
        // Get readable database of DB Helper
        database = dbHelper.getReadableDatabase();

        // Cursor holding the result data of the query
        Cursor cursor = dbHelper.queryBirthdays(database, 500);

        // Each row becomes a Birthday: column 0 is read as an int, columns 1 to 3 as strings, and
        // the ints in columns 4 and 5 are turned into strings. An empty result skips the loop
        // entirely.
        if (cursor.moveToFirst()) {

            do {

                birthdays.add(new Birthday(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), "" + cursor.getInt(4), "" + cursor.getInt(5)));
            }
            while (cursor.moveToNext());

        }

        // The data has already been copied into birthdays, so the cursor and database can be
        // closed before the adapter uses the list.
        cursor.close();
        database.close();
        dbHelper.close();

        birthdayAdapter = new BirthdayAdapter(birthdays, getApplicationContext());
        listView.setAdapter(birthdayAdapter);

        // Only one of the two views is hidden here; onResume, which always follows onCreate, sets
        // both.
        if (birthdayAdapter.isEmpty()) {
            listView.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
        }

        listView.setOnItemClickListener(new ItemClickListener(this));

        // Returning false leaves the long press unconsumed, so nothing happens on it here.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long longid) {
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        // Guards against adView being null when creating the ad failed early.
        if (adView != null)
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Reloads the list from the database on every resume, including the first start right
        // after onCreate, so changes from the reminder or view screens show on return.
        super.onResume();

        emptyText = (TextView) findViewById(R.id.empty_list_text);

        listView = (ListView) findViewById(R.id.birthday_list_view);

        birthdays = new ArrayList<>();

        // Get instance of DB Helper
        dbHelper = new DatabaseHelper(this);
        // Get readable database of DB Helper
        database = dbHelper.getReadableDatabase();

        // Cursor holding the result data of the query
        Cursor cursor = dbHelper.queryBirthdays(database, 500);

        if (cursor.moveToFirst()) {

            do {

                birthdays.add(new Birthday(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), "" + cursor.getInt(4), "" + cursor.getInt(5)));
            }
            while (cursor.moveToNext());

        }

        cursor.close();
        database.close();
        dbHelper.close();

        // A new list and a new adapter replace the old ones together, so birthdays and
        // birthdayAdapter keep pointing at the same data for the delete path.
        birthdayAdapter = new BirthdayAdapter(birthdays, getApplicationContext());
        listView.setAdapter(birthdayAdapter);

        // Both views are set, as the list may have gone from empty to filled or back since the
        // last display.
        if (birthdayAdapter.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }

    }
}
