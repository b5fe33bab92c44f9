package com.belravel.nba.mobile.keepsake;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.fragment.YinzFragment;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.jazz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes one keepsake: gets the user's photo (from the library or the camera, as the pick screen
 * chose), lays the keepsake's art over it in a PanZoomOverlayImageView where the photo can be
 * moved, zoomed and turned, and on submit saves the picture and hands it to the activity as the
 * edit result.
 */
public class KeepsakeEditFragment extends YinzFragment {

    public enum SelectMode {
        PICK_PHOTO, TAKE_PHOTO
    }

    static final String ARG_KEEPSAKE = "Keepsake Edit Activity extra selected keepsake";
    static final String ARG_MODE = "Keepsake Edit Activity extra photo mode";
    private static final int REQUEST_PHOTO = 10;
    private static final String PHOTO_FILE = "keepsake_photo.jpg";
    private static final String RESULT_FILE = "keepsake.jpg";

    private Keepsake keepsake;
    private PanZoomOverlayImageView editView;
    private boolean photoRequested;

    public static KeepsakeEditFragment newInstance(Bundle args) {
        KeepsakeEditFragment fragment = new KeepsakeEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.keepsake_edit_fragment;
    }

    @Override
    protected void populateViews() {
        editView = (PanZoomOverlayImageView) getView().findViewById(R.id.keepsake_edit_view);
        keepsake = (Keepsake) getArguments().getSerializable(ARG_KEEPSAKE);
        new Thread(() -> {
            try {
                final Bitmap overlay = Picasso.get().load(keepsake.preview_url).get();
                postOnUiThread(() -> editView.setOverlay(overlay));
            } catch (IOException e) {
                DLog.e("Keepsake", e);
            }
        }).start();
        if (!photoRequested) {
            photoRequested = true;
            requestPhoto();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        KeepsakeActivity activity = (KeepsakeActivity) getActivity();
        activity.showSubmitButton(true);
        activity.getSubmitButton().setOnClickListener(v -> submit());
    }

    private void requestPhoto() {
        Intent intent;
        if (SelectMode.valueOf(getArguments().getString(ARG_MODE)) == SelectMode.TAKE_PHOTO) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, KeepsakeActivity.getOutputMediaFileUri(getActivity(), PHOTO_FILE));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PHOTO) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            ((KeepsakeActivity) getActivity()).onFragmentResult(KeepsakeActivity.REQUEST_EDIT_KEEPSAKE, resultCode, null);
        } else if (data != null && data.getData() != null) {
            editView.setBackgroundFromUri(data.getData());
        } else {
            editView.setBackgroundFromPath(KeepsakeActivity.getOutputMediaFile(getActivity(), PHOTO_FILE).getPath());
        }
    }

    /** Saves what the editor shows and returns it to the activity. */
    private void submit() {
        KeepsakeActivity activity = (KeepsakeActivity) getActivity();
        Bitmap picture = Bitmap.createBitmap(editView.getWidth(), editView.getHeight(), Bitmap.Config.ARGB_8888);
        editView.draw(new android.graphics.Canvas(picture));
        File file = KeepsakeActivity.getOutputMediaFile(activity, RESULT_FILE);
        Intent result = new Intent();
        int resultCode = KeepsakeActivity.RESULT_WRITE_ERROR;
        if (file != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
                result.setData(Uri.fromFile(file));
                result.putExtra(ARG_KEEPSAKE, keepsake);
                resultCode = Activity.RESULT_OK;
            } catch (IOException e) {
                DLog.e("Keepsake", e);
            }
        }
        activity.onFragmentResult(KeepsakeActivity.REQUEST_EDIT_KEEPSAKE, resultCode, result);
    }
}
