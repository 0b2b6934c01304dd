/*
 * Image-failure callback for a retarget notification. It keeps the item data and server reply from
 * RetargetFetchListener, and when the thumbnail request fails it still shows the notification
 * through the receiver, with a null bitmap.
 */
package com.brimevel.byapps;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import org.json.JSONObject;

class RetargetImageErrorListener implements ErrorListener {
    final RetargetFetchListener fetchListener;
    final JSONObject data;
    final JSONObject response;

    RetargetImageErrorListener(RetargetFetchListener listener,JSONObject data,JSONObject response) {
        this.fetchListener = listener;
        this.data = data;
        this.response = response;

    }


    @Override
    public void onErrorResponse(VolleyError error) {
        fetchListener.receiver.showRetargetNotification(fetchListener.context,fetchListener.intent,data,response,null);

    }
}
