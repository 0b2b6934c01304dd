/*
 * Handles broadcasts that carry a msg_type extra and turns them into notifications: retarget
 * checks, reminder or popbanner messages, and all other types as scheduled retarget pushes. The
 * retarget-check path reads the current step number, asks RetargetPush for that step's top item
 * and posts it to a server check endpoint. RetargetFetchListener then parses the reply and calls
 * back into showRetargetNotification, which writes the intent extras and hands off to
 * ByappsFunLib.sendNotification. The other paths fetch an optional image with Volley and post the
 * notification from either callback, so a failed image still gives a notification without a
 * bitmap. Every path needs the stored pushEnable flag.
 */
package com.brimevel.byapps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NotiReceiver extends BroadcastReceiver{

    String logTag = "*>NotiReceiver";

    /**
     * Stores the seconds as a string under a key numbered by step; for example, step 2 with 3600
     * writes "3600" under retarget_time2.
     */
    private void saveRetargetTime(Context context,int retargetNo,int retargetSecond) {
        PrefsStore.putString(context,"retarget_time"+retargetNo,""+retargetSecond);
    }

    /**
     * Builds the notification from the local item (data) and the server reply (response) by
     * writing extras into the incoming intent, then posts it. In retarget_msg, #USER# is replaced
     * by the stored userName, or a fixed default when none is stored, and #PRODUCT# by the item
     * title. For example, "Hi #USER#, see #PRODUCT#" with userName "A" and title "B" becomes "Hi
     * A, see B".
     */
    final void showRetargetNotification(Context context,Intent intent,JSONObject data,JSONObject response,Bitmap bitmap) {


        // If a JSON field is missing, the exception is only logged. Extras written before the
        // failure stay set, and the notification is still sent below with whatever the intent then
        // holds.
        try {

            String msg = response.getString("retarget_msg");
            msg = msg.replace("#USER#", PrefsStore.getString(context,"userName","회원"));
            msg = msg.replace("#PRODUCT#", data.getString("title"));
            Log.d(logTag, "msg:" + msg);
            // The app name from resources becomes the title, and the remaining fields are set
            // explicitly, so values from the incoming retarget_check intent are overwritten.
            intent.putExtra("title", context.getString(R.string.app_name));
            intent.putExtra("notice_title", "");
            intent.putExtra("msg", msg );
            intent.putExtra("msg_type", "retarget");
            intent.putExtra("popup", "");
            intent.putExtra("image_url", data.getString("thum"));
            intent.putExtra("short_cut", data.getString("link"));
            intent.putExtra("text_color", "");
            intent.putExtra("msg_idx", "");
            intent.putExtra("set_time_count", 0);




        } catch (JSONException e) {
            Log.d(logTag, "efefe:" + e.getMessage());
        }




        // No RemoteMessage exists on this path, so null is passed and the content travels in the
        // intent extras.
        ByappsFunLib.sendNotification(context, null, intent,bitmap);

    }

    /**
     * Posts a retarget_push report whose send_no is code; onReceive takes code from the
     * set_time_count extra. The reply is only logged and errors are ignored, so the notification
     * path never depends on this call.
     */
    private void reportRetarget(final Context context,final int code) {
        final String appUid = PrefsStore.getString(context,"app_uid", "");
        final String appLang = ByappsFunLib.getLanguageCode(context);
            StringRequest callReq = new StringRequest(Request.Method.POST, ApiConfig.SERVER_BASE_URL + "/API6.0/push_checker.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d(logTag, response);
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();

                    params.put("app_op", "retarget_push");
                    params.put("app_id", "YOUR_APP_ID");
                    params.put("app_uid", appUid);
                    params.put("app_os", "android");
                    params.put("app_ver", ByappsFunLib.getAppVersionName(context));
                    params.put("app_lang", appLang);
                    params.put("send_no", "" + code);
                    params.put("byapps_core_ver", "6.0.20");
                    return params;
                }
            };

            VolleyManager.getInstance(context).getRequestQueue().add(callReq);

    }

    /**
     * Reads the step number retarget_no (default 1) and gets that step's item from
     * RetargetPush.getTopItems. Only when its result is true is a fetch posted to
     * app_retarget_check_new.php, with the item's code as send_code. The reply goes to
     * RetargetFetchListener, which carries the item, intent, RetargetPush and step number so it
     * can show the notification and schedule the next step. Network errors and JSON errors are
     * swallowed: nothing is shown and no next step is scheduled.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void fetchRetarget(final Context context,final Intent intent) {

        final String appUid = PrefsStore.getString(context,"app_uid", "");
        final String deviceId = PrefsStore.getString(context,"device_id", "");
        final String appGaid = PrefsStore.getString(context,"app_gaid", "");
        final String byappsId = PrefsStore.getString(context,"byappsID","");
        final String memType = PrefsStore.getString(context,"mem_type","1");
        final String appLang = ByappsFunLib.getLanguageCode(context);
        final int retargetNo = PrefsStore.getInt(context,"retarget_no",1);
        RetargetPush retargetPush = new RetargetPush(context);
        final JSONObject response = retargetPush.getTopItems(retargetNo);
        Log.d(logTag, "retargetData:" + response.toString());
        Log.d(logTag, "retarget_no:" + String.valueOf(retargetNo));
        try {
            if(response.getBoolean("result")) {
                JSONObject data = response.getJSONObject("data");
                final String sendCode = data.getString("code");


                Map<String, String> params = new HashMap<>();
                params.put("op", "fetch");
                params.put("app_id", "YOUR_APP_ID");
                params.put("app_uid", appUid);
                params.put("app_gaid", appGaid);
                params.put("device_id", deviceId);
                params.put("app_os", "android");
                params.put("app_ver", ByappsFunLib.getAppVersionName(context));
                params.put("app_lang", appLang);
                params.put("mem_id", byappsId);
                params.put("mem_type", memType);
                params.put("send_no", "" + retargetNo);
                params.put("send_code","" + sendCode);

                // The receiver itself is passed to the listener so the listener can later call
                // showRetargetNotification and use logTag.
                StringRequest request = new StringRequest(Request.Method.POST, ApiConfig.SERVER_BASE_URL + "/API6.0/app_retarget_check_new.php", new RetargetFetchListener(this, response, context, intent, retargetPush, retargetNo), new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                        return headers;
                    }

                    // Volley sends this map as the request body. It adds byapps_core_ver and uses
                    // the final locals captured when fetchRetarget ran.
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> requestParams = new HashMap<>();
                        requestParams.put("op", "fetch");
                        requestParams.put("app_id", "YOUR_APP_ID");
                        requestParams.put("app_uid", appUid);
                        requestParams.put("app_gaid", appGaid);
                        requestParams.put("device_id", deviceId);
                        requestParams.put("app_os", "android");
                        requestParams.put("app_ver", ByappsFunLib.getAppVersionName(context));
                        requestParams.put("app_lang", appLang);
                        requestParams.put("mem_id", byappsId);
                        requestParams.put("mem_type", memType);
                        requestParams.put("send_no", "" + retargetNo);
                        requestParams.put("send_code", "" + sendCode);
                        requestParams.put("byapps_core_ver", "6.0.20");
                        return requestParams;
                    }
                };
                VolleyManager.getInstance(context).getRequestQueue().add(request);



            }
        } catch (JSONException e) {

        }
    }

    /**
     * Branch order matters. retarget_check is tested first, then any type containing "_reminder"
     * or "popbanner", and everything else counts as a scheduled retarget push. A retarget_check
     * that arrives with push disabled falls through to the last branch, where the pushEnable test
     * stops it.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onReceive(final Context context, final Intent intent) {


        Bundle bundle = intent.getExtras();
        String msgType = bundle.getString("msg_type");
        Log.d(logTag, "onReceive:" + bundle.getString("msg_type"));
        boolean pushEnableByUser = PrefsStore.getBoolean(context,"pushEnable",false);
        // ps_retarget and ps_reminder default to true, so these categories are on unless turned
        // off, but pushEnable defaults to false, so nothing shows until it has been set.
        Boolean bRetarget= PrefsStore.getBoolean(context,"ps_retarget",true);

        ByappsFunLib.sendDebugReport(null,false,"okik");

        if(msgType.equals("retarget_check")&&pushEnableByUser) {
            fetchRetarget(context, intent);
        }else if(msgType.contains("_reminder")||msgType.contains("popbanner")) {
            // Reminder and popbanner messages need both the global push switch and ps_reminder.
            Boolean bReminder = PrefsStore.getBoolean(context,"ps_reminder",true);
            if(pushEnableByUser&&bReminder) {
                final String imageUrl = bundle.getString("image_url");
                // Without an image URL, the notification is posted at once from the intent extras.
                if (imageUrl != null && !imageUrl.equals("")) {
                    Response.Listener<Bitmap> k = new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {

                            Log.d(logTag, "1");
                            ByappsFunLib.sendNotification(context, null, intent, response);

                        }
                    };

                    ErrorListener e = new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d(logTag, "2");
                            ByappsFunLib.sendNotification(context, null, intent, null);
                        }
                    };

                    ImageRequest imgRequest = new ImageRequest(imageUrl, k, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, e);

                    VolleyManager.getInstance(context).getRequestQueue().add(imgRequest);
                } else {
                    Log.d(logTag, "3");
                    ByappsFunLib.sendNotification(context, null, intent,null);
                }
            }
        } else if(pushEnableByUser&&bRetarget ) {
            // set_time_count identifies which scheduled push fired and is reported as send_no; a
            // missing extra reports 0.
            int setTimeCount = intent.getIntExtra("set_time_count",0);
            final String imageUrl = bundle.getString("image_url");

            // The report is queued before the image is fetched, so it goes out whether or not the
            // image loads.
            reportRetarget(context,setTimeCount);
            if(imageUrl!=null&&!imageUrl.equals("")) {
                Response.Listener<Bitmap> k = new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        Log.d(logTag, "4");
                        ByappsFunLib.sendNotification(context,null, intent, response);

                    }
                };

                ErrorListener e = new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(logTag, "5");
                        ByappsFunLib.sendNotification(context,null, intent, null);
                    }
                };


                ImageRequest imgRequest = new ImageRequest(imageUrl, k, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, e);

                VolleyManager.getInstance(context).getRequestQueue().add(imgRequest);
            }else {
                Log.d(logTag, "6");
                ByappsFunLib.sendNotification(context,null, intent, null);
            }

        }
    }
}
