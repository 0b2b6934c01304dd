/*
 * Plays a live broadcast page in a ByappsWebView with its own picture-in-picture handling; this is
 * the screen ShoppingLive opens when a channel goes live. onCreate sets up language, status bar
 * and cookies. loadIntentData then reads the Intent, wires the top-bar buttons and loads the URL
 * with an optional Authorization header. PiP state travels through the shared "pipstatus"
 * preference: onPictureInPictureModeChanged writes it, syncPipState hides the top bar and calls
 * the page's pipact(), and onStop and onUserLeaveHint finish the screen while it reads Y. Page
 * scripts go through runJavascript, which moves to the UI thread and skips a released web view.
 */
package com.brimevel.byapps;

import android.annotation.SuppressLint;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class ShoppingLive2 extends AppCompatActivity {
	private String               logTag        = "*>ShoppingLive2";
	private boolean              exitOnBack    = false;
	/**
	 * Reused by each enterPip call, which sets a fresh aspect ratio before building.
	 */
	private PictureInPictureParams.Builder pipParamsBuilder = new PictureInPictureParams.Builder();
	private RelativeLayout topBar;
	private ImageButton closeButton;
	private ImageView topCloseButton;
	private ImageView topPipButton;
	/**
	 * Sound is toggled through page scripts, and updateSoundIcon swaps this button's image.
	 */
	private ImageView topSoundButton;
	public  boolean    isReplay = false;

	/**
	 * onCreate sets this to the current instance. ShoppingLive reads it to finish an older live
	 * screen before opening a new one, and here it is the Context for preference reads.
	 */
	public static  Context            appContext;
	public static  String             pendingUrl = "";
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
		// Uses the same language_country format as ShoppingLive, for example "en_US", and both
		// parts are read.
		if (!set_lang.equals("")){
			String[] langs = set_lang.split("_");
			Locale locale = new Locale(langs[0], langs[1]);
			Locale.setDefault(locale);
			Configuration configuration = new Configuration();
			configuration.setLocale(locale);
			getResources().updateConfiguration(configuration, getResources().getDisplayMetrics()); 			
		}

		// 테마에 따른 status 분기처리 
		String    status_set = PrefsStore.getString(this, "status_set", "");
		if (status_set.equals("")){
			status_set = "#000000";			
		} 
		// Pattern.quote makes | a literal separator, and only the first part, a colour string, is
		// used.
		String[] status_info = status_set.split(Pattern.quote("|"));
		if (!ApiConfig.FLAG_LEGACY_ON_2) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(Color.parseColor(status_info[0]));
		if(Build.VERSION.SDK_INT >= 23){
			if(!ByappsFunLib.isDarkColor(status_info[0])) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		} 

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setContentView(R.layout.activity_shoppinglive);
		// This must be set before loadIntentData, which reads preferences through appContext.
		appContext = this;

        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);
		// It runs after the cookie manager is set up, so any cookie added there is accepted.
		loadIntentData();
	}

	/** Intent에서 URL/설정 추출 및 UI 구성 & WebView 로드 */
	private void loadIntentData() {
		// The url extra must be present, because it is used below without a null check.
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
		if(intent.hasExtra("ani")){ 			
			animationType = intent.getStringExtra("ani"); 
		} else {
			animationType = "side";
		}

		url = intent.getStringExtra("url");
		String rootDomain= ByappsFunLib.getRootDomain(url);
		if (isApi) {
			cookie = ByappsFunLib.getStringPrefSafe(getApplicationContext(), "cookie");
		}
		// Replays are flagged only by "/replays/" in the URL.
		if (url.contains("/replays/")) {
			isReplay = true;
		}

		topBar  = (RelativeLayout)findViewById(R.id.topBar);
		closeButton = (ImageButton)findViewById(R.id.closeBtn);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeActivity();
			}
 		});

		topCloseButton = (ImageView)findViewById(R.id.topClose);
		topCloseButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeFromTopButton();
			}
 		});
 		
		topPipButton = (ImageView)findViewById(R.id.topPip);
		topPipButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				enterPip();
			}
 		});
		topSoundButton = (ImageView)findViewById(R.id.topSound);
		topSoundButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Runs the page's soundact() and then soundstate() in one evaluation. The native
				// icon does not change here; only updateSoundIcon swaps it.
				runJavascript("soundact();soundstate();");
			}
 		});

		// A cookie is set only for API launches with a stored value, on the URL's root domain, and
		// it is flushed before the page loads.
		if (!cookie.equals("")) {
			CookieManager.getInstance().setCookie(rootDomain, cookie);
		}
		CookieManager.getInstance().flush();
		// txtencode를 취합한다. 
		String txtencode = "utf-8";
		// API launches use UTF-8; other pages use the stored txtencode.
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
			// For byappsID "abc" and the default mem_type this sends "aid=abc=1", and WebView
			// applies extra headers only to this first request.
			extraHeaders.put("Authorization", "aid="+byappsID+"="+mem_type);
			webView.loadUrl(url, extraHeaders);
		} else {
			webView.loadUrl(url);
		}

		// The live-status check is delegated to the ShoppingLive instance held in its static
		// appContext, which a ShoppingLive onCreate must have set. If the result is live, that
		// instance finishes this activity and opens a new one.
		if (url.contains("byapps/channels")) {
			((ShoppingLive)ShoppingLive.appContext).fetchLiveStatus();
		}
	}
	
	 ///////////////////////////////////////////////////////////////////
	 // PIP 상태체크 실행
	 ///////////////////////////////////////////////////////////////////
	 private void syncPipState(){
		 // Reads the shared pipstatus that onPictureInPictureModeChanged has just written.
		 Boolean setVal = false;
		 if ("Y".equals(PrefsStore.getString(appContext, "pipstatus", "N"))) {
			 setVal = true;
		 }
		 if(setVal){
			 topBar.setVisibility(View.GONE);
		 } else {
			 topBar.setVisibility(View.VISIBLE);
		 }
		 // pipact JS 호출
		 final boolean pipOn = setVal;
		 // Posted on the main looper with a 1 ms delay so the script runs after this callback
		 // returns; runJavascript then posts it to the UI thread.
		 new Handler().postDelayed(new Runnable() {
			  @Override
			  public void run() {
					runJavascript("pipact('" + (pipOn ? "Y" : "N") + "');");
			  }
			}, 1);
	 }
 
	 ///////////////////////////////////////////////////////////////////
	 // PIP 모드 진입
	 ///////////////////////////////////////////////////////////////////
	 private void enterPip(){
		 // Picture-in-picture needs API 26, so below that the button does nothing.
		 if(Build.VERSION.SDK_INT >= 26) {
			int orientation = getWindowManager().getDefaultDisplay().getRotation();
			int height = webView.getHeight();
			int width = webView.getWidth();
			// A non-zero rotation uses height:width, and rotation 0 uses width:height.
			if (orientation != 0) {
				// 화면 비율이 너무 길면 너비를 줄인다
				if((double)height/(double)width<0.42){ 
					width = (int) ((double)width * (1-((double)height/(double)width)));
				}
				// enterPictureInPictureMode throws IllegalArgumentException for a ratio outside
				// the platform's allowed range. The exception is printed and the screen stays full
				// size.
				try {
					Rational aspectRatio = new Rational(height, width);
					pipParamsBuilder.setAspectRatio(aspectRatio);
					enterPictureInPictureMode(pipParamsBuilder.build());
				}catch(Exception e){e.printStackTrace();}
			} else {
				// 세로에서 사용
				if((double)width/(double)height<0.42){
					height = (int) ((double)height * (1-((double)width/(double)height)));
				}
				try {
					Rational aspectRatio = new Rational(width, height);
					pipParamsBuilder.setAspectRatio(aspectRatio); 
					enterPictureInPictureMode(pipParamsBuilder.build());
				} catch(Exception e){e.printStackTrace();}
	 		}
		 }
	 }
	 
	@Override
	public void onBackPressed() {
			// Back first steps through popup history, then closes the popup by script, then steps
			// back in the main page, and closes the screen only when nothing else is left.
			if (webView.popupOpen && webView.popupWebView.canGoBack()) {
				webView.popupWebView.goBack();
			} else {
				if(webView.popupOpen) {
					// evaluateJavascript does not exist before API 19, so on those versions the
					// popup is closed through a javascript: URL.
					if(Build.VERSION.SDK_INT < 19) {
						webView.popupWebView.loadUrl("javascript:self.close();");
					}else{
						webView.popupWebView.evaluateJavascript("self.close()", null);
					}
				} else {
					if (webView.canGoBack()) {
						webView.closePopupFlag = false;
						webView.goBack();
					} else if (!this.exitOnBack) {
						closeActivity();
					}
				}
			}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(logTag, "onDestroy");

        // After detaching its clients the web view is also released with destroy(). Nulling the
        // field makes runJavascript and onResume skip it afterwards.
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
		webView.destroy();
        webView = null;
	}
	
    @Override
    protected void onPause() {
        Log.d(logTag, "onPause2");
        super.onPause();
        // Below API 21 cookie syncing follows the activity's pause and resume.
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
        // resumeTimers acts on all WebViews in the process.
        webView.resumeTimers();
        if (Build.VERSION.SDK_INT < 21) {
	        CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
	        cookieSyncManager.startSync();
        }
    }

	public void closeActivity() {
		finish();
	}

	public void closeFromTopButton() {
		finish();
	}

	public void runJavascript(final String script) {
		// Callable from any thread, because the script is posted to the UI thread. It is dropped
		// if the web view has been released by the time it runs, and its result is discarded.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(webView != null) {
					webView.evaluateJavascript(script, null);
				}
			}
		});
	}

	public void updateSoundIcon(boolean isMuted) {
		Log.d(logTag, "soundState:"+isMuted);
		// It touches a view, so callers must be on the main thread; true shows top_sound_off and
		// false shows top_sound_on.
		topSoundButton.setImageResource(isMuted ? R.drawable.top_sound_off : R.drawable.top_sound_on);
	}

	@Override
	protected void onStop() {
		super.onStop();
		//만약 pip모드면 activity Close
		final boolean isPip = "Y".equals(PrefsStore.getString(appContext, "pipstatus", "N")) ? true : false;
		Log.d("actonStop>>", "start");
		if (isPip) {
			Log.d("actonStop>>", "isclose");
			closeActivity();
		}
 	}

	@Override
	public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
		Log.d(logTag, "onPictureInPictureModeChanged:"+isInPictureInPictureMode);
        // Stored as Y or N for syncPipState and for the checks in onStop and onUserLeaveHint.
        PrefsStore.putString(appContext, "pipstatus", (isInPictureInPictureMode ? "Y" : "N"));
		syncPipState();
	}

	@Override
	public void onUserLeaveHint() {
		Log.d(logTag, "onUserLeaveHint2");
		// Leaving the app, for example by pressing Home, while already in PiP finishes the screen.
		// When pipstatus is N nothing happens, so this method does not enter PiP by itself.
		String pipStatus = PrefsStore.getString(getBaseContext(), "pipstatus", "N");
		if ("Y".equals(pipStatus)) {
			Log.d(logTag, "onUserLeaveHint YYYY");
			closeActivity();
		}
	 }

	/**
	 * Results go straight to the web view; super is not called, and the MissingSuperCall
	 * suppression silences that warning.
	 */
	@SuppressLint("MissingSuperCall")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		webView.handlePermissionResult(requestCode, permissions, grantResults);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    	super.onActivityResult(requestCode, resultCode, intent);
    	// Every result is forwarded to the web view.
    	webView.handleActivityResult(requestCode, resultCode, intent);
    }

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
	}
}
