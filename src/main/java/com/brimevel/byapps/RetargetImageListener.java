/*
 * Image-success callback for a retarget notification. It keeps the item data and server reply,
 * then passes the decoded thumbnail with them to the receiver's showRetargetNotification. In
 * onResponse, the parameter named response is the bitmap, while this.response is the server JSON.
 */
package com.brimevel.byapps;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

class RetargetImageListener implements Response.Listener<Bitmap> {
    final RetargetFetchListener fetchListener;
    final JSONObject data ;
    final JSONObject response;

    RetargetImageListener(RetargetFetchListener listener,JSONObject data, JSONObject response) {
        this.fetchListener = listener;
        this.data = data;
        this.response = response;
    }

    @Override
    public void onResponse(Bitmap response) {
        Log.d(fetchListener.receiver.logTag, "a-1");
        fetchListener.receiver.showRetargetNotification(fetchListener.context,fetchListener.intent,data,this.response,response);


    }
}
