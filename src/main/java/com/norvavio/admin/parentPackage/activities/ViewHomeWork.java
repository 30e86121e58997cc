/*
 * Shows one homework entry passed in through the launching Intent's extras and lets the user
 * download and open its attachments. onCreate fills the text views and adds one clickable row per
 * element of the JSON attachment array; a click starts a DownloadFile task, which writes the file
 * under Downloads/tuito on a background thread. Its onPostExecute then either calls viewFile,
 * which picks a MIME type from the file name and hands it to an external viewer, or shows a toast.
 * The static fa field exposes the live instance until it is destroyed.
 */
package com.norvavio.admin.parentPackage.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public class ViewHomeWork extends LocalizationActivity {
    ProgressBar pb;
    Dialog dialog;
    TextView cur_val;
    int downloadedSize = 0;
    int totalSize = 0;
    /**
     * Static handle to the current instance, set in onCreate and cleared in onDestroy.
     */
    public static Activity fa;
    SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_homework);
        fa = this;
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        getSupportActionBar().setTitle(R.string.homework);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayout ll_item = (LinearLayout) findViewById(R.id.ll_itemadd);
        TextView tv_homeworkheader = (TextView) findViewById(R.id.tv_subject_name);
        TextView tv_issued_date = (TextView) findViewById(R.id.tv_issuedDate);
        TextView tv_submit_date = (TextView) findViewById(R.id.tv_submitDate);
        TextView tv_homework_des = (TextView) findViewById(R.id.tv_homework);
        TextView tv_teacherName = (TextView) findViewById(R.id.tv_teacher_name);

        Intent i = getIntent();
        String attachments = i.getStringExtra("attachmnt");
        tv_homeworkheader.setText(i.getStringExtra("subjectName"));
        tv_teacherName.setText(getResources().getString(R.string.submitted_by)+": "+i.getStringExtra("teachername"));
        // Each date extra must contain at least one space, since index 1 of the split is read;
        // "2024-01-05 10:30" shows as " 2024-01-05 10:30".
        String[] datetime_due = i.getStringExtra("issuedDate").split(" ");
        String[] datetime_issued = i.getStringExtra("dueDate").split(" ");
        tv_issued_date.setText(" "+datetime_due[0]+" "+datetime_due[1]);
        tv_submit_date.setText(" "+datetime_issued[0]+" "+datetime_issued[1]);
        tv_homework_des.setText(i.getStringExtra("homework"));


        try {
            // Each array element must be an object with a "file" string; a parse error is logged,
            // rows already added stay, and the remaining elements are skipped.
            JSONArray dataset = new JSONArray(attachments);
            for (int j = 0; j < dataset.length(); j++) {

                JSONObject c = dataset.getJSONObject(j);
                View v = getLayoutInflater().inflate(R.layout.upload_filelayout, null);
                ll_item.addView(v);
                final TextView tv_downloadfilename = (TextView) v.findViewById(R.id.tv_fileName);
                LinearLayout ll_textview = (LinearLayout) v.findViewById(R.id.ll_clk);
                String fileName = c.getString("file");
                // Keeps only the text after the last slash, so "uploads/hw/a.pdf" becomes "a.pdf";
                // with no slash, lastIndexOf gives -1 and the whole string is kept.
                String fName = fileName.substring(fileName.lastIndexOf('/') + 1);
                tv_downloadfilename.setText(fName);


                // The listener captures this iteration's c and fName, so each row downloads its
                // own attachment.
                ll_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // DownloadFile opens the file with viewFile once it has been written
                            // to the Downloads/tuito/<name> path.
                            new DownloadFile().execute(c.getString("file"), fName);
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

    /**
     * The action bar up arrow closes this screen instead of navigating to a parent.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Arguments are the remote URL and the local file name; the Boolean result decides whether the
     * viewer is opened.
     */
    private class DownloadFile extends AsyncTask<String, Void, Boolean> {
        private String localName;

        @Override
        protected Boolean doInBackground(String... strings) {

            String fileUrl = strings[0]; //("file")
            String fileName = strings[1]; //name of file
            // Stored so onPostExecute, which runs on the UI thread after this method, knows which
            // file to open.
            localName = fileName;
            String extStorageDirecstrory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
            File folder = new File(extStorageDirecstrory, "tuito");
            // mkdir creates only the tuito folder, not missing parents, and its false return when
            // the folder already exists is ignored.
            folder.mkdir();
            File pdfFile = new File(folder, fileName);
            try {
                // A failure here is only logged; the download is still attempted on the same File.
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Whatever FileDownloader returns becomes the downloaded flag passed to onPostExecute.
            return FileDownloader.downloadFile(fileUrl, pdfFile);
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            // A failed download is reported, and the viewer is not opened on a missing or empty file.
            if (downloaded) viewFile(localName);
            else Toast.makeText(ViewHomeWork.this, R.string.volleyTimeOut, Toast.LENGTH_SHORT).show();
        }

    }


    public void viewFile(String value) {
        // Rebuilds the same Downloads/tuito path DownloadFile wrote to, so value must be the bare
        // file name.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/tuito/" + value);
        Uri path = Uri.fromFile(f);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mime = "*/*";


        if (f.toString().contains(".doc") || f.toString().contains(".docx")) {
            // Word document
            mime = "application/msword";
        } else if (f.toString().contains(".pdf")) {
            // PDF file
            mime = "application/pdf";
        } else if (f.toString().contains(".ppt") || f.toString().contains(".pptx")) {
            // Powerpoint file
            mime = "application/vnd.ms-powerpoint";
        } else if (f.toString().contains(".xls") || f.toString().contains(".xlsx")) {
            // Excel file
            mime = "application/vnd.ms-excel";
        } else if (f.toString().contains(".zip") || f.toString().contains(".rar")) {
            // ZIP or RAR archive
            mime = f.toString().contains(".rar") ? "application/x-rar-compressed" : "application/zip";
        } else if (f.toString().contains(".rtf")) {
            // RTF file
            mime = "application/rtf";
        } else if (f.toString().contains(".wav") || f.toString().contains(".mp3")) {
            // WAV audio file
            mime = "audio/x-wav";
        } else if (f.toString().contains(".gif")) {
            // GIF file
            mime = "image/gif";
        } else if (f.toString().contains(".jpg") || f.toString().contains(".jpeg") || f.toString().contains(".png")) {
            // JPG file
            mime = "image/jpeg";
        } else if (f.toString().contains(".txt")) {
            // Text file
            mime = "text/plain";
        } else if (f.toString().contains(".3gp") || f.toString().contains(".mpg") || f.toString().contains(".mpeg") || f.toString().contains(".mpe") || f.toString().contains(".mp4") || f.toString().contains(".avi")) {
            // Video files
            mime = "video/*";
        }
        intent.setDataAndType(path, mime);
        // setFlags replaces any flags already on the Intent rather than adding to them.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // With no installed app able to handle the type, the error is shown as a toast instead of
        // crashing.
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Toast.makeText(this, R.string.no_application_available_to_view_file, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears fa only if it still points at this instance, so a newer ViewHomeWork that already
        // replaced it is not cleared.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
