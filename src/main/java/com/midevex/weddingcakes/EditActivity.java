/*
 * Lets the user build a wedding cake picture and save it as a JPEG: a cake image chosen from a
 * built-in list, plus a text label drawn into a bitmap and placed on the canvas as a ClipArt view.
 * onCreate sizes the controls from the screen width and AppRegistry.sizeUnit, wires the background
 * button and text button to the onClick dispatcher, prepares the storage folders and, when online,
 * an interstitial ad. The text panel keeps its font face, style and colour in fields that survive
 * between openings, and textAsBitmap turns the final choice into the bitmap handed to ClipArt.
 * save captures intentLayout, writes the file and registers it with the media store, then opens
 * FinalScreenActivity directly, after an ad closes, or shows the rating dialog instead. The
 * context and some views are kept in static fields so the static helpers can reach them once
 * onCreate has run.
 */
package com.midevex.weddingcakes;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.midevex.weddingcakes.adapter.BackgroundAdapter;
import com.midevex.weddingcakes.adapter.ColorAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EditActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set to this activity in onCreate; the adapters, toasts and dialogs here use it, so it must
     * be set before any of them run.
     */
    public static Context activityContext;
    /**
     * Shadow radius and horizontal offset for textAsBitmap's shadow layer; shadowOffset keeps its
     * default of 0 unless assigned, so the shadow sits directly behind the text.
     */
    int shadowRadius = 1;
    int shadowOffset;
    /**
     * Screen size in pixels, read in onCreate; canvasWidth and canvasHeight copy these values and
     * drive most size calculations below.
     */
    static int screenWidth;
    static int screenHeight;
    public static boolean isReady;
    static RelativeLayout mainLayout;

    public static File frameFile;
    /**
     * Container holding the cake image and the text clip art; save captures it as the output
     * image, and the static disable helpers walk its children.
     */
    static RelativeLayout intentLayout;
    RelativeLayout backgroundLayout;
    RelativeLayout textDialogLayout;
    RelativeLayout okLayout;
    ImageView cancelButton;
    ImageView okButton;
    int canvasWidth;
    int canvasHeight;
    File imageDir;
    File savedFile;
    Bitmap canvasBitmap;
    /**
     * The one text clip art currently on the canvas; pressing OK in the text panel removes it
     * before adding its replacement.
     */
    ClipArt textClipArt;
    String imageDirPath;
    ImageView clipArtImage;
    ImageView bgImage;
    ImageView textImage;
    boolean isOnline;
    ConnectionDetector connectionDetector;
    FileOutputStream outputStream;
    RecyclerView bgRecycler;

    RelativeLayout fontFaceLayout;
    RelativeLayout fontStyleLayout;
    RelativeLayout colorLayout;

    Spinner fontFaceSpinner;
    Spinner fontStyleSpinner;
    TextView textInput;
    RecyclerView colorRecycler;
    ColorAdapter colorAdapter;
    private Bitmap textBitmap;
    private ImageView textOkButton;
    private ImageView textCancelButton;

    InterstitialAd interstitialAd;
    Toolbar toolbar;

    /**
     * Held in a field so the dialog's button listeners can dismiss it.
     */
    Dialog rateDialog;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    String imageFileName;
    RelativeLayout bgButtonLayout;
    RelativeLayout textButtonLayout;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int storagePermissionRequestCode = 0;
    /**
     * Set when the permission dialog sends the user to the app settings screen.
     */
    boolean openedSettings = false;
    /**
     * Spinner choices kept across openings of the text panel: fontFaceIndex indexes fontPaths (the
     * default 2 selects fonts/f3.ttf), and fontStyleIndex is passed as the Typeface style, where 0
     * to 3 are NORMAL, BOLD, ITALIC and BOLD_ITALIC, in the same order as fontStyles.
     */
    int fontFaceIndex = 2;
    int fontStyleIndex = 0;
    /**
     * Colour for the input preview and for the next text bitmap; set from the swatch list or the
     * colour picker.
     */
    int textColor = Color.BLACK;
    /**
     * Counts online saves in this activity instance; save resets it to 0 when the rating branch is
     * reached at 3.
     */
    int saveCount = 0;
    /**
     * Drawable ids serving both the background picker and the main image; AppRegistry.imageIndex
     * and the picker position index into it, so they must stay within its 26 entries.
     */
    static int clipArtIds[] = {R.drawable.image1,
            R.drawable.image2,
            R.drawable.image3,
            R.drawable.image4,
            R.drawable.image5,
            R.drawable.image6,
            R.drawable.image7,
            R.drawable.image8,
            R.drawable.image9,
            R.drawable.image10,
            R.drawable.image11,
            R.drawable.image12,
            R.drawable.image13,
            R.drawable.image14,
            R.drawable.image15,
            R.drawable.image16,
            R.drawable.image17,
            R.drawable.image18,
            R.drawable.image19,
            R.drawable.image20,
            R.drawable.cake1,
            R.drawable.cake2,
            R.drawable.cake3,
            R.drawable.cake4,
            R.drawable.cake5,
            R.drawable.cake6};

    /**
     * Labels for the style spinner; the chosen position maps straight to fontStyleIndex.
     */
    String fontStyles[] = {"Regular", "Bold", "Italic", "BoldItalic"};
    /**
     * Set when the user taps the rate button, which turns off the rating branch in save for the
     * rest of this instance.
     */
    boolean rated = false;
    /**
     * Swatch colours for colorRecycler. Position 0 is reserved for opening the full colour picker,
     * so its entry is never parsed; positions 1 to 10 go through Color.parseColor.
     */
    String colorHexes[] = {
            "",
            "#293375",
            "#4f70b0",
            "#489ebf",
            "#87ccde",
            "#a4cde3",
            "#ef5a24",
            "#f5911e",
            "#000000",
            "#333333",
            "#65b200"
    };

    /**
     * Inserts a row for a written JPEG into MediaStore's external images table, with the file path
     * in the DATA column and the current time as the date taken, so gallery apps can list the
     * file.
     */
    static public void addImageToGallery(final String filePath, final Context context) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Shown when the storage request is denied. It can't be cancelled, so the user either goes to
     * this app's details screen in system settings or closes the activity.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("App requires Storage permissions to work perfectly..!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                openedSettings = true;
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                // NEW_TASK opens the settings screen in a task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
            }
        });

        builder.show();
    }

    /**
     * Starts loading this activity's interstitial; any exception is only printed, and save then
     * finds the ad not loaded and takes another branch.
     */
    private void loadInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Calls disableAll on each ClipArt3 child of intentLayout; intentLayout must already have been
     * set by onCreate.
     */
    public static void disableAllClipArt3() {
        for (int i = 0; i < intentLayout.getChildCount(); i++) {

            if (intentLayout.getChildAt(i) instanceof ClipArt3) {
                ((ClipArt3) intentLayout.getChildAt(i)).disableAll();

            }
        }
    }

    /**
     * ClipArt.disableAll is static, so it runs once per ClipArt child found, and not at all when
     * there is none.
     */
    public static void disableAllClipArt() {
        for (int i = 0; i < intentLayout.getChildCount(); i++) {

            if (intentLayout.getChildAt(i) instanceof ClipArt) {
                ClipArt.disableAll();
            }
        }
    }

    /**
     * Returns true only if write storage access is already granted. Otherwise it starts the system
     * request and returns false, and the answer arrives later in onRequestPermissionsResult.
     */
    public boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions(EditActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Opens the text panel over the canvas with the background picker hidden, and rebuilds both
     * spinners from the saved face and style so the preview starts from the last choice. Views are
     * looked up and listeners attached again on each opening.
     */
    public void gotoOpenTextEffect() {
        backgroundLayout.setVisibility(View.VISIBLE);
        okLayout.setVisibility(View.GONE);
        bgRecycler.setVisibility(View.GONE);
        textDialogLayout.setVisibility(View.VISIBLE);
        textInput = (EditText) findViewById(R.id.userText);
        // Sizes come from canvasWidth: on a 1080-pixel screen the input is 180 pixels high, the OK
        // and cancel icons are 135 square, the face layout is 540 wide and the style layout is 490
        // wide.
        textInput.getLayoutParams().height = canvasWidth / 6;

        textInput.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[fontFaceIndex]), fontStyleIndex);
        fontFaceLayout = (RelativeLayout) findViewById(R.id.fontstylelayoutface);
        fontFaceSpinner = (Spinner) findViewById(R.id.textfontstyle);
        fontFaceSpinner.setSelection(fontFaceIndex);
        fontStyleLayout = (RelativeLayout) findViewById(R.id.fontstylelayout);
        fontStyleSpinner = (Spinner) findViewById(R.id.textfontstyleboldoritealic);
        colorLayout = (RelativeLayout) findViewById(R.id.colorlayout);
        textOkButton = (ImageView) findViewById(R.id.textOk);
        textCancelButton = (ImageView) findViewById(R.id.textCancel);
        textOkButton.getLayoutParams().width = (canvasWidth / 8);
        textOkButton.getLayoutParams().height = (canvasWidth / 8);
        textCancelButton.getLayoutParams().width = (canvasWidth / 8);
        textCancelButton.getLayoutParams().height = (canvasWidth / 8);
        fontFaceLayout.getLayoutParams().width = canvasWidth / 2;
        fontStyleLayout.getLayoutParams().width = canvasWidth / 2 - 50;
        fontFaceSpinner.getLayoutParams().width = canvasWidth / 2 - 5;
        fontStyleSpinner.getLayoutParams().width = canvasWidth / 2;
        FontFaceAdapter fontAdapter = new FontFaceAdapter();
        fontFaceSpinner.setAdapter(fontAdapter);
        // Restores the saved face once the adapter supplies the items.
        fontFaceSpinner.setSelection(fontFaceIndex);
        fontFaceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each face change rebuilds the preview typeface with the current style and
                // records the position for the next opening.
                textInput.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[position]), fontStyleIndex);
                fontFaceIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        FontStyleAdapter fontstyleAdapter = new FontStyleAdapter();
        fontStyleSpinner.setAdapter(fontstyleAdapter);
        fontStyleSpinner.setSelection(fontStyleIndex);
        fontStyleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 to 3 map one to one onto fontStyleIndex; any other position leaves
                // it unchanged.
                switch (position) {
                    case 0:
                        fontStyleIndex = 0;
                        break;
                    case 1:
                        fontStyleIndex = 1;
                        break;
                    case 2:
                        fontStyleIndex = 2;
                        break;
                    case 3:
                        fontStyleIndex = 3;
                        break;
                }
                // Always rebuilt from fontPaths, so a style change keeps the chosen face.
                textInput.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[fontFaceIndex]), fontStyleIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // OK renders the typed text into a bitmap and places it on the canvas as a ClipArt, in
        // place of the earlier text clip art.
        textOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                keypadHide();

                backgroundLayout.setVisibility(View.GONE);
                textDialogLayout.setVisibility(View.GONE);

                String userText = textInput.getText().toString();

                // Empty input falls back to a default string resource, which also keeps the text
                // non-empty for textAsBitmap.
                if (userText.length() == 0) {
                    userText = activityContext.getString(R.string.textstyltext);
                }

                // Uses the preview's current typeface, so face and style come from the input view
                // and not from the index fields.
                textBitmap = textAsBitmap(userText, textColor, textInput.getTypeface());
                keypadHide();
                // The removal is guarded, so a failure there doesn't stop the new clip art from
                // being added.
                try {
                    intentLayout.removeViewInLayout(textClipArt);
                } catch (Exception e) {

                }
                textClipArt = new ClipArt(EditActivity.this, textBitmap);
                intentLayout.addView(textClipArt);
                intentLayout.invalidate();
                textDialogLayout.setVisibility(View.GONE);
            }
        });

        // Tapping the main image puts all clip art into its disabled state.
        clipArtImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipArt.disableAll();
            }
        });

        // Cancel hides the panel and leaves any existing text clip art in place.
        textCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keypadHide();
                textDialogLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides the soft keyboard for the focused view; when no view has focus, nothing happens.
     */
    public void keypadHide() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    /**
     * Dispatches taps from the two bottom buttons registered in onCreate: the background button
     * and the text button.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.BGlayout:
                // Shows the horizontal picker of clipArtIds with OK and cancel. Choosing an item
                // replaces the main image right away, so OK and cancel only close the panel.
                backgroundLayout.setVisibility(View.VISIBLE);
                bgRecycler.setVisibility(View.VISIBLE);
                okLayout.setVisibility(View.VISIBLE);
                // A one-row grid with horizontal orientation, so the picker scrolls sideways.
                GridLayoutManager bgGridLayout = new GridLayoutManager(this.getApplicationContext(), 1);
                bgGridLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
                bgRecycler.setLayoutManager(bgGridLayout);
                bgRecycler.setAdapter(new BackgroundAdapter(this.getApplicationContext(), clipArtIds));
                bgRecycler.addOnItemTouchListener(
                        new RecyclerTouchListener(this.getApplicationContext(),
                                bgRecycler, new RecyclerTouchListener.ClickListener() {
                            @Override
                            public void onClick(View view, int position) {

                                clipArtImage.setImageResource(clipArtIds[position]);

                            }

                            @Override
                            public void onLongClick(View view, int position) {


                            }
                        }));
                break;
            case R.id.textlayout:
                gotoOpenTextEffect();
                break;
        }

    }

    /**
     * Builds the screen. The sizing code reads canvasWidth and AppRegistry.sizeUnit, so it runs
     * after the display metrics are read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        activityContext = this;
        connectionDetector = new ConnectionDetector(this.getApplicationContext());
        isOnline = connectionDetector.isConnectingToInternet();
        prefs = this.getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        //Load Ad interstial
        if (isOnline && SpalshActivity.splashAd == null) {

            // This activity loads its own interstitial only when online and no splash ad object
            // exists; save still prefers the splash ad whenever that one is loaded.
            interstitialAd = new InterstitialAd(this);
            interstitialAd
                    .setAdUnitId(getResources().getString(R.string.Interstitial_Ad_id_save));
            loadInterstitialAd();

            // Closing the ad clears the field, so later saves skip this branch, and then opens the
            // final screen; the show call in save relies on this to continue.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");
                    interstitialAd = null;
                    startIntent();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
        //Check permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // On Android 6.0 and later, storage access is requested at runtime here; onCreate
            // carries on without waiting for the answer.
            checkPermission();
        }

        // UI assign
        mainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // The canvas is taken as the full screen, for example 1080 by 1920 pixels.
        canvasWidth = screenWidth;
        canvasHeight = screenHeight;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Name On Wedding Cake");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.MULTIPLY);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        intentLayout = (RelativeLayout) findViewById(R.id.intentlayout);
        bgButtonLayout = (RelativeLayout) findViewById(R.id.BGlayout);
        // A square button sized from sizeUnit; with a sizeUnit of 720 it is 120 pixels a side.
        bgButtonLayout.getLayoutParams().width = AppRegistry.sizeUnit / 6;
        bgButtonLayout.getLayoutParams().height = AppRegistry.sizeUnit / 6;

        textButtonLayout = (RelativeLayout) findViewById(R.id.textlayout);

        // Image text color picker, staggered grid
        colorRecycler = (RecyclerView) findViewById(R.id.colorrecyclerview);
        // ColorAdapter gets colorHexes, so list positions here match indexes in colorHexes.
        colorAdapter = new ColorAdapter(activityContext, colorHexes, canvasWidth, canvasHeight);
        colorRecycler.setAdapter(colorAdapter);
        colorRecycler.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(staggeredGridLayoutManager);
        colorRecycler.addOnItemTouchListener(
                new RecyclerTouchListener(getApplicationContext(), colorRecycler, new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Position 0 opens the full picker. Other positions set the colour of both
                        // the preview and the next text bitmap; textInput is only assigned once
                        // the text panel has opened.
                        if (position > 0) {
                            String colorHex = colorHexes[position];
                            textColor = Color.parseColor(colorHex);
                            textInput.setTextColor(textColor);
                        } else {
                            openColorDialog(view);
                        }
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));


        clipArtImage = (ImageView) findViewById(R.id.intentImageView);
        // Starts from the image chosen on the previous screen through AppRegistry.imageIndex.
        clipArtImage.setImageResource(clipArtIds[AppRegistry.imageIndex]);
        bgImage = (ImageView) findViewById(R.id.BGImageView);
        textImage = (ImageView) findViewById(R.id.textImageView);

        // With a sizeUnit of 720, these icons are 72 and 60 pixels square.
        bgImage.getLayoutParams().height = AppRegistry.sizeUnit / 10;
        bgImage.getLayoutParams().width = AppRegistry.sizeUnit / 10;
        textImage.getLayoutParams().height = AppRegistry.sizeUnit / 12;
        textImage.getLayoutParams().width = AppRegistry.sizeUnit / 12;
        backgroundLayout = (RelativeLayout) findViewById(R.id.backgroundlayout);
        textDialogLayout = (RelativeLayout) findViewById(R.id.textDialogLinear);
        bgRecycler = (RecyclerView) findViewById(R.id.bgrecyclerview);
        okLayout = (RelativeLayout) findViewById(R.id.oklayout);
        cancelButton = (ImageView) findViewById(R.id.cancel);
        okButton = (ImageView) findViewById(R.id.ok);
        okButton.getLayoutParams().width = (canvasWidth / 8);
        okButton.getLayoutParams().height = (canvasWidth / 8);
        cancelButton.getLayoutParams().width = (canvasWidth / 8);
        cancelButton.getLayoutParams().height = (canvasWidth / 8);
        // OK and cancel act the same: the chosen background is already applied, so both just close
        // the picker.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okLayout.setVisibility(View.GONE);
                backgroundLayout.setVisibility(View.GONE);
            }
        });

        bgButtonLayout.setOnClickListener(this);
        textButtonLayout.setOnClickListener(this);

        // Saved images go into a folder named after the app at the root of external storage; it is
        // created here if missing and again in save.
        imageDirPath = Environment.getExternalStorageDirectory().toString();
        imageDirPath += File.separator + getString(R.string.app_name);
        imageDir = new File(imageDirPath);
        if (!imageDir.isDirectory()) {
            imageDir.mkdirs();
        }

        // A folder named by the hello_world string; an existing one is deleted first, and mkdirs
        // then makes sure it exists.
        File createDir = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.hello_world) + File.separator);
        if (createDir.exists())
            createDir.delete();

        createDir.mkdirs();
        // Named with the current milliseconds, so each activity creation gets a new file name.
        frameFile = new File(createDir, System.currentTimeMillis() + "frame.jpg");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.edit_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The save item runs save; every item also goes on to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.save) {
            save(item.getActionView());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the storage request is handled. An empty result array, which the platform sends when
     * the request is interrupted, counts as a denial and shows the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


            } else {

                showPermissionDialog();
            }
            return;
        }
    }


    /**
     * Opens ColorPickerDialog seeded with the current textColor. Both callback forms set the
     * colour for the preview and future text bitmaps, and the shadow flag is ignored.
     */
    public void openColorDialog(View view) {

        ColorPickerDialog colorPicker = new ColorPickerDialog(this, textColor, new ColorPickerDialog.ColorSelectedListener() {
            @Override
            public void onColorSelected(int color) {

                textColor = color;
                textInput.setTextColor(textColor);
            }

            @Override
            public void onColorSelected(int color, Boolean is_Shadow_color) {
                textColor = color;
                textInput.setTextColor(textColor);
            }
        });
        colorPicker.show();
    }

    /**
     * Hides all panels, captures intentLayout into a bitmap and writes it as a JPEG, then
     * continues to the final screen, an ad or the rating dialog. An exception in writing or in any
     * later step shows the failure toast, even if the file was already written.
     */
    public void save(View view) {


        okLayout.setVisibility(View.GONE);
        backgroundLayout.setVisibility(View.GONE);
        textDialogLayout.setVisibility(View.GONE);
        // Clip art is switched to its disabled state before capture, so the image records it that
        // way.
        disableAllClipArt3();
        disableAllClipArt();


        // The drawing cache is copied with createBitmap before it is switched off, so canvasBitmap
        // doesn't depend on the view's cache afterwards.
        intentLayout.setDrawingCacheEnabled(true);
        canvasBitmap = Bitmap.createBitmap(intentLayout.getDrawingCache());
        intentLayout.setDrawingCacheEnabled(false);
        // The name has one-second resolution, as in Image-<ddMMyy>_143005.jpg. Two saves in the
        // same second share a name, and the delete below makes the later one replace the earlier.
        imageFileName = "Image-"
                + new SimpleDateFormat("ddMMyy_HHmmss").format(Calendar
                .getInstance().getTime()) + ".jpg";


        // Created again in case the folder was removed after onCreate.
        imageDir.mkdirs();
        savedFile = new File(imageDir, imageFileName);
        if (savedFile.exists()) {
            savedFile.delete();
        }
        outputStream = null;
        try {
            outputStream = new FileOutputStream(savedFile);
            // JPEG quality 90 on the 0 to 100 scale.
            canvasBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();

            Toast.makeText(activityContext, "Image saved successfully",
                    Toast.LENGTH_SHORT).show();
            addImageToGallery(savedFile.getAbsolutePath(), activityContext);
            com.midevex.weddingcakes.GalleryIndex.update(savedFile.getAbsolutePath(), false);
            // Only online saves are counted. Priority is: a loaded splash ad, then this activity's
            // own interstitial, then the rating dialog on exactly the third counted save, and
            // otherwise straight to the final screen. On the ad paths the final screen opens from
            // onAdClosed; the rating dialog does not open it, but with "never_show" set it opens.
            if (isOnline) {
                saveCount = saveCount + 1;
                // The listener is attached right after show. Closing the ad opens the final screen
                // and clears the shared splash ad, so later saves use the other branches.
                if (SpalshActivity.splashAd != null && SpalshActivity.splashAd.isLoaded()) {

                    SpalshActivity.splashAd.show();
                    SpalshActivity.splashAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            Log.e(" Ad loading ", "  ========   Splashscreen  ===========   ");

                            startIntent();
                            SpalshActivity.splashAd = null;
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });

                } else if (interstitialAd != null && interstitialAd.isLoaded()) {

                    // No startIntent here: the listener set in onCreate opens the final screen
                    // when this ad closes.
                    interstitialAd.show();

                } else if ((saveCount == 3) && !rated) {
                    // Reset before the check, so the rating branch can be reached again after
                    // three more counted saves.
                    saveCount = 0;
                    if (!prefs.getBoolean("never_show", false)) {

                        showRatusDialog();
                    } else {
                        startIntent();
                    }
                } else {
                    startIntent();
                }
            } else {
                startIntent();
            }


        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(activityContext, "Image not saved", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Shows the custom rating dialog sized from canvasHeight; on a 1920-pixel screen the text area
     * is 274 and the image area 213 pixels high. None of its buttons opens the final screen, so
     * the user stays here after closing it. Exceptions only show a long toast.
     */
    public void showRatusDialog() {

        try {
            Log.e("Nvalue", " Value**___________****====  " + saveCount);

            rateDialog = new Dialog(activityContext);
            rateDialog.setContentView(R.layout.rateus_dialog_layout);
            // A transparent window background lets only the layout's own shape show.
            rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            rateDialog.show();
            Log.e("Nvalue", " Value**_display__________****====  " + saveCount);
            TextView title = (TextView) rateDialog.findViewById(R.id.tvTitle);
            title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/roboto.ttf"));
            RelativeLayout imgLayout = (RelativeLayout) rateDialog.findViewById(R.id.ratusImgLayout);
            RelativeLayout textLayout = (RelativeLayout) rateDialog.findViewById(R.id.ratusTvLayout);
            textLayout.getLayoutParams().height = (canvasHeight / 7);
            imgLayout.getLayoutParams().height = (canvasHeight / 9);
            ImageView closeButton = (ImageView) rateDialog.findViewById(R.id.ivClose);
            ImageView rateUsButton = (ImageView) rateDialog.findViewById(R.id.ivRateUs);
            TextView neverShowButton = (TextView) rateDialog.findViewById(R.id.tvNeverShow);
            TextView willDoLater = (TextView) rateDialog.findViewById(R.id.tvWillDoLater);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rateDialog.dismiss();
                }
            });

            // Marks this instance as rated and opens the store listing through a market URI for
            // this package.
            rateUsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rated = true;
                    rateDialog.dismiss();
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                }
            });

            neverShowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // commit writes the flag synchronously; from then on, save goes straight to
                    // the final screen on rating turns, including after a restart.
                    prefs.edit().putBoolean("never_show", true).commit();
                    rateDialog.dismiss();
                }
            });

            willDoLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rateDialog.dismiss();
                }
            });
        } catch (Exception e) {

            Toast.makeText(activityContext, " Errro" + e.getMessage().toString(), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }

    /**
     * Opens FinalScreenActivity with the saved file's path in the final_image_path extra. It needs
     * savedFile, so it is only reached after save has written a file, directly or through an ad
     * listener.
     */
    public void startIntent() {
        Intent intent = new Intent(activityContext, FinalScreenActivity.class);
        intent.putExtra("final_image_path", savedFile.getAbsolutePath());
        startActivity(intent);
    }

    /**
     * Draws the text on one line at size 45, in the given colour and typeface with a black shadow,
     * into a bitmap as wide as the measured text and as tall as the font's ascent plus descent.
     * The text must be non-empty, since Bitmap.createBitmap rejects a width of zero.
     */
    public Bitmap textAsBitmap(String text, int textColor, Typeface face) {

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(45);
        paint.setColor(textColor);
        paint.setTypeface(face);
        paint.setTextAlign(Paint.Align.LEFT);

        paint.setShadowLayer(shadowRadius, shadowOffset, 0, Color.BLACK);

        float baseline = -paint.ascent(); // ascent() is negative
        // For example, a measured width of 120.3 gives 120, and an ascent of -42 with a descent of
        // 11 gives a baseline of 42 and a height of int(53.5) = 53.
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Drawn left-aligned at x 0 on the baseline, so the ascent starts at the bitmap's top
        // edge.
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /**
     * Spinner adapter listing fontPaths, with each row shown in its own font; positions equal
     * indexes into fontPaths, which the face listener uses directly. A new row is inflated on each
     * call.
     */
    public class FontFaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontPaths.length;
        }

        @Override
        public Object getItem(int i) {
            return fontPaths[i];
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; the listeners here use the position instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.fonstylelayout, viewGroup, false);
            TextView fontStyleRegularTextView = (TextView) view.findViewById(R.id.fontstyle);

            fontStyleRegularTextView.setTypeface(Typeface.createFromAsset(getAssets(), fontPaths[i]));
            return view;
        }
    }

    /**
     * Spinner adapter listing the fontStyles names, using the same row layout as the face list.
     */
    public class FontStyleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fontStyles.length;
        }

        @Override
        public Object getItem(int i) {
            return fontStyles[i];
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) activityContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.fonstylelayout, viewGroup, false);
            TextView fontStyleRegularTextView = (TextView) view.findViewById(R.id.fontstyle);
            fontStyleRegularTextView.setText(fontStyles[i]);
            return view;
        }
    }

    /**
     * Font asset paths for the face spinner. The chosen position indexes this array, and
     * fontFaceIndex, 2 by default, must stay within its 19 entries.
     */
    String fontPaths[] = {
            "fonts/f1.otf",
            "fonts/f2.otf",
            "fonts/f3.ttf",
            "fonts/f4.ttf",
            "fonts/f5.ttf",
            "fonts/f6.ttf",
            "fonts/f7.ttf",
            "fonts/f8.ttf",
            "fonts/f9.ttf",
            "fonts/f10.ttf",
            "fonts/f11.ttf",
            "fonts/f12.ttf",
            "fonts/f13.ttf",
            "fonts/f14.ttf",
            "fonts/f15.ttf",
            "fonts/f17.ttf",
            "fonts/f18.otf",
            "fonts/f19.ttf",
            "fonts/f20.otf",
    };


}
