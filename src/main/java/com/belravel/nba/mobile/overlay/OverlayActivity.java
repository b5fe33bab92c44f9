package com.belravel.nba.mobile.overlay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.belravel.nba.jazz.R;

/**
 * Full-screen overlay image shown once per host; a tap on the image records it as seen for that
 * host and closes the activity.
 */
public class OverlayActivity extends AppCompatActivity {

    // Private instance vars
    private String mHost, mURL;
    private int mDrawableRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_overlay);

        // Collect the Intent extras
        Intent receivedIntent = getIntent();
        if (receivedIntent != null) {
            mHost = receivedIntent.getStringExtra(OverlayManager.KEY_HOST);
            // -1 marks "no drawable"; when both extras are present the drawable wins over the URL.
            mDrawableRes = receivedIntent.getIntExtra(OverlayManager.KEY_OVERLAY_DRAWABLE_RES, -1);
            mURL = receivedIntent.getStringExtra(OverlayManager.KEY_OVERLAY_URL);
        }

        // Within the layout, the main Overlay element is an ImageView
        ImageView overlayImageView = (ImageView) findViewById(R.id.overlay_image_view);

        // Load the image into the ImageView
        if (mDrawableRes != -1) {

            // Library Picasso used to load images (res/drawable-foo)
            Picasso.get()
                    .load(mDrawableRes)
                    .fit()
                    .into(overlayImageView);
        } else if(mURL != null) {

            // Library Picasso used to load images (download from server)
            Picasso.get()
                    .load(mURL)
                    .fit()
                    .into(overlayImageView);
        }

        // When the Overlay is touched, acknowledge that we've shown the overlay and finish
        overlayImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The seen flag is written only here, so leaving by the back button shows the
                // overlay again on the next call for this host.
                OverlayManager.acknowledgeOverlayIsLaunched(OverlayActivity.this, mHost);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Called here as well as in onPause so that no transition animation runs on either entry
        // or exit.
        super.onResume();
        // Disable the transition animation
        overridePendingTransition(0, 0);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Disable the transition animation
        overridePendingTransition(0, 0);
    }
}
