/*
 * Shows one full image. It reads a URL from the IMAGE_URL intent extra and has Picasso load it
 * into the layout's ImageView; without that extra the view stays empty.
 */
package com.belravel.nba.mobile.media.photos;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.belravel.nba.jazz.R;

public class PhotoViewer extends AppCompatActivity {
    ImageView imageView;
    /**
     * Key under which callers must put the image URL.
     */
    public static final String IMAGE_URL = "image url photo viewer activity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_viewer_activity);
        imageView = findViewById(R.id.image);

        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey(IMAGE_URL)) {
            Picasso.get()
                    .load(getIntent().getStringExtra(IMAGE_URL)).into(imageView);
        }
    }
}
