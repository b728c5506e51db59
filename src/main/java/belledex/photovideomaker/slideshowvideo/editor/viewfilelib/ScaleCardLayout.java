/*
 * A CardView that measures itself as the largest aspectWidth:aspectHeight box that fits the space
 * offered. It keeps the full offered width unless the height derived from it would exceed the
 * offered height, and in that case it derives the width from the height.
 */
package belledex.photovideomaker.slideshowvideo.editor.viewfilelib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

public class ScaleCardLayout extends CardView {
    public int aspectWidth = 480;
    public int aspectHeight = 480;

    public ScaleCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.aspectWidth == this.aspectHeight) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        int originalWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int originalHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // For example, 16:9 with width 1080 and height 500 gives 607 > 500, so the width becomes
        // 16*500/9 = 888. With the default 480:480, width 1080 and height 1920 give a height of
        // 1080.
        int calculatedHeight = (int) (((float) (this.aspectHeight * originalWidth)) / this.aspectWidth);
        if (calculatedHeight > originalHeight) {
            originalWidth = (int) (((float) (this.aspectWidth * originalHeight)) / this.aspectHeight);
        } else {
            originalHeight = calculatedHeight;
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(originalWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(originalHeight, View.MeasureSpec.EXACTLY));
    }
}
