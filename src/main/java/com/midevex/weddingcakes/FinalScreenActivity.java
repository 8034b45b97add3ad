/*
 * Shows a just-saved image, lets the user share it to a few preferred apps or to any app, delete
 * it, and browse a list of promoted apps. onCreate decodes a reduced preview, builds the share
 * grid from the device's image-share activities, and starts a once-a-second poll that fills the
 * promoted-app list once AppRegistry.remoteApps has entries. Installing through that list returns
 * here via onActivityResult, which rebuilds AppRegistry's installed and remote lists and refreshes
 * the adapter. State is shared through static lists on AppRegistry and MainActivity and flags on
 * ViewFiles, so their contents and ordering matter to this screen.
 */
package com.midevex.weddingcakes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.weddingcakes.model.RemoteAppEntry;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FinalScreenActivity extends AppCompatActivity {
    RelativeLayout imageLayout;
    ImageView savedImage;
    /**
     * Share cells in grid order: at most three matched apps, then a final "More" entry that has no
     * package name.
     */
    ArrayList<AppInfo> shareTargets = new ArrayList<AppInfo>();
    List<Drawable> drawables = new ArrayList<Drawable>();
    /**
     * cachedWidth and cachedHeight copy the screen size in onCreate; the delete dialog and the
     * promoted-app holders size themselves from cachedWidth, so they must not be built before
     * onCreate sets it.
     */
    int screenWidth, screenHeight, cachedWidth, cachedHeight;
    GridView shareGrid;
    TextView titleText, moreAppsText, shareToAppsText;
    RecyclerView appGrid;
    String imagePath, shareLink;
    Button yesButton, noButton;
    Context context;
    Dialog deleteDialog;
    Toolbar toolbar;
    /**
     * Names from AppRegistry.appNames, each used as a case-insensitive label prefix when picking
     * share targets.
     */
    List<String> preferredAppNames = new ArrayList<String>();
    Bitmap bitmap;
    List<String> packageNames;
    /**
     * Created during construction, so it posts to the looper of that thread, which is the main
     * thread for an activity, letting the poll touch views directly.
     */
    Handler handler = new Handler();
    ConnectionDetector connectionDetector;
    boolean isConnected;
    /**
     * Counts empty polls of AppRegistry.remoteApps; reset to zero when it reaches 25.
     */
    public int retryCount = 0;

    /**
     * True when the FLAG_SYSTEM bit is set in the package's application flags, so getInstalledApps
     * can skip preinstalled system packages.
     */
    static boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Reveals the banner container, shrinks the share_space spacer to 5 dp, and loads one banner
     * into the bannerShare frame. Any exception, such as a missing view, is swallowed, leaving the
     * page without an ad.
     */
    private void showBannerAd() {
        try {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.banner_lay_shareLayout);
            linearLayout.setVisibility(View.VISIBLE);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.share_space);
            relativeLayout.getLayoutParams().height = SpalshActivity.dpToPx(5);

            AdView adView = new AdView(FinalScreenActivity.this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));

            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.bannerShare);
            frameLayout.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception ex) {
        }
    }


    /**
     * Builds a non-cancelable yes/no dialog sized to the screen width divided by 1.2 (1080 px
     * gives 900 px), so back or an outside tap does not close it and only No dismisses it.
     */
    public void deleteDialog() {
        deleteDialog = new Dialog(this);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.setContentView(R.layout.dialog_title);
        // The window size is set from cachedWidth, so this must run after onCreate has filled that
        // field.
        deleteDialog.getWindow().setLayout((int) (cachedWidth / 1.2), ViewGroup.LayoutParams.WRAP_CONTENT);
        deleteDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_round);
        deleteDialog.show();
        deleteDialog.setCancelable(false);
        titleText = (TextView) deleteDialog.findViewById(R.id.txt_title);
        titleText.setText("Do you want to delete?");
        noButton = (Button) deleteDialog.findViewById(R.id.btn_cancel);
        noButton.setText("No");
        yesButton = (Button) deleteDialog.findViewById(R.id.btn_exit);
        yesButton.setText("Yes");
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the file at imagePath, flags ViewFiles to reload, asks the media scanner
                // to rescan the path so the removed file leaves the media store, updates
                // GalleryIndex, then closes the screen.
                File fdelete = new File(imagePath);
                fdelete.delete();
                ViewFiles.refreshGallery = true;
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fdelete)));
                GalleryIndex.update(imagePath, true);
                // Result code 2 is sent only when ViewFiles.returnResult is set, telling the
                // caller the image was deleted.
                if (ViewFiles.returnResult) {
                    setResult(2);
                }
                finish();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.cancel();
            }
        });
    }

    /**
     * Runs after returning from a store page opened by the promoted-app list; requestCode is not
     * checked. Every remote entry is copied into MainActivity.pendingApps before remoteApps is
     * cleared, so the entries survive, and remoteApps is refilled with whatever
     * MainActivity.loadUndowloadedApp returns for that copy, using the freshly rebuilt
     * installed-app list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppRegistry.installedApps.clear();
        AppRegistry.installedApps = getInstalledApps();
        MainActivity.pendingApps.clear();


        MainActivity.pendingApps.addAll(AppRegistry.remoteApps);
        AppRegistry.remoteApps.clear();
        AppRegistry.remoteApps.addAll(MainActivity.loadUndowloadedApp(MainActivity.pendingApps));

        // The adapter exists only once polling has found apps, so a null check is needed here.
        if (appsAdapter != null) {
            appsAdapter.notifyDataSetChanged();
        }

    }

    // Polls once a second until the remote app list is loaded, then shows it
    private final Runnable pollRunnable = new Runnable() {
        // When remoteApps has entries and the device was online at creation, it installs the
        // adapter, shows the grid and stops. When entries exist but the device is offline, nothing
        // is reposted, so polling ends without showing the list.
        public void run() {
            if (AppRegistry.remoteApps.size() > 0) {

                if (isConnected) {
                    appsAdapter = new AppsAdapter();
                    appGrid.setAdapter(appsAdapter);
                    appGrid.setVisibility(View.VISIBLE);
                    moreAppsText.setText("More Apps [Ads]:-");
                    handler.removeCallbacks(pollRunnable);
                }
            } else {
                // On the 25th consecutive empty poll the grid is hidden and the counter restarts
                // at zero; the runnable is still posted again a second later.
                retryCount++;
                if (retryCount == 25) {
                    retryCount = 0;
                    appGrid.setVisibility(View.GONE);
                    handler.removeCallbacks(pollRunnable);
                }
                handler.postDelayed(pollRunnable, 1000);
            }
        }
    };

    /**
     * Setup order matters: views are looked up before the preview is decoded, the screen size is
     * cached before anything sized from it, and polling starts only after appGrid and moreAppsText
     * are bound, because pollRunnable uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);
        context = this;

        connectionDetector = new ConnectionDetector(this);
        isConnected = connectionDetector.isConnectingToInternet();
        if (isConnected) {
            showBannerAd();
        }


        imageLayout = (RelativeLayout) findViewById(R.id.image_layout);

        savedImage = (ImageView) findViewById(R.id.saved_image);

        shareToAppsText = (TextView) findViewById(R.id.share_to_apps_text);

        shareGrid = (GridView) findViewById(R.id.share_grid);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        SpannableStringBuilder title = new SpannableStringBuilder(getResources().getString(R.string.share));
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The preview is decoded at a third of the image's width and height.
        options.inSampleSize = 3;

        // The path arrives as the "final_image_path" intent extra and is also used later for
        // sharing and deleting. If decoding fails, the ImageView keeps its layout image.
        imagePath = getIntent().getExtras().getString("final_image_path");
        Log.e("info", "****** " + imagePath);
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap != null) {
            savedImage.setImageBitmap(bitmap);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        cachedWidth = screenWidth;
        cachedHeight = screenHeight;

        appGrid = (RecyclerView) findViewById(R.id.appgrid);

        appGrid.setHasFixedSize(true);

        // One span, so each promoted app takes a full row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);

        appGrid.setLayoutManager(gridLayoutManager);
        moreAppsText = (TextView) findViewById(R.id.moreappstext);
        if (isConnected) {
            moreAppsText.setText("More Apps [Ads]:-");
            appGrid.setVisibility(View.VISIBLE);
        }


        handler.postDelayed(pollRunnable, 1000);
        Log.e("apps", AppRegistry.remoteApps.size() + "********");

        // The preview is a square half the screen width, for example 540 × 540 px on a 1080 px
        // wide screen.
        savedImage.getLayoutParams().height = screenWidth / 2;
        savedImage.getLayoutParams().width = screenWidth / 2;
        if (bitmap != null) {
            savedImage.setImageBitmap(bitmap);
        }
        // The loop stops at size() - 1, so every name except the last in AppRegistry.appNames is
        // copied.
        for (int i = 0; i < AppRegistry.appNames.size() - 1; i++) {
            preferredAppNames.add(AppRegistry.appNames.get(i));
        }

        final Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        Uri bmpUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/drawable/nscrollimage1");
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);

        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
        packageNames = new ArrayList<>();
        // Outer order is preference order, so earlier names claim the three slots first. One label
        // can match several activities, and each match is a separate entry. The break leaves only
        // the inner loop; later names still run but add nothing once three targets are held.
        for (int i = 0; i < preferredAppNames.size(); i++) {
            for (ResolveInfo app : activityList) {
                if ((app.activityInfo.loadLabel(getPackageManager()).toString().toLowerCase().
                        startsWith(preferredAppNames.get(i).toLowerCase()))) {
                    AppInfo info = new AppInfo();
                    info.setAppName(app.activityInfo.loadLabel(getPackageManager()).toString());
                    info.setPackName(app.activityInfo.packageName);
                    info.setIcon(app.activityInfo.loadIcon(context.getPackageManager()));
                    if (shareTargets.size() < 3) {
                        shareTargets.add(info);
                    } else {
                        break;
                    }

                }
            }
        }

        // The "More" entry is always last; ShareAdapter uses its position, not its name, to send a
        // share with no package set.
        AppInfo info = new AppInfo();
        info.setAppName("More");
        info.setIcon(getResources().getDrawable(R.drawable.sharemore));
        shareTargets.add(info);
        ShareAdapter adapter = new ShareAdapter(getApplicationContext(), shareTargets);
        shareGrid.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    /**
     * The delete item opens the confirmation dialog; every item still goes on to the superclass
     * handler.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.delete:
                deleteDialog();
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending poll stops it from touching this activity's views after it is gone.
        handler.removeCallbacks(pollRunnable);
        super.onDestroy();
    }

    /**
     * Lists the package names of installed packages that do not carry FLAG_SYSTEM; the result
     * replaces AppRegistry.installedApps in onActivityResult.
     */
    public ArrayList<String> getInstalledApps() {
        ArrayList<String> res = new ArrayList<String>();
        List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            if (!isSystemPackage(p)) {

                res.add(p.packageName);
            }
        }
        return res;
    }

    /**
     * One share-grid cell: a label, an icon and the package that a share is restricted to; the
     * "More" entry leaves the package null.
     */
    public class AppInfo {
        String appName, packageName;

        Drawable icon;

        public String getAppName() {
            return appName;
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getPackName() {
            return packageName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setIcon(Drawable icon) {

            this.icon = icon;
        }

        public void setPackName(String packageName) {
            this.packageName = packageName;
        }

    }

    /**
     * Grid adapter over shareTargets that renders each cell and starts the share when its icon is
     * tapped. The list is held by reference, not copied.
     */
    public class ShareAdapter extends BaseAdapter {
        Context context;
        ArrayList<AppInfo> targets;
        LayoutInflater inflater;
        ShareItemHolder holder;

        public ShareAdapter(Context context, ArrayList<AppInfo> targets) {
            this.context = context;
            this.targets = targets;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return targets.size();
        }

        @Override
        public Object getItem(int i) {
            return targets.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Reuses a recycled cell through its tagged holder; the cell frame is sized only on
            // first inflate to a sixth of the screen width (180 px at 1080).
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_layout, null);
                holder = new ShareItemHolder();
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.image_layout);
                holder.layout.getLayoutParams().width = screenWidth / 6;
                holder.layout.getLayoutParams().height = screenWidth / 6;
                holder.iconView = (ImageView) convertView.findViewById(R.id.shareicon);
                holder.nameText = (TextView) convertView.findViewById(R.id.appnametv);

                convertView.setTag(holder);
            } else {
                holder = (ShareItemHolder) convertView.getTag();
            }
            // The icon is resized on every bind to a seventh of the screen width, for example 154
            // px at 1080.
            holder.iconView.getLayoutParams().height = screenWidth / 7;
            holder.iconView.getLayoutParams().width = screenWidth / 7;
            holder.iconView.setImageDrawable(targets.get(position).getIcon());
            holder.nameText.setText(targets.get(position).getAppName());
            // Colours the label from AppRegistry.appColors using the index of the first
            // case-insensitive name match in AppRegistry.appNames, so both lists are read as
            // parallel by index. No match leaves the layout's default colour, which a recycled
            // cell may carry from its last use.
            for (int i = 0; i < AppRegistry.appColors.size(); i++) {
                if (targets.get(position).getAppName().equalsIgnoreCase(AppRegistry.appNames.get(i))) {
                    holder.nameText.setTextColor(Color.parseColor(AppRegistry.appColors.get(i)));
                    break;
                }
            }
            // Store link built from this app's own package name and added as text to every share.
            shareLink = "https://play.google.com/store/apps/details?id=" + getPackageName();
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // The last position is the "More" entry: no package is set, so the chooser
                        // lists every app able to take the image. Other positions limit the intent
                        // to the matched package. The file is exposed through the FileProvider
                        // authority rather than a file URI. Failures, such as a path outside the
                        // provider's configured roots, are swallowed.
                        if (position == targets.size() - 1) {
                            Uri uri = FileProvider.getUriForFile(FinalScreenActivity.this, "com.midevex.weddingcakes.provider", new File(imagePath));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this app : " + shareLink);
                        } else {
                            Uri uri = FileProvider.getUriForFile(FinalScreenActivity.this, "com.midevex.weddingcakes.provider", new File(imagePath));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "Try this app : " + shareLink);
                            shareIntent.setPackage(targets.get(position).getPackName());
                        }
                        startActivity(Intent.createChooser(shareIntent, "share image using " + targets.get(position).getAppName()));
                    } catch (Exception ex) {

                    }
                }
            });
            return convertView;
        }

        class ShareItemHolder {
            ImageView iconView;
            TextView nameText;
            RelativeLayout layout;
        }
    }


    /**
     * Created by pollRunnable once remote apps are available; null until then.
     */
    AppsAdapter appsAdapter;

    /**
     * Holder for odd positions using layout_2. Sizes come from cachedWidth: at 1080 px the row is
     * 990 × 360 px, the icon 308 px square (1080 / 3.5 truncated) and the button 98 px high.
     */
    class InstalledAppHolder extends RecyclerView.ViewHolder {

        RelativeLayout parentLayout;
        ImageView appIcon;
        TextView appNameText;
        TextView appLabelText;
        Button installButton;

        public InstalledAppHolder(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
            parentLayout.getLayoutParams().width = cachedWidth - (cachedWidth / 12);
            parentLayout.getLayoutParams().height = cachedWidth / 3;
            appNameText = (TextView) itemView.findViewById(R.id.app_name);
            appLabelText = (TextView) itemView.findViewById(R.id.app_label);
            appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
            appIcon.getLayoutParams().height = (int) (cachedWidth / 3.5f);
            appIcon.getLayoutParams().width = (int) (cachedWidth / 3.5f);
            installButton = (Button) itemView.findViewById(R.id.install_button);
            installButton.getLayoutParams().height = cachedWidth / 11;
        }
    }

    /**
     * Holder for even positions using layout_1, with the same cachedWidth-based sizing as
     * InstalledAppHolder.
     */
    class SuggestedAppHolder extends RecyclerView.ViewHolder {
        RelativeLayout parentLayout;
        ImageView appIcon;
        TextView appNameText;
        TextView appLabelText;
        Button installButton;

        public SuggestedAppHolder(View itemView) {
            super(itemView);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parent_layout);
            parentLayout.getLayoutParams().width = cachedWidth - (cachedWidth / 12);
            parentLayout.getLayoutParams().height = cachedWidth / 3;
            appNameText = (TextView) itemView.findViewById(R.id.app_name);
            appLabelText = (TextView) itemView.findViewById(R.id.app_label);
            appIcon = (ImageView) itemView.findViewById(R.id.app_icon);
            appIcon.getLayoutParams().height = (int) (cachedWidth / 3.5f);
            appIcon.getLayoutParams().width = (int) (cachedWidth / 3.5f);
            installButton = (Button) itemView.findViewById(R.id.install_button);
            installButton.getLayoutParams().height = cachedWidth / 11;
        }
    }

    /**
     * Lists AppRegistry.remoteApps directly, so that static list's size and order drive the rows
     * and notifyDataSetChanged after it changes.
     */
    private class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return AppRegistry.remoteApps.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Rows alternate layouts: even positions get type 0 and odd positions type 2, so
            // position 3 uses layout_2.
            if (position % 2 == 0) {
                return 0;
            } else {
                return 2;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            // Both branches fill the same fields; only the holder class and the inflated layout
            // differ.
            RemoteAppEntry entry = AppRegistry.remoteApps.get(position);
            int type = getItemViewType(position);

            switch (type) {
                case 2:
                    InstalledAppHolder installedAppHolder = (InstalledAppHolder) holder;
                    installedAppHolder.appNameText.setText(entry.getAppName());
                    installedAppHolder.appLabelText.setText(entry.getappLabel());
                    Glide.with(getApplicationContext()).load(entry.getImgUrl()).placeholder(R.drawable.ic_stub).into(installedAppHolder.appIcon);
                    installedAppHolder.installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The URL is read from remoteApps at click time, not from the bound
                            // entry, and request code 1 makes onActivityResult rebuild the lists
                            // when the user comes back.
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(AppRegistry.remoteApps.get(position).getAppUrl())), 1);
                        }
                    });
                    break;

                case 0:
                    SuggestedAppHolder suggestedAppHolder = (SuggestedAppHolder) holder;
                    suggestedAppHolder.appNameText.setText(entry.getAppName());
                    suggestedAppHolder.appLabelText.setText(entry.getappLabel());
                    Glide.with(getApplicationContext()).load(entry.getImgUrl()).placeholder(R.drawable.ic_stub).into(suggestedAppHolder.appIcon);
                    suggestedAppHolder.installButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(AppRegistry.remoteApps.get(position).getAppUrl())), 1);
                        }
                    });
                    break;
            }


        }

        /**
         * Only types 0 and 2 come from getItemViewType, so the null return at the end is not
         * reached by these rows.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Log.e("view type....", "  " + viewType);
            View view;
            switch (viewType) {
                case 2:
                    view = View.inflate(getApplicationContext(), R.layout.layout_2, null);
                    return new InstalledAppHolder(view);

                case 0:
                    view = View.inflate(getApplicationContext(), R.layout.layout_1, null);
                    return new SuggestedAppHolder(view);
            }
            return null;
        }
    }

}
