/*
 * Checks that the profile edit form is filled from its Intent extras. It also checks that a photo
 * picked from the gallery comes back through the crop screen. The first test sends the parent
 * profile's extras, then a copy with a qualification added, which shows the qualification field.
 * The second opens the photo sheet and follows the gallery choice into CropActivity. There it
 * feeds in a picked image from a registered content stream and builds the form again from the
 * Intent the crop screen sends back.
 */
package com.norvavio.admin.commonActivities.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavio.admin.R;
import com.norvavio.admin.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileEditProfileTest extends ServerTest {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theParentAndTeacherProfilesFillTheFormWithTheirExtras() {
        // As NewProfileFragment (the parent's and teacher's profile tab) sends it.
        Intent parent = new Intent(RuntimeEnvironment.getApplication(), UserProfileEditProfile.class)
                .putExtra("firstname", "Meera").putExtra("lastname", "Kulkarni").putExtra("dob", "1986-02-11")
                .putExtra("emailid", "parent@school.example").putExtra("city", "Pune").putExtra("state", "Maharashtra")
                .putExtra("zipcode", "411001").putExtra("phone", "9876500001").putExtra("address", "12 Lake Road")
                .putExtra("gender", "female").putExtra("user_id", 101).putExtra("profilepic", "")
                .putExtra("callingClass", "parentProfileFragement");
        Activity a = Robolectric.buildActivity(UserProfileEditProfile.class, parent).setup().get();
        assertEquals("Meera", text(a, R.id.et_firstname));
        assertEquals("parent@school.example", text(a, R.id.et_email));
        assertEquals("411001", text(a, R.id.et_zipcode));
        // Without a qualification extra, that field is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.et_qualification).getVisibility());

        // As the teacher's profile card sends it: the same keys plus the qualification.
        Intent teacher = new Intent(parent).putExtra("firstname", "Anil").putExtra("qualification", "M.Sc.");
        a = Robolectric.buildActivity(UserProfileEditProfile.class, teacher).setup().get();
        assertEquals("Anil", text(a, R.id.et_firstname));
        assertEquals("M.Sc.", text(a, R.id.et_qualification));
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_qualification).getVisibility());
    }

    @Test
    public void aGalleryPhotoIsCroppedAndShownOnTheForm() throws Exception {
        Intent parent = new Intent(RuntimeEnvironment.getApplication(), UserProfileEditProfile.class)
                .putExtra("firstname", "Meera").putExtra("emailid", "parent@school.example");
        Activity form = Robolectric.buildActivity(UserProfileEditProfile.class, parent).setup().get();
        form.findViewById(R.id.img_pprofile).performClick();
        form.findViewById(R.id.img_edit).performClick();
        // Tapping the edit icon opens the photo sheet as a dialog, which is taken as the latest
        // one shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.txt_gallery).performClick();
        Intent crop = shadowOf(form).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 40 by 20 PNG is registered under the content URI, so the content resolver can open
        // that URI as the picked photo.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        CropActivity c = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        // During setup the crop screen asks for a picture with ACTION_PICK. The result is then
        // delivered as if the gallery had returned the URI.
        Intent pick = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(c).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        Intent back = shadowOf(c).getNextStartedActivity();
        assertEquals(UserProfileEditProfile.class.getName(), back.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(UserProfileEditProfile.class, back).setup().get();
        // The profile image is read back as a BitmapDrawable, so the form must hold a bitmap, not
        // a resource.
        Bitmap b = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.img_pprofile)).getDrawable()).getBitmap();
        // The 40 by 20 source comes back square, which shows the cropped image reached the form.
        assertEquals(b.getWidth(), b.getHeight());
        // The form comes back with what it held.
        assertEquals("Meera", text(shown, R.id.et_firstname));
        assertEquals("parent@school.example", text(shown, R.id.et_email));
    }
}
