/*
 * Reports a request's outcome: parsed JSON on success, a message on failure.
 */
package com.norvavio.admin.commonActivities.network;

import org.json.JSONObject;

public interface Callback {
    public void onFailure(String message);
    public void onSuccess(JSONObject jsonObject);
}
