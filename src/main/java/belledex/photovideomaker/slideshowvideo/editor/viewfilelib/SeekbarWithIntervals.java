/*
 * A LinearLayout that inflates a SeekBar and a RelativeLayout row of text labels, one label for
 * each interval string. setIntervals builds the labels in a chain, each to the right of the one
 * before, and sets the seek bar's max so that each label matches one progress step. On the first
 * layout whose bounds changed, onLayout pads the labels to line up with the thumb positions, then
 * re-measures the row with the specs saved by onMeasure. The wrapped change listener recolours the
 * label at the current progress before forwarding each callback.
 */
package belledex.photovideomaker.slideshowvideo.editor.viewfilelib;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import belledex.photovideomaker.slideshowvideo.editor.R;

public class SeekbarWithIntervals extends LinearLayout {
    public static final AtomicInteger idSource = new AtomicInteger(1);
    public int heightMeasureSpec = 0;
    /**
     * Set once the labels are padded, so later layouts do not add the padding again.
     */
    public boolean intervalsPositioned;
    public RelativeLayout intervalsLayout = null;
    public SeekBar seekbar = null;
    public int widthMeasureSpec = 0;

    public SeekbarWithIntervals(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.seekbar_with_intervals, this);
    }

    private Activity getActivity() {
        return (Activity) getContext();
    }

    public int getProgress() {
        return getSeekbar().getProgress();
    }

    public RelativeLayout getRelativeLayout() {
        // The view is looked up once and cached; getSeekbar does the same.
        if (this.intervalsLayout == null) {
            this.intervalsLayout = findViewById(R.id.intervals);
        }
        return this.intervalsLayout;
    }

    public SeekBar getSeekbar() {
        if (this.seekbar == null) {
            this.seekbar = findViewById(R.id.seekbar);
        }
        return this.seekbar;
    }

    /**
     * The thumb width comes from a dimension resource, not from the seek bar's thumb drawable.
     */
    private int getSeekbarThumbWidth() {
        return getResources().getDimensionPixelOffset(R.dimen._25sdp);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // This needs setIntervals to have run with at least two strings: child 0 must exist, and a
        // max of 0 would make the division below divide by zero.
        if (changed && !this.intervalsPositioned) {
            int i;
            if (getSeekbar() != null) {
                int thumbWidth = getSeekbarThumbWidth();
                int leftMargin = thumbWidth / 2;
                // For example, a seek bar 1000 wide with a first label 40 wide and a thumb 50 wide
                // gives 910; with max 4 the interval is 227 and the left margin is 25.
                int progressWidth = (getSeekbar().getWidth() - ((TextView) getRelativeLayout().getChildAt(0)).getWidth()) - thumbWidth;
                int interval = progressWidth / getSeekbar().getMax();
                ((TextView) getRelativeLayout().getChildAt(0)).setPadding(leftMargin, 0, 0, 0);
                // Width of the previously padded label; starts at 0 for the first inner label
                int prevWidth = 0;
                for (i = 1; i < getRelativeLayout().getChildCount() - 1; i++) {
                    TextView label = (TextView) getRelativeLayout().getChildAt(i);
                    int width = label.getWidth();
                    // The arithmetic is integer, so Math.round receives a value that is already
                    // whole. Continuing the example, a 40-wide first inner label gets 227 - 20 - 0
                    // = 207, and a 30-wide next label gets 227 - 15 - 20 = 192.
                    label.setPadding(Math.round(interval - width / 2 - prevWidth / 2), 0, 0, 0);
                    prevWidth = width;
                }
                TextView lastInterval = (TextView) getRelativeLayout().getChildAt(getRelativeLayout().getChildCount() - 1);
                // Continuing the example, a 40-wide last label gets 227 - 40 - 25 = 162.
                int lastIntervalPadding = Math.round(((float) (interval - lastInterval.getWidth())) - ((float) leftMargin));
                lastInterval.setPadding(lastIntervalPadding, 0, 0, 0);
                this.intervalsPositioned = true;
            }
            // Re-measuring and re-laying out the row with the saved specs makes the new padding
            // take effect within this layout pass.
            this.intervalsLayout.measure(this.widthMeasureSpec, this.heightMeasureSpec);
            this.intervalsLayout.layout(this.intervalsLayout.getLeft(), this.intervalsLayout.getTop(), this.intervalsLayout.getRight(), this.intervalsLayout.getBottom());
        }
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are kept only so onLayout can re-measure the label row.
        this.widthMeasureSpec = widthMeasureSpec;
        this.heightMeasureSpec = heightMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIntervals(List<String> intervals) {
        // Labels are built only while the row is empty; a later call keeps the existing labels and
        // changes only the max.
        if (getRelativeLayout().getChildCount() == 0) {
            int prevId = 0;
            for (String interval : intervals) {
                LayoutInflater factory = LayoutInflater.from(getContext());
                // Inflating with a null root drops the XML layout params, so fresh WRAP_CONTENT
                // params are set below.
                TextView textIntervalTv = (TextView) factory.inflate(R.layout.seekbar_with_intervals_labels, null).findViewById(R.id.textViewInterval);
                // A generated id is needed because RIGHT_OF refers to the previous label's id;
                // generated ids are positive, so prevId 0 marks the first label.
                textIntervalTv.setId(View.generateViewId());
                textIntervalTv.setText(interval);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (prevId > 0) {
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, prevId);
                }
                textIntervalTv.setLayoutParams(layoutParams);
                prevId = textIntervalTv.getId();
                getRelativeLayout().addView(textIntervalTv);
            }
        }
        // For example, five strings give progress values 0 to 4, one for each label.
        getSeekbar().setMax(intervals.size() - 1);
    }

    public void setOnSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener listener) {
        getSeekbar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The child index equals the progress because the labels were added in list order.
                for (int i = 0; i < SeekbarWithIntervals.this.getRelativeLayout().getChildCount(); i++) {
                    TextView interval = (TextView) SeekbarWithIntervals.this.getRelativeLayout().getChildAt(i);
                    if (i == seekBar.getProgress()) {
                        interval.setTextColor(SeekbarWithIntervals.this.getResources().getColor(R.color.colorPrimary));
                    } else {
                        interval.setTextColor(SeekbarWithIntervals.this.getResources().getColor(R.color.videotimeduration));
                    }
                }
                // Forwarding happens after recolouring, so the caller's listener sees the labels
                // already updated.
                listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    public void setProgress(int progress) {
        getSeekbar().setProgress(progress);
    }
}
