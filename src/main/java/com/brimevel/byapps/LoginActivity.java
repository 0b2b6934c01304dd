/*
 * Shows a dimmed popup login form, signs the member in to the shop in several network steps, then
 * records the login with the app server. attemptLogin validates the two fields and calls
 * requestLoginCert, which fetches the shop's login settings. For the special-cased host,
 * requestCafe24Login first gets an encrypted token and then calls requestLoginPage; every other
 * host goes straight to requestLoginPage with plain form fields. When the shop accepts,
 * completeLogin saves the credentials and settings to PrefsStore, has MainActivity replay the
 * login in its web view, and calls submitSelfLogin, which reports the member and closes the popup.
 * The static activeContext and loginUrl, the progress dialog and the two input fields are shared
 * by every step, and onCreate must build them before any step runs.
 */
package com.brimevel.byapps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private EditText userIdField;
    private EditText userPwdField;
    private String logTag = "*>LoginActivity";
    /**
     * Read from the intent in onCreate. After a successful login it decides which opener is told
     * about the result, and it decides where the custom buttons send their links.
     */
    private boolean fromSettings = false;
    private boolean fromPopview = false;
    /**
     * Built in onCreate before auto-login can run. The response callbacks call isShowing() on it
     * without a null check, so they rely on that order. It is shown by attemptLogin and
     * completeLogin, and dismissed by the callbacks, closePopup and onPause.
     */
    private Dialog progressDialog;
    /**
     * Only one popup dialog exists at a time. showMessage replaces it only when it is absent or no
     * longer showing.
     */
    private CustomDialog messageDialog;
    /**
     * Set to this activity in onCreate. Every toast and preference call in the network callbacks
     * goes through it, including calls made after the activity has finished.
     */
    public static Context activeContext;
    /**
     * Static, so it outlives the activity. onCreate strips the custom-button query parameters from
     * it, submitSelfLogin passes what remains to the web view, and closePopup resets it.
     */
    public static String loginUrl = "";

    /**
     * Checks the ID before the password and toasts only for the first empty field. A field holding
     * only spaces is not equal to "" and so passes.
     */
    private boolean validateInput() {
        if (userIdField.getText().toString().equals("")) {
            Toast.makeText(activeContext, getString(R.string.toast_msg_id), Toast.LENGTH_LONG).show();
            return false;
        }
        if (userPwdField.getText().toString().equals("")) {
            Toast.makeText(activeContext, getString(R.string.toast_msg_pw), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Shared exit path for the back key, the close button, the custom buttons and a successful
     * login. Any spinner is dismissed before the activity finishes.
     */
    private void closePopup() {
        Log.d(logTag,"close_pop-s");
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared here so that the next LoginActivity does not parse the previous caller's URL and
        // buttons.
        loginUrl = "";
        LoginActivity.this.overridePendingTransition(R.anim.noani, R.anim.fade_out);
        finish();
        Log.d(logTag,"close_pop-2");
    }

    /**
     * First step for the special-cased host. The JSON-wrapped credentials are posted with
     * auth_mode "encrypt", and a non-empty body is taken as an encrypted token. The token is saved
     * as shop_token and forwarded with the shop number, client id and user agent to
     * requestLoginPage, which takes the remaining arguments unchanged.
     */
    private void requestCafe24Login(final String host, final String clientId, final String loginExe, final String logoutUrl, final String loginParam, final String loginCookie) {
        String id = userIdField.getText().toString();
        String pwd = userPwdField.getText().toString();
        final String userAgent = System.getProperty("http.agent");
        // id and password are escaped so that quotes or backslashes keep the JSON valid
        final String auth_str = "{\"adminLoginForm::member_id\":\"" + id.replace("\\", "\\\\").replace("\"", "\\\"")
                + "\",\"adminLoginForm::member_passwd\":\"" + pwd.replace("\\", "\\\\").replace("\"", "\\\"")
                + "\",\"adminLoginForm::check_save_id\":\"\"}";
        Log.d("login_check_cafe24>>", "login_check_cafe24");
        // Nothing is queued when either field is empty. attemptLogin has already checked both
        // fields, so this only matters if they change in between.
        if (!id.equals("") && !pwd.equals("")) {
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://login2.cafe24ssl.com/crypt/AuthSSLManagerV2.php",
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            if (!response.equals("")) {
                                // mem_type defaults to "1". completeLogin and submitSelfLogin read
                                // the same key, so all three requests send the same shop number.
                                String shopNo = PrefsStore.getString(activeContext, "mem_type", "1");
                                PrefsStore.putString(activeContext, "shop_token", response);
                                Map<String, String> paramsNew = new HashMap<>();
                                paramsNew.put("shop_no", shopNo);
                                paramsNew.put("encrypted_str", response);
                                paramsNew.put("client_id", clientId);
                                // The suffix is appended with no separator. completeLogin builds
                                // the identical string, so the server sees the same agent in both
                                // requests.
                                paramsNew.put("app_user_agent", userAgent + "from@APP_BYAPPS_ANDROID");
                                requestLoginPage(host, clientId, loginExe, logoutUrl, loginParam, loginCookie, paramsNew);
                            } else {
                                // An empty token clears the saved ID, password and login key.
                                // Auto-login in onCreate needs a non-empty ID and password, so it
                                // will not retry with these credentials.
                                PrefsStore.putString(activeContext, "byappsID", "");
                                PrefsStore.putString(activeContext, "shop_key", "");
                                PrefsStore.putString(activeContext, "shop_login_key", "");

                                Toast.makeText(activeContext, getString(R.string.toast_msg_login_error),Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(activeContext, getString(R.string.network_error),Toast.LENGTH_LONG).show();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("auth_string", auth_str);
                    params.put("auth_mode", "encrypt");
                    params.put("byapps_core_ver", "6.0.20");
                    return params;
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    params.put("User-Agent", userAgent);
                    return params;
                }
            };
            VolleyManager.getInstance(activeContext).getRequestQueue().add(postRequest);
        }
    }

    /**
     * Runs only after requestLoginPage judged the shop login successful. It receives the same six
     * settings that came from requestLoginCert. Any exception in the body is swallowed, and then
     * submitSelfLogin is never reached.
     */
    private void completeLogin(final String host, final String clientId, final String loginExe, final String logoutUrl, final String loginParam, final String loginCookie) {
        Log.d("login_confirm>>", host);
        Log.d("login_confirm>>", clientId);
        Log.d("login_confirm>>", loginExe);
        Log.d("login_confirm>>", loginParam);
        // Dismissing any showing spinner and then calling show() leaves exactly one spinner
        // visible. requestLoginCert hid it earlier, so it is visible again while the final steps
        // run.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        try {
            progressDialog.show();

            // Spaces are removed from the ID before it is saved and sent; the password is kept as
            // typed.
            String userId = userIdField.getText().toString().replaceAll(" ","");
            String userPwd = userPwdField.getText().toString();
            String random_str = PrefsStore.getString(activeContext, "shop_login_key", "");
            try {
                // Encrypted with the shop_login_key saved by requestLoginCert; onCreate decrypts
                // with the same key. If encryption fails an empty value is stored, and auto-login
                // then skips because it needs a non-empty saved password.
                userPwd = ByappsFunLib.encrypt(userPwd, random_str);
            } catch (Exception e) {
                e.printStackTrace();
                userPwd = "";
            }
            PrefsStore.putString(activeContext, "byappsID", userId);
            PrefsStore.putString(activeContext, "shop_key", userPwd);
            PrefsStore.putString(activeContext, "shop_host", host);
            PrefsStore.putString(activeContext, "shop_client_id", clientId);
            PrefsStore.putString(activeContext, "shop_login_exe", loginExe);
            PrefsStore.putString(activeContext, "shop_logout_url", logoutUrl);
            PrefsStore.putString(activeContext, "shop_login_param", loginParam);
            PrefsStore.putString(activeContext, "shop_login_cookie", loginCookie);
            // Same fallback endpoint as in requestLoginPage, so the web view replays the request
            // against the URL the app posted to.
            String runUrl = loginExe;
            if (loginExe.equals("")) {
                runUrl = "https://m.shop.example/member/login.php?returnUrl=//m.shop.example";
            }
            String loginParamNew = "";
            // For the special-cased host the query is rebuilt from the saved token. Only
            // encrypted_str goes through urlEncode; the other values are joined as they are.
            if (host.equals("cafe24")) {
                String shopNo = PrefsStore.getString(activeContext, "mem_type", "1");
                String encrypted_str = PrefsStore.getString(activeContext, "shop_token", "");
                String userAgent = System.getProperty("http.agent");
                loginParamNew = "shop_no=" + shopNo;
                loginParamNew = loginParamNew + "&encrypted_str=" + ByappsFunLib.urlEncode(encrypted_str);
                loginParamNew = loginParamNew + "&client_id=" + clientId;
                loginParamNew = loginParamNew + "&app_user_agent=" + userAgent + "from@APP_BYAPPS_ANDROID";
            } else {
                // login_param is pipe-separated: the first item is the ID field name, the second
                // is the password field name, and any further items are appended verbatim. For
                // example, "mb_id|mb_pw|mode=login" gives "mb_id=<encoded id>&mb_pw=<encoded
                // password>&mode=login". With fewer than two items the index throws and the outer
                // catch ends the login quietly.
                String[] loginParams =loginParam.split(Pattern.quote("|"));
                loginParamNew = loginParams[0] + "=" + ByappsFunLib.urlEncode(userId);
                // Uses the password as typed, not the encrypted value saved above, because the web
                // view must submit the real form value.
                loginParamNew = loginParamNew + "&" + loginParams[1] + "=" + ByappsFunLib.urlEncode(userPwdField.getText().toString());
                if (loginParams.length > 2) {
                    for(int i=2; i<loginParams.length; ++i) {
                        loginParamNew = loginParamNew + "&" + loginParams[i];
                    }
                }
            }
            ((MainActivity) MainActivity.appContext).runWebScript(runUrl,loginParamNew, ByappsFunLib.getHomeUrl(getApplicationContext()),1000);

            // Called after the web view script is queued, so the app server records the member
            // even though the web view login finishes later.
            submitSelfLogin(userId);
        } catch (Exception e) {

        }
    }

    /**
     * Posts params to login_exe, or to the fixed fallback URL when login_exe is empty, and decides
     * success by host. The special-cased host must answer with JSON; any other host counts as
     * accepted when the body contains a fixed page name. On success the same six settings go to
     * completeLogin; otherwise a toast is shown. No spinner is visible during this request,
     * because requestLoginCert already dismissed it.
     */
    private void requestLoginPage(final String host, final String clientId, final String loginExe, final String logoutUrl, final String loginParam, final String loginCookie, final Map<String, String> params) {
        String runUrl = loginExe;
        if (loginExe.equals("")) {
            runUrl = "https://m.shop.example/member/login.php?returnUrl=//m.shop.example";
        }
        StringRequest postRequest = new StringRequest(Request.Method.POST, runUrl,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        if (host.equals("cafe24")) {
                            try {
                                JSONObject res_info = new JSONObject(response);
                                JSONObject meta_info = new JSONObject(res_info.getString("meta"));
                                String metaCode = meta_info.getString("code");
                                // The meta code must be the string "200" before the nested result
                                // is read.
                                if (metaCode.equals("200")) {
                                    JSONObject response_info = new JSONObject(res_info.getString("response"));
                                    JSONObject result_info = new JSONObject(response_info.getString("result"));
                                    // Success is an rtn_code from 1100 to 1120 inclusive. For
                                    // example, "1105" completes the login, while "1099" or "1121"
                                    // shows rtn_msg, or the generic login error when rtn_msg is
                                    // absent.
                                    if (Integer.parseInt(result_info.getString("rtn_code")) >= 1100 && Integer.parseInt(result_info.getString("rtn_code")) <= 1120) {
                                        completeLogin(host, clientId, loginExe, logoutUrl, loginParam, loginCookie);
                                    } else {
                                        String msg = getString(R.string.toast_msg_login_error);
                                        if (result_info.has("rtn_msg")) { msg = result_info.getString("rtn_msg"); }
                                        Toast.makeText(activeContext, msg,Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Any meta code other than 200 shows "code:errorDetail" only
                                    // when errorType is present; otherwise the failure passes
                                    // without a message.
                                    JSONObject meta_data = new JSONObject(res_info.getString("meta"));
                                    if (meta_data.has("errorType")) {
                                        String msg = meta_data.getString("code") + ":" + meta_data.getString("errorDetail");
                                        Toast.makeText(activeContext, msg,Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                Toast.makeText(activeContext, getString(R.string.network_error),Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Any host other than the special-cased one returns HTML, so success
                            // is a plain substring test on the body.
                            if (response.contains("return_byapps_api.html")) {
                                completeLogin(host, clientId, loginExe, logoutUrl, loginParam, loginCookie);
                            } else {
                                Toast.makeText(activeContext, getString(R.string.toast_msg_login_error),Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(activeContext, getString(R.string.network_error),Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params_head = new HashMap<>();
                params_head.put("Content-Type", "application/x-www-form-urlencoded");
                return params_head;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params_body = params;
                params_body.put("byapps_core_ver", "6.0.20");
                return params_body;
            }
        };
        VolleyManager.getInstance(activeContext).getRequestQueue().add(postRequest);
    }

    /**
     * Final step, which reports the member ID, device uid, mem_type, language and app version to
     * the app server. On a parsable reply it stores the app point, shows any message, tells the
     * opener about the login and closes the popup. Cookies are kept in the "cookie" preference
     * across requests, the same way requestLoginCert keeps them.
     */
    private void submitSelfLogin(final String memId) {
        String uid = PrefsStore.getString(activeContext, "app_uid", "");
        String memType = PrefsStore.getString(activeContext, "mem_type", "1");

        final String userId = memId;
        final String uuid = uid;
        final String mtype = memType;
        final String langCode = ByappsFunLib.getLanguageCode(activeContext);

        StringRequest postRequest = new StringRequest(Request.Method.POST, ApiConfig.SERVER_BASE_URL + "/API6.0/login_cert_self.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The spinner shown by completeLogin is dismissed before parsing, so
                            // it disappears even when the reply is malformed.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            JSONObject res_info = new JSONObject(response);
                            JSONObject res_data = res_info.getJSONArray("result").getJSONObject(0);
                            String byappsCode = res_data.getString("code");
                            if (byappsCode.equals("1")) {
                                // app_point is stored only when the code is "1". A non-numeric
                                // value would fail Integer.parseInt.
                                PrefsStore.putInt(activeContext, "apppoint", Integer.parseInt(res_data.getString("app_point")));
                            }

                            if (!res_data.getString("msg").equals("")) {
                                boolean showPop = false;
                                if (res_data.has("msg_pop")) {
                                    if (res_data.getString("msg_pop").equals("1")) {
                                        showPop = true;
                                    }
                                }
                                String popupMessage = res_data.getString("msg");
                                // A message containing "<!>" is split into several short toasts,
                                // and empty pieces are skipped. For example, "Welcome<!><!>Points
                                // added" gives two toasts, and msg_pop is ignored in this case. A
                                // message without the separator goes to showMessage, which honours
                                // msg_pop.
                                if (popupMessage.contains("<!>")) {
                                    String[] messages = popupMessage.split("<!>");
                                    for (String msg : messages) {
                                        if (!TextUtils.isEmpty(msg)) {
                                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    showMessage(res_data.getString("msg"), showPop);
                                }
                            }

                            if (fromPopview) {
                                // loginUrl has already had its button parameters removed by
                                // onCreate. When it is empty the web view is asked to "reload"
                                // instead.
                                WebviewActivity.pendingUrl = loginUrl.equals("") ? "reload" : loginUrl;
                            }
                            if (fromSettings) {
                                SettingsActivity.loggedIn = true;
                            }

                            // Reached only when the JSON parses. On a JSONException the popup
                            // stays open with its spinner already gone.
                            closePopup();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request only hides the spinner. No toast is shown and the popup
                        // stays open, so the user can retry.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
        ) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                // Runs before the listener, and saves the server's Set-Cookie header under
                // "cookie" so that getHeaders can send it back on later requests.
                String xCookie = response.headers.get("Set-Cookie");
                ByappsFunLib.saveStringPref(activeContext, "cookie", xCookie);
                return super.parseNetworkResponse(response);
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params_head = new HashMap<>();
                params_head.put("Content-Type", "application/x-www-form-urlencoded");
                // The Cookie header is added only when a non-empty cookie has been stored, so the
                // very first request goes out without one.
                if (!ByappsFunLib.getStringPrefSafe(activeContext, "cookie").equals("")) {
                    params_head.put("Cookie", ByappsFunLib.getStringPrefSafe(activeContext, "cookie"));
                }
                return params_head;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("app_op", "login");
                params.put("app_id", "YOUR_APP_ID");
                params.put("app_uid", uuid);
                params.put("app_os", "android");
                params.put("app_lang", langCode);
                params.put("app_ver", ByappsFunLib.getAppVersionName(activeContext));
                params.put("mem_id", userId);
                params.put("mem_type", mtype);
                params.put("byapps_core_ver", "6.0.20");
                return params;
            }
        };
        VolleyManager.getInstance(activeContext).getRequestQueue().add(postRequest);
    }

    /**
     * First network step, which asks the app server for this shop's login settings. On code "1" it
     * stores login_key as shop_login_key and chooses the next step by login_host. For any other
     * code it shows the server's msg, either as toasts or through showMessage.
     */
    private void requestLoginCert() {
        String uid = PrefsStore.getString(activeContext, "app_uid", "");
        final String uuid = uid;
        final String langCode = ByappsFunLib.getLanguageCode(activeContext);

        StringRequest postRequest = new StringRequest(Request.Method.POST, ApiConfig.SERVER_BASE_URL + "/API6.0/login_cert.php",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden before branching. Later requests run without it
                        // until completeLogin shows it again.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        try {
                            JSONObject res_info = new JSONObject(response);
                            JSONObject res_data = res_info.getJSONArray("result").getJSONObject(0);
                            String resCode = res_data.getString("code");
                            if (resCode.equals("1")) {
                                String login_host = res_data.getString("login_host");
                                String login_key = res_data.getString("login_key");
                                // Saved before the next step because completeLogin encrypts the
                                // password with this key and onCreate decrypts with it.
                                PrefsStore.putString(activeContext, "shop_login_key", login_key);
                                if (login_host.equals("cafe24")) {
                                    requestCafe24Login(login_host, res_data.getString("client_id"), res_data.getString("login_exe"), res_data.getString("logout_url"), res_data.getString("login_param"), res_data.getString("login_cookie"));
                                } else {
                                    // Builds form fields from login_param. The first two names get
                                    // the raw ID and password, and later items are split on "=".
                                    // For example, "mb_id|mb_pw|mode=login" gives {mb_id: id,
                                    // mb_pw: password, mode: login}. An extra item without "="
                                    // makes keyVal[1] throw, and "a=b=c" keeps only "b". Because
                                    // it is a HashMap, a repeated name overwrites the earlier
                                    // value.
                                    String[] loginParams = res_data.getString("login_param").split(Pattern.quote("|"));
                                    Map<String, String> paramsOra = new HashMap<>();
                                    paramsOra.put(loginParams[0], userIdField.getText().toString());
                                    paramsOra.put(loginParams[1], userPwdField.getText().toString());
                                    if (loginParams.length > 2) {
                                        for(int i=2; i<loginParams.length; ++i) {
                                            String[] keyVal = loginParams[i].split(Pattern.quote("="));
                                            paramsOra.put(keyVal[0], keyVal[1]);
                                        }
                                    }
                                    requestLoginPage(login_host, res_data.getString("client_id"), res_data.getString("login_exe"), res_data.getString("logout_url"), res_data.getString("login_param"), res_data.getString("login_cookie"), paramsOra);
                                }
                            } else {
                                // get throws JSONException when msg is missing, which lands in the
                                // catch below and shows the network-error toast.
                                String popupMessage = res_data.get("msg").toString();
                                if (!popupMessage.equals("")) {
                                    boolean showPop = false;
                                    if (res_data.has("msg_pop")) {
                                        if (res_data.getString("msg_pop").equals("1")) {
                                            showPop = true;
                                        }
                                    }
                                    popupMessage = res_data.getString("msg");
                                    if (popupMessage.contains("<!>")) {
                                        String[] messages = popupMessage.split("<!>");
                                        for (String msg : messages) {
                                            if (!TextUtils.isEmpty(msg)) {
                                                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    } else {
                                        showMessage(res_data.getString("msg"), showPop);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any missing field in the settings reply ends the flow with the
                            // network-error toast.
                            Toast.makeText(activeContext, getString(R.string.network_error),Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(activeContext, getString(R.string.network_error),Toast.LENGTH_LONG).show();
                    }
                }
        ) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {

                String xCookie = response.headers.get("Set-Cookie");
                ByappsFunLib.saveStringPref(activeContext, "cookie", xCookie);
                return super.parseNetworkResponse(response);
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params_head = new HashMap<>();
                params_head.put("Content-Type", "application/x-www-form-urlencoded");
                if (!ByappsFunLib.getStringPrefSafe(activeContext, "cookie").equals("")) {
                    params_head.put("Cookie", ByappsFunLib.getStringPrefSafe(activeContext, "cookie"));
                }
                return params_head;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("app_id", "YOUR_APP_ID");
                params.put("app_uid", uuid);
                params.put("app_os", "android");
                params.put("app_lang", langCode);
                params.put("app_ver", ByappsFunLib.getAppVersionName(activeContext));
                params.put("byapps_core_ver", "6.0.20");
                return params;
            }
        };
        VolleyManager.getInstance(activeContext).getRequestQueue().add(postRequest);
    }

    /**
     * Single entry point for the send button, the Enter key and auto-login. The keyboard is hidden
     * for both fields before the spinner appears. Invalid input stops at the toast from
     * validateInput.
     */
    private void attemptLogin() {
        if (validateInput()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(userIdField.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(userPwdField.getWindowToken(), 0);
            progressDialog.show();
            requestLoginCert();
        }
    }

    /**
     * With showPop set and no popup already visible, a dialog titled with the app name is shown,
     * and its confirm button dismisses it. If a popup is already showing, the code falls through
     * to a toast so the new message is not lost. Without showPop, a toast is always used.
     */
    private void showMessage(String message, boolean showPop) {
        if (showPop) {
            if (messageDialog == null || (messageDialog != null && !messageDialog.isShowing())) {
                messageDialog = new CustomDialog(activeContext, getString(R.string.app_name), message, "",
                        Gravity.CENTER, getString(android.R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.show();
                return;
            }
        }
        Toast.makeText(activeContext, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * super is not called, so every back press goes through closePopup, which clears loginUrl and
     * uses the fade-out animation.
     */
    @Override
    public void onBackPressed() {
        closePopup();
    }

    /**
     * The order matters: the locale is set before setContentView so the layout uses the chosen
     * strings. activeContext and progressDialog are set before any code that uses them, and
     * auto-login runs last because attemptLogin needs the fields, the spinner and activeContext.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The popup is locked to portrait unless ApiConfig.FLAG_LEGACY_ON_2 is set.
        if (!ApiConfig.FLAG_LEGACY_ON_2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        String setLang = PrefsStore.getString(this, "set_lang", "");
        if (!setLang.equals("")) {
            // set_lang must have the form language_country. For example, "ko_KR" gives
            // Locale("ko", "KR"). A value without "_" makes langCountry[1] throw.
            String[] langCountry = setLang.split("_");
            Locale locale = new Locale(langCountry[0], langCountry[1]);
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.setLocale(locale);
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }

        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        // The height is the bottom edge of the visible frame, not its height, so any top offset is
        // included and the popup reaches the bottom of the visible area.
        int popupHeight = displayRectangle.bottom;
        int popupWidth = displayRectangle.width();
        window.setLayout(popupWidth, popupHeight);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSLUCENT);
        // Assigning flags replaces whatever the constructor set, leaving only dim-behind.
        // dimAmount 0.5 darkens the content behind halfway.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Resize mode moves the form above the keyboard, and the keyboard stays hidden until a
        // field is tapped.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setWindowAnimations(android.R.style.Animation_Toast);

        setContentView(R.layout.loginpage);
        // Set before navi_set is read from PrefsStore through activeContext a few lines below.
        activeContext = this;

        // Created now because auto-login at the end of onCreate may call attemptLogin, which shows
        // it.
        progressDialog = new Dialog(this, R.style.NewDialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View progressView = inflater.inflate(R.layout.progress_circle, null);
        progressDialog.setContentView(progressView);

        Intent intent = getIntent();
        fromSettings = intent.getBooleanExtra("fromSettings", false);
        fromPopview = intent.getBooleanExtra("fromPopview", false);

        String navi_set = PrefsStore.getString(activeContext, "navi_set","");
        // When navi_set is unset, the first pipe item of tabstyle is used instead. The default
        // "default|default_4" gives "default".
        if (navi_set.equals("")) {
            navi_set = PrefsStore.getString(activeContext, "tabstyle","default|default_4");
            String[] tabstyleArr = navi_set.split(Pattern.quote("|"));
            navi_set = tabstyleArr[0];
        }

        userIdField = (EditText) findViewById(R.id.user_id);
        userPwdField = (EditText) findViewById(R.id.user_pwd);

        String byappsBtnTitle = "";
        String byappsBtnLink = "";
        String byappsBtnTitle2 = "";
        String byappsBtnLink2 = "";
        // loginUrl can carry custom button settings as query parameters, such as
        // "/page?a=1&byappsBtn=Join&byappsLink=self". The check also matches byappsBtn2, because
        // that name contains byappsBtn.
        if (loginUrl.contains("byappsBtn")) {
            byappsBtnTitle = ByappsFunLib.getQueryParam(loginUrl, "byappsBtn");
            byappsBtnLink = ByappsFunLib.getQueryParam(loginUrl, "byappsLink");

            if (loginUrl.contains("byappsBtn2")) {
                byappsBtnTitle2 = ByappsFunLib.getQueryParam(loginUrl, "byappsBtn2");
                byappsBtnLink2 = ByappsFunLib.getQueryParam(loginUrl, "byappsLink2");
            }

            // Cuts at the first "?byappsBtn", or at "&byappsBtn" when there is no "?" form. The
            // example above becomes "/page?a=1", and the link "self" becomes that shortened URL.
            // The parameter must follow "?" or "&", or indexOf returns -1 and substring throws.
            int startIdx = loginUrl.indexOf(!loginUrl.contains("?byappsBtn") ? "&byappsBtn" : "?byappsBtn");
            loginUrl = loginUrl.substring(0, startIdx);
            if (byappsBtnLink.equals("self")) {
                byappsBtnLink = loginUrl;
            }
        }
        // The saved lc_title/lc_url pairs are used only when the URL gave neither a title nor a
        // link for the first button. The second pair is checked only inside that fallback.
        if (byappsBtnTitle.equals("") && byappsBtnLink.equals("")) {
            byappsBtnTitle = PrefsStore.getString(activeContext, "lc_title1", "");
            byappsBtnLink = PrefsStore.getString(activeContext, "lc_url1", "");
            if (byappsBtnTitle2.equals("") && byappsBtnLink2.equals("")) {
                byappsBtnTitle2 = PrefsStore.getString(activeContext, "lc_title2", "");
                byappsBtnLink2 = PrefsStore.getString(activeContext, "lc_url2", "");
            }
        }

        ImageButton closeBtn = (ImageButton) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                closePopup();
            }
        });
        Button sendBtn = (Button)findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                attemptLogin();
            }
        });

        // A custom button appears only when its title is non-empty, and the second button only
        // when the first one is shown.
        if (!byappsBtnTitle.equals("")) {
            Button customBtn = (Button)findViewById(R.id.customBtn);
            customBtn.setVisibility(View.VISIBLE);
            customBtn.setText(byappsBtnTitle);

            final String url = byappsBtnLink;
            customBtn.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The link goes to whichever screen opened the popup: the web view, the
                    // settings screen, or MainActivity by default. An empty link just closes the
                    // popup.
                    if (!url.equals("")) {
                        if (fromPopview) {
                            ((WebviewActivity) WebviewActivity.appContext).handleUrlScheme(url);
                        } else if (fromSettings) {
                            ((SettingsActivity) SettingsActivity.appContext).pendingUrl = url;
                        } else {
                            ((MainActivity) MainActivity.appContext).handleUrl(url);
                        }
                    }
                    closePopup();
                }
            });

            if (!byappsBtnTitle2.equals("")) {
                // The divider is shown only together with the second button.
                View btSplit = (View)findViewById(R.id.bt_split);
                btSplit.setVisibility(View.VISIBLE);

                Button customBtn2 = (Button)findViewById(R.id.customBtn2);
                customBtn2.setVisibility(View.VISIBLE);
                customBtn2.setText(byappsBtnTitle2);

                final String url2 = byappsBtnLink2;
                customBtn2.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (!url2.equals("")) {
                            if (fromPopview) {
                                ((WebviewActivity) WebviewActivity.appContext).handleUrlScheme(url2);
                            } else if (fromSettings) {
                                ((SettingsActivity) SettingsActivity.appContext).pendingUrl = url2;
                            } else {
                                ((MainActivity) MainActivity.appContext).handleUrl(url2);
                            }
                        }
                        closePopup();
                    }
                });
            }
        }

        ImageView appIcon = (ImageView) findViewById(R.id.icon);
        float radius = 5.0f;
        // The outer and inner corners are both rounded by 5 px. The inset of 30 on each side
        // leaves a hole in the middle, so only a 30 px white frame is painted around the icon.
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RectF inset = new RectF(30, 30, 30, 30);
        float[] innerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, inset, innerRadii));
        shapeDrawable.getPaint().setColor(getResources().getColor(R.color.bg_white));
        shapeDrawable.getPaint().setAntiAlias(true);
        appIcon.setBackground(shapeDrawable);

        // "default" is treated as white, so the checks below see a colour string.
        if (navi_set.equals("default")) {
            navi_set = "#ffffff";
        }
        Boolean darkImg = ByappsFunLib.isDarkColor(navi_set);

        // A light theme colour gets the default button text colour. The white branch below may
        // override it.
        if (!darkImg) {
            sendBtn.setTextColor(ByappsFunLib.getColorCompat(activeContext,R.color.button_text_color_default));
        }
        // A non-white theme colour tints the send button background. If Color.parseColor rejects
        // the value, the exception is swallowed and the background keeps its own colour.
        if (!navi_set.equals("#ffffff")) {
            try {
                sendBtn.getBackground().setColorFilter(Color.parseColor(navi_set), PorterDuff.Mode.SRC_IN);
            } catch (Exception e) {}
        } else {
            // A white theme gets white text on a dark button so the button stays visible on the
            // light form.
            sendBtn.setTextColor(ByappsFunLib.getColorCompat(activeContext,R.color.button_text_color_white));
            try {
                sendBtn.getBackground().setColorFilter(ByappsFunLib.getColorCompat(activeContext,R.color.bg_dark), PorterDuff.Mode.SRC_IN);
            } catch (Exception e) {}
        }

        userPwdField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-up of Enter submits, so one key press starts one login. Key-down is not
                // consumed and reaches the field as usual.
                if(keyCode== KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    attemptLogin();
                    return true;
                }
                return false;
            }

        });

        ((MainActivity) MainActivity.appContext).injectShopNumber();

        // The saved password is decrypted with the stored shop_login_key, the same key
        // completeLogin used to encrypt it. The form is filled and submitted only when both the ID
        // and password are non-empty; an empty saved password is never decrypted.
        if (ByappsFunLib.getAutoLogin(activeContext)) {
            String savedId = PrefsStore.getString(activeContext, "byappsID", "");
            String savedPwd = PrefsStore.getString(activeContext, "shop_key", "");
            String random_str = PrefsStore.getString(activeContext, "shop_login_key", "");
            if (!savedPwd.equals("")) {
                try {
                    savedPwd = ByappsFunLib.decrypt(savedPwd, random_str);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!savedId.equals("") && !savedPwd.equals("")) {
                userIdField.setText(savedId);
                userPwdField.setText(savedPwd);
                attemptLogin();
            }
        }
    }

    /**
     * Hides the spinner whenever the popup leaves the foreground. The callbacks check isShowing
     * before dismissing it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
    }
}
