package common;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import belledex.photovideomaker.slideshowvideo.editor.R;

/**
 * Item clicks for a RecyclerView. The constructor attaches itself to the list and keeps itself in
 * the list's tag R.id.item_click_support, so callers can find it again.
 */
public class ItemClickSupport {
    public OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView parent, View convertView, int position, long id);
    }

    public ItemClickSupport(final RecyclerView recyclerView) {
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                        onItemClickListener.onItemClicked(recyclerView, v, holder.getAdapterPosition(), holder.getItemId());
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }
}
