/*
 * Runs when the user confirms a delete. It removes the birthday row by id, and if a row was
 * removed, it deletes the image file, drops the entry from the on-screen list and shows the empty
 * message once nothing is left; otherwise it shows an error toast. All its data comes from the
 * ItemOptionsListener that opened the dialog, which links back through ItemClickListener to the
 * list activity.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import common.DatabaseHelper;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final ItemOptionsListener itemOptions;

    public DeleteConfirmListener(ItemOptionsListener itemOptions) {
        this.itemOptions = itemOptions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SQLiteOpenHelper bdayHelper = new DatabaseHelper(this.itemOptions.itemClickListener.activity.context);
        SQLiteDatabase bdayDB = bdayHelper.getWritableDatabase();

        // birthdayId is bound as a string to the id placeholder, and the count of deleted rows
        // decides between cleanup and the error toast.
        int deletedRows = bdayDB.delete("birthday_table",
                "id = ? ",
                new String[] { Integer.toString(this.itemOptions.birthdayId) });

        if (deletedRows > 0) {


            if (this.itemOptions.imagePath != "" && this.itemOptions.imagePath != null) {
                File birthdayImageFile = new File(this.itemOptions.imagePath);
                birthdayImageFile.delete();
            }
            // Removes the entry by the position saved when the row was tapped, which matches
            // birthdays only as long as the list has not been rebuilt since.
            this.itemOptions.itemClickListener.activity.birthdays.remove(this.itemOptions.position);
            this.itemOptions.itemClickListener.activity.birthdayAdapter.notifyDataSetChanged();

            if (this.itemOptions.itemClickListener.activity.birthdayAdapter.isEmpty()) {
                this.itemOptions.itemClickListener.activity.listView.setVisibility(View.GONE);
                this.itemOptions.itemClickListener.activity.emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(this.itemOptions.itemClickListener.activity.context, "There was an error to delete this.", Toast.LENGTH_SHORT).show();
        }

        // Closed on both the success path and the failure path.
        bdayDB.close();
        bdayHelper.close();
    }

}
