/*
 * Shows one homework item passed in through the launching Intent: subject, issued and due dates,
 * text, class, and a list of attachments parsed from a JSON array string. Each attachment gets an
 * inflated row. Tapping a row starts a background download into a subfolder of the public
 * Downloads directory, but only if a network connection is present at that moment. After a
 * successful download the file is opened through a FileProvider URI, with a MIME type picked from
 * its path. A failed download shows a toast instead. An App Indexing client built in onCreate is
 * connected and reported to in onStart and released in onStop.
 */
package com.norvavio.admin.teacherPackage.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavio.admin.Other.FileDownloader;
import com.norvavio.admin.R;
import com.norvavio.admin.commonActivities.activities.LocalizationActivity;
import com.norvavio.admin.commonActivities.other.Internet;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewTeacherHomeWork extends LocalizationActivity {


    /**
     * Static reference to the running instance, set in onCreate. onDestroy resets it to null only
     * while it still points to this instance, so an older instance being destroyed does not wipe a
     * newer one's reference.
     */
    public static Activity fa;
    ScrollView scrollview_hw;
    SharedPreferences prefs;
    /**
     * Built at the end of onCreate; onStart and onStop depend on it being non-null.
     */
    private GoogleApiClient client;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_teacher_homework);
        fa = this;
        prefs = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
        getSupportActionBar().setTitle(R.string.homework);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        LinearLayout linLayt = (LinearLayout) findViewById(R.id.ll_itemadd);
        TextView subject_name = (TextView) findViewById(R.id.tv_subject_name);
        TextView duedate = (TextView) findViewById(R.id.tv_issuedDate);
        TextView submitdate = (TextView) findViewById(R.id.tv_submitDate);
        TextView tv_homework = (TextView) findViewById(R.id.tv_homework);
        scrollview_hw = (ScrollView) findViewById(R.id.scrollview_hw);
        TextView tv_class = (TextView) findViewById(R.id.tv_class);
        Intent i = getIntent();
        String attachment = i.getStringExtra("attachmnt");
        String subject = i.getStringExtra("subjectName");
        String duedate_vale = i.getStringExtra("issuedDate");
        String submitdate_value = i.getStringExtra("dueDate");
        // Both date extras must contain at least one space, because the first two space-separated
        // parts are shown. For example, "A B C" splits into three parts and is displayed as " A
        // B".
        String[] getduedate1 = duedate_vale.split(" ");
        String[] getSubmitdate1 = submitdate_value.split(" ");
        String homework_value = i.getStringExtra("homework");
        // Despite the variable name, this holds the "class" extra, which is shown in tv_class with
        // a leading space.
        String teacheruid = i.getStringExtra("class");
        subject_name.setText(subject);
        duedate.setText(" " + getduedate1[0] + " " + getduedate1[1]);
        submitdate.setText(" " + getSubmitdate1[0] + " " + getSubmitdate1[1]);
        tv_homework.setText(homework_value);
        tv_class.setText(" " + teacheruid);

        try {
            // The attachment extra must be a JSON array of objects, each with a "file" string. A
            // JSONException stops adding further rows, but rows already added and the text fields
            // stay on screen.
            JSONArray objArr = new JSONArray(attachment);

            for (int j = 0; j < objArr.length(); j++) {
                final JSONObject obj = objArr.getJSONObject(j);
                LayoutInflater layoutInflater = getLayoutInflater();
                View myLayout = layoutInflater.inflate(R.layout.upload_filelayout, null);
                linLayt.addView(myLayout);
                TextView tv_fileName = (TextView) myLayout.findViewById(R.id.tv_fileName);
                LinearLayout ll_clk = (LinearLayout) myLayout.findViewById(R.id.ll_clk);
                // The displayed name is the text after the last '/'. For example,
                // "docs/hw/sheet.pdf" becomes "sheet.pdf". With no '/', lastIndexOf gives -1, so
                // the whole string is kept.
                String fileName = obj.getString("file").substring(obj.getString("file").lastIndexOf('/') + 1);
                tv_fileName.setText(fileName);

                // Final copies are captured by the listener, so each row keeps its own JSON object
                // and file name.
                final String finalFileName = fileName;
                ll_clk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Connectivity is checked at tap time, not when rows are built. When
                            // offline, the message is shown anchored to the scroll view.
                            if (Internet.isConnectingToInternet(getApplicationContext())) {
                            // A new task is created per tap because an AsyncTask can execute only
                            // once. The argument order (URL, then local name) must match
                            // strings[0] and strings[1] in doInBackground.
                            new DownloadFile().execute(obj.getString("file"), finalFileName);
                            } else {
                                Internet.showToastMessage(scrollview_hw);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Downloads on a background thread and reacts on the UI thread. The fileName field carries the
     * name from doInBackground to onPostExecute.
     */
    private class DownloadFile extends AsyncTask<String, Void, Boolean> {
        private String fileName;

        @Override
        protected Boolean doInBackground(String... strings) {
            String fileUrl = strings[0];
            String folder = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS).toString();
            // Files are saved in the "ac" subfolder of the public Downloads directory. viewFile
            // rebuilds the same path, so both must change together. The mkdir result is ignored,
            // since it is false when the folder already exists.
            File directory = new File(folder, "ac");
            directory.mkdir();

            fileName = strings[1];
            File outputFile = new File(directory, fileName);

            try {
                // A failure to create the file is only logged; the download is still attempted,
                // and its boolean result decides the outcome.
                outputFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The boolean from FileDownloader.downloadFile becomes the argument of onPostExecute.
            return FileDownloader.downloadFile(fileUrl, outputFile);
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            // A failed download is reported, and the viewer is not opened on a missing or empty file.
            if (downloaded) viewFile(fileName);
            else Toast.makeText(ViewTeacherHomeWork.this, R.string.volleyTimeOut, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The Up button simply finishes this activity instead of navigating through a parent intent.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    public void viewFile(String name) {

        // Must match the folder and name used by DownloadFile.
        File filePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/ac/" + name);

        // The authority must match a FileProvider declared for the app, and the file must lie
        // inside that provider's configured paths; otherwise getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, "com.norvavio.admin.provider",filePath);

        Intent viewFile = new Intent(Intent.ACTION_VIEW);

        String type = null;
        // The type comes from substring checks on the whole path, and the first match wins. For
        // example, "notes.pdf.zip" is typed as PDF because ".pdf" is tested before ".zip", and
        // ".docx" already matches ".doc".
        if (filePath.toString().contains(".doc") || filePath.toString().contains(".docx")) {
            // Word document
            type = "application/msword";
        } else if (filePath.toString().contains(".pdf")) {
            // PDF file
            type = "application/pdf";
        } else if (filePath.toString().contains(".ppt") || filePath.toString().contains(".pptx")) {
            // Powerpoint file
            type = "application/vnd.ms-powerpoint";
        } else if (filePath.toString().contains(".xls") || filePath.toString().contains(".xlsx")) {
            // Excel file
            type = "application/vnd.ms-excel";
        } else if (filePath.toString().contains(".zip") || filePath.toString().contains(".rar")) {
            // ZIP or RAR archive
            type = filePath.toString().contains(".zip") ? "application/zip" : "application/x-rar-compressed";
        } else if (filePath.toString().contains(".rtf")) {
            // RTF file
            type = "application/rtf";
        } else if (filePath.toString().contains(".wav") || filePath.toString().contains(".mp3")) {
            // WAV or MP3 audio file
            type = "audio/x-wav";
        } else if (filePath.toString().contains(".gif")) {
            // GIF file
            type = "image/gif";
        } else if (filePath.toString().contains(".jpg") || filePath.toString().contains(".jpeg") || filePath.toString().contains(".png")) {
            // JPG or PNG file
            type = "image/jpeg";
        } else if (filePath.toString().contains(".txt")) {
            // Text file
            type = "text/plain";
        } else if (filePath.toString().contains(".3gp") || filePath.toString().contains(".mpg") ||
                filePath.toString().contains(".mpeg") || filePath.toString().contains(".mpe") || filePath.toString().contains(".mp4") || filePath.toString().contains(".avi")) {
            // Video files
            type = "video/*";
        }
        else {

            // The wildcard type lets any app that handles content URIs be offered.
            type = "*/*";
        }

        viewFile.setDataAndType(uri, type);
        // Grants the receiving app temporary read access to the content URI, without which it
        // could not open the file.
        viewFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        viewFile.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            // If no installed app handles the chosen type, a toast is shown instead of the
            // activity crashing.
            startActivity(viewFile);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ViewTeacherHomeWork.this, R.string.no_application_available_to_view_file, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Called once in onStart and once in onStop, building an equal action each time so the start
     * and end reports describe the same page.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("ViewTeacherHomeWork Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The client is connected before the start report is sent; onStop reverses this, ending
        // the report before disconnecting.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    protected void onDestroy() {
        // The reset is guarded so that only the instance currently stored in fa clears it.
        if (fa == this) {
            fa = null;
        }
        super.onDestroy();
    }
}
