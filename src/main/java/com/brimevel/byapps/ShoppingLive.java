/*
 * Hosts a web page in a full-screen live-shopping screen and hands off to ShoppingLive2 when the
 * server reports that a broadcast is live. onCreate applies the saved language and status-bar
 * colour, then reads the URL and flags from the launching Intent. It optionally sets a cookie and
 * an Authorization header and loads the page into a ByappsWebView; channel URLs then trigger
 * fetchLiveStatus, whose Volley response goes to handleLiveResult. Picture-in-picture state lives
 * in the "pipstatus" preference: onPictureInPictureModeChanged writes it, and syncPipState reads
 * it to toggle the top bar and tell the page through pipact(). The static appContext holds the
 * latest instance so ShoppingLive2 can call back into it.
 */
package com.brimevel.byapps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Rational;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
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

/**
 * Suppresses lint's new-API warnings for the whole class; several version-specific calls below sit
 * inside explicit SDK_INT checks.
 */
@SuppressLint("NewApi")
public class ShoppingLive extends AppCompatActivity {
	private String               logTag        = "*>ShoppingLive";
	private boolean              exitOnBack    = false;
	/**
	 * A single builder is reused by every enterPip call, and each call overwrites its aspect ratio
	 * before building.
	 */
	private PictureInPictureParams.Builder pipParamsBuilder = new PictureInPictureParams.Builder();
	/**
	 * syncPipState hides this bar while in picture-in-picture and shows it again when the window
	 * is restored.
	 */
	private RelativeLayout topBar;
	private ImageView topCloseButton;
	private ImageButton closeButton;
	private ImageView topPipButton;
	public  boolean    isReplay = false;

	/**
	 * onCreate sets this to the most recently created instance. It is the Context for preference
	 * reads and the Volley queue, and ShoppingLive2 casts it back to ShoppingLive to run
	 * fetchLiveStatus.
	 */
	public static  Context            appContext;
	public static  String             pendingUrl = "";
	/**
	 * Bound in onCreate and set to null in onDestroy; onResume checks for null, while the other
	 * methods assume it is bound.
	 */
	private ByappsWebView webView; 
	private String    animationType;
	int      themeMode = 0;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(logTag, "onCreate");
		
		// 테마모드를 세션에서 가져온다.
		themeMode = ByappsFunLib.session.register(this);

		// 설정파일에서 로드
		String set_lang  = PrefsStore.getString(this, "set_lang", "");
		// set_lang must hold a language and a country joined by an underscore, since langs[1] is
		// read unconditionally; for example "en_US" gives Locale("en","US").
		if (!set_lang.equals("")){
			String[] langs = set_lang.split("_");
			Locale locale = new Locale(langs[0], langs[1]);
			Locale.setDefault(locale);
			Configuration configuration = new Configuration();
			configuration.setLocale(locale);
			// Updating the resource configuration before setContentView makes the layout inflate
			// with strings for the chosen locale.
			getResources().updateConfiguration(configuration, getResources().getDisplayMetrics()); 			
		}

		// 테마에 따른 status 분기처리 
		String    status_set = PrefsStore.getString(this, "status_set", "");
		if (status_set.equals("")){
			status_set = "#000000";			
		} 
		// split takes a regex, and a bare | would match the empty string, so Pattern.quote makes
		// it literal. Only the first part is used, as a Color.parseColor string; "#FFFFFF|x" gives
		// white.
		String[] status_info = status_set.split(Pattern.quote("|"));
		// Portrait is locked unless ApiConfig.FLAG_LEGACY_ON_2 is set, which is why enterPip still
		// reads the display rotation.
		if (!ApiConfig.FLAG_LEGACY_ON_2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(Color.parseColor(status_info[0]));
		if(Build.VERSION.SDK_INT >= 23){
			// Dark status-bar icons are requested only over a light bar colour so they stay
			// readable; below API 23 the flag is unavailable and the icons keep their default.
			if(!ByappsFunLib.isDarkColor(status_info[0])) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		} 

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setContentView(R.layout.activity_shoppinglive);
		// This must be assigned before the PrefsStore reads further down, which pass appContext
		// rather than this.
		appContext = this;

		// CookieSyncManager must be created here before onPause and onResume call its getInstance
		// on API levels below 21.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().setAcceptCookie(true);

		Intent intent    = getIntent();
		Boolean isApi    = intent.getBooleanExtra("isApi", false);
		String  url      = "";
		String  cookie   = "";
		Boolean isTopbar = intent.getBooleanExtra("isTopbar", true);
		Boolean isBottom = intent.getBooleanExtra("isBottom", false);
		Boolean fromSettings = intent.getBooleanExtra("fromSettings", false);
		String  title = "";
		if (isTopbar) {
			if (intent.hasExtra("title")) {
				title = intent.getStringExtra("title");
			}			
		}
		// When no animation is given it defaults to "side", and the value is handed to the web
		// view as its closeAnimation.
		if(intent.hasExtra("ani")){ 			
			animationType = intent.getStringExtra("ani"); 
		} else {
			animationType = "side";
		}
		
		// The url extra is required, because contains and getRootDomain below use it without a
		// null check.
		url = intent.getStringExtra("url");
		String rootDomain= ByappsFunLib.getRootDomain(url);
		if (isApi) {
			cookie = ByappsFunLib.getStringPrefSafe(getApplicationContext(), "cookie");
		}
		// Replay pages are recognised only by "/replays/" in the URL, and the result is kept in
		// the public isReplay field.
		if (url.contains("/replays/")) {
			Log.d(logTag, "pipActivity>>"+url);
			isReplay = true;
		}
		
		Log.d(logTag, "openURL>>"+url);
		topBar  = (RelativeLayout)findViewById(R.id.topBar);
		closeButton = (ImageButton)findViewById(R.id.closeBtn);
		// Both close controls finish the activity through closeWebView.
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeWebView();
			}
 		});

		topCloseButton = (ImageView)findViewById(R.id.topClose);
		topCloseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeWebView();
			}
 		});
 		
		topPipButton = (ImageView)findViewById(R.id.topPip);
		topPipButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				enterPip();
			}
 		});
		
		// A cookie is set only for API launches with a non-empty stored value, and it is scoped to
		// the URL's root domain. flush persists cookies before the page request starts, so the
		// first load carries them.
		if (!cookie.equals("")) {
			CookieManager.getInstance().setCookie(rootDomain, cookie);
		}
		CookieManager.getInstance().flush();
		// txtencode를 취합한다. 
		String txtencode = "utf-8";
		// API launches always use UTF-8; other pages use the stored txtencode, which defaults to
		// UTF-8.
		if (!isApi){
			txtencode  = PrefsStore.getString(appContext, "txtencode", "utf-8");
		}
		webView = (ByappsWebView)findViewById(R.id.webView);
		webView.initWebView("ShoppingLive", txtencode, null, 20, true, null, false, null, null);

		webView.fromSettings = fromSettings;
		webView.closeAnimation = animationType;
		webView.homeUrl = url;
		if (isApi) {
			String byappsID = PrefsStore.getString(appContext, "byappsID", "");
			String mem_type = PrefsStore.getString(appContext, "mem_type", "1");
			Map<String, String> extraHeaders = new HashMap<String, String>();
			// The header value has the form aid=<byappsID>=<mem_type>; with byappsID "abc" and no
			// stored mem_type it is "aid=abc=1". WebView sends extra headers only with this first
			// request, not with later navigations.
			extraHeaders.put("Authorization", "aid="+byappsID+"="+mem_type);
			webView.loadUrl(url, extraHeaders);
		} else {
			webView.loadUrl(url);		
		}
		
		// Channel pages check whether a broadcast is live; if one is, handleLiveResult opens it in
		// ShoppingLive2.
		if (url.contains("byapps/channels")) {
			fetchLiveStatus();
		}
	}

	
	///////////////////////////////////////////////////////////////////
	// 라이브스테이터스를 갖고와서 라이브 이면 어플로 연결한다. 
	///////////////////////////////////////////////////////////////////
	public void fetchLiveStatus() {
		// The agent string is read once on the calling thread, and getHeaders in the anonymous
		// request reads it later, so it must stay effectively final.
		String ua = System.getProperty("http.agent");
		Log.d("naverres>>", "ready");    		       
        // Volley runs the POST off the main thread and delivers onResponse and onErrorResponse on
        // the main thread, which lets handleLiveResult start an activity directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiConfig.SERVER_BASE_URL+"/API6.0/app_live.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String res) {
                  	  	Log.d("naverres>>", res);
                  	  	// Empty bodies are ignored; any other body goes to handleLiveResult, which
                  	  	// catches malformed JSON itself.
                  	  	if (!res.equals("")) {
                  	  		handleLiveResult(res);
                  	  	}
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failures are only logged, with no retry and no message to the user.
                        Log.d(logTag, "error:"+error.toString());
                    }
                }){
                @Override
				public Map<String, String> getHeaders()
						throws AuthFailureError {
					// These headers declare a form-encoded body and send the device's default HTTP
					// agent string.
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/x-www-form-urlencoded");
                    headers.put("User-Agent", ua);
					return headers;
				}
 
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    //Creating Map String Params.
                	Map<String, String> params    = new HashMap<String, String>();
                	params.put("app_id", "YOUR_APP_ID");
                	params.put("byapps_core_ver", "6.0.20");
					return params;
                }
        };
        // The shared queue comes from VolleyManager through appContext, so this activity's
        // onCreate must already have run.
        VolleyManager.getInstance(appContext).getRequestQueue().add(stringRequest);
	}


	
    ///////////////////////////////////////////////////
    // 라이브 상태를 보고 전이시킨다. 
    ///////////////////////////////////////////////////
    private void handleLiveResult(String resultCode) {
 	   // The expected shape is {"code":"200","data":{"live_status":"L","broadcast_url":...}}, and
 	   // any other code or status does nothing. A missing key throws JSONException, whose stack
 	   // trace is printed while the current page stays as it is.
 	   Log.d(logTag, "live_result:"+resultCode);
 	   if (!resultCode.equals("")) {
 		  try {
 			 JSONObject    json = new JSONObject(resultCode);
 			 if (json.getString("code").equals("200")) {
 				 if (json.getJSONObject("data").getString("live_status").equals("L")) {
 					    // 현재 Activity가 있다면 종료 
 					    Activity curLive = (ShoppingLive2)ShoppingLive2.appContext;
			            // Any ShoppingLive2 recorded in its static appContext is finished first,
			            // so the broadcast opens in a fresh instance rather than an older one.
			            if(curLive != null){ curLive.finish(); }
 					 	Intent intent = new Intent(appContext, ShoppingLive2.class);
 	 			        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT); 
 	 			        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
 	 	    			String  title    = "네이버";
 	 					intent.putExtra("isApi", false);
 	 					intent.putExtra("isTopbar", false);
 	 					intent.putExtra("title", title);
 	 					intent.putExtra("url", json.getJSONObject("data").getString("broadcast_url"));
 	 					intent.putExtra("fromSettings", false);
 	 					intent.putExtra("ani", "side");
 	 					// pipstatus is reset to N before the start. The new screen then begins
 	 					// with its top bar visible and does not close itself in onStop or
 	 					// onUserLeaveHint, both of which finish when they read Y.
 	 					PrefsStore.putString(appContext, "pipstatus", "N");
 	 					startActivity(intent);
 	 					// The new screen slides in from the right while this one scales down.
 	 					overridePendingTransition(R.anim.slide_in_right, R.anim.scale_down);
 				 }
 			 }
 		  } catch (JSONException e) {
 			  e.printStackTrace();
 		  }
 	   }
    }
	
	
	 ///////////////////////////////////////////////////////////////////
	 // PIP 상태체크 실행
	 ///////////////////////////////////////////////////////////////////
	 private void syncPipState(){
		 // The state comes from the shared pipstatus preference rather than a parameter, so it
		 // reflects whatever onPictureInPictureModeChanged has just stored.
		 Boolean setVal = false;
		 if ("Y".equals(PrefsStore.getString(appContext, "pipstatus", "N"))) {
			 setVal = true;
		 }
		 if(setVal){
			 // The native top bar is hidden inside the small PiP window and returns when the
			 // window is restored.
			 topBar.setVisibility(View.GONE);
		 }else{
			 topBar.setVisibility(View.VISIBLE);
		 }
		 final boolean isPip = setVal;
		 // Handler() binds to the current thread's looper, which is the main thread when called
		 // from onPictureInPictureModeChanged; the 1 ms delay runs the script call after the
		 // current callback returns.
		 new Handler().postDelayed(new Runnable() {
				  @Override
				  public void run() {
					    runOnUiThread(new Runnable(){
	 					    @Override
	 					    public void run(){
	 					        ValueCallback<String> valueCallback = new ValueCallback<String>() {
	 					            @Override
	 					            public void onReceiveValue(String value) {
	 					            }
	 					        };
	 					        try{ 
	 					        	// The page learns its state through its pipact function, for
	 					        	// example pipact('Y') on entering PiP. The result is ignored,
	 					        	// and any exception, such as one from a web view already
	 					        	// released in onDestroy, is swallowed.
	 					        	webView.evaluateJavascript("pipact('"+(isPip ? "Y" : "N")+"');", valueCallback); 
	 					        }catch(Exception e){}
	 					    }
					    });
				  }
				}, 1);
	 }
 
	 ///////////////////////////////////////////////////////////////////
	 // PIP 모드 진입
	 ///////////////////////////////////////////////////////////////////
	 private void enterPip(){
		 int  orientation = 0;
		 // Picture-in-picture needs API 26, so on older devices the button does nothing.
		 if(Build.VERSION.SDK_INT >= 26) {
			 orientation = getWindowManager().getDefaultDisplay().getRotation();
			 // Rotation 0 is the display's natural orientation; any other rotation swaps the ratio
			 // to height over width. A 1080x1920 web view at rotation 0 gives 1080:1920.
			 if (orientation != 0) {
				 Log.d("popoo>>", "가로");
	    	     Rational aspectRatio = new Rational(webView.getHeight(), webView.getWidth());
	    	     pipParamsBuilder.setAspectRatio(aspectRatio);
	    	     this.enterPictureInPictureMode(pipParamsBuilder.build());
			 } else {
				 Log.d("popoo>>", "세로");
	    	     Rational aspectRatio = new Rational(webView.getWidth(), webView.getHeight());
	    	     pipParamsBuilder.setAspectRatio(aspectRatio); 
	    	     this.enterPictureInPictureMode(pipParamsBuilder.build());
			 }
		 }
	 }
	 
	@Override	
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}
	
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	// Every result is forwarded to the web view's own handler.
    	webView.handleActivityResult(requestCode, resultCode, intent);
    }

	@Override
	public void onBackPressed() {
			// Back handling runs in priority order: history inside an open popup, then closing the
			// popup, then the main page's history, and only then closing the screen.
			if (webView.popupOpen && webView.popupWebView.canGoBack()) {
				webView.popupWebView.goBack();
			} else {
				if(webView.popupOpen) {
					// evaluateJavascript does not exist before API 19, so on those versions the
					// popup is closed through a javascript: URL instead.
					if(Build.VERSION.SDK_INT < 19) {
						webView.popupWebView.loadUrl("javascript:self.close();");
					}else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								webView.popupWebView.evaluateJavascript("self.close()", null);
							}
						});
					}
				} else {
					if (webView.canGoBack()) {
						webView.closePopupFlag = false;
						webView.goBack();
					} else if (!this.exitOnBack) {
						closeWebView();
					}
				}
			}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();

        // Stopping the load and detaching both clients keeps web view callbacks from reaching this
        // finished activity. The field is then nulled, which onResume checks for.
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView = null;
	}
	
    @Override
    protected void onPause() {
        Log.d(logTag, "onPause1");
 
        super.onPause();
        // Below API 21 cookies are synced by CookieSyncManager, so syncing pauses with the
        // activity and restarts in onResume.
        if (Build.VERSION.SDK_INT < 21) {
	        CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
	        cookieSyncManager.stopSync();
        }
    }
 
    @Override
    protected void onResume() {
        Log.d(logTag, "onResume");
 
        super.onResume();
        if (webView == null) { return; }
        // resumeTimers acts on all WebViews in the process, not only this one.
        webView.resumeTimers();
        if (Build.VERSION.SDK_INT < 21) {
	        CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
	        cookieSyncManager.startSync();
        }
    }

	///////////////////////////////////////////////////////////////////
	// webview를 닫아주는 function 
	///////////////////////////////////////////////////////////////////
	public void closeWebView() {
		Log.d("closewebview>>" , "closewebview1");
        // Closing is just finish; the web view is torn down later in onDestroy.
        finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.d("onstop>>>", "op1");
 	}

	@Override
	public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
		Log.d(logTag, "onPictureInPictureModeChanged:"+isInPictureInPictureMode);
        // The state is stored as Y or N in the preference that both live screens read, so it
        // outlives this instance.
        PrefsStore.putString(appContext, "pipstatus", (isInPictureInPictureMode ? "Y" : "N"));
		syncPipState();
	}

	@Override
	public void onUserLeaveHint() {
		Log.d(logTag, "onUserLeaveHint1");
		// This only logs whether a ShoppingLive2 instance is recorded; this screen does not finish
		// when the user leaves.
		ShoppingLive2 userlive = (ShoppingLive2)ShoppingLive2.appContext;
		if(userlive != null) {
			Log.d(logTag, "userlive not null");
		} else {
			Log.d(logTag, "userlive null");
		}
	 }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results go straight to the web view, and super is not called.
		webView.handlePermissionResult(requestCode, permissions, grantResults);
	}
}
