/*
 * Maps the dialog's checked radio button to a ratio string, closes the dialog, and starts the
 * video editor with that string as the Video_Ratio_Type extra.
 */
package common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import belledex.photovideomaker.slideshowvideo.editor.Activity_VideoEditor_Layout;
import belledex.photovideomaker.slideshowvideo.editor.R;

/** The arrange screen's ratio dialog: opens the video editor with the chosen Video_Ratio_Type. */
public class OkClickListener implements View.OnClickListener {
    public RadioGroup radioGroup;
    public Context context;
    public Dialog dialog;

    public OkClickListener(RadioGroup radioGroup, Context context, Dialog dialog) {
        this.radioGroup = radioGroup;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Square_Video is the default, used whenever neither the portrait nor the landscape button
        // is checked, including when nothing is checked (id -1).
        String ratio = "Square_Video";
        if (radioGroup.getCheckedRadioButtonId() == R.id.rbPortrait) {
            ratio = "Portrait_Video";
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.rbLandscape) {
            ratio = "Landscape_Video";
        }
        dialog.dismiss();
        Intent intent = new Intent(context, Activity_VideoEditor_Layout.class);
        intent.putExtra("Video_Ratio_Type", ratio);
        context.startActivity(intent);
    }
}
