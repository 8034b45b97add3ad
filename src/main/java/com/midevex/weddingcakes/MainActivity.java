/*
 * Runs the app's home screen: onCreate sizes cards, buttons and a round image from the screen
 * width, wires two image buttons and an options menu to other activities, and, when a connection
 * is detected, shows a banner ad and starts AppListLoader. The loader runs three XML fetches one
 * after another, each started from the previous run's onPostExecute, and fills static lists that
 * outlive this activity; loadStage is the shared counter that picks the next URL and target list.
 * A back press while online opens exit(), a dialog showing the first four featured entries, which
 * relies on pulseAnimation built in onCreate.
 */
package com.midevex.weddingcakes;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midevex.weddingcakes.model.RemoteAppEntry;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MainActivity extends AppCompatActivity {


    CardView cardViewOne;
    CardView cardViewTwo;
    /**
     * Set by the connection checks in onCreate; the later of the two checks decides what
     * onBackPressed, exit() and the menu items do.
     */
    boolean connected;
    Context activity;
    ConnectionDetector internetChecker;
    Toolbar toolbar;
    TextView titleText;
    RelativeLayout roundLayout;
    FrameLayout roundImageLayout;
    /**
     * Stage counter shared by every AppListLoader run: 0 fills featuredApps, 1 fills groupOneApps,
     * 2 fills groupTwoApps. Being static, it must be reset to 0 by onCreate before a new chain
     * starts.
     */
    static int loadStage;
    /**
     * Result of the latest doInBackground, read by the matching onPostExecute; it is reset to null
     * at the start of each fetch so a failed fetch is not mistaken for the previous stage's nodes.
     */
    static NodeList appNodes;

    /**
     * Filled in onCreate from the default display and overwritten in exit() from the resource
     * display metrics, which then derives the dialog size from them.
     */
    public static int screenWidth, screenHeight;

    /**
     * Static, so entries survive activity recreation; onCreate clears both before a new chain so
     * entries are not appended twice.
     */
    static ArrayList<RemoteAppEntry> groupOneApps = new ArrayList<>();
    static ArrayList<RemoteAppEntry> groupTwoApps = new ArrayList<>();

    /**
     * Stays null until onCreate runs online; exit() and its click handlers check for null and for
     * enough entries before reading it.
     */
    public static ArrayList<RemoteAppEntry> featuredApps = null;
    public static ArrayList<RemoteAppEntry> pendingApps = new ArrayList<>();
    /**
     * Built in onCreate and shared by the four tiles in exit(), so exit() relies on onCreate
     * having run first.
     */
    public static Animation pulseAnimation;

    ImageView viewFilesButton;
    ImageView getStartedButton;

    static String appListUrl = "http://catalog.example/pf1.xml";
    static String updateUrl = "http://catalog.example/update.xml";
    private Dialog exitDialog;
    private int dialogWidth;
    private int dialogHeight;
    ConnectionDetector connectivityHelper;

    /**
     * Returns the text of the first child node of the first sTag element under eElement, e.g.
     * <name>Foo</name> yields Foo. A missing tag makes item(0) null and the call throws; an empty
     * element has no child node, which also throws. The callers in onPostExecute rely on its
     * enclosing catch.
     */
    private static String getTagValue(String sTag, Element eElement) {
        NodeList nlList = eElement.getElementsByTagName(sTag).item(0).getChildNodes();
        Node nValue = nlList.item(0);
        return nValue.getNodeValue();
    }

    /**
     * Makes the banner area visible, shrinks the header spacer to 5 dp via SpalshActivity.dpToPx,
     * then adds a standard-size AdView to banner_main and loads an ad. Any exception, such as a
     * missing view, is swallowed so the screen still opens without an ad.
     */
    private void loadBannerAd() {


        try {
            LinearLayout bannerPlaceHolder = (LinearLayout) findViewById(R.id.banner_lay);
            bannerPlaceHolder.setVisibility(View.VISIBLE);

            RelativeLayout bannerHeader_main = (RelativeLayout) findViewById(R.id.bannerspace_main);

            bannerHeader_main.getLayoutParams().height = SpalshActivity.dpToPx(5);

            // Create a banner ad.
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.BANNER);
            // The ad unit id comes from the Banner_Ad_id string resource.
            mAdView.setAdUnitId(getResources().getString(R.string.Banner_Ad_id));


            // Add the AdView to the view hierarchy.
            FrameLayout layout = (FrameLayout) findViewById(R.id.banner_main);
            layout.addView(mAdView);

            AdRequest adRequest = new AdRequest.Builder()


                    .build();

            // Start loading the ad.
            mAdView.loadAd(adRequest);
        } catch (Exception e) {
        }


    }

    /**
     * Keeps, in their original order, the entries whose package name is not in
     * AppRegistry.installedApps. The local list shadows the static pendingApps field; the caller
     * appends the result to AppRegistry.pendingApps. An empty input returns an empty list.
     */
    public static ArrayList<RemoteAppEntry> loadUndowloadedApp(ArrayList<RemoteAppEntry> remoteApps) {
        ArrayList<RemoteAppEntry> pendingApps = new ArrayList<>();

        if (remoteApps.size() > 0) {
            for (int i = 0; i < remoteApps.size(); i++) {
                // The package name is the text between the first and second '=': a URL ending in
                // details?id=com.example.app splits into two parts and index 1 is com.example.app.
                // A URL with no '=' yields a one-element array, so index 1 throws and the loader's
                // onPostExecute stops through its catch.
                String[] appUrl = remoteApps.get(i).getAppUrl().split("=");
                String pkgName = appUrl[1];
                Log.e("info ", "URl==>" + pkgName);

                if (!AppRegistry.installedApps.contains(pkgName)) {
                    pendingApps.add(remoteApps.get(i));
                }
            }
        }

        return pendingApps;

    }

    /**
     * Builds and shows the exit dialog. Its sizes come from the screen: dialogWidth is the width
     * minus a tenth, dialogHeight the height minus a twenty-fourth. The four tiles show
     * featuredApps entries only if the list holds at least four. Click handlers are also attached
     * only when online.
     */
    public void exit() {
        exitDialog = new Dialog(MainActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.newexit);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Worked example for a 1080x1920 screen: dialogWidth = 1080 - 108 = 972, dialogHeight =
        // 1920 - 80 = 1840.
        dialogWidth = screenWidth - (screenWidth / 10);
        dialogHeight = screenHeight - (screenHeight / 24);
        connectivityHelper = new ConnectionDetector(getApplicationContext());

        LinearLayout mainLinearLayout = (LinearLayout) exitDialog.findViewById(R.id.exitlinear);
        mainLinearLayout.getLayoutParams().height = (int) (dialogHeight / 1.3);

        LinearLayout mainLinearLayoutTwo = (LinearLayout) exitDialog.findViewById(R.id.linear442);
        mainLinearLayoutTwo.getLayoutParams().width = dialogWidth;
        // The integer division happens before the double multiply: with dialogHeight 1840, 1840 /
        // 10 = 184 and 1840 / 11 = 167, then 167 * 4.5 = 751.5 truncates to 751, for a total of
        // 935.
        mainLinearLayoutTwo.getLayoutParams().height = (dialogHeight / 10) + (int) ((dialogHeight / 11) * 4.5);

        LinearLayout mainLinearLayoutThree = (LinearLayout) exitDialog.findViewById(R.id.linear22);
        mainLinearLayoutThree.getLayoutParams().width = dialogWidth;
        // With dialogHeight 1840 this is 167 * 6 = 1002 pixels.
        mainLinearLayoutThree.getLayoutParams().height = (dialogHeight / 11) * 6;

        RelativeLayout relativeLyOne = (RelativeLayout) exitDialog.findViewById(R.id.real12);
        relativeLyOne.getLayoutParams().width = dialogWidth;
        relativeLyOne.getLayoutParams().height = (int) ((dialogHeight / 11) * 1.5);

        RelativeLayout relativeLyTwo = (RelativeLayout) exitDialog.findViewById(R.id.real22);
        relativeLyTwo.getLayoutParams().width = dialogWidth;
        relativeLyTwo.getLayoutParams().height = (int) ((dialogHeight / 11) * 1.5);

        View separatorView = exitDialog.findViewById(R.id.view2);
        separatorView.getLayoutParams().width = dialogWidth;
        separatorView.getLayoutParams().height = dialogHeight / 11;

        ImageView imageViewOne = (ImageView) exitDialog.findViewById(R.id.firstImage);
        // Square tiles a third of the dialog width less 20 px: 972 / 3 - 20 = 304 in the 1080-wide
        // example.
        imageViewOne.getLayoutParams().width = (dialogWidth / 3) - 20;
        imageViewOne.getLayoutParams().height = (dialogWidth / 3) - 20;

        ImageView imageViewTwo = (ImageView) exitDialog.findViewById(R.id.secondImage);
        imageViewTwo.getLayoutParams().width = (dialogWidth / 3) - 20;
        imageViewTwo.getLayoutParams().height = (dialogWidth / 3) - 20;

        ImageView imageViewThree = (ImageView) exitDialog.findViewById(R.id.thirdImage);
        imageViewThree.getLayoutParams().width = (dialogWidth / 3) - 20;
        imageViewThree.getLayoutParams().height = (dialogWidth / 3) - 20;

        ImageView imageViewFour = (ImageView) exitDialog.findViewById(R.id.fourthImage);
        imageViewFour.getLayoutParams().width = (dialogWidth / 3) - 20;
        imageViewFour.getLayoutParams().height = (dialogWidth / 3) - 20;


        Button imageButtonOne = (Button) exitDialog.findViewById(R.id.exitImage);
        // The exit and cancel buttons are a quarter of dialogWidth wide and a sixth tall, 243 by
        // 162 when dialogWidth is 972.
        imageButtonOne.getLayoutParams().width = dialogWidth / 4;
        imageButtonOne.getLayoutParams().height = dialogWidth / 6;

        Button imageButtonTwo = (Button) exitDialog.findViewById(R.id.cancelImage);
        imageButtonTwo.getLayoutParams().width = dialogWidth / 4;
        imageButtonTwo.getLayoutParams().height = dialogWidth / 6;

        // All four tiles share the single pulseAnimation instance, so they pulse in step.
        imageViewOne.startAnimation(pulseAnimation);

        imageViewTwo.startAnimation(pulseAnimation);

        imageViewThree.startAnimation(pulseAnimation);

        imageViewFour.startAnimation(pulseAnimation);

        TextView textViewOne = (TextView) exitDialog.findViewById(R.id.firstText);
        TextView textViewTwo = (TextView) exitDialog.findViewById(R.id.secondText);
        TextView textViewThree = (TextView) exitDialog.findViewById(R.id.thirdText);
        TextView textViewFour = (TextView) exitDialog.findViewById(R.id.fourthText);

        // featuredApps is filled asynchronously by stage 0 of the loader, so if the dialog opens
        // before that finishes, fewer than four entries exist and the tiles keep what the layout
        // gives them.
        if (featuredApps != null) {
            if (featuredApps.size() >= 4) {
                textViewOne.setText(featuredApps.get(0).getAppName());
                textViewTwo.setText(featuredApps.get(1).getAppName());
                textViewThree.setText(featuredApps.get(2).getAppName());
                textViewFour.setText(featuredApps.get(3).getAppName());
            }
        }

        if (featuredApps != null) {
            if (featuredApps.size() >= 4) {

                // Glide shows ic_stub while the image loads and if loading fails.
                Glide.with(getApplicationContext()).load(featuredApps.get(0).getImgUrl())
                        .placeholder(R.drawable.ic_stub)
                        .error(R.drawable.ic_stub)
                        .into(imageViewOne);

                Glide.with(getApplicationContext()).load(featuredApps.get(1).getImgUrl())
                        .placeholder(R.drawable.ic_stub)
                        .error(R.drawable.ic_stub)
                        .into(imageViewTwo);

                Glide.with(getApplicationContext()).load(featuredApps.get(2).getImgUrl())
                        .placeholder(R.drawable.ic_stub)
                        .error(R.drawable.ic_stub)
                        .into(imageViewThree);

                Glide.with(getApplicationContext()).load(featuredApps.get(3).getImgUrl())
                        .placeholder(R.drawable.ic_stub)
                        .error(R.drawable.ic_stub)
                        .into(imageViewFour);

                imageViewOne.startAnimation(pulseAnimation);
                imageViewTwo.startAnimation(pulseAnimation);
                imageViewThree.startAnimation(pulseAnimation);
                imageViewFour.startAnimation(pulseAnimation);
            }
        }
        // Handlers are attached only when the activity was online and at least four entries exist;
        // otherwise tapping a tile does nothing. Each handler rechecks the list at tap time
        // because onCreate can replace the static list after the dialog was built.
        if (connected) {
            if (featuredApps != null) {
                if (featuredApps.size() >= 4) {

                    imageViewOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (featuredApps != null) {
                                if (featuredApps.size() >= 1) {
                                    Intent appLink = new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(0).getAppUrl()));
                                    startActivity(appLink);
                                }
                            }
                        }
                    });

                    imageViewTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (featuredApps != null) {
                                if (featuredApps.size() >= 2) {
                                    Intent appLink = new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(1).getAppUrl()));
                                    startActivity(appLink);
                                }
                            }
                        }
                    });


                    imageViewThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (featuredApps != null) {
                                if (featuredApps.size() >= 3) {
                                    Intent appLink = new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(2).getAppUrl()));
                                    startActivity(appLink);
                                }
                            }
                        }
                    });

                    imageViewFour.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (featuredApps != null) {
                                if (featuredApps.size() >= 4) {
                                    Intent appLink = new Intent(Intent.ACTION_VIEW, Uri.parse(featuredApps.get(3).getAppUrl()));
                                    startActivity(appLink);
                                }
                            }
                        }
                    });
                }

            }
        }


        // Cancel only closes the dialog and leaves the activity running.
        imageButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        // Exit closes the dialog before finishing the activity. Because setCancelable(false)
        // follows, these two buttons are the only way to close the dialog.
        imageButtonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });

        exitDialog.setCancelable(false);
        exitDialog.show();
    }

    /**
     * Tells the user there is no connection; both buttons only dismiss the alert. On Lollipop and
     * later the Material alert theme is applied explicitly.
     */
    public void no_Internet_Dialouge() {


        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(MainActivity.this);
        }
        builder.setMessage("Sorry No Internet Connection please try again later");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Online, back opens the exit dialog; offline, the activity finishes directly without it.
     */
    @Override
    public void onBackPressed() {
        if (connected) {
            exit();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);

        // AppRegistry holds the screen size that the layout sizing below reads.
        AppRegistry.screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        AppRegistry.screenHeight = this.getResources().getDisplayMetrics().heightPixels;

        internetChecker = new ConnectionDetector(this);
        // First connection check; it decides whether the loader chain and the banner ad start.
        connected = internetChecker.isConnectingToInternet();

        pulseAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulseAnimation.setDuration(300);
        pulseAnimation.setInterpolator(new LinearInterpolator());
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setRepeatMode(Animation.REVERSE);

        if (connected) {
            // A fresh list on each online start. When offline, featuredApps keeps its earlier
            // value, which is null on first launch.
            featuredApps = new ArrayList<>();

            featuredApps.clear();
            // The static lists outlive the activity, so they are cleared before reloading;
            // otherwise a second onCreate would append duplicate entries.
            groupTwoApps.clear();
            groupOneApps.clear();
            AppRegistry.pendingApps.clear();

            // Start the loading chain from the first list again
            loadStage = 0;
            AppListLoader appListLoader = new AppListLoader();
            // The fetch runs in the background, but onPostExecute runs on the main thread only
            // after onCreate returns, so the views below are set up before any list is filled.
            appListLoader.execute(appListUrl);
        }

        activity = this;

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;


        if (connected) {
            loadBannerAd();
        }

        // Checked again. This later value is the one onBackPressed, exit() and the menu use, and
        // it may differ from the one that decided whether loading started.
        connected = internetChecker.isConnectingToInternet();

        titleText = (TextView) findViewById(R.id.littelejoyfont);

        // createFromAsset throws if the font asset cannot be loaded.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/f15.ttf");

        titleText.setTypeface(custom_font);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        getStartedButton = (ImageView) findViewById(R.id.getstartedbtn);


        cardViewOne = (CardView) findViewById(R.id.cardviewmain1);
        // The cards are square, at screen width / 2.5: 432 px on a 1080-wide screen.
        cardViewOne.getLayoutParams().width = (int) (AppRegistry.screenWidth / 2.5);
        cardViewOne.getLayoutParams().height = (int) (AppRegistry.screenWidth / 2.5);

        cardViewTwo = (CardView) findViewById(R.id.cardviewmain2);
        cardViewTwo.getLayoutParams().width = (int) (AppRegistry.screenWidth / 2.5);
        cardViewTwo.getLayoutParams().height = (int) (AppRegistry.screenWidth / 2.5);

        roundLayout = (RelativeLayout) findViewById(R.id.roundlayout);
        // The round area is half the screen width tall and the round image inside it a
        // quarter-width square: 540 and 270 px for width 1080.
        roundLayout.getLayoutParams().height = (AppRegistry.screenWidth / 2);

        roundImageLayout = (FrameLayout) findViewById(R.id.roundimage);


        toolbar = (Toolbar) findViewById(R.id.toolbar);

        roundImageLayout.getLayoutParams().width = (AppRegistry.screenWidth / 4);
        roundImageLayout.getLayoutParams().height = (AppRegistry.screenWidth / 4);

        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);


        viewFilesButton = (ImageView) findViewById(R.id.viewFilesImage);
        // Both image buttons are two thirds of the screen width by a sixth of it: 720 by 180 px
        // for width 1080.
        viewFilesButton.getLayoutParams().width = (int) (AppRegistry.screenWidth / 1.5);
        viewFilesButton.getLayoutParams().height = (AppRegistry.screenWidth / 6);


        getStartedButton.getLayoutParams().width = (int) (AppRegistry.screenWidth / 1.5);
        getStartedButton.getLayoutParams().height = (AppRegistry.screenWidth / 6);

        // StateListDrawable uses the first state set that matches, so pressed and focused go first
        // and the empty set goes last as the default; here focused and default share frame300.
        StateListDrawable stateListDrawableGetStarted = new StateListDrawable();
        stateListDrawableGetStarted.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.frame));
        stateListDrawableGetStarted.addState(new int[]{android.R.attr.state_focused}, getResources().getDrawable(R.drawable.frame300));
        stateListDrawableGetStarted.addState(new int[]{}, getResources().getDrawable(R.drawable.frame300));


        getStartedButton.setImageDrawable(stateListDrawableGetStarted);


        StateListDrawable stateListDrawableViewFiles = new StateListDrawable();
        stateListDrawableViewFiles.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(R.drawable.viewfiles120));
        stateListDrawableViewFiles.addState(new int[]{android.R.attr.state_focused}, getResources().getDrawable(R.drawable.viewfiles300));
        stateListDrawableViewFiles.addState(new int[]{}, getResources().getDrawable(R.drawable.viewfiles300));


        viewFilesButton.setImageDrawable(stateListDrawableViewFiles);


        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), BackGroundsActivity.class);

                startActivity(i);
            }
        });
        viewFilesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this, ViewFiles.class);
                startActivity(i);
            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Opens a store search URI. Without an app to handle the market scheme, startActivity
        // throws and the catch only logs it. Offline, the no-connection dialog is shown instead.
        if (id == R.id.more) {
            if (connected) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://search?q=pub:Sample+Studio"));
                    startActivity(intent);
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                no_Internet_Dialouge();

            }
            return true;
        }
        // The privacy screen opens only when online; PrivacyActivity also checks the connection
        // itself.
        if (id == R.id.action_privacy) {
            if (connected) {
                try {
                    startActivity(new Intent(activity, PrivacyActivity.class));
                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                no_Internet_Dialouge();
            }
            return true;
        }

        // Unlike the other two items, this one does not return true here and continues to the
        // superclass call.
        if (id == R.id.action_albums) {
            Intent intent = new Intent(MainActivity.this, ViewFiles.class);
            startActivity(intent);
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads one XML list per run and starts the next run itself, so the stages run one after
     * another. Stage 0 reads appListUrl into featuredApps, stage 1 reads updateUrl into
     * groupOneApps with labels, and stage 2 reads appListUrl again into groupTwoApps. Being
     * static, it touches only static state and none of the activity's views.
     */
    public static class AppListLoader extends AsyncTask<String, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(String... params) {

            appNodes = null;
            try {
                URL url = new URL(params[0]);
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                DocumentBuilder db = dbf.newDocumentBuilder();
                // Opens an HTTP connection and parses the whole response. Any failure, such as a
                // network error or malformed XML, is caught and leaves appNodes null.
                InputStream stream = url.openStream();
                InputSource is = new InputSource(stream);
                Document doc = db.parse(is);
                stream.close();
                doc.getDocumentElement().normalize();
                // Collects every <app> element in the document, at any depth.
                appNodes = doc.getElementsByTagName("app");
            } catch (Exception ex) {
                Log.e("Error", ex.getMessage());
                ex.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // When the fetch failed, parsing is skipped but loadStage still advances, so that
                // stage's list stays empty and the chain moves on.
                if (appNodes != null) {

                    for (int i = 0; i < appNodes.getLength(); i++) {

                        Node nNode = appNodes.item(i);
                        if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element element = (Element) nNode;
                            RemoteAppEntry entry = new RemoteAppEntry();
                            entry.setAppName(getTagValue("name", element));
                            String appUrl = getTagValue("url", element);

                            entry.setAppUrl(appUrl);
                            entry.setImgUrl(getTagValue("image", element));

                            // Only stage-1 entries have their label tag read; the other stages
                            // never read it.
                            if (loadStage == 1) {
                                entry.setappLabel(getTagValue("label", element));
                            }

                            if (loadStage == 0) {
                                featuredApps.add(entry);
                            } else if (loadStage == 1) {
                                groupOneApps.add(entry);
                            } else {
                                groupTwoApps.add(entry);
                            }

                        }

                    }
                    // After stages 1 and 2, entries whose app is not installed are appended to
                    // AppRegistry.pendingApps; featured entries are not filtered.
                    if (loadStage == 1) {
                        AppRegistry.pendingApps.addAll(loadUndowloadedApp(groupOneApps));
                    } else if (loadStage == 2) {
                        AppRegistry.pendingApps.addAll(loadUndowloadedApp(groupTwoApps));
                    }

                }
                // Stage 1 then fetches updateUrl and stage 2 fetches appListUrl. After stage 2,
                // loadStage reaches 3 and no further task starts. An exception earlier in the try,
                // such as a missing tag, skips this increment and stops the chain at the current
                // stage.
                loadStage++;
                if (loadStage <= 2) {

                    if (loadStage == 1) {
                        AppListLoader appListLoader = new AppListLoader();
                        appListLoader.execute(updateUrl);
                    } else {
                        AppListLoader appListLoader = new AppListLoader();
                        appListLoader.execute(appListUrl);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
