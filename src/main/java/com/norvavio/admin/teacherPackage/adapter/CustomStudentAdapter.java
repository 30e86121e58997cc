/*
 * Lists students by first name with a profile picture. The user can open an analysis screen for a
 * student or enlarge the picture in a dialog. getView parses each JSON string, sets the name, and
 * wires the row to AnalysisFilterActicity with uniqueid, class and name. It hands profilepic links
 * with a known image extension to the shared ImageLoaderProfile, and before each such load it
 * wipes the app cache directory through trimCache and deleteDir. The link and extension fields are
 * shared state: every getView and popup call overwrites them, and DownLoadImageTask reads them
 * later.
 */
package com.norvavio.admin.teacherPackage.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.widget.PopupWindow;

import com.norvavio.admin.Other.ImageLoaderProfile;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.Interface.Font;
import com.norvavio.admin.commonActivities.other.ImageSaver;
import com.norvavio.admin.teacherPackage.activities.AnalysisFilterActicity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomStudentAdapter extends BaseAdapter implements Font
{
    Context context;
    ArrayList<String> studentlist;
    /**
     * A single loader, built from the application context, serves every row and the popup.
     */
    public ImageLoaderProfile imageLoader;
    private PopupWindow pwindo;
    /**
     * These hold the last profilepic link and its extension. Each getView call replaces both, and
     * PopupImage replaces the link.
     */
    String link,extension;
    /**
     * Points to the image view of the most recently opened popup.
     */
    ImageView student_img1;

    public CustomStudentAdapter(Context context, ArrayList<String> studentlist) {
        this.context = context;
        this.studentlist = studentlist;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoaderProfile(context.getApplicationContext());
    }

    @Override
    public int getCount() {
        return studentlist.size();
    }

    @Override
    public Object getItem(int position) {
        return studentlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Duplicate strings share the index of their first occurrence.
        return studentlist.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Medium.otf");

        // A view is inflated only when there is none to reuse. Otherwise the name and picture
        // below are replaced for the new position.
        if(convertView==null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.studentperformance_item,null);
        }

        TextView tv_studentname = (TextView) convertView.findViewById(R.id.tv_studentname);
        tv_studentname.setTypeface(font);

        final ImageView student_img=(ImageView) convertView.findViewById(R.id.studentimage);
        LinearLayout studentLayout = (LinearLayout) convertView.findViewById(R.id.studentlist);

        JSONObject jsonObject=null;

        try {
            jsonObject = new JSONObject(studentlist.get(position));

            tv_studentname.setText(jsonObject.getString("studentfname"));

            // The row click listener is attached only after the JSON parses, through this final
            // copy that the anonymous class can capture.
            final JSONObject studentListObj = jsonObject;
            studentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AnalysisFilterActicity.class);

                    try {
                        intent.putExtra("userid", studentListObj.getString("uniqueid"));
                        intent.putExtra("studentclass", studentListObj.getString("class"));
                        intent.putExtra("studentname", studentListObj.getString("studentfname"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(intent);
                }
            });

            // extension is the text after the last dot, so "x/photo.png" gives "png". A link with
            // no dot gives lastIndexOf of -1, so the whole link becomes the extension and the
            // default picture is shown.
            link=jsonObject.getString("profilepic");
            extension = link.substring(link.lastIndexOf(".") + 1);
            // Only jpg, jpeg or png in all lower or all upper case load; "Jpg" is skipped and the
            // view shows the default profile drawable.
            if(extension.equals("jpg")||extension.equals("jpeg")||extension.equals("JPG")||extension.equals("JPEG")||extension.equals("png")||extension.equals("PNG")){
                // This runs for every row with a qualifying image, so the whole cache directory is
                // deleted before each load.
                trimCache(context);
                imageLoader.DisplayImage(link, student_img);
            } else {
                // Setting the default explicitly keeps a reused row from showing the previous
                // student's picture.
                student_img.setImageResource(R.drawable.profile_usernew);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

        final JSONObject student = jsonObject;
        student_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupImage(student);
            }
        });


        return convertView;
    }

    /**
     * Shows the student's profilepic in a title-less AlertDialog, loading it into the dialog's own
     * image view through the same image loader. Unlike getView, it makes no extension check and
     * does not clear the cache.
     */
    private void PopupImage(JSONObject student)
    {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View promptsView = inflater.inflate(R.layout.layout_image_popup, null);
        student_img1 = (ImageView) promptsView.findViewById(R.id.popupimage);

        try {
            // This also overwrites the shared link field.
            link=student.getString("profilepic");
            imageLoader.DisplayImage(link, student_img1);
        }catch (JSONException e){
            e.printStackTrace();
        }

        alertDialog.setView(promptsView);
        // Window features have to be requested before the dialog's content is installed, which
        // happens during show, so this call comes first.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();

    }


    /**
     * Fetches one image URL on a background thread and shows the bitmap in the given view, or
     * shows the default profile drawable if the fetch fails. A successful bitmap is also passed to
     * ImageSaver.
     */
    private class DownLoadImageTask extends AsyncTask<String,Void,Bitmap> {
        ImageView student_img;

        public DownLoadImageTask(ImageView student_img){
            this.student_img = student_img;
        }

        // Downloads and decodes the image on a background thread
        protected Bitmap doInBackground(String...urls){
            // Only the first URL passed to execute is used.
            String urlOfImage = urls[0];
            Bitmap logo = null;
            try{
                // try-with-resources closes the stream even if decoding throws. Any failure, or a
                // response that decodeStream cannot turn into a bitmap, ends with a null result.
                try (InputStream is = new URL(urlOfImage).openStream()) {
                    logo = BitmapFactory.decodeStream(is);
                }
            }catch(Exception e){ // Catch the download exception
                e.printStackTrace();
            }
            return logo;
        }

        protected void onPostExecute(Bitmap result){

            // A null result means the download or the decode failed.
            if(result == null){
                Drawable res = student_img.getContext().getResources().getDrawable(R.drawable.profile_usernew);
                student_img.setImageDrawable(res);
            }else {
                student_img.setImageBitmap(result);
                ImageSaver imageSaver=new ImageSaver(context).setFileName("myImage.png").setDirectoryName("images");
                // link and extension are read from the adapter fields at this moment, so they
                // reflect the latest getView or PopupImage call, not necessarily the URL this task
                // downloaded.
                imageSaver.save(context,result,link,extension);
            }

        }
    }

    /**
     * Deletes the app's cache directory and everything in it. Any exception is swallowed, so a
     * failed deletion produces no error.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if (dir!= null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first, so children go before their parent: for cache/a/b.png the order is
     * b.png, then a, then cache. The first failure returns false at once and leaves the remaining
     * entries. A plain file skips the loop and is deleted directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }

}
