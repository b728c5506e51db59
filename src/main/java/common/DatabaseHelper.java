package common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The birthdays, one row each in birthday_table; birthday_date is yyyy-MM-dd.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "birthday.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE birthday_table (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, photo TEXT, "
                + "birthday_date TEXT, reminder_bday INTEGER, reminder_1day INTEGER, reminder_bday_time TEXT, "
                + "reminder_1day_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The first limit birthdays, in the order they were added. */
    public Cursor queryBirthdays(SQLiteDatabase db, int limit) {
        return db.query("birthday_table", null, null, null, null, null, "id", String.valueOf(limit));
    }

    /** The birthday with this id. */
    public Cursor getBirthday(SQLiteDatabase db, int id) {
        return db.query("birthday_table", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
    }
}
