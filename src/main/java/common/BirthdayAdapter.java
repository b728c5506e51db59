package common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import belledex.photovideomaker.slideshowvideo.editor.R;

/**
 * Rows of the birthday list (birthday_list_item): photo, title and date. It shows the caller's
 * list itself, so removing from that list and notifying updates the rows.
 */
public class BirthdayAdapter extends BaseAdapter {
    public final ArrayList<Birthday> birthdays;
    public final Context context;

    public BirthdayAdapter(ArrayList<Birthday> birthdays, Context context) {
        this.birthdays = birthdays;
        this.context = context;
    }

    @Override
    public int getCount() {
        return birthdays.size();
    }

    @Override
    public Object getItem(int position) {
        return birthdays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return birthdays.get(position).id;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.birthday_list_item, parent, false);
        }
        Birthday birthday = birthdays.get(position);
        ImageView photo = view.findViewById(R.id.photo_view);
        if (birthday.imagePath != null && !birthday.imagePath.isEmpty()) {
            photo.setImageBitmap(BitmapFactory.decodeFile(birthday.imagePath));
        } else {
            photo.setImageResource(R.drawable.profile);
        }
        ((TextView) view.findViewById(R.id.birthday_title)).setText(birthday.title);
        ((TextView) view.findViewById(R.id.birthday)).setText(birthday.date);
        return view;
    }
}
