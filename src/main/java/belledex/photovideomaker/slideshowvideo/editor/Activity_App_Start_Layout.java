/*
 * Start screen that requests storage, audio and camera permissions, warns when there is no
 * network, saves the screen size and offers start, rate and store buttons. Three AsyncTasks post
 * the app's package name to URLs returned by native methods. AllAdsTask fills adStatus and allAds,
 * then calls populateAds to show either a three-column grid of store links or a no-ads image.
 * ExitAdsTask fills exitAds and the static AdItem.exitAdItems, and UpDownCountTask runs only on
 * the first launch. A CloseReceiver, registered in onCreate and removed in onDestroy, finishes the
 * screen on an ACTION_CLOSE broadcast, and the back key opens the exit screen instead of closing.
 */
package belledex.photovideomaker.slideshowvideo.editor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import common.AdViewHolder;
import common.ItemClickSupport;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_App_Start_Layout extends Activity
{
    public LinearLayout startButton, rateButton, moreButton, rateButton2;
    public ImageView noAdsImage;
    public RelativeLayout adContainer;
    public TextView privacyText;
    public RecyclerView adRecyclerView;

    /**
     * The static block loads the library when the class is first initialised, before any task
     * calls the three native URL methods. If loading fails, the class cannot be initialised.
     */
    static
    {
        System.loadLibrary("native-lib");
    }

    /**
     * Key of the first-launch flag, stored in the private preferences file named after the
     * package.
     */
    public static String prefFlagKey = "install_pref_sap_photovideomaker";
    /**
     * AllAdsTask fills this on its background thread, and populateAds reads it on the UI thread
     * only after onPostExecute. The adapter and the click handler both use this same list.
     */
    public ArrayList<AdItem> allAds = new ArrayList<>();
    /**
     * ExitAdsTask fills this, and it is also published through AdItem.exitAdItems.
     */
    public ArrayList<AdItem> exitAds = new ArrayList<>();
    /**
     * AllAdsTask sets this from the "success" field. populateAds shows the grid only when it is 1.
     */
    public int adStatus = 0;
    /**
     * appContext and activity both point at this instance. The tasks use it for the package name,
     * and populateAds uses it for inflation.
     */
    public Context appContext;
    public Activity activity;
    public SharedPreferences prefs;
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that is not registered throws.
     */
    public CloseReceiver closeReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, otherwise the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_app_start_layout);
        appContext = this;
        activity = this;

        // On API levels above LOLLIPOP, all four permissions are requested together with request
        // code 1 if any one is missing. The request is asynchronous, so onCreate carries on at
        // once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
        {
            int externalWriteStoragePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int internalAudioPermission = ContextCompat.checkSelfPermission(appContext,
                    Manifest.permission.RECORD_AUDIO);
            int externalReadStoragePermission = ContextCompat.checkSelfPermission(appContext,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraPermission = ContextCompat.checkSelfPermission(appContext,
                    Manifest.permission.CAMERA);

            if (externalWriteStoragePermission != PackageManager.PERMISSION_GRANTED ||
                    internalAudioPermission != PackageManager.PERMISSION_GRANTED ||
                    externalReadStoragePermission != PackageManager.PERMISSION_GRANTED ||
                    cameraPermission != PackageManager.PERMISSION_GRANTED)
            {

                ActivityCompat.requestPermissions(activity, new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        1);
            }
        }

        // Being offline only shows a dialog. The rest of onCreate still runs, and the ad tasks
        // start anyway; their I/O errors are caught inside the tasks.
        if (!isNetworkAvailable())
        {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.internet_connection_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            Button button = dialog.findViewById(R.id.btn_try_again);
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                    // With the standard launch mode, CLEAR_TOP on this same activity finishes the
                    // current instance and creates a new one. That runs onCreate again, including
                    // the network check.
                    Intent intent = new Intent(Activity_App_Start_Layout.this, Activity_App_Start_Layout.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            dialog.show();
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // The pixel size is stored under screenWidth and screenHeight in the default preferences.
        // commit writes synchronously, so the values are on disk before onCreate continues.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("screenWidth", width);
        editor.putInt("screenHeight", height);
        editor.commit();

        adContainer = findViewById(R.id.adView);
        noAdsImage = findViewById(R.id.noads_img);

        startButton = findViewById(R.id.lin_start);
        rateButton = findViewById(R.id.lin_rate1);
        rateButton2 = findViewById(R.id.lin_rate2);
        moreButton = findViewById(R.id.lin_more);

        startButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishing before the main list opens means back from the main list does not
                // return to this screen.
                finish();
                Intent intent = new Intent(appContext, Activity_MainList_Layout.class);
                startActivity(intent);
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final String app_package = getPackageName();
                try
                {
                    // The market scheme opens the store app. If no app handles it,
                    // ActivityNotFoundException falls through to the web page for the same
                    // package.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package)));
                }
                catch (android.content.ActivityNotFoundException anfe)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_package)));
                }
            }
        });
        // The second rate button behaves exactly like the first.
        rateButton2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final String app_package = getPackageName();
                try
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package)));
                }
                catch (android.content.ActivityNotFoundException anfe)
                {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_package)));
                }
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Example: package a.b opens the store page for a.b.inappbilling.
                openStore(getPackageName() + ".inappbilling");
            }
        });
        // Only the action string ACTION_CLOSE matches, and CloseReceiver finishes this activity
        // when it arrives.
        IntentFilter filter = new IntentFilter("ACTION_CLOSE");
        closeReceiver = new CloseReceiver();
        // From Android 14 (target 34) a receiver of the app's own broadcasts must say it is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
        String packageName = appContext.getPackageName();
        SharedPreferences mSettings = appContext.getSharedPreferences(packageName, Context.MODE_PRIVATE);
        // Flag that is set on the first launch
        boolean previouslyStarted = mSettings.getBoolean(prefFlagKey, false);
        // The flag is written before UpDownCountTask starts. A later launch therefore skips the
        // task even if this request failed.
        if (!previouslyStarted)
        {
            SharedPreferences.Editor edit = mSettings.edit();
            edit.putBoolean(prefFlagKey, true);
            edit.commit();
        }

        if (!previouslyStarted)
        {
            // Starts only on the very first launch, in the same onCreate that sets the flag.
            UpDownCountTask upDownCountTask = new UpDownCountTask();
            upDownCountTask.execute();
        }

        // Both ad tasks run in the background; AllAdsTask calls populateAds when it finishes.
        AllAdsTask allAdsTask = new AllAdsTask();
        allAdsTask.execute();

        ExitAdsTask exitAdsTask = new ExitAdsTask();
        exitAdsTask.execute();
    }

    /**
     * Shared by moreButton. appContext is this activity, so starting the view intent needs no
     * new-task flag.
     */
    public final void openStore(String appPackageName)
    {
        try
        {
            appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        }
        catch (android.content.ActivityNotFoundException anfe)
        {
            appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Reports true while the network is still connecting, not only once connected. No active
     * network gives false.
     */
    public boolean isNetworkAvailable()
    {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 1)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                android.provider.Settings.canDrawOverlays(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == 1)
        {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED
                    && grantResults[3] == PackageManager.PERMISSION_GRANTED)
            {
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back never finishes this activity directly. It opens the exit screen on top and leaves
        // this one in the task.
        Intent in = new Intent(appContext, Activity_Exit_Layout.class);
        startActivity(in);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Removing the receiver here keeps it from outliving this finished activity.
        unregisterReceiver(closeReceiver);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    /**
     * Runs on the UI thread from AllAdsTask's onPostExecute. It always renders allAds. With status
     * 1 and at least one ad, it inflates the grid into adContainer; otherwise it shows the no-ads
     * image.
     */
    public static void populateAds(Activity_App_Start_Layout act)
    {
        // Both tests are needed. A status of 1 with an empty list, as when reading data fails
        // after success was parsed, still shows the no-ads image.
        if (act.adStatus == 1 && act.allAds.size() > 0)
        {
            act.noAdsImage.setVisibility(View.GONE);
            act.adContainer.setVisibility(View.VISIBLE);
            // Inflating with a null parent ignores the root's layout params, so addView gives the
            // view the container's default params.
            final View adView = ((LayoutInflater) act.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.adview_layout, null);
            act.adContainer.addView(adView);
            act.privacyText = adView.findViewById(R.id.txt_start_privacy);
            // Without a link movement method the TextView does not follow the anchor itself.
            // Clicks go through the listener below, which opens the same page in a browser.
            Spanned spanned = Html.fromHtml("<a href='https://samplelabs.example/privacy-policy'>Ads by Sample Labs</a>");
            act.privacyText.setText(spanned);
            act.privacyText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Uri uri = Uri.parse("https://samplelabs.example/privacy-policy");
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    act.startActivity(i);
                }
            });
            {
                act.adRecyclerView = adView.findViewById(R.id.ad_recycle_view);
                act.adRecyclerView.setHasFixedSize(true);
                // A fixed size and a frozen layout keep the grid from scrolling. With three
                // columns, six ads fill two rows.
                act.adRecyclerView.setLayoutFrozen(true);
                GridLayoutManager layoutManager = new GridLayoutManager(act, 3);
                layoutManager.setOrientation(GridLayoutManager.VERTICAL);
                act.adRecyclerView.setLayoutManager(layoutManager);
                // The adapter is given allAds itself, not a copy, so grid positions and click
                // positions index the same list.
                AdsAdapter adapter = act.new AdsAdapter(act.appContext, act.allAds);
                act.adRecyclerView.setAdapter(adapter);
            }
            RecyclerView recyclerView = act.adRecyclerView;
            // Reuse the click support already attached to the list, if any
            ItemClickSupport itemClickSupport = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
            (itemClickSupport == null ? new ItemClickSupport(recyclerView) : itemClickSupport).onItemClickListener = new ItemClickSupport.OnItemClickListener()
            {
                public void onItemClicked(RecyclerView parent, View convertView, int position, long id)
                {
                    // The position from the click support indexes allAds, so each tile opens the
                    // store page for its own package, with the same web fallback.
                    final String app_package = act.allAds.get(position).packageName;
                    try
                    {
                        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app_package)));
                    }
                    catch (android.content.ActivityNotFoundException anfe)
                    {
                        act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_package)));
                    }
                }
            };
        }
        else
        {
            act.noAdsImage.setVisibility(View.VISIBLE);
            act.adContainer.setVisibility(View.GONE);
            act.noAdsImage.setImageResource(R.drawable.no_ads_image);
        }
    }

    /**
     * Binds each AdItem to an AdViewHolder, loading the icon with Glide and showing the name in
     * small text.
     */
    public class AdsAdapter extends RecyclerView.Adapter
    {
        public Context context;
        public ArrayList<AdItem> items = new ArrayList<>();

        public AdsAdapter(Context context, ArrayList<AdItem> items)
        {
            this.items = items;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            AdViewHolder holder = (AdViewHolder) viewHolder;
            AdItem adItem = items.get(position);
            // The loading drawable serves as both placeholder and error image, so a failed icon
            // load keeps showing it. The override size is the icon view's current width and
            // height.
            Glide.with(context).load(adItem.iconUrl).apply(new RequestOptions().placeholder(R.drawable.ic_loading_gif).error(R.drawable.ic_loading_gif).override(holder.icon.getWidth(), holder.icon.getHeight())).into(holder.icon);
            holder.title.setText(adItem.appName);
            holder.title.setTextSize(12);
            // Selecting the title lets a marquee ellipsize run, if the item layout uses one.
            holder.title.setSelected(true);
        }

        @Override
        public int getItemCount()
        {
            return items.size();
        }
    }

    /**
     * One store entry. The constructor sets every field to an empty string, so unset fields are
     * not null. exitAdItems is static, so it lives beyond this activity instance.
     */
    public static class AdItem
    {
        public static ArrayList<AdItem> exitAdItems = new ArrayList<>();
        public String appName, packageName, iconUrl;

        public AdItem()
        {
            appName = packageName = iconUrl = "";
        }
    }

    /**
     * Runs the request off the UI thread and hands the result to populateAds on the UI thread.
     */
    public class AllAdsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids)
        {
            // The endpoint URL comes from a native method. The POST body is one form field,
            // packagename, set to this app's package name.
            String url = stringFromGetAllAds();
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            StringBuilder response = new StringBuilder();
            try
            {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                nameValuePairs.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse responseGet = httpClient.execute(post);
                HttpEntity resEntity = responseGet.getEntity();
                response.append(EntityUtils.toString(resEntity));
                String mResult = response.toString();
                JSONObject jsonObject = new JSONObject(mResult);
                // adStatus is set before the data array is read. A later parse error can therefore
                // leave it at 1 with fewer ads in the list.
                adStatus = jsonObject.getInt("success");
                if (adStatus == 1)
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Reads exactly the first six entries. A shorter array throws JSONException,
                    // which is caught below and keeps the entries already added. Example: four
                    // entries put four items in allAds, and the grid shows those four.
                    for (int i = 0; i < 6; i++)
                    {
                        JSONObject adObj = jsonArray.getJSONObject(i);
                        String appName = adObj.getString("app_name");
                        String packageName = adObj.getString("package_name");
                        String iconUrl = adObj.getString("app_icon");
                        AdItem adItem = new AdItem();
                        adItem.appName = appName;
                        adItem.packageName = packageName;
                        adItem.iconUrl = iconUrl;
                        allAds.add(adItem);
                    }
                }
            }
            catch (ClientProtocolException e)
            {
            }
            catch (JSONException e)
            {
            }
            catch (IOException e)
            {
            }
            // Every checked failure is swallowed, so onPostExecute still runs. If the request
            // fails before success is read, adStatus stays 0 and the no-ads image appears.
            return null;
        }

        @Override
        public void onPostExecute(Void s)
        {
            super.onPostExecute(s);
            // Runs on the UI thread, which is required because populateAds changes views.
            populateAds(Activity_App_Start_Layout.this);
        }
    }

    /**
     * Separate from AllAdsTask: its result never touches the start screen's views.
     */
    public class ExitAdsTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids)
        {
            // Same request as AllAdsTask against another native URL. It fills exitAds only.
            String urlLocal = stringFromGetExitAds();
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost(urlLocal);
            StringBuilder response = new StringBuilder();
            JSONObject jsonObject = null;
            try
            {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                nameValuePairs.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse responseGet = httpClient.execute(post);
                HttpEntity resEntity = responseGet.getEntity();
                response.append(EntityUtils.toString(resEntity));
                String mResult = response.toString();
                jsonObject = new JSONObject(mResult);
                // This status is local, so it does not affect adStatus or the start screen grid.
                int exitStatus = jsonObject.getInt("success");
                if (exitStatus == 1)
                {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Reads the same fixed six entries as AllAdsTask, with the same behaviour on a
                    // shorter array.
                    for (int i = 0; i < 6; i++)
                    {
                        JSONObject adObj = jsonArray.getJSONObject(i);
                        String appName = adObj.getString("app_name");
                        String packageName = adObj.getString("package_name");
                        String iconUrl = adObj.getString("app_icon");
                        AdItem adItem = new AdItem();
                        adItem.appName = appName;
                        adItem.packageName = packageName;
                        adItem.iconUrl = iconUrl;
                        exitAds.add(adItem);
                        // Points the static field at this same exitAds list on every loop pass, so
                        // the list is reachable without this activity.
                        AdItem.exitAdItems = exitAds;
                    }
                }
            }
            catch (ClientProtocolException e)
            {
            }
            catch (JSONException e)
            {
            }
            catch (IOException e)
            {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void s)
        {
            super.onPostExecute(s);
        }
    }

    /**
     * Posts the package name once to its native-supplied URL, and any failure is ignored. onCreate
     * starts it only on the first launch.
     */
    public class UpDownCountTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... voids)
        {
            // The endpoint comes from the third native method. The form body is again the single
            // packagename field.
            String urlLocal = stringFromGetUpDownCount();
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost post = new HttpPost(urlLocal);
            StringBuilder response = new StringBuilder();
            try
            {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("packagename", appContext.getPackageName()));
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse responseGet = httpClient.execute(post);
                HttpEntity resEntity = responseGet.getEntity();
                response.append(EntityUtils.toString(resEntity));
            }
            catch (ClientProtocolException e)
            {
            }
            catch (IOException e)
            {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void s)
        {
            super.onPostExecute(s);
        }
    }

    /**
     * Finishes the enclosing activity when an ACTION_CLOSE broadcast arrives through the filter
     * registered in onCreate.
     */
    public class CloseReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // The filter lets only ACTION_CLOSE through, so this test matches for every delivered
            // broadcast.
            if (action.equals("ACTION_CLOSE"))
            {
                finish();
            }
        }
    }

    // The service URLs come from the native library
    public native String stringFromGetAllAds();

    /**
     * Returns the endpoint that ExitAdsTask posts to.
     */
    public native String stringFromGetExitAds();

    /**
     * Returns the endpoint for UpDownCountTask, which is used only on the first launch.
     */
    public native String stringFromGetUpDownCount();
}
