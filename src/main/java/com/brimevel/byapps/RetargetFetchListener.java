/*
 * Handles the server's reply to a retarget fetch and decides whether to show a notification and
 * when the next retarget step runs. It holds the receiver, context, intent, the local RetargetPush
 * item and the step number, so all of them are still available after the asynchronous call
 * returns. When the item has a thumbnail, work passes on to RetargetImageListener or
 * RetargetImageErrorListener. Both end in showRetargetNotification.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.toolbox.ImageRequest;

import org.json.JSONException;
import org.json.JSONObject;

class RetargetFetchListener implements Response.Listener<String> {


    final NotiReceiver receiver;
    /**
     * The local getTopItems result holding the data item, not the server reply, which arrives as
     * the onResponse parameter.
     */
    final JSONObject response;
    final Context context;
    final Intent intent;

    final RetargetPush retargetPush;
    final int retargetNo;




    RetargetFetchListener(NotiReceiver receiver,JSONObject resp, Context ctx,Intent intent,RetargetPush retargetPush,int retargetNo) {
        this.receiver = receiver;
        this.response = resp;
        this.context = ctx;
        this.intent = intent;
        this.retargetPush = retargetPush;
        this.retargetNo = retargetNo;

    }


    /**
     * result 1 shows the notification, queuing a thumbnail fetch first when thum is non-empty. If
     * next_retarget_time is positive, it schedules step retargetNo + 1 with next_retarget_time *
     * 3600; for example, 2 becomes 7200. result 2 shows nothing, but when next_retarget_time is
     * positive it schedules the next step with a fixed 10. Any other result only logs the server
     * message.
     */
    @Override
    public void onResponse(String response) {

        Log.d(receiver.logTag, "response:" + response);
        try {

            JSONObject data;
            JSONObject resp = new JSONObject(response);
            Log.d(receiver.logTag, "result:" + resp.getInt("result"));
            if (resp.getInt("result") == 1) {

                Log.d(receiver.logTag, this.response.toString());
                data = this.response.getJSONObject("data");
                if (!data.getString("thum").equals("")) {

                    Response.Listener<Bitmap> k = new RetargetImageListener(this, data, resp);
                    ErrorListener e = new RetargetImageErrorListener(this, data, resp);



                    ImageRequest imgRequest = new ImageRequest(data.getString("thum"), k, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, e);
                    VolleyManager.getInstance(context).getRequestQueue().add(imgRequest);
                } else {
                    receiver.showRetargetNotification(context,intent,data, resp,null);



                }



                // Scheduling runs right after the image request is queued, not after the
                // notification appears.
                if (resp.getInt("next_retarget_time") > 0) {
                    retargetPush.setNextTarget(retargetNo + 1, resp.getInt("next_retarget_time") * 3600);

                }
            } else if (resp.getInt("result") == 2) {
                if (resp.getInt("next_retarget_time") > 0) {
                    retargetPush.setNextTarget(retargetNo + 1, 10);
                }
            } else {
                Log.d(receiver.logTag, resp.getString("message"));

            }
        } catch (JSONException e) {
            // A malformed reply or missing key ends processing here, and if that happens before
            // scheduling, no next step is set.
            Log.d(receiver.logTag, "jsonexception:" + e.getMessage());


        }

    }
}
