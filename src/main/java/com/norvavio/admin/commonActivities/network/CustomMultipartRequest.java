/*
 * A Volley POST request whose body is a prepared multipart entity, such as a file with its form
 * fields. The reply body is decoded to a String and handed to the listener.
 */
package com.norvavio.admin.commonActivities.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * POST whose body is a multipart entity (a file and its fields); the reply is handed on as text.
 */
public class CustomMultipartRequest extends Request<String> {
    private final Response.Listener<String> listener;
    private final MultipartEntity entity;

    public CustomMultipartRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener, MultipartEntity entity) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public String getBodyContentType() {
        // The entity's content type carries the part boundary, so the server can split the body
        // into its parts.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The whole entity is written into memory, so a large file is held in full as bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            entity.writeTo(bytes);
        } catch (IOException e) {
            // getBody may throw only AuthFailureError, so a write failure is wrapped in one, with
            // the cause kept.
            throw new AuthFailureError("The multipart body could not be written", e);
        }
        return bytes.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String text;
        try {
            // The charset comes from the Content-Type header, with Volley's default when none is
            // named.
            text = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset falls back to the platform default.
            text = new String(response.data);
        }
        // The cache headers let Volley's cache store the reply like any other.
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
