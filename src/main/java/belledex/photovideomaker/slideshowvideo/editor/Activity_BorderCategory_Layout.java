/*
 * Requests the frame catalogue for the editor kind in frameType and shows the returned thumbnails
 * in a three-column grid. A tap loads the full frame image as a bitmap, hands it to the matching
 * video editor's static setter and finishes. The request address comes from the native method, and
 * frameType is passed as the request's last argument. The adapter is set only when the data
 * arrives, so the grid stays empty until the response comes back.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import common.BackgroundItem;
import common.CatalogueErrorListener;
import common.CatalogueListener;
import common.CatalogueRequest;
import common.VolleyHelper;

/**
 * The border frames of the video editors, from the frame service by the editor's kind (extra
 * "category_frame_type": "Multi_Video_Frame" or "Single_Video_Frame", posted as the category). A tap
 * hands the frame to that editor (setFrameBitmap or setFrameImage) and closes this screen.
 */
public class Activity_BorderCategory_Layout extends AppCompatActivity {
    /**
     * Any value other than "Multi_Video_Frame" is sent to the single-video editor in chooseFrame.
     */
    public String frameType;
    public RecyclerView recyclerView;
    /**
     * Starts empty and is replaced by the parsed list in onData. FrameAdapter reads this field on
     * every bind and count.
     */
    public ArrayList<BackgroundItem> frames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bordercategory_layout);
        frameType = getIntent().getStringExtra("category_frame_type");
        recyclerView = findViewById(R.id.rvBorderFrames);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Volley delivers listener callbacks on the main thread, so onData can set the adapter
        // directly.
        VolleyHelper.getRequestQueue(this).add(new CatalogueRequest(Request.Method.POST, stringFromGetBorderFrame(), new CatalogueListener(this) {
            @Override
            public void onData(JSONArray data) throws JSONException {
                frames = items(data);
                recyclerView.setAdapter(new FrameAdapter());
            }
        }, new CatalogueErrorListener(this), frameType));
    }

    public void chooseFrame(BackgroundItem frame) {
        // Loads imageUrl, the full frame, not the thumbUrl shown in the grid. Only onResourceReady
        // hands a frame on and closes the screen.
        Glide.with(this).asBitmap().load(frame.imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // A copy: Glide takes its own bitmap back once this screen is gone.
                Bitmap frameBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                if ("Multi_Video_Frame".equals(frameType)) {
                    Activity_VideoEditor_Layout.setFrameBitmap(frameBitmap);
                } else {
                    Activity_SingleVideoEditor_Layout.setFrameImage(frameBitmap);
                }
                finish();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            // Each tile is one third of the grid's width tall, matching the three columns: a 1080
            // px wide grid gives 360 px tall tiles.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
            view.setPadding(8, 8, 8, 8);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Declared final so the click listener keeps this row's frame instead of looking up
            // the position later.
            final BackgroundItem frame = frames.get(position);
            Glide.with(Activity_BorderCategory_Layout.this).load(frame.thumbUrl).into((ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseFrame(frame);
                }
            });
        }

        @Override
        public int getItemCount() {
            return frames.size();
        }
    }

    /**
     * Implemented in native-lib, which the static block below loads when the class is initialised.
     */
    public native String stringFromGetBorderFrame();

    static {
        // If the library is not loaded, calling the native method throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
}
