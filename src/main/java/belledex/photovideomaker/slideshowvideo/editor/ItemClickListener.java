/*
 * Opens a View/Edit/Delete dialog titled with the tapped birthday's name; ItemOptionsListener
 * handles the chosen option and receives the row's id, image path and list position.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import common.Birthday;

public class ItemClickListener implements AdapterView.OnItemClickListener {

    public final Activity_BirthdayList_Layout activity;

    public ItemClickListener(Activity_BirthdayList_Layout activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        // position indexes activity.birthdays, the same list bound to the adapter, so it picks the
        // tapped row.
        Birthday selectedItem = activity.birthdays.get(position);

        int birthdayId = selectedItem.id;
        String name = selectedItem.title;
        String imagePath = selectedItem.imagePath;

        CharSequence options[] = new CharSequence[]{"View", "Edit", "Delete"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.context);
        builder.setTitle("Info: " + name);
        builder.setItems(options, new ItemOptionsListener(this, birthdayId, imagePath, position));
        builder.show();

    }

}
