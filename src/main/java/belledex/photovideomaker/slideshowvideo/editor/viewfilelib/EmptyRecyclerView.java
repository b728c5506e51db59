/*
 * A RecyclerView that switches visibility with a separate empty view according to its adapter's
 * item count. setAdapter moves one shared observer from the old adapter to the new one and runs it
 * once straight away; after that the adapter's notifications run it. The observer does nothing
 * while the empty view is null, so setEmptyView should come before setAdapter or before the next
 * change.
 */
package belledex.photovideomaker.slideshowvideo.editor.viewfilelib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyRecyclerView extends RecyclerView {
    /**
     * Only onChanged is overridden, so only full data-set notifications reach it; the item-range
     * callbacks keep AdapterDataObserver's empty bodies, so notifyItemInserted alone leaves
     * visibility unchanged.
     */
    public AdapterDataObserver dataObserver = new EmptyObserver();
    public View emptyView;

    public class EmptyObserver extends AdapterDataObserver {

        // Shows the empty view instead of the list while the adapter has no items
        @Override
        public void onChanged() {
            Adapter adapter = EmptyRecyclerView.this.getAdapter();
            if (adapter != null && EmptyRecyclerView.this.emptyView != null) {
                if (adapter.getItemCount() == 0) {
                    EmptyRecyclerView.this.emptyView.setVisibility(View.VISIBLE);
                    EmptyRecyclerView.this.setVisibility(View.GONE);
                    return;
                }
                EmptyRecyclerView.this.emptyView.setVisibility(View.GONE);
                EmptyRecyclerView.this.setVisibility(View.VISIBLE);
            }
        }
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer leaves the adapter that is replaced.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(this.dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(this.dataObserver);
        }
        // Runs once now so visibility matches the new adapter before it sends any notification;
        // with a null adapter it changes nothing.
        this.dataObserver.onChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }
}
