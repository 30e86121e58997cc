/*
 * Lets the user pick a gallery image, cuts the largest centred square out of it, and passes that
 * square with the URI's last path segment to the profile editor. onCreate launches the picker and
 * onActivityResult handles its answer, after which the screen closes.
 */
package com.norvavio.admin.commonActivities.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Picks a photo from the gallery, crops it to the centred square and hands it back to the profile
 * form through UserProfileEditProfile.startResultActivity.
 */
public class CropActivity extends LocalizationActivity {
    private static final int PICK = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is launched only on a fresh start, so recreating this screen while the picker
        // is open does not stack a second picker.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            try {
                Bitmap picked = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                int side = Math.min(picked.getWidth(), picked.getHeight());
                // For a 4000x3000 image, side is 3000 and the origin is (500, 0), so equal strips
                // are cut from the left and right edges.
                Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2, (picked.getHeight() - side) / 2, side, side);
                UserProfileEditProfile.startResultActivity(this, square, uri.getLastPathSegment());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs on cancel, failure and success alike, so the screen never stays open behind
        // the picker.
        finish();
    }
}
