/*
 * Renders the typed text into a bitmap sized to fit it, then passes the bitmap to the static
 * sticker method of the editor picked by the "PVM_text_type" extra. addToEditor is static, so it
 * works only on the target editor's static state and needs nothing from this screen.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The text tool of the editors: the typed text is drawn to a bitmap and added as a sticker to the
 * editor named by the extra "PVM_text_type".
 */
public class Activity_AddText_Layout extends AppCompatActivity {
    public EditText textField;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_addtext_layout);
        textField = findViewById(R.id.et_text);
        // Blank or whitespace-only input skips the editor call but still reaches finish, so Done
        // always closes this screen.
        findViewById(R.id.btn_done).setOnClickListener(v -> {
            String text = textField.getText().toString();
            // Nothing typed, nothing added.
            if (text.trim().length() > 0) {
                addToEditor(getIntent().getStringExtra("PVM_text_type"), textBitmap(text));
            }
            finish();
        });
    }

    /** The text in white with a dark shadow, so it reads on light and dark photos. */
    public Bitmap textBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The size is 48 density-independent units turned into pixels: at a density of 2.0 the
        // text size is 96 px.
        paint.setTextSize(48 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int pad = 8;
        // Width is the measured advance plus 8 px on each side, and height is ascent to descent
        // plus 8 px above and below. The casts truncate, so a 301.7 px measure gives a width of
        // 301 + 16 = 317 px.
        Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(text) + 2 * pad,
                (int) (metrics.descent - metrics.ascent) + 2 * pad, Bitmap.Config.ARGB_8888);
        // The baseline sits at pad minus ascent. Ascent is negative, so the tops of the glyphs
        // land 8 px below the bitmap's top edge.
        new Canvas(bitmap).drawText(text, pad, pad - metrics.ascent, paint);
        return bitmap;
    }

    /**
     * Each listed text type reaches exactly one editor. A string that matches no case falls
     * through, and the bitmap goes nowhere.
     */
    public static void addToEditor(String textType, Bitmap bitmap) {
        switch (textType) {
            case "PVM_Multi_Video_Text":
                Activity_VideoEditor_Layout.addSticker(bitmap);
                break;
            case "PVM_Single_Video_Text":
                Activity_SingleVideoEditor_Layout.addSticker(bitmap);
                break;
            case "PVM_Advance_Text":
                Activity_Advance_PhotoEditor_Layout.addSticker(bitmap);
                break;
            case "PVM_Single_Text":
                Activity_SingleImageEdit_Layout.addStickerView(bitmap);
                break;
            case "PVM_Card_Text":
                Activity_Edit_Cards_Layout.addSticker(bitmap);
                break;
            case "PVM_Frame_Text":
                Activity_Edit_Frames_Layout.addSticker(bitmap);
                break;
        }
    }
}
