/*
 * Turns incoming Firebase data messages into local notifications and, in some cases, posts a
 * receipt back to a push-checker endpoint. onMessageReceived requires a non-empty data map and the
 * stored pushEnable flag, then sendNotification reads msg_type, msg_idx, image_url and push_back
 * from the payload. When an image is wanted, a Volley ImageRequest is queued, and both its success
 * and error callbacks hand off to ByappsFunLib.sendNotification, so a notification is posted with
 * or without the bitmap. reportPushReceipt builds a form-encoded POST from stored preferences and
 * payload fields. onNewToken passes a non-empty token to MainActivity for storage.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

public class MyFireBaseMessagingService extends FirebaseMessagingService {
    String logTag = "*>MyFireBaseMessagingService";
    /**
     * Chooses between two paths by msg_type. "naverlive" always reports a receipt and always
     * requests the image. Every other type reports only when push_back is "Y" and fetches an image
     * only when image_url is non-empty. When an image is requested, the notification is shown
     * later from a Volley callback; otherwise it is shown immediately.
     */
    private void sendNotification(RemoteMessage message, final Context context) {
        Log.d(logTag,"sendNotification:"+message.toString());

        String msgType = message.getData().get("msg_type");
        final String msgIdx = message.getData().get("msg_idx");
        String imageUrl = message.getData().get("image_url");
        final String pushBack = message.getData().get("push_back");


        // For this type the receipt is queued before the image request, so the report goes out
        // even if the image later fails.
        if(msgType.equals("naverlive")) {
            Log.d(logTag,"naverlive");

            Response.Listener<Bitmap> k = new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    ByappsFunLib.sendNotification(context, message, null, response);

                }
            };

            // If the image fails, the notification is still posted, only with a null bitmap.
            ErrorListener e = new ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ByappsFunLib.sendNotification(context, message, null, null);
                }
            };

            String defaultUrl = ApiConfig.SERVER_BASE_URL + "/API6.0/push_checker.php";
            // The payload can override the receipt endpoint with api_url; otherwise the default
            // push_checker endpoint on SERVER_BASE_URL is used.
            String apiUrl = message.getData().containsKey("api_url") ? message.getData().get("api_url") : defaultUrl;
            reportPushReceipt(context,msgIdx, msgType, apiUrl);

            // A max width and height of 0 make Volley decode the image at full size without
            // scaling, and ARGB_8888 keeps full colour depth.
            ImageRequest imgRequest = new ImageRequest(imageUrl, k, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, e);

            // The shared queue runs the request off the main thread and delivers the callbacks
            // later, so sendNotification returns before the notification appears.
            VolleyManager.getInstance(context).getRequestQueue().add(imgRequest);
        }else {

            if("Y".equals(pushBack)) {
                String defaultUrl = ApiConfig.SERVER_BASE_URL + "/API6.0/push_checker.php";
                String apiUrl = message.getData().containsKey("api_url") ? message.getData().get("api_url") : defaultUrl;
                reportPushReceipt(context, msgIdx, msgType, apiUrl);
            }
            // A missing or empty image_url skips the network fetch and posts the notification
            // right away.
            if(imageUrl!=null&&!imageUrl.equals("")) {

                Response.Listener<Bitmap> k = new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        ByappsFunLib.sendNotification(context,message, null, response);

                    }
                };

                ErrorListener e = new ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ByappsFunLib.sendNotification(context,message, null, null);
                    }
                };


                ImageRequest imgRequest = new ImageRequest(imageUrl, k, 0, 0, ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888, e);

                VolleyManager.getInstance(context).getRequestQueue().add(imgRequest);
            }else {
                ByappsFunLib.sendNotification(context, message, null, null);
            }
        }
    }
    /**
     * Sends the receipt without waiting for a result: both response callbacks are empty, so
     * neither success nor failure changes any state. Language, uid, gaid and leaveTime are read
     * when this method is called, while app_ver is read again when Volley builds the body.
     */
    private void reportPushReceipt(final Context context,final String msgIdx,final String msgType,String apiUrl) {


        final String appLang = ByappsFunLib.getLanguageCode(context);

        final String appUid = PrefsStore.getString(context, "app_uid", "");
        final String appGaid = PrefsStore.getString(context, "app_gaid", "");
        // leaveTime is in seconds. When none is stored, the current time is used, for example
        // 12345678 ms becomes 12345.
        final long leaveTime = PrefsStore.getLong(context, "leaveTime",System.currentTimeMillis() / 1000L);

        // An empty URL, such as an api_url key present with an empty value, falls back to the
        // default endpoint.
        if(apiUrl.equals(""))
            apiUrl = ApiConfig.SERVER_BASE_URL + "/API6.0/push_checker.php";

        StringRequest callReq = new StringRequest(Request.Method.POST, apiUrl, new Response.Listener<String>() {

            @Override

            public void onResponse(String response) {


            }

        }, new ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {

            }

        }) {

            // Only the content type is set here; the body comes from getParams, which Volley
            // URL-encodes as form fields.
            @Override

            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");

                return params;

            }

            @Override

            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("app_id", "YOUR_APP_ID");

                params.put("app_uid", appUid);

                params.put("app_gaid", appGaid);

                // app_op selects the operation on push_checker.php. NotiReceiver posts to the same
                // endpoint with retarget_push.
                params.put("app_op", "rvc");

                params.put("app_os", "android");

                params.put("app_ver", ByappsFunLib.getAppVersionName(context));

                params.put("app_lang", appLang);

                params.put("msg_type", msgType);

                params.put("msg_idx", msgIdx);

                params.put("leave_time", "" + leaveTime);
                params.put("byapps_core_ver", "6.0.20");

                return params;

            }

        };

        VolleyManager.getInstance(context).getRequestQueue().add(callReq);

    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Messages with an empty data map are ignored. When pushEnable is false, which is also its
        // default, the message is dropped without any notification.
        if (remoteMessage.getData().size() > 0) {
            if (PrefsStore.getBoolean(this,"pushEnable",false))
                sendNotification(remoteMessage,this);
            else {
                String msgType = remoteMessage.getData().get("msg_type");
            }

        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d(logTag, "onNewToken:" + token);

        // Null or empty tokens are not passed on to MainActivity.
        if(token!=null&&!token.equals("")) {
            String registrationId = token;
            ((MainActivity) MainActivity.appContext).storeRegistrationId(registrationId);
        }

    }
}
