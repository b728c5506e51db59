/*
 * Acts on the option chosen in the row dialog: View opens the birthday's detail screen, Edit opens
 * the reminder screen in edit mode, and Delete asks for confirmation before DeleteConfirmListener
 * removes the row. Both screens receive the id as a string. The fields hold the row data captured
 * when the dialog was built.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

public class ItemOptionsListener implements DialogInterface.OnClickListener {

    public final ItemClickListener itemClickListener;

    public final int birthdayId;
    public final String imagePath;
    public final int position;

    public ItemOptionsListener(ItemClickListener itemClickListener, int birthdayId, String imagePath, int position) {
        this.itemClickListener = itemClickListener;
        this.birthdayId = birthdayId;
        this.imagePath = imagePath;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // which is the index of the chosen option, so any index other than 0 or 1 reaches the
        // delete confirmation.
        switch (which) {
            case 0:

                Intent viewBirthday = new Intent(this.itemClickListener.activity, Activity_BirthdayView_Layout.class);
                // The id is sent as a string extra, so an id of 7 arrives as "7".
                viewBirthday.putExtra("id", "" + birthdayId);
                this.itemClickListener.activity.startActivity(viewBirthday);

                break;

            case 1:

                Intent editBirthday = new Intent(this.itemClickListener.activity, Activity_Birthday_Reminder.class);
                // is_save 0 with an id marks an edit of that row, unlike the add button, which
                // sends 1 and today's date.
                editBirthday.putExtra("is_save", "0");
                editBirthday.putExtra("id", "" + birthdayId);
                editBirthday.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.itemClickListener.activity.startActivity(editBirthday);
                break;

            default:

                AlertDialog.Builder deleteDialog = new AlertDialog.Builder(this.itemClickListener.activity.context);
                deleteDialog.setTitle("Birthday Warning!");
                deleteDialog.setMessage("Are you sure to delete this?");
                deleteDialog.setIcon(R.drawable.icon128);
                // No only closes the dialog, and nothing is deleted.
                deleteDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                // Passing this gives the delete step the id, image path and position held here.
                deleteDialog.setPositiveButton("Yes", new DeleteConfirmListener(this));

                deleteDialog.show();

                break;
        }
    }

}
