/*
 * Uploads a media file for a chapter as a multipart request. saveVideo builds a MultipartEntity
 * with an optional "video" file part and a "chapterid" text part, then shows a progress dialog. It
 * then builds a CustomMultipartRequest whose error listener turns Volley error types into toast
 * messages and whose success listener dismisses the dialog. The built request is given to the
 * view, which queues it, so nothing is sent until the view adds it. The entity field is replaced
 * on every call.
 */
package com.norvavio.admin.commonActivities.fragments.LessonMediaContent;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.norvavio.admin.commonActivities.network.CustomMultipartRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class PresenterMediaContent implements ContractMediaContent.Presenter {
    /**
     * Replaced on each saveVideo; the request is built with whatever instance is current at the
     * time of its construction.
     */
    MultipartEntity entity;
    ContractMediaContent.View viewMediaContent;

    public PresenterMediaContent(ContractMediaContent.View view) {
        this.viewMediaContent = view;
    }

    @Override
    public void saveVideo(File mediaFile, String chapterId) {
        //building multiPart request

        try {
            entity = new MultipartEntity();
            // With a null file, only the chapterid part is sent.
            if (mediaFile != null) {
                FileBody videoFile = new FileBody(mediaFile);
                entity.addPart("video", videoFile);
            }
            //other info in multipart
            entity.addPart("chapterid", new StringBody(chapterId));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Dismissed in the error listener or in onResponse, whatever the body.
        viewMediaContent.showProgressDialog();

        CustomMultipartRequest customMultipartRequest = new CustomMultipartRequest("https://www.appserver.example/api/videoupload",
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String errorMessage="";
                // Both NetworkError and AuthFailureError produce the same connection message. Any
                // error type not listed leaves the message empty, so no toast is shown, but the
                // dialog is still dismissed.
                if(error instanceof NetworkError){
                    errorMessage="Cannot connect to Internet...Please check your connection!";
                }
                else if(error instanceof ServerError){
                    errorMessage="Problem connecting server. Please try again after some time!!";
                }
                else if(error instanceof com.android.volley.AuthFailureError){
                    errorMessage="Cannot connect to Internet...Please check your connection!";
                }
                else if(error instanceof ParseError){
                    errorMessage="Parsing error! Please try again after some time!!";
                }
                else if(error instanceof TimeoutError){
                    errorMessage="Connection TimeOut! Please check your internet connection.";
                }

                if(!errorMessage.isEmpty()){
                    viewMediaContent.showToast(errorMessage);
                }
                viewMediaContent.dismissProgressDialog();

            }
        }, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed first, before the body is examined, so it closes
                // whatever the body holds.
                viewMediaContent.dismissProgressDialog();
                if(!response.equals(""))
                {

                    //response is json
                    JSONObject jsonObject=null;
                    try {
                        // A non-empty body is parsed as JSON; a body that is not valid JSON raises
                        // JSONException, which is caught with no further action.
                        jsonObject=new JSONObject(response);
                    } catch (JSONException e) {
                    }
                }

            }
        }, entity) {

        };

        // The request starts only once the view adds it to its queue, and until then the progress
        // dialog stays open.
        viewMediaContent.addToRequestQueueCustomRequest(customMultipartRequest);

    }

    @Override
    public void start() {

    }
}
