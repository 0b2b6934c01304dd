/*
 * Shows the app's configured languages as a list and switches the app language after the user
 * confirms a choice. onCreate reads several stored preference strings: a saved locale applied
 * before the layout loads, a status bar colour, the list of offered language codes and a bar
 * colour. It then fills the adapter with rows and wires up the taps. Tapping a row that is not the
 * current language highlights it and opens a yes/no dialog. Yes passes the code to
 * ByappsFunLib.changeLanguage; No clears the highlight after a short delay.
 */
package com.brimevel.byapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class LangSettingsActivity extends AppCompatActivity {
    /**
     * Static reference to this activity, set in onCreate; the adapter and the confirmation dialog
     * are built with it.
     */
    public static Context appContext;

    private LanguageSettingsAdapter adapter;
    private ListView listView;
    private CustomDialog confirmDialog;


	/**
	 * Clears the adapter highlight 300 ms later through a Handler on the calling thread's looper;
	 * -1 means no row is selected.
	 */
	private void resetSelection() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				adapter.setSelectedPosition(-1);
			}
		}, 300);
	}

	/**
	 * overridePendingTransition must follow finish() so the scale/slide pair is used as this
	 * screen's exit animation.
	 */
	public void finishWithAnimation() {
        finish() ;
        overridePendingTransition(R.anim.scale_up, R.anim.slide_out_right) ;
    }

	private void showLangConfirm(final String langCode) {

		confirmDialog = new CustomDialog(appContext,
				getString(R.string.app_name),
				getString(R.string.current_lang_confirm), Gravity.CENTER,
				getString(android.R.string.yes),
				getString(android.R.string.no), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ByappsApplication appClass = (ByappsApplication)getApplication();
				appClass.firstValue = "";
				// firstValue is emptied on the application object before the new language code is
				// handed to the helper.
				ByappsFunLib.changeLanguage(appContext,langCode);
				confirmDialog.dismiss();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetSelection();
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
	}


    @Override
    public void onBackPressed() {
        finishWithAnimation() ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	// set_lang holds language and country joined by "_", e.g. "ko_KR" gives Locale("ko",
    	// "KR"); it is applied to the resources before setContentView so the layout's strings load
    	// in that language.
    	String lang_set = PrefsStore.getString(LangSettingsActivity.this,"set_lang","");

		if (!lang_set.equals("")) {
			String[] code = lang_set.split("_");
			Locale locale = new Locale(code[0], code[1]);
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.setLocale(locale);
			getResources().updateConfiguration(config, getResources().getDisplayMetrics());
		}

    	String status_set = PrefsStore.getString(LangSettingsActivity.this,"status_set","");

    	// An empty value falls back to black. The value may hold several "|"-separated parts, but
    	// only the first is used; Pattern.quote is needed because split takes a regex, where a
    	// bare | means alternation.
    	if (status_set.equals("")) status_set = "#000000";
		String[] status_color = status_set.split(Pattern.quote("|"));

    	if (!ApiConfig.FLAG_LEGACY_ON_2) this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The custom title must be requested before setContentView, and its layout is set with
        // setFeatureInt after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().setStatusBarColor(Color.parseColor(status_color[0]));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// Dark status bar icons are requested only on a light bar colour, so the icons
				// stay readable.
				if(!ByappsFunLib.isDarkColor(status_color[0])) {
					getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
				}
			}
		}
		
    	setContentView(R.layout.activity_notisettings);
    	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_title);

    	appContext = this;

		// app_lang lists the offered codes, e.g. "ko|en|ja"; an empty value closes the screen at
		// once.
		String language_data = PrefsStore.getString(LangSettingsActivity.this,"app_lang","");
		String[] language = language_data.split(Pattern.quote("|"));

		if (language_data.equals("") || language.length < 1) {
    		finishWithAnimation();
    		return;
    	}


    	RelativeLayout topBar = (RelativeLayout)findViewById(R.id.topBar);

    	TextView top_txt = (TextView) findViewById(R.id.topBartitle);
    	top_txt.setText(getString(R.string.current_lang)); 


    	listView = (ListView)findViewById(R.id.listview);
    	adapter = new LanguageSettingsAdapter(appContext);

		// navi_set wins when present; otherwise the first part of tabstyle is used, and that
		// defaults to "default".
		String tabstyle = PrefsStore.getString(appContext,"navi_set","");

		if (tabstyle.equals("")) {
			String tabstyle_set = PrefsStore.getString(appContext,"tabstyle","default|default_4");
			tabstyle_set = tabstyle_set.split(Pattern.quote("|"))[0];
			tabstyle = tabstyle_set;
		}

		ImageButton backBtn = (ImageButton) findViewById(R.id.closeBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithAnimation();
			}
		});

		Boolean is_dark_color = ByappsFunLib.isDarkColor(tabstyle);

		if (!is_dark_color) {
			top_txt.setTextColor(ByappsFunLib.getColorCompat(appContext,R.color.text_default));
			backBtn.setBackgroundResource(R.drawable.btn_back_dark);
		}


		// "default" becomes white, so the selected row colour is "#1Affffff", and the bar gets a
		// bottom-line drawable instead of a flat fill.
		if (tabstyle.equals("default")) tabstyle = "#ffffff";
		// selected row uses the bar colour with a low alpha (0x1A)
		adapter.setSelectedColor(tabstyle.replace("#","#1A"));

		if (tabstyle.equals("#ffffff")) {
			topBar.setBackgroundResource(R.drawable.line_bg_bottom);
		} else {
			topBar.setBackgroundColor(Color.parseColor(tabstyle));
		}

		// Maps codes to native names; a code missing from this map gives the row a null label.
		Map<String,String> lang_maps = new HashMap<String,String>();
		lang_maps.put("ko","한국어");
		lang_maps.put("en","English");
		lang_maps.put("ja","日本語");
		lang_maps.put("zh","简体中文");
		lang_maps.put("tw","繁體中文");
		lang_maps.put("vi","Tiếng Việt");

		String currentLanguage = ByappsFunLib.getLanguageCode(appContext);

       	// Empty section rows bracket the languages, so with n codes position 0 and position n+1
       	// are sections and positions 1..n are languages.
       	HashMap<String, String> temp = new HashMap<String, String>();
       	temp.put("type","section");
       	temp.put("list","");
       	adapter.addItem(temp);

		for (int i = 0; i < language.length; i++) {
			String cur_lang = lang_maps.get(language[i]);
	       	temp = new HashMap<String, String>();
	       	temp.put("type","list");
	       	temp.put("list",cur_lang);
			temp.put("code",language[i]);
	       	// "1" marks the row matching the current language; the click handler ignores taps on
	       	// that row.
	       	temp.put("on",currentLanguage.equals(language[i]) ? "1" : "0");
	       	adapter.addItem(temp);
		}

    	temp = new HashMap<String, String>();
    	temp.put("type","section");
    	temp.put("list","");
    	adapter.addItem(temp);

    	listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

				// Only language rows that are not already active react: the row is highlighted
				// first, then the confirmation dialog decides.
				if (adapter.getItem(position).get("type").equals("list")) {
					if (!adapter.getItem(position).get("on").equals("1")) {
						String clangcode = adapter.getItem(position).get("code");
						adapter.setSelectedPosition(position);
						showLangConfirm(clangcode);
					}
				}


            }
        });



		resetSelection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() 
    {
        super.onResume();
        // Redraws the rows each time the screen returns to the foreground.
        adapter.notifyDataSetChanged();

    }

}
