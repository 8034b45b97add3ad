/*
 * Shows the cake images of EditActivity.clipArtIds in a four-column grid. A tap stores the tapped
 * position in AppRegistry.imageIndex and then starts EditActivity, which picks the cake by that
 * index.
 */
package com.midevex.weddingcakes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.midevex.weddingcakes.adapter.BackgroundAdapter;

/**
 * Lists the cakes; a tap picks one and opens the editor with it.
 */
public class BackGroundsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backgrounds);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Pick a cake");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        RecyclerView cakeRecycler = (RecyclerView) findViewById(R.id.bgrecyclerview);
        // Four columns match the cells BackgroundAdapter sizes to a quarter of the screen's width.
        cakeRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        // Passing clipArtIds itself keeps grid positions and array indices alike, so position 5
        // opens image6, as EditorTest checks.
        cakeRecycler.setAdapter(new BackgroundAdapter(this, EditActivity.clipArtIds));
        cakeRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, cakeRecycler,
                new RecyclerTouchListener.ClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Set before startActivity, so the value is in place when the editor is
                        // created.
                        AppRegistry.imageIndex = position;
                        startActivity(new Intent(BackGroundsActivity.this, EditActivity.class));
                    }

                    @Override
                    public void onLongClick(View view, int position) {

                    }
                }));
    }
}
