/*
 * Draws a row of tab buttons and reports taps through OnItemClickListener. Callers add entries to
 * menuItems with addItem or addItemMap. setStyle or rebuildItems then inflates one view per entry
 * into tabLayout and records its button and badge in itemViews at the same index, which setBadge,
 * setItemEnabled and the touch handler rely on. Each icon comes from a bundled drawable, from a
 * PNG already saved in the app's files directory, or from the CDN through Glide while
 * downloadIcons saves copies in the background. Badge counts are read from PrefsStore, and the
 * prev/next tabs follow the main WebView's history state.
 */
package com.brimevel.byapps;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public class TabMenu extends RelativeLayout {

    private String logTag = "*>TabMenu";
    public Context context;
    private LinearLayout tabLayout; private View rootView;
    /**
     * whiteIcons is set from how dark the background is in setBgColor and selects the "_w" icon
     * variants; tabStyle is part of the bundled drawable names.
     */
    private boolean whiteIcons; private String bgColor = "#ffffff"; private String tabStyle = "default_1";
    /**
     * Each map holds "name", "img", "url" and "disable" ("Y" or "N"). An entry's index in this
     * list is the tab position p used by the other methods.
     */
    public ArrayList<HashMap<String, String>> menuItems = new ArrayList<>();
    /**
     * Rebuilt by rebuildItems; entry i holds the "layout", "btn" and "badge" views for menuItems
     * entry i.
     */
    public ArrayList<HashMap<String, Object>> itemViews = new ArrayList<>();

    private OnItemClickListener listener;

    public TabMenu(Context context) { super(context); init(context); }
    public TabMenu(Context context, AttributeSet attrs) { super(context, attrs); init(context); }
    public TabMenu(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); init(context); }

    /**
     * Names that have bundled icons; other names get the generic tab_new icon. Order matters,
     * because updateBadges expects "settings" at index 14.
     */
    private String[] itemNames = {
        "naverlive","prev","next","home","reload","close","cart","viewed","news","push","coupon","my","delivery","category","settings","share","instagram","more"
    };

    /**
     * Writes the bitmap as PNG to <files dir>/<idName><postfix>.png and records that path in
     * PrefsStore under idName+postfix. For example, "cart" with "_url" gives cart_url.png under
     * the key "cart_url". Write errors are only printed, and then no path is stored.
     */
    private void saveBitmap(Bitmap resource, String idName, String postfix) {
        String fullPath = context.getFilesDir().getAbsolutePath();
        File dirPath = new File(fullPath);
        String fileNm = "/"+idName+postfix+".png";
        if(!dirPath.exists()) { dirPath.mkdirs(); }
        File file = new File(fullPath+fileNm);
        try {
            file.createNewFile();
            OutputStream out = new FileOutputStream(file);
            resource.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            PrefsStore.putString(context, idName+postfix, fullPath+fileNm);
        } catch (FileNotFoundException e) { e.printStackTrace(); } catch (IOException e) { e.printStackTrace(); }
    }

    // 기본 아이콘과 흰색(_w) 아이콘을 내려받아 파일로 저장
    private void downloadIcons(final ImageView icon, final int p) {
        // Both variants are fetched on separate threads. Only the normal one stores img under the
        // tab name and redraws the icon, so a later call with the same non-empty img skips
        // downloading even if the white variant failed.
        final String name = menuItems.get(p).get("name");
        final String img = menuItems.get(p).get("img");
        // The "_w" file is the variant shown on dark backgrounds.
        final String url = "https://cdn.example/tabmenu/shop/" + img + ".png";
        final String url_w = "https://cdn.example/tabmenu/shop/" + img + "_w.png";
        String oldImg = PrefsStore.getString(this.context,name,"");
        // Downloads whenever the stored value differs from img; img is stored under this key once
        // the normal icon has been saved.
        if(!oldImg.equals(img) || oldImg.equals("")) {
            new Thread(){
                public void run(){
                    try {
                        URL aURL = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        Bitmap bmImg = BitmapFactory.decodeStream(is);
                        // Saved as <name>_url.png, the file name loadIcon looks for.
                        saveBitmap(bmImg,name,"_url");
                        PrefsStore.putString(context, name, img);
                        // Called from a worker thread, so loadIcon is run on the UI thread.
                        ((Activity)getContext()).runOnUiThread(new Runnable() {
                            // Redraws from the saved file now that it exists.
                            public void run() { loadIcon(icon,p, whiteIcons); }
                        });
                    }catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            new Thread(){
                public void run(){
                    try {
                        URL aURL = new URL(url_w);
                        HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
                        conn.setDoInput(true);
                        conn.connect();
                        InputStream is = conn.getInputStream();
                        Bitmap bmImg = BitmapFactory.decodeStream(is);
                        // Saved as <name>_url_w.png; this thread neither redraws nor updates the
                        // stored img.
                        saveBitmap(bmImg,name,"_url_w");
                    }catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Picks the icon for tab p. An unknown name gets tab_new, or tab_new_w when iconInactive is
     * set. A known name with an empty img gets the bundled tab_<tabStyle>_<name>[_w], for example
     * tab_default_1_home_w. Otherwise it uses a saved <name>_url[_w].png scaled to a 35dp square,
     * or, if that file is absent, the CDN image through Glide followed by downloadIcons. The
     * saved-file choice follows iconInactive, while the CDN URL follows whiteIcons.
     */
    private void loadIcon(final ImageView icon, final int p, boolean iconInactive) {
        final String name = menuItems.get(p).get("name");
        final String img = menuItems.get(p).get("img");
        if(isKnownTab(name)){
            if(img.equals("")){
                String drawID = "tab_"+tabStyle+"_"+name+(iconInactive ? "_w" : "")+"";
                int drawableId = this.context.getResources().getIdentifier(drawID, "drawable", this.context.getPackageName());
                icon.setBackgroundResource(drawableId);
            }else{
                final String path=context.getFilesDir().getAbsolutePath()+"/"+name+"_url"+(iconInactive ? "_w" : "")+".png";
                final File file = new File(path);
                if(file.exists()){
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        public void run() { try {
                            Bitmap bm = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), ByappsFunLib.dpToPx(getContext(),35), ByappsFunLib.dpToPx(getContext(),35), true);
                            BitmapDrawable bd=new BitmapDrawable(getResources(),bm);
                            icon.setBackground(bd);
                        } catch (Exception e) {} }
                    });
                }else{
                    ((Activity)getContext()).runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                String tu = "https://cdn.example/tabmenu/shop/" + img + (whiteIcons ? "_w" : "") + ".png";
                                (Glide.with(context.getApplicationContext()).load(tu).override(ByappsFunLib.dpToPx(context,35),ByappsFunLib.dpToPx(context,35))).into(icon);
                                downloadIcons(icon,p);
                            }catch (Exception e){ }
                        }
                    });
                }
            }
        }else{
            String drawID = "tab_new"+(iconInactive ? "_w" : "")+"";
            int drawableId = this.context.getResources().getIdentifier(drawID, "drawable", this.context.getPackageName());
            icon.setBackgroundResource(drawableId);
        }
    }

    /**
     * Shows "N" instead of the count when amount is positive, and hides the badge otherwise; every
     * entry with that name is updated. Needs itemViews built by rebuildItems, since it reads the
     * view at the same index as the matching menuItems entry.
     */
    private void setBadge(String tName, int amount) {
        if(this.menuItems.size()>0) {
            for(int i=0; i<this.menuItems.size(); i++){
                if(this.menuItems.get(i).get("name").equals(tName)) {
                    TextView badge = (TextView) itemViews.get(i).get("badge");
                    if(amount>0){
                        badge.setText("N");
                        badge.setVisibility(View.VISIBLE);
                    }else{
                        badge.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Inflates custom_tabmenu into this view and keeps tLinear as the container that rebuildItems
     * fills.
     */
    private void init(Context context) {
        Log.d(logTag,"init");
        this.context = context;
        rootView = inflate(context, R.layout.custom_tabmenu,this);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.tLinear);
    }

    /**
     * Linear scan over itemNames; returns true only on an exact, case-sensitive match.
     */
    private boolean isKnownTab(String name){
        boolean known = false;
        for (String s : this.itemNames) {
            if (s.equals(name)) { known = true; }
        }
        return known;
    }

    /**
     * useAni true disables the tab: background alpha 90 of 255, not clickable, and "disable" set
     * to "Y", which the touch listener checks before calling the listener. false restores alpha
     * 255 and "N". Does nothing before any item view exists.
     */
    private void setItemEnabled(int p, boolean useAni){
        if(itemViews.size()>0) {
            final ImageView item = (ImageView) itemViews.get(p).get("btn");
            if(useAni){
                item.getBackground().setAlpha(90);
                item.setClickable(false);
                menuItems.get(p).put("disable","Y");
            }else{
                item.getBackground().setAlpha(255);
                item.setClickable(true);
                menuItems.get(p).put("disable","N");
            }
        }
    }

    private void addItemView(final int p, HashMap<String, String> map){
        // The item view is inflated with the tab layout as its parent and then added to it.
        ViewGroup viewGroup = this.tabLayout;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View item = layoutInflater.inflate(R.layout.tabmenu_item, viewGroup, false);
        this.tabLayout.addView(item);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) item.getLayoutParams();
        // Each tab gets the same integer weight, so all tabs are equally wide. For example, with 3
        // tabs each weight is 33, and with 7 tabs each is 14.
        params.weight = (100 / this.menuItems.size());
        item.setLayoutParams(params);

        ImageView btn = (ImageView) item.findViewById(R.id.btn); final ImageView btnbtn = btn;
        TextView badge = (TextView) item.findViewById(R.id.badge);

        HashMap<String, Object> views = new HashMap<>();
        views.put("layout", item);
        views.put("btn", btn);
        views.put("badge", badge);
        // Views are added in call order, so when rebuildItems iterates from 0 each index matches
        // p.
        itemViews.add(views);

        final String name = map.get("name");
        final String img = map.get("img");
        final String url = map.get("url");
        String oldImg = PrefsStore.getString(this.context,name,"");

        // A non-empty img that differs from the one stored under the tab name is shown straight
        // from the CDN and downloaded for later use; otherwise loadIcon uses the bundled or saved
        // icon.
        if(!img.equals("") && !oldImg.equals(img)) {
            String tu = "https://cdn.example/tabmenu/shop/" + img + (whiteIcons ? "_w" : "") + ".png";
            final String tuf = tu;

            ((Activity)getContext()).runOnUiThread(new Runnable() {
                public void run() {
                    (Glide.with(context.getApplicationContext()).load(tuf).override(ByappsFunLib.dpToPx(context,35),ByappsFunLib.dpToPx(context,35))).into(btnbtn);
                    // setAlpha(int) takes 0 to 255, so prev/next images are dimmed to 90.
                    if(name.equals("prev") || name.equals("next")){ btnbtn.setAlpha(90); }
                    downloadIcons(btnbtn,p);
                }
            });
        } else {
            loadIcon(btn,p, whiteIcons);
        }

        // Consumes every touch event. A release calls the listener with the item's name and url
        // unless the item is marked disabled, so the listener must be set before the first tap is
        // released. A cancel redraws the icon.
        btn.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if(!menuItems.get(p).get("disable").equals("Y")) { listener.onItemClick(view, p, name, url); }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        loadIcon(btnbtn,p, whiteIcons);
                        break;
                }
                return true;
            }
        });
        // 이전/다음 탭은 웹뷰 이동 가능 여부에 맞춰 활성 상태 갱신
        if(isNavTab(name)){ updateNavState(name,true); }
    }

    /**
     * True only for "prev" and "next".
     */
    private boolean isNavTab(String name){
        boolean nav = false;
        String navNames[] = {"prev","next"};
        for(int i = 0; i < 2; i++) { if(navNames[i].equals(name)){ nav=true; } }
        return nav;
    }

    /**
     * pageUrl is stored under "name" and pageName under "url", and badgeCnt goes in as an Integer
     * under "bcnt". A pageUrl of "none" adds nothing, and the item is not drawn until rebuildItems
     * runs.
     */
    public void addItem(String pageUrl, String pageImg, String pageName, int badgeCnt) {
        if(!pageUrl.equals("none")) {
            HashMap hash = new HashMap<>();
            hash.put("url", pageName);
            hash.put("img", pageImg);
            hash.put("bcnt", badgeCnt);
            hash.put("name", pageUrl);
            addItemMap(hash);
        }
    }

    /**
     * Skips entries whose "name" is "none" and defaults "disable" to "N". The map itself is kept,
     * so setItemEnabled later writes into the caller's map.
     */
    public void addItemMap(HashMap map) {
        if(!map.get("name").equals("none")) {
            if(!map.containsKey("disable")){ map.put("disable","N"); }
            menuItems.add(map);
        }
    }

    /**
     * Reads badge_<name> for every bundled tab name and updates any matching tab. If news, push or
     * coupon has a positive count, the settings tab (itemNames[14]) is then turned on, even if its
     * own count is 0.
     */
    public void updateBadges(){
        if(this.itemNames.length > 0) {
            boolean refresh = false; int badge;
            for (int i = 0; i <itemNames.length; i++){
                badge = PrefsStore.getInt(this.context,"badge_"+itemNames[i],0);
                setBadge(itemNames[i], badge);
                if(badge>0) {
                    if ("news".equals(itemNames[i]) || "push".equals(itemNames[i]) || "coupon".equals(itemNames[i])) refresh = true;
                }
            }
            if(refresh && this.itemNames!=null && this.itemNames.length>15 && this.itemNames[14].equals("settings")) {
                setBadge(this.itemNames[14], 1);
            }
        }
    }

    /**
     * Only replaces the list; the drawn views stay until rebuildItems runs.
     */
    public void clearItems() {
        this.menuItems = new ArrayList<HashMap<String, String>>();
    }

    /**
     * Removes all tab views, rebuilds itemViews from menuItems in order, then applies badges,
     * which need the new views.
     */
    public void rebuildItems(){
        this.tabLayout.removeAllViews();
        this.itemViews = new ArrayList<HashMap<String, Object>>();
        if(this.menuItems.size()>0) {
            for(int i=0; i<this.menuItems.size(); i++) {
                addItemView(i, this.menuItems.get(i));
            }
        }
        updateBadges();
    }

    /**
     * For "next", enables the tab when the main WebView can go forward and disables it otherwise;
     * "prev" does the same with canGoBack. Other names are enabled or disabled directly by useAni,
     * where true disables. Any exception, such as MainActivity.appContext not being a
     * MainActivity, leaves the item unchanged.
     */
    public void updateNavState(String tName, boolean useAni){
        try {
            if(this.menuItems.size()>0) {
                for(int i=0; i<this.menuItems.size(); i++){
                    if(this.menuItems.get(i).get("name").equals(tName)) {
                        try {
                            if(tName.equals("next") && ((MainActivity)MainActivity.appContext).pageHolder.webView.canGoForward()) {
                                setItemEnabled(i,false);
                            }else if(tName.equals("prev") && ((MainActivity)MainActivity.appContext).pageHolder.webView.canGoBack()) {
                                setItemEnabled(i,false);
                            }else if(tName.equals("next") && !((MainActivity)MainActivity.appContext).pageHolder.webView.canGoForward()) {
                                setItemEnabled(i,true);
                            }else if(tName.equals("prev") && !((MainActivity)MainActivity.appContext).pageHolder.webView.canGoBack()) {
                                setItemEnabled(i,true);
                            }else{
                                setItemEnabled(i,useAni);
                            }
                        }catch (Exception e){ }
                    }
                }
            }
        }catch (Exception e){ }
    }

    /**
     * Receives the tapped view, its position, and the item's "name" and "url" values.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos, String name, String link);
    }

    /**
     * "" and "default" become "white". The string must be something Color.parseColor accepts, such
     * as "#1a1a1a" or "white", or it throws. A dark color turns whiteIcons on, but existing icons
     * change only after rebuildItems.
     */
    public void setBgColor(String color) {
        Log.d(this.logTag,"setBgColor:"+color);
        if(color.equals("")){ color="white"; }
        if(color.equals("default")){ color="white"; }
        this.bgColor = color;
        this.whiteIcons = ByappsFunLib.isDarkColor(color);
        tabLayout.setBackgroundColor(Color.parseColor(color));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        Log.d(this.logTag,"setOnItemClickListener");
        this.listener = listener;
    }

    /**
     * Expects "<color>|<tabStyle>", for example "#222222|default_2". Sets the background and icon
     * variant, then the style, then rebuilds every tab view. A value without "|" throws at t[1]
     * after the background has already been set.
     */
    public void setStyle(String tabInfo) {
        String t[] = tabInfo.split(Pattern.quote("|"));
        setBgColor(t[0]);
        setTabStyle(t[1]);
        rebuildItems();
    }

    /**
     * Takes effect on the next rebuildItems.
     */
    public void setTabStyle(String tabStyle) {
        this.tabStyle = tabStyle;
    }
}
