package com.brimevel.byapps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.toolbox.ImageRequest;

import v.d.g;
import v.d.i;

class RetargetFetchListener implements Response.Listener<String> {


    final NotiReceiver receiver;
    final i response;
    final Context context;
    final Intent intent;

    final RetargetPush retargetPush;
    final int retargetNo;




    RetargetFetchListener(NotiReceiver receiver,i resp, Context ctx,Intent intent,RetargetPush retargetPush,int retargetNo) {
        this.receiver = receiver;
        this.response = resp;
        this.context = ctx;
        this.intent = intent;
        this.retargetPush = retargetPush;
        this.retargetNo = retargetNo;

    }


    @Override
    public void onResponse(String response) {

        Log.d(receiver.logTag, "response:" + response);
        try {

            i data;
            i resp = new i(response);
            Log.d(receiver.logTag, "result:" + resp.g("result"));
            if (resp.g("result") == 1) {

                Log.d(receiver.logTag, this.response.toString());
                data = this.response.i("data");
                if (!data.m("thum").equals("")) {

                    Response.Listener<Bitmap> k = new RetargetImageListener(this, data, resp);
                    ErrorListener e = new RetargetImageErrorListener(this, data, resp);



                    ImageRequest imgRequest = new ImageRequest(data.m("thum"), k, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, e);
                    VolleyManager.getInstance(context).getRequestQueue().add(imgRequest);
                } else {
                    receiver.showRetargetNotification(context,intent,data, resp,null);



                }



                if (resp.g("next_retarget_time") > 0) {
                    retargetPush.setNextTarget(retargetNo + 1, resp.g("next_retarget_time") * 3600);

                }
            } else if (resp.g("result") == 2) {
                if (resp.g("next_retarget_time") > 0) {
                    retargetPush.setNextTarget(retargetNo + 1, 10);
                }
            } else {
                Log.d(receiver.logTag, resp.m("message"));

            }
        } catch (g e) {
            Log.d(receiver.logTag, "jsonexception:" + e.getMessage());


        }

    }
}
