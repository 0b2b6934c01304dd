package com.brimevel.byapps;

import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

import v.d.i;

class RetargetImageErrorListener implements ErrorListener {
    final RetargetFetchListener fetchListener;
    final i data;
    final i response;

    RetargetImageErrorListener(RetargetFetchListener listener,i data,i response) {
        this.fetchListener = listener;
        this.data = data;
        this.response = response;

    }


    @Override
    public void onErrorResponse(VolleyError error) {
        fetchListener.receiver.showRetargetNotification(fetchListener.context,fetchListener.intent,data,response,null);

    }
}
