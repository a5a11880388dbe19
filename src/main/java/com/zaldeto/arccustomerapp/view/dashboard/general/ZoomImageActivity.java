/*
 * Full-screen image viewer: the image at the intent's url extra is loaded into a TouchImageView,
 * which handles pinch zoom and panning, and the back button finishes the activity.
 */
package com.zaldeto.arccustomerapp.view.dashboard.general;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.ortiz.touchview.TouchImageView;
import com.yourdeadlift.creatorgymnasium.R;

public class ZoomImageActivity extends AppCompatActivity {

    private TouchImageView imageView;
    private RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
        rootLayout = findViewById(R.id.container);
        imageView = findViewById(R.id.imageContainer);
        findViewById(R.id.backBtn).setOnClickListener(v -> finish());

        // A missing extra leaves url null, and it is passed to ViewUtils.loadImage unchanged.
        String url = getIntent().getStringExtra("url");

        ViewUtils.loadImage(this, imageView, url, true);
    }

}
