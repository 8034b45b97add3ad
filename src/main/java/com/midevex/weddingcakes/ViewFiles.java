/*
 * Shows the images listed by GalleryIndex for the app's folder on external storage, newest first,
 * as a grid of square cells a third of the screen wide. A tap opens FinalScreenActivity for that
 * path with returnResult set. On return the flag is cleared, and the grid is reloaded from the
 * index when the result is 2 or refreshGallery is set.
 */
package com.midevex.weddingcakes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The saved images in a grid; a tap opens one in the final screen.
 */
public class ViewFiles extends AppCompatActivity {

    /** Set by the final screen after a delete. */
    public static boolean refreshGallery;
    /** While true, the final screen answers a delete with result 2. */
    public static boolean returnResult;

    GridView filesGrid;
    /**
     * Replaced whole by showImages; the adapter and the click listener read this field each time,
     * so both follow the latest list.
     */
    ArrayList<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_files);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Saved images");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        filesGrid = (GridView) findViewById(R.id.files_grid);
        filesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnResult = true;
                Intent intent = new Intent(ViewFiles.this, FinalScreenActivity.class);
                // The path travels as the final_image_path extra, and request code 1 routes the
                // answer to onActivityResult.
                intent.putExtra("final_image_path", imagePaths.get(position));
                startActivityForResult(intent, 1);
            }
        });
        showImages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared on every return, whatever the result, so a later opening of the final screen
        // from elsewhere does not answer with 2.
        returnResult = false;
        if (resultCode == 2 || refreshGallery) {
            // Reset before reloading, so one deletion causes one reload.
            refreshGallery = false;
            showImages();
        }
    }

    void showImages() {
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        // The index yields only files that still exist, so deleted images drop out here.
        imagePaths = GalleryIndex.read(folder);
        filesGrid.setAdapter(new ImagesAdapter());
    }

    class ImagesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = (ImageView) convertView;
            if (image == null) {
                // Runs for new cells only; a reused convertView keeps the size and scale type it
                // was given.
                int side = getResources().getDisplayMetrics().widthPixels / 3;
                image = new ImageView(ViewFiles.this);
                image.setLayoutParams(new GridView.LayoutParams(side, side));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Loads on every bind because a reused cell may still show another file; ic_stub shows
            // until the file is decoded.
            Glide.with(getApplicationContext()).load(new File(imagePaths.get(position)))
                    .placeholder(R.drawable.ic_stub)
                    .into(image);
            return image;
        }
    }
}
