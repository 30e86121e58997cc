/*
 * Shows a profile form filled from the launching intent's extras, along with a circular photo.
 * Tapping the photo animates it into a full-screen view that has edit and back controls. Edit
 * opens a bottom sheet offering the camera, whose thumbnail comes back through onActivityResult
 * with request code 2, or the gallery, which starts CropActivity. Before the gallery path starts
 * CropActivity, it saves the current intent in the static form field. startResultActivity later
 * opens a new instance with those saved extras, the flag picked=true and the bitmap in a static
 * field, and fillForm shows that bitmap.
 */
package com.norvavio.admin.commonActivities.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.norvavio.admin.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserProfileEditProfile extends LocalizationActivity {
    /**
     * Passes the picked image from startResultActivity to the next instance's fillForm. It is
     * shown only when that intent also carries picked=true.
     */
    private static Bitmap bitmap;
    /** The intent of the form that opened the gallery, whose extras the picked photo's form gets. */
    private static Intent form = new Intent();
    /**
     * Holds the zoom animation that is running, so a new zoom or a back press can cancel it; end
     * and cancel listeners set it back to null.
     */
    private Animator mCurrentAnimator;
    CircleImageView img_profile;
    LinearLayout ll_full;
    private int mShortAnimationDuration;
    private String profilepic;
    /**
     * When this is non-null, the zoomed view shows this bitmap directly instead of loading the
     * profile link.
     */
    private Bitmap pickedBitmap;

    private void choosePhotoFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 2 is the only code onActivityResult acts on.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or a result without extras, leaves both images unchanged.
        if (requestCode == 2 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Without an output location, the camera intent returns only a small thumbnail bitmap,
            // under the "data" extra.
            pickedBitmap = (Bitmap) data.getExtras().get("data");
            // Cancels any pending Picasso load so that a load finishing later cannot overwrite the
            // captured bitmap.
            Picasso.with(this).cancelRequest(img_profile);
            img_profile.setImageBitmap(pickedBitmap);
            // The expanded view is updated too, because the capture may have been started while
            // the zoomed view was open.
            ImageView expandedImageView = (ImageView) findViewById(R.id.expanded_image1);
            Picasso.with(this).cancelRequest(expandedImageView);
            expandedImageView.setImageBitmap(pickedBitmap);
        }
    }

    private void choosePhotoFromGallery() {
        // Saves this screen's extras so the instance started later by startResultActivity can
        // refill the same form.
        form = getIntent();
        startActivity(new Intent(getApplicationContext(), CropActivity.class));
    }

    public static void startResultActivity(Context context, Bitmap bitmap, String imageName) {
        // The saved extras come from the last gallery pick. Before any pick, form is an empty
        // intent, so the new instance opens with empty fields.
        Intent i = new Intent(context, UserProfileEditProfile.class).putExtras(form);
        // The static field is set before the activity starts, so fillForm in the new instance can
        // read it.
        UserProfileEditProfile.bitmap = bitmap;
        i.putExtra("picked", true);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.parent_edit_profile_layout);
        ll_full = (LinearLayout) findViewById(R.id.ll_full);
        img_profile = (CircleImageView) findViewById(R.id.img_pprofile);
        // The system's short animation time is used for both the zoom in and the zoom out.
        mShortAnimationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        fillForm();
        img_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the window and action bar so the zoom can go full screen and the back
                // handler can undo it.
                zoomImageFromThumb(img_profile, profilepic, getWindow(), getSupportActionBar());
            }
        });


    }

    /**
     * Fills the form from the caller's extras (the parent, teacher and user profiles send the same
     * keys; only the teacher and user profiles send a qualification) and shows the photo: a picked
     * one first, else the caller's link.
     */
    private void fillForm() {
        Intent intent = getIntent();
        String[] keys = {"firstname", "lastname", "dob", "emailid", "phone", "address", "city", "state", "zipcode", "gender", "qualification"};
        int[] ids = {R.id.et_firstname, R.id.et_lastname, R.id.et_dob, R.id.et_email, R.id.et_phone, R.id.et_address, R.id.et_city, R.id.et_state, R.id.et_zipcode, R.id.et_gender, R.id.et_qualification};
        // Keys and view ids pair up by index. A missing extra sets null text, which leaves the
        // field empty.
        for (int i = 0; i < keys.length; i++) {
            ((TextView) findViewById(ids[i])).setText(intent.getStringExtra(keys[i]));
        }
        // The qualification field is shown only when the caller sent that key.
        findViewById(R.id.et_qualification).setVisibility(intent.hasExtra("qualification") ? View.VISIBLE : View.GONE);
        profilepic = intent.getStringExtra("profilepic");
        // A blank link becomes null: Picasso then makes no request and shows the placeholder,
        // while an empty path would be rejected.
        if (profilepic != null && profilepic.trim().isEmpty()) {
            profilepic = null;
        }
        // Both checks are needed. A static bitmap left over from an earlier pick is ignored unless
        // this intent carries the picked flag.
        if (bitmap != null && intent.getBooleanExtra("picked", false)) {
            pickedBitmap = bitmap;
            img_profile.setImageBitmap(pickedBitmap);
        } else {
            Picasso.with(this).load(profilepic).placeholder(R.drawable.profile_usernew).into(img_profile);
        }
    }

    private void zoomImageFromThumb(final View thumbView, String imageResId, final Window window,
                                    final android.support.v7.app.ActionBar supportActionBar) {
        final LinearLayout ll_toolbar = (LinearLayout) findViewById(R.id.ll_toolbar);
        ll_toolbar.setVisibility(View.VISIBLE);
        // Cancels a zoom that is still running so two animation sets never drive the same view at
        // once.
        if (mCurrentAnimator != null) {
            mCurrentAnimator.cancel();
        }
        // The window goes full screen and the action bar is hidden; both back listeners undo this.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        supportActionBar.hide();
        // INVISIBLE hides the form while keeping its space in the layout.
        ll_full.setVisibility(View.INVISIBLE);
        final ImageView expandedImageView = (ImageView) findViewById(R.id.expanded_image1);
        ImageView img_edit = (ImageView) findViewById(R.id.img_edit);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        // Setting the listener again on each zoom replaces the earlier one rather than adding
        // another.
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBottomSheet();
            }
        });
        if (pickedBitmap != null) {
            Picasso.with(this).cancelRequest(expandedImageView);
            expandedImageView.setImageBitmap(pickedBitmap);
        } else {
            // Here imageResId is the profile link string. A null link shows only the placeholder.
            RequestCreator requestCreator = Picasso.with(this).load(imageResId);
            requestCreator.placeholder(R.drawable.profile_usernew);
            requestCreator.into(expandedImageView);
        }

        // Bounds of the thumbnail and of the container, relative to the container.
        final Rect startBounds = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();
        // Both rectangles start in screen coordinates. Subtracting the container's global offset
        // makes them relative to the container.
        thumbView.getGlobalVisibleRect(startBounds);
        findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
        startBounds.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        // Stretch the start bounds to the final aspect ratio so the scaling keeps proportions.
        float startScale;
        // Worked example: a 100x100 thumbnail and a 1000x2000 container give ratios 0.5 and 1, so
        // the else branch runs. startScale is 100/1000 = 0.1 and deltaHeight is (2000*0.1-100)/2 =
        // 50, so the start bounds grow to 100x200, matching the container's shape.
        if ((float) finalBounds.width() / finalBounds.height()
                > (float) startBounds.width() / startBounds.height()) {
            startScale = (float) startBounds.height() / finalBounds.height();
            float deltaWidth = (finalBounds.width() * startScale - startBounds.width()) / 2f;
            startBounds.left = (int) (startBounds.left - deltaWidth);
            startBounds.right = (int) (startBounds.right + deltaWidth);
        } else {
            startScale = (float) startBounds.width() / finalBounds.width();
            float deltaHeight = (finalBounds.height() * startScale - startBounds.height()) / 2f;
            startBounds.top = (int) (startBounds.top - deltaHeight);
            startBounds.bottom = (int) (startBounds.bottom + deltaHeight);
        }

        // Hide the thumbnail and show the zoomed-in view. When the animation
        // begins, it will position the zoomed-in view in the place of the
        // thumbnail.
        thumbView.setAlpha(0f);

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        expandedImageView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.black));
        expandedImageView.setVisibility(View.VISIBLE);
        expandedImageView.setPivotX(0f);
        expandedImageView.setPivotY(0f);

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        AnimatorSet set = new AnimatorSet();
        // With the pivot at the top-left corner, moving X/Y from the start to the final bounds
        // while scaling from startScale to 1 makes the image grow out of the thumbnail's place.
        set.play(ObjectAnimator
                .ofFloat(expandedImageView, View.X, (float) startBounds.left,
                        (float) finalBounds.left))
                .with(ObjectAnimator
                        .ofFloat(expandedImageView, View.Y, (float) startBounds.top,
                                (float) finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_X, startScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.SCALE_Y, startScale, 1f));
        set.setDuration(mShortAnimationDuration);
        set.setInterpolator(new DecelerateInterpolator());
        // Clearing the field on end or cancel tells later zoom or back presses that nothing is
        // running.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCurrentAnimator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentAnimator = null;
            }
        });
        set.start();
        // Stored after start so that the back handler can cancel it midway.
        mCurrentAnimator = set;

        // Upon clicking the back button, zoom back down to the original
        // bounds and show the thumbnail instead of the expanded image.
        final float startScaleFinal = startScale;
        // Each reverse animator is given only an end value, so it starts from the current value. A
        // back press during the zoom-in therefore shrinks the image from wherever it is at that
        // moment.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_toolbar.setVisibility(View.GONE);
                if (mCurrentAnimator != null) {
                    mCurrentAnimator.cancel();
                }
                ll_full.setVisibility(View.VISIBLE);
                // Animate the four positioning/sizing properties in parallel,
                // back to their original values.
                AnimatorSet set = new AnimatorSet();
                set.play(ObjectAnimator
                        .ofFloat(expandedImageView, View.X, startBounds.left))
                        .with(ObjectAnimator
                                .ofFloat(expandedImageView,
                                        View.Y, startBounds.top))
                        .with(ObjectAnimator
                                .ofFloat(expandedImageView,
                                        View.SCALE_X, startScaleFinal))
                        .with(ObjectAnimator
                                .ofFloat(expandedImageView,
                                        View.SCALE_Y, startScaleFinal));
                set.setDuration(mShortAnimationDuration);
                set.setInterpolator(new DecelerateInterpolator());
                // End and cancel restore the same state: the thumbnail shown, full screen cleared,
                // the action bar shown and the expanded view hidden. Even a cancelled zoom-out
                // leaves the screen usable.
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        thumbView.setAlpha(1f);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        supportActionBar.show();
                        expandedImageView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
                        expandedImageView.setVisibility(View.GONE);
                        mCurrentAnimator = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        thumbView.setAlpha(1f);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        supportActionBar.show();
                        expandedImageView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(getApplicationContext(), R.color.white));
                        expandedImageView.setVisibility(View.GONE);
                        mCurrentAnimator = null;
                    }
                });
                set.start();
                mCurrentAnimator = set;
            }
        });
    }

    /**
     * Builds a full-width dialog anchored at the bottom of the screen from the bottom_sheet
     * layout. Each of its three options dismisses it, and the camera and gallery options first
     * start their pick.
     */
    public void openBottomSheet() {
        View view1 = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
        TextView txt_camera = (TextView) view1.findViewById(R.id.txt_camera);
        TextView txt_gallery = (TextView) view1.findViewById(R.id.txt_gallery);
        TextView txt_closeall = (TextView) view1.findViewById(R.id.txt_closeall);
        final Dialog mBottomSheetDialog = new Dialog(this,
                R.style.MaterialDialogSheet);
        mBottomSheetDialog.setContentView(view1);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomSheetDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomSheetDialog.show();
        txt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhotoFromCamera();
                mBottomSheetDialog.dismiss();
            }
        });
        txt_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhotoFromGallery();
                mBottomSheetDialog.dismiss();
            }
        });
        txt_closeall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });

    }
}
