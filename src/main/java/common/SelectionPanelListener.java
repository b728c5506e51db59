/*
 * Forwards the sliding panel's state changes to the selection screen. Only the collapsed and
 * expanded states call onPanelCollapsed and onPanelExpanded.
 */
package common;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import belledex.photovideomaker.slideshowvideo.editor.Activity_ImageSelection_Layout;

/** Hands the selection panel's state changes to the selection screen's onPanel... methods. */
public class SelectionPanelListener implements SlidingUpPanelLayout.PanelSlideListener {
    public Activity_ImageSelection_Layout activity;

    public SelectionPanelListener(Activity_ImageSelection_Layout activity) {
        this.activity = activity;
    }

    /**
     * Slide progress is ignored; only the settled states below matter.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        switch (newState) {
            case COLLAPSED:
                activity.onPanelCollapsed(panel);
                break;
            case EXPANDED:
                activity.onPanelExpanded(panel);
                break;
            // The dragging, anchored and hidden states cause no call.
            default:
                break;
        }
    }
}
