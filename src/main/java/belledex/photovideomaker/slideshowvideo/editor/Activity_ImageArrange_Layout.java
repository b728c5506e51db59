package belledex.photovideomaker.slideshowvideo.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import o.AudioFileUtils;
import o.BackClickListener;
import o.BaseActivity;
import o.ArrangeDoneClickListener;
import o.ImageArrangeAdapter;
import o.OkClickListener;
import o.RecyclerItemAnimator;
import o.RecyclerTouchHelper;
import o.ViewGestureDetector;

import belledex.photovideomaker.slideshowvideo.editor.system.App;
import belledex.photovideomaker.slideshowvideo.editor.viewfilelib.EmptyRecyclerView;

/**
 * Grid screen for arranging the selected images, with a touch helper bound to the list; back and
 * done behaviour depends on whether the screen was opened from the preview.
 */
public class Activity_ImageArrange_Layout extends BaseActivity {

    //Define
    public Context context;
    /**
     * Set in onCreate only from whether the "extra_from_preview" extra is present; its value is
     * never read.
     */
    public boolean fromPreview = false;

    //Variable
    public AdView adView;
    public RecyclerTouchHelper.Callback itemListener =  new RecyclerTouchHelper.Callback() {};

    //CreateObjects
    public EmptyRecyclerView recyclerView;
    public ImageArrangeAdapter adapter;
    public RelativeLayout backLayout, doneLayout;
    public App app;
    public LinearLayout okLayout;public ProgressBar progressBar;

    @Override
    public void onBackPressed() {
       // When opened from the preview, back goes through showDoneDialog, which returns RESULT_OK,
       // so backing out still keeps the arrangement.
       if (fromPreview) {
           showDoneDialog();
        } else {
            // Default back handling
            onBackPressedDispatcher.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagearrange_layout);
        context = this;

        //Facebook Ad
        try{
            // Any exception while building or loading the banner is swallowed, so the screen still
            // opens; adView stays null if the constructor threw.
            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        }catch (Exception noInternet){}

        //Check Preview Activity
        fromPreview = getIntent().hasExtra("extra_from_preview");

        app = App.instance;
        // Cleared again in showDoneDialog when the user leaves through it.
        app.activityOpened = true;

        //Select Ok Button
        okLayout = (LinearLayout)findViewById(R.id.lin_ok);
        okLayout.setVisibility(View.VISIBLE);

        //Progress Bar
        progressBar = (ProgressBar)findViewById(R.id.ProgressBarsaveData);
        progressBar.setVisibility(View.GONE);

        //Select RecyclerView
        recyclerView = (EmptyRecyclerView) findViewById(R.id.rvVideoAlbum);

        //Select Back and Done layout
        backLayout = (RelativeLayout) findViewById(R.id.rel_back);
        backLayout.setOnClickListener(new BackClickListener(Activity_ImageArrange_Layout.this));
        doneLayout = (RelativeLayout) findViewById(R.id.rel_done);
        doneLayout.setOnClickListener(new ArrangeDoneClickListener(Activity_ImageArrange_Layout.this));

        //Grid Layout Manager
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);

        //Adapter Object
        adapter = new ImageArrangeAdapter(this);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new RecyclerItemAnimator());

        recyclerView.setEmptyView(findViewById(R.id.list_empty));

        recyclerView.setAdapter(adapter);

        // The helper is bound to the list by hand below rather than through a single attach call.
        RecyclerTouchHelper itemTouchHelper = new RecyclerTouchHelper(itemListener);
        EmptyRecyclerView target = recyclerView;
        RecyclerView attached = itemTouchHelper.recyclerView;
        // Attach the touch helper to the list, detaching it from any previous one first
        if (attached != target) {
            // Runs only when the helper is already bound to a different list; everything it
            // registered there is removed before rebinding.
            if (attached != null) {
                attached.e0(itemTouchHelper);
                RecyclerView oldView = itemTouchHelper.recyclerView;
                RecyclerView.q touchListener = itemTouchHelper.onItemTouchListener;
                oldView.q.remove(touchListener);
                if (oldView.r == touchListener) {
                    oldView.r = null;
                }
                List<RecyclerView.o_2> attachListeners = itemTouchHelper.recyclerView.D;
                if (attachListeners != null) {
                    attachListeners.remove(itemTouchHelper);
                }
                for (int i = itemTouchHelper.recoverAnimations.size() - 1; i >= 0; i--) {
                    RecyclerTouchHelper.RecoverAnimation animation = itemTouchHelper.recoverAnimations.get(0);
                    itemTouchHelper.callback.clearView(animation.viewHolder);
                }
                itemTouchHelper.recoverAnimations.clear();
                itemTouchHelper.overdrawChild = null;
                // -1 goes with the null child above: no child is being overdrawn.
                itemTouchHelper.overdrawChildPosition = -1;
                VelocityTracker velocityTracker = itemTouchHelper.velocityTracker;
                if (velocityTracker != null) {
                    // A recycled tracker must not be used again, so the field is nulled right
                    // after.
                    velocityTracker.recycle();
                    itemTouchHelper.velocityTracker = null;
                }
                RecyclerTouchHelper.GestureListener gestureListener = itemTouchHelper.gestureListener;
                if (gestureListener != null) {
                    // Disabled before being dropped, so it does nothing if it is still reachable.
                    gestureListener.enabled = false;
                    itemTouchHelper.gestureListener = null;
                }
                if (itemTouchHelper.gestureDetector != null) {
                    itemTouchHelper.gestureDetector = null;
                }
            }
            // Assigned before the null check, so a null target leaves the helper unbound.
            itemTouchHelper.recyclerView = target;
            if (target != null) {
                Resources resources = target.getResources();
                // Both swipe thresholds come from dimension resources, so they are in pixels for
                // the device density.
                itemTouchHelper.swipeEscapeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
                itemTouchHelper.maxSwipeEscapeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
                itemTouchHelper.touchSlop = ViewConfiguration.get(itemTouchHelper.recyclerView.getContext()).getScaledTouchSlop();
                itemTouchHelper.recyclerView.g(itemTouchHelper);
                RecyclerView newView = itemTouchHelper.recyclerView;
                RecyclerView.q touchListener = itemTouchHelper.onItemTouchListener;
                newView.q.add(touchListener);
                RecyclerView listenerOwner = itemTouchHelper.recyclerView;
                // The list is created lazily the first time a helper registers.
                if (listenerOwner.D == null) {
                    listenerOwner.D = new ArrayList<>();
                }
                listenerOwner.D.add(itemTouchHelper);
                itemTouchHelper.gestureListener = itemTouchHelper.new GestureListener();
                // The detector is rebuilt with the new list's context and the fresh listener.
                itemTouchHelper.gestureDetector = new ViewGestureDetector(itemTouchHelper.recyclerView.getContext(), itemTouchHelper.gestureListener);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return from another screen, the grid is refreshed so edits made there show up.
        if(adapter != null) {
            // Notify the adapter's observers that the data changed
            adapter.a.b();
        }
        // Restores the button state in case a save was left showing progress.
        progressBar.setVisibility(View.GONE);
        okLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the screen three ways: back to the preview with RESULT_OK, a choice dialog for the
     * "Photo_Video_Maker" category, or straight to the status screen.
     */
    public final void showDoneDialog() {
        app.activityOpened = false;
        if (fromPreview) {
            setResult(RESULT_OK);
            finish();
        } else if (AudioFileUtils.sourceType != null && AudioFileUtils.sourceType.equals("Photo_Video_Maker")) {
            final Context temp = context;
            final Dialog dialog = new Dialog(temp);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_imagearrange_layout_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Only taps outside are ignored; the dialog closes through the OK listener.
            dialog.setCanceledOnTouchOutside(false);
            final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);
            final Button okBtn = (Button) dialog.findViewById(R.id.btnok);
            okBtn.setOnClickListener(new OkClickListener(radioGroup,temp,dialog));
            dialog.show();
        } else {
            startActivity(new Intent(Activity_ImageArrange_Layout.this, Activity_StatusProcess_Layout.class));
        }
    }

    @Override
    public void onDestroy() {
        // adView is null when the banner constructor threw.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
