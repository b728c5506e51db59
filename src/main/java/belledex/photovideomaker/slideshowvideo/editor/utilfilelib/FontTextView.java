/*
 * A TextView that, when built from XML, replaces its typeface with a font file loaded from the
 * app's assets; its drawing is left entirely to TextView.
 */
package belledex.photovideomaker.slideshowvideo.editor.utilfilelib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Myriad Pro Regular.ttf"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
