/*
 * Shows one homework item that arrives through Intent extras, and lists its attachments as rows
 * that download and open a file when tapped. onCreate fills the text views and builds one row per
 * entry of the attachment JSON array. A tap starts a DownloadFile task that writes into
 * Downloads/tuito on a background thread. Its onPostExecute then calls viewFile with the same
 * name, which guesses a MIME type and hands the local file to an outside viewer. The static fa
 * field exposes the running instance until onDestroy clears it.
 */
package com.norvavio.admin.adminPackage.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavio.admin.Other.FileDownloader;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAdminHomeWork extends LocalizationActivity {

    Button english,hindi;
    SharedPreferences prefs;
    /**
     * Set in onCreate and reset in onDestroy, so it refers to a live instance of this screen or is
     * null.
     */
    public static Activity fa;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setContentView(R.layout.activity_admin_view_homework);
        getSupportActionBar().setTitle(R.string.homework);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fa = this;
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        Intent intent = getIntent();

        TextView tv_subject_name = (TextView)findViewById(R.id.tv_subject_name);
        TextView tv_created_by = (TextView)findViewById(R.id.tv_teacher_name);
        TextView tv_class = (TextView)findViewById(R.id.tv_class);
        TextView tv_homework = (TextView)findViewById(R.id.tv_homework);
        TextView tv_issuedDate = (TextView)findViewById(R.id.tv_issuedDate);
        TextView tv_submitDate = (TextView)findViewById(R.id.tv_submitDate);

        tv_subject_name.setText(intent.getStringExtra("subject"));
        tv_created_by.setText(" "+intent.getStringExtra("teachername"));
        tv_class.setText(" "+intent.getStringExtra("class"));
        tv_homework.setText(intent.getStringExtra("homework"));

        // Both date extras must be non-null and contain at least one space, since index 1 is read
        // below; "x y z" shows as " x y", and a value with no space throws.
        String [] add = intent.getStringExtra("addedon").split(" ");
        String [] due = intent.getStringExtra("duedate").split(" ");

      tv_issuedDate.setText(" "+add[0]+" "+add[1]);
        tv_submitDate.setText(" "+due[0]+" "+due[1]);

        // Expected to be JSON array text whose objects each carry a "file" URL string.
        String attachments = intent.getStringExtra("attachment");

        LinearLayout ll_itemadd = (LinearLayout)findViewById(R.id.ll_itemadd);

        // A parse error or an entry lacking "file" ends the loop at that point; rows added before
        // it stay on screen.
        try {
            JSONArray attachment_array = new JSONArray(attachments);
          for (int i=0;i<attachment_array.length();i++){

                JSONObject att = attachment_array.getJSONObject(i);

                // Inflated with no parent and then attached, so each attachment gets its own fresh
                // row.
                final View itemLayoutView = getLayoutInflater().inflate(R.layout.upload_filelayout, null);
              ll_itemadd.addView(itemLayoutView);

              TextView tv_fileName = (TextView)itemLayoutView.findViewById(R.id.tv_fileName);
              LinearLayout clk = (LinearLayout) itemLayoutView.findViewById(R.id.ll_clk);

              final String fileUrl = att.getString("file");
              // Keeps the text after the last slash, e.g. ".../hw/sheet.pdf" gives "sheet.pdf";
              // with no slash lastIndexOf gives -1 and the whole URL is used.
              final String fileName = fileUrl.substring(fileUrl.lastIndexOf('/') + 1);

              tv_fileName.setText(fileName);

              // Each listener captures its own entry and name, so a tap downloads the file of that
              // row only.
              clk.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      try {
                          // Saves into the tuito folder under public Downloads, then opens the
                          // local file with the same name once the download succeeds.
                          new DownloadFile().execute(att.getString("file"), fileName);
                      } catch (JSONException e) {
                          e.printStackTrace();
                      }
                  }
              });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar up arrow closes this screen instead of navigating to a parent.
            case android.R.id.home:
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Must be given the same name DownloadFile saved under, because the path is rebuilt here as
     * Downloads/tuito/fileName.
     */
    public void viewFile(String fileName){

        File imageFile1 = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + "/"+"tuito"+"/"+fileName);
        Uri path1 = Uri.fromFile(imageFile1);
        Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);

        // Checks run in order on a substring anywhere in the full path, so the first match wins:
        // "a.docx" matches ".doc" here, and "b.xlsx" later matches ".xls".
        if (imageFile1.toString().contains(".doc") || imageFile1.toString().contains(".docx")) {

            pdfOpenintent.setDataAndType(path1, "application/msword");

        } else if (imageFile1.toString().contains(".pdf")) {
            // PDF file
            pdfOpenintent.setDataAndType(path1, "application/pdf");
        } else if (imageFile1.toString().contains(".ppt") || imageFile1.toString().contains(".pptx")) {
            // Powerpoint file
            pdfOpenintent.setDataAndType(path1, "application/vnd.ms-powerpoint");
        } else if (imageFile1.toString().contains(".xls") || imageFile1.toString().contains(".xlsx")) {
            // Excel file
            pdfOpenintent.setDataAndType(path1, "application/vnd.ms-excel");

        } else if (imageFile1.toString().contains(".zip") || imageFile1.toString().contains(".rar")) {
            // ZIP or RAR archive
            pdfOpenintent.setDataAndType(path1, imageFile1.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed");
        } else if (imageFile1.toString().contains(".rtf")) {
            // RTF file
            pdfOpenintent.setDataAndType(path1, "application/rtf");
        } else if (imageFile1.toString().contains(".wav") || imageFile1.toString().contains(".mp3")) {
            // WAV audio file
            pdfOpenintent.setDataAndType(path1, "audio/x-wav");
        } else if (imageFile1.toString().contains(".gif")) {
            // GIF file
            pdfOpenintent.setDataAndType(path1, "image/gif");
        } else if (imageFile1.toString().contains(".jpg") || imageFile1.toString().contains(".jpeg") || imageFile1.toString().contains(".png")) {
            // Image file
            pdfOpenintent.setDataAndType(path1, "image/jpeg");
        } else if (imageFile1.toString().contains(".txt")) {
            // Text file
            pdfOpenintent.setDataAndType(path1, "text/plain");
        } else if (imageFile1.toString().contains(".3gp") || imageFile1.toString().contains(".mpg") ||
                imageFile1.toString().contains(".mpeg") || imageFile1.toString().contains(".mpe") || imageFile1.toString().contains(".mp4") || imageFile1.toString().contains(".avi")) {
            // Video files
            pdfOpenintent.setDataAndType(path1, "video/*");
        } else {
            // Names with no listed extension still get an intent, leaving the chooser to any app
            // that accepts all types.
            pdfOpenintent.setDataAndType(path1, "*/*");
        }

        // setFlags replaces any flags already on the intent rather than adding to them.
        pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            // When no installed app handles the chosen type, the user sees a toast instead of a
            // crash.
            startActivity(pdfOpenintent);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_extrenal_link_found_to_open_file, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Takes (url, fileName) and writes the file into Downloads/tuito, creating that folder when
     * absent. The file is opened on the UI thread once the download succeeds.
     */
    private class DownloadFile extends AsyncTask<String, Void, Boolean> {

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible on the UI thread.
         */
        private String savedName;

        @Override
        protected void onPostExecute(Boolean downloaded) {
            // A failed download is reported, and the viewer is not opened on a missing or empty file.
            if (downloaded) viewFile(savedName);
            else Toast.makeText(ViewAdminHomeWork.this, R.string.volleyTimeOut, Toast.LENGTH_SHORT).show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Parameter order is fixed by the caller: URL first, then the local file name.
            String fileUrl = strings[0];
            String fileName = strings[1];
            savedName = fileName;
            String extStorageDirectory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).toString();
            File folder = new File(extStorageDirectory, "tuito");
            // mkdir makes only the last folder level and its result is ignored, so an existing
            // tuito folder is simply reused.
            folder.mkdir();

            File pdfFile = new File(folder, fileName);

            try{
                // Creates an empty file if none exists; an IOException is only logged and the
                // download is still tried.
                pdfFile.createNewFile();
            }catch (IOException e){
                e.printStackTrace();
            }
            // This result becomes the argument of onPostExecute and decides whether the file is
            // opened or a toast is shown.
            return FileDownloader.downloadFile(fileUrl, pdfFile);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only when it still points at this instance, so a newer
        // instance that has already set fa keeps it.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
