/*
 * Builds a square picture in mainLayout from three layers: the gallery photo in photoImage, the
 * catalogue frame above it, and StickerView children on top. The stickers come from the sticker
 * picker's result or from Activity_AddText_Layout through the static addSticker. select keeps at
 * most one sticker in edit mode and tracks it in the static stickerView. Every button press and
 * every tap on the empty canvas first clears it, so no sticker is in edit mode when save captures
 * the layout. save draws the whole layout into a bitmap, writes it as a PNG, has the media scanner
 * index it and opens the share screen with the file's name.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import common.AppUtils;
import common.ImageAssets;
import common.StickerView;

/**
 * Frame editor: the user's photo from the gallery under the frame chosen in the frames catalogue
 * (ImageAssets.frameBitmap), stickers and text on top; saved as a PNG in the PVM_PhotoFrame folder
 * and handed to the share screen.
 */
public class Activity_Edit_Frames_Layout extends AppCompatActivity {

    // Static like the card editor's, so that Activity_AddText_Layout can reach addSticker.
    public static RelativeLayout mainLayout;
    public static StickerView stickerView;
    /**
     * Set in onCreate; the gallery result at request code 1 is loaded into it.
     */
    public ImageView photoImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_frames_layout);

        photoImage = findViewById(R.id.imgPhoto);
        ((ImageView) findViewById(R.id.imgFrame)).setImageBitmap(ImageAssets.frameBitmap);
        mainLayout = findViewById(R.id.relMain);
        // A square canvas as wide as the screen, as in the card editor.
        int width = getResources().getDisplayMetrics().widthPixels;
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        mainLayout.setOnClickListener(v -> select(null));
        findViewById(R.id.lin_ad_back).setOnClickListener(v -> finish());
    }

    /**
     * Button handler for the whole toolbar. It leaves edit mode before acting, including before
     * save.
     */
    public void onClickbtn(View view) {
        select(null);
        switch (view.getId()) {
            case R.id.btnPhoto:
                // Request code 1 marks the gallery pick and 99 the sticker picker, and
                // onActivityResult tells them apart by these numbers. The text tool is started
                // without a result, because it adds its sticker itself through addSticker.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
                break;
            case R.id.btnSticker:
                Intent intent = new Intent(this, Activity_Sticker_Layout.class);
                intent.putExtra("PVM_sticker_type", "PVM_Frame_Photo_Sticker");
                startActivityForResult(intent, 99);
                break;
            case R.id.btnText:
                startActivity(new Intent(this, Activity_AddText_Layout.class).putExtra("PVM_text_type", "PVM_Frame_Text"));
                break;
            case R.id.btnSave:
                save();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns before data is read, leaving the canvas unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            Glide.with(this).load(data.getData()).into(photoImage);
        } else if (requestCode == 99) {
            // The sticker picker returns its bitmap as the Parcelable extra "sticker_intent".
            addSticker(data.getParcelableExtra("sticker_intent"));
        }
    }

    /**
     * Static, and it works only on the static mainLayout, so this editor's onCreate must have run
     * first. The new sticker fills the canvas and becomes the selected one.
     */
    public static void addSticker(Bitmap bitmap) {
        StickerView sticker = new StickerView(mainLayout.getContext());
        sticker.setBitmap(bitmap);
        sticker.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerSelected(StickerView view) {
                select(view);
            }

            @Override
            public void onStickerChanged(StickerView view) {
            }

            @Override
            public void onStickerDeleted() {
                // Only the view is removed from the canvas; this callback does not change the
                // selection.
                mainLayout.removeView(sticker);
            }
        });
        mainLayout.addView(sticker, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        select(sticker);
    }

    /** Makes sticker the one in edit mode; null leaves none in edit mode (before a capture). */
    public static void select(StickerView sticker) {
        // The previously selected sticker leaves edit mode first, so at most one is ever in edit
        // mode.
        if (stickerView != null) {
            stickerView.setInEdit(false);
        }
        stickerView = sticker;
        if (stickerView != null) {
            stickerView.setInEdit(true);
        }
    }

    public void save() {
        // Captures the layout at its laid-out size, which onCreate set to the screen width
        // squared, for example 1080 x 1080.
        Bitmap bitmap = Bitmap.createBitmap(mainLayout.getWidth(), mainLayout.getHeight(), Bitmap.Config.ARGB_8888);
        mainLayout.draw(new Canvas(bitmap));
        // The name is the local time to the second followed by "_Image.png";
        // Creation_MainTab_Layout finds the file again in this folder by that name.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_Image.png";
        File file = new File(AppUtils.getFolderPath("PVM_PhotoFrame"), name);
        // try-with-resources closes the stream whether compress returns or throws. On an
        // IOException the user sees a message, and nothing is scanned or shared.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            return;
        }
        // Asks the media scanner to index the new file so it shows up in the gallery; the two
        // nulls mean no MIME types and no callback.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
        Intent intent = new Intent(this, Activity_Share_Frame_Layout.class);
        intent.putExtra("name", name);
        intent.putExtra("input_frame", "PutExtra_Frames");
        // With CLEAR_TOP, if the share screen is already in the back stack, the screens above it
        // are finished and it comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
