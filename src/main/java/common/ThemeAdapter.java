package common;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ThemeEffect_Layout;

/**
 * The theme grid. A tap downloads the theme's zip into the theme zip folder as <name>.zip
 * (lower case, as the editor reads it) and returns the name as "result".
 */
public class ThemeAdapter extends ThumbAdapter {
    public Activity_ThemeEffect_Layout activity;

    public ThemeAdapter(Activity_ThemeEffect_Layout activity, ArrayList<BackgroundItem> items) {
        super(activity, items, null);
        this.activity = activity;
    }

    @Override
    public void onClick(View view, int position) {
        BackgroundItem item = items.get(position);
        download(context, item.url, AppUtils.getThemeZipFolder(), item.title.toLowerCase() + ".zip", () -> {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("result", item.title));
            activity.finish();
        });
    }
}
