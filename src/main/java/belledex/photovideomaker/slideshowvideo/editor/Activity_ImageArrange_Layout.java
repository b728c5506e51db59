/*
 * Shows the picked images in a two-column vertical grid whose items can be dragged to a new order,
 * with ImageMoveCallback driving the drag through an ItemTouchHelper and ImageArrangeAdapter
 * supplying the cells. onCreate sets the shared App.instance.activityOpened flag to true, and
 * showDoneDialog sets it back to false. showDoneDialog picks the next step: return to the preview
 * screen, open a choice dialog, or start Activity_StatusProcess_Layout. A banner ad is created in
 * onCreate and destroyed in onDestroy.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import common.AudioFileUtils;
import common.BackClickListener;
import common.DoneClickListener;
import common.ImageArrangeAdapter;
import common.ImageMoveCallback;
import common.OkClickListener;

import belledex.photovideomaker.slideshowvideo.editor.system.App;
import belledex.photovideomaker.slideshowvideo.editor.viewfilelib.EmptyRecyclerView;

public class Activity_ImageArrange_Layout extends AppCompatActivity {

    //Define
    public Context context;
    /**
     * Set in onCreate only from whether the "extra_from_preview" extra is present.
     */
    public boolean fromPreview = false;

    //Variable
    public AdView adView;
    /**
     * Built with the activity and attached to the grid at the end of onCreate, so the drag
     * callbacks act on the adapter's items.
     */
    public ItemTouchHelper.Callback itemListener =  new ImageMoveCallback();

    //CreateObjects
    public EmptyRecyclerView recyclerView;
    public ImageArrangeAdapter adapter;
    public RelativeLayout backLayout, doneLayout;
    public App app;
    public LinearLayout okLayout;public ProgressBar progressBar;

    @Override
    public void onBackPressed() {
       // When opened from the preview screen, back goes through showDoneDialog, which returns
       // RESULT_OK and finishes, rather than the default dispatcher.
       if (fromPreview) {
           showDoneDialog();
        } else {
            // Default back handling
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagearrange_layout);
        context = this;

        //Facebook Ad
        try{
            // Any exception while building or loading the banner is caught and ignored, so the
            // rest of onCreate still runs.
            adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();
        }catch (Exception e){}

        //Check Preview Activity
        fromPreview = getIntent().hasExtra("extra_from_preview");

        app = App.instance;
        // Stays true until showDoneDialog clears it.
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
        // Both handlers get this activity, so they can call back into it.
        backLayout.setOnClickListener(new BackClickListener(Activity_ImageArrange_Layout.this));
        doneLayout = (RelativeLayout) findViewById(R.id.rel_done);
        doneLayout.setOnClickListener(new DoneClickListener(Activity_ImageArrange_Layout.this));

        //Grid Layout Manager
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);

        //Adapter Object
        adapter = new ImageArrangeAdapter(this);

        // Two spans and vertical orientation make a two-column grid that scrolls down.
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setEmptyView(findViewById(R.id.list_empty));

        recyclerView.setAdapter(adapter);

        // The helper takes the touch gestures on recyclerView and passes moves and swipes to
        // itemListener.
        new ItemTouchHelper(itemListener).attachToRecyclerView(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the grid with the adapter's current data each time the screen returns to the
        // front.
        if(adapter != null) {
            // Notify the adapter's observers that the data changed
            adapter.notifyDataSetChanged();
        }
        // Restores the idle state set in onCreate: progress hidden and the ok bar shown.
        progressBar.setVisibility(View.GONE);
        okLayout.setVisibility(View.VISIBLE);
    }

    public final void showDoneDialog() {
        app.activityOpened = false;
        // The first branch that matches wins, so a preview caller always gets RESULT_OK, even when
        // sourceType is "Photo_Video_Maker".
        if (fromPreview) {
            setResult(RESULT_OK);
            finish();
        } else if (AudioFileUtils.sourceType != null && AudioFileUtils.sourceType.equals("Photo_Video_Maker")) {
            // Checking for null before equals keeps a missing sourceType from throwing; it then
            // falls through to the last branch.
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_imagearrange_layout_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Touching outside does not close the dialog, so it is closed through the ok button,
            // whose listener gets the radio group, context and dialog.
            dialog.setCanceledOnTouchOutside(false);
            final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioGroup);
            final Button okBtn = (Button) dialog.findViewById(R.id.btnok);
            okBtn.setOnClickListener(new OkClickListener(radioGroup,context,dialog));
            dialog.show();
        } else {
            // Starts the status screen without finishing this one.
            startActivity(new Intent(Activity_ImageArrange_Layout.this, Activity_StatusProcess_Layout.class));
        }
    }

    @Override
    public void onDestroy() {
        // adView stays null if the AdView constructor threw in onCreate.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
