/*
 * Shows the landing screen: a navigation header, a first-run guide, a timed banner slider and a
 * paged product grid, all filled from one POST endpoint. onViewCreated wires the views and
 * listeners, then calls requestLanding("1"). Each response goes through applyResponse, which
 * rebuilds the title, banner and header on page 1 and adds products on every page. Scrolling to
 * the product area requests nextPageKey, gated by canLoadMore, and the key "0" ends paging;
 * pull-to-refresh starts again from page 1. The banner timer runs SliderTask, which reads
 * bannerPager, autoSlide and currentSlide from this fragment.
 */
package com.brimevel.byapps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LandingFragment extends Fragment {
    private String logTag = "*>FragmentLanding";
    /**
     * Page key sent as the "next" form field. It starts at "1" and is replaced by each response's
     * "next" value; "0" means no further pages, so the scroll listeners and requestLanding stop
     * there.
     */
    private String nextPageKey = "1";
    private boolean isBusy = false;
    private Context context;
    private RecyclerView productList;
    private LandingRecyclerViewAdapter productAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private int savedPosition;
    private Boolean guideVisible;
    private RelativeLayout sliderParent;
    private float sliderRatio;
    /**
     * Maps navigation names, with an optional "_w" suffix for dark headers, to icon drawables;
     * filled in onViewCreated before the first request.
     */
    private Map<String, Integer> iconResIds = new HashMap<>();
    /**
     * Either "_w" when the header color is dark or empty; it is appended to a navigation name to
     * pick the icon variant.
     */
    private String iconSuffix;
    public Activity activity;
    /**
     * Static, so they hold the views of the most recently created instance; most view lookups in
     * this class go through landingRoot.
     */
    public static ViewGroup landingRoot;
    public static ViewGroup sliderRoot;
    /**
     * Navigation names from the last response (the text before "{}"); updateBadges passes them to
     * updateBadge to choose which count to show.
     */
    public String leftNavi = "";
    public String rightNavi = "";
    /**
     * Package-private so SliderTask and SliderAdvanceRunnable can move it; assigned only when a
     * page-1 response carries a banner.
     */
    ViewPager bannerPager;
    /** Advances the banner slider; each page-1 load replaces it, and onDestroyView cancels it. */
    private Timer swipeTimer;
    /**
     * Set false when a page request starts from scrolling, true again once a response is applied or
     * the request fails, so only one scroll-triggered request runs at a time.
     */
    public boolean canLoadMore=true;
    /**
     * Read by SliderAdvanceRunnable: while false, a timer tick skips advancing; the pager listener
     * in applyResponse clears and sets it.
     */
    boolean autoSlide = true;
    /**
     * Recomputed from the pager's current item on each timer tick, then set on the pager.
     */
    public int currentSlide = 0;


    /**
     * Click handler for the pinned (small) header's layout buttons; idx is the button's position
     * and also picks the column count in applyAlignment.
     */
    private class SelectListener_h implements View.OnClickListener {

        int[] alignIds,gray,black,alignIds_h;
        int idx;

        public SelectListener_h(int idx, int selGroup[],int selGroup_h[],int gray[],int black[]) {
            this.idx = idx;
            alignIds = selGroup;
            alignIds_h = selGroup_h;
            this.gray = gray;
            this.black = black;
        }

        @Override
        public void onClick(View view) {
            applyAlignment(landingRoot, idx, alignIds, alignIds_h, gray, black);
        }
    }

    /**
     * Same handling for the full-size header's buttons; both headers share the same arrays, so a
     * choice in either highlights the matching button in both.
     */
    private class SelectListener implements View.OnClickListener {

        int[] alignIds,gray,black,alignIds_h;
        int idx;


        public SelectListener(int idx, int selGroup[],int selGroup_h[],int gray[],int black[]) {
            this.idx = idx;
            alignIds = selGroup;
            alignIds_h = selGroup_h;
            this.gray = gray;
            this.black = black;
        }

        @Override
        public void onClick(View view) {
            applyAlignment(landingRoot, idx, alignIds, alignIds_h, gray, black);
        }
    }



    /**
     * Replaces the scroll listener set in onViewCreated with one that does the same paging check,
     * but when groupUse is "N" it leaves both headers as they are. Called from applyResponse for
     * page-1 responses that have a banner and grouping off.
     */
    private void setupScrollBehavior(String groupUse){
        final NestedScrollView scrollView = (NestedScrollView) landingRoot.findViewById(R.id.landingScrollView);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView vv , int l, final int scrollY, int oldl, int oldScrollY) {
                // the scroll view's content child
                View view = scrollView.getChildAt(0);

                // diff <= 0 means the product area has been reached
                try {
                    // Content left below the viewport, minus the product area's height.
                    int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY() + scrollView.findViewById(R.id.productWrap).getHeight()));


                    if (diff <= 0&&!nextPageKey.equals("0")) {
                        // notify that we have reached the bottom

                        if (canLoadMore) {
                            canLoadMore = false;
                            requestLanding(nextPageKey);
                        }
                    }
                }catch (Exception d){
                    // Fallback when the measurement throws, for example if productWrap is not
                    // found: it requests the next page directly, without checking or clearing
                    // canLoadMore. A key of "0" is still dropped by requestLanding.
                    requestLanding(nextPageKey);
                }

                RelativeLayout smallHeader = (RelativeLayout) landingRoot.findViewById(R.id.landingAligns_h);
                LinearLayout bigHeader = (LinearLayout)landingRoot.findViewById(R.id.landingAligns);


                if(!groupUse.equals("N")) {
                    if (bigHeader.getTop() >= scrollY) {
                        smallHeader.setVisibility(View.INVISIBLE);
                        bigHeader.setVisibility(View.VISIBLE);

                    } else {
                        smallHeader.setVisibility(View.VISIBLE);
                        bigHeader.setVisibility(View.INVISIBLE);

                    }
                }



            }
        });

        productList.addItemDecoration(new SpacingItemDecoration2(25));
    }


    /**
     * Wires a header button. With an empty link, "home" and "btnclose" switch the pager to page 1,
     * "settings" opens SettingsActivity, and any other name does nothing. A non-empty link goes to
     * ByappsFunLib.goMainWebFlagged instead. The values are copied into finals so the listener can
     * capture them.
     */
    private void bindNaviClick(ImageView view, View rootView, String tempLink, String tempNavi) {
        final String finalLink = tempLink;
        final String finalNavi = tempNavi;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {
                // Found through the hosting activity rather than landingRoot.
                ViewPager viewPager = (CustomViewPager) getActivity().findViewById(R.id.vpPager);

                if(finalLink.equals("")) {
                    if (finalNavi.equals("home")||finalNavi.equals("btnclose")) {
                        viewPager.setCurrentItem(1);
                    } else if (finalNavi.equals("settings")) {
                        if(ByappsFunLib.getAutoLogin(getContext())){
                            // With auto-login on, the main web view's login state is copied into
                            // SettingsActivity.loggedIn before the activity starts.
                            SettingsActivity.loggedIn = ((MainActivity) MainActivity.appContext).pageHolder.webView.isLoggedIn();
                        }
                        Intent intentMain = new Intent(context, SettingsActivity.class);
                        intentMain.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                        intentMain.putExtra("ani", "up");
                        startActivity(intentMain);
                    }
                }else {

                    ByappsFunLib.goMainWebFlagged(finalLink, "", true);
                }
            }
        });
    }


    /**
     * Resets paging to page 1 and hides the spinner at once. The request is asynchronous, so the
     * spinner stops before the response arrives; page 1 clears the list when it is applied.
     */
    private void refresh() {
        nextPageKey="1";
        requestLanding("1");
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Shows a count badge for one navigation name, or hides it. The chained assignments carry the
     * chosen name's count forward into total. For "push" with badge_push 3, push becomes 3 and
     * each later line copies it, so "3" is shown. For "settings", total keeps news + push +
     * coupon, e.g. 2 + 1 + 4 = 7. Names outside the list, such as "home", hide the badge, and a
     * zero count hides it too.
     */
    private void updateBadge(TextView view, String base) {
        if (view == null) {
            return;
        }
        if (base.equals("news") || base.equals("push") || base.equals("coupon") || base.equals("cart") || base.equals("viewed")|| base.equals("settings")) {
            int news = PrefsStore.getInt(getContext(), "badge_news", 0);
            int push = PrefsStore.getInt(getContext(), "badge_push", 0);
            int coupon = PrefsStore.getInt(getContext(), "badge_coupon", 0);
            int cart = PrefsStore.getInt(getContext(), "badge_cart", 0);
            int viewed = PrefsStore.getInt(getContext(), "badge_viewed", 0);
            // Summed before the chain overwrites news, push and coupon, so "settings" gets the
            // stored values.
            int total = news + push + coupon ;

            news = (base.equals("news")) ? news : 0;
            push = (base.equals("push")) ? push : news;
            coupon = (base.equals("coupon")) ? coupon : push;
            cart = (base.equals("cart")) ? cart : coupon;
            viewed = (base.equals("viewed")) ? viewed : cart;
            total = (base.equals("settings")) ? total : viewed;
            if (total > 0) {
                view.setText(String.valueOf(total));
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Applies one landing response. Page "1" resets the list and rebuilds the title and banner.
     * Every page updates the navigation buttons, the logo, the next page key and the products. A
     * JSONException leaves isBusy and canLoadMore unchanged, so loading more by scrolling stays
     * blocked.
     */
    private void applyResponse(String response, String page) {
        // Cleared before parsing, so a page-1 response that fails to parse leaves the list empty.
        if (page.equals("1")) {
            productAdapter.clearItems();
        }

        try {
            JSONObject result = new JSONObject(response);
            // Required: a missing products array, or a later missing navi_set, navi_left,
            // navi_right or next, throws JSONException and stops applying partway through.
            JSONArray products = result.getJSONArray("products");
            String align_title = "";
            String products_group_use = "";
            // A missing or empty grouping flag counts as "N"; products are added only for "Y".
            if (result.has("products_group_use") && !result.getString("products_group_use").equals("")) {
                products_group_use = result.getString("products_group_use");
            }
            else{
                products_group_use="N";
            }
            RelativeLayout favHeader = (RelativeLayout) landingRoot.findViewById(R.id.naviHeader);

            if (page.equals("1")) {

                // The title falls back to "BEST", and align_title_use "N" blanks it; both header
                // copies get the same text.
                if (result.has("align_title") && !result.getString("align_title").equals("")) {
                    align_title = result.getString("align_title");

                }
                else{
                    align_title="BEST";
                }

                if (result.has("align_title_use") && !result.getString("align_title_use").equals("")) {
                    if(result.getString("align_title_use").equals("N")){
                        align_title = "";
                    }
                }

                TextView txtAlignTitle = (TextView) landingRoot.findViewById(R.id.txtAlignTitle);
                txtAlignTitle.setText(align_title);
                TextView txtAlignTitleS = (TextView) landingRoot.findViewById(R.id.txtAlignTitleS);
                txtAlignTitleS.setText(align_title);


                // The banner is built only when banner_use is present and not "N" and the banner
                // array is non-empty; otherwise the slider container is hidden. Each entry needs
                // link and img, and banner_size is required on this path.
                if (result.has("banner_use") && !result.getString("banner_use").equals("N")
                        && result.has("banner") && result.getJSONArray("banner").length() > 0) {
                    JSONArray sliders = result.getJSONArray("banner");

                    ArrayList<String> img = new ArrayList<>();
                    ArrayList<String> bannerLinks = new ArrayList<>();
                    for (int i = 0; i < sliders.length(); i++) {
                        bannerLinks.add(sliders.getJSONObject(i).getString("link"));
                        img.add(sliders.getJSONObject(i).getString("img"));
                    }

                    bannerPager = (ViewPager) landingRoot.findViewById(R.id.slider);
                    LandingBannerAdapter adapter = new LandingBannerAdapter(context, img, bannerLinks,result.getString("banner_size"));

                    bannerPager.setAdapter(adapter);
                    // Tab Indicator: begin
                    final TabLayout tabLayout = (TabLayout) landingRoot.findViewById(R.id.tab_layout);
                    // Tabs are rebuilt on each page-1 load, one per banner page: the first shows
                    // the selected icon and the rest the unselected one.
                    tabLayout.removeAllTabs();
                    tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.landing_tab_bc));

                    // 슬라이드 사진 개수만큼 탭 추가.

                    for(int i = 1; i < adapter.getCount(); i++) {
                        tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.landing_tab_wc));
                    }

                    // Pager swipes move the tab selection. The tab listener below moves the pager
                    // to the selected tab and swaps the two icons.
                    bannerPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            tab.setIcon(R.drawable.landing_tab_bc);
                            bannerPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                            tab.setIcon(R.drawable.landing_tab_wc);
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {
                        }
                    });

                    // Tab Indicator: end


                    // Size the slider to the banner's aspect ratio
                    sliderParent = (RelativeLayout) landingRoot.findViewById(R.id.sliderParent);
                    ViewGroup.LayoutParams params = sliderParent.getLayoutParams();
                    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
                    String[] arrParam = result.getString("banner_size").split(Pattern.quote("x"));
                    // banner_size is "WIDTHxHEIGHT", and the height is scaled to the screen width
                    // with integer division before the value becomes a float. E.g. "700x300" at
                    // 1080 px wide gives 300 * 1080 / 700 = 462.
                    float ratio = (Integer.parseInt(arrParam[1]) * displayMetrics.widthPixels) / Integer.parseInt(arrParam[0]);
                    params.width = displayMetrics.widthPixels;
                    params.height = (int) ratio;
                    sliderParent.setLayoutParams(params);

                    // Auto start of viewpager
                    if (swipeTimer != null) {
                        swipeTimer.cancel();
                    }
                    // A new timer each time: the first advance comes after 5 s, then every 5 s. It
                    // runs on its own thread, so SliderTask posts the page change to the pager.
                    swipeTimer = new Timer();
                    swipeTimer.schedule(new SliderTask(this, img), 5000L, 5000L);

                    bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        // Until the first scroll-state change, onPageScrolled leaves autoSlide
                        // alone. After that, each scroll callback clears it, and a state change or
                        // a page selection sets it again.
                        private boolean skipFirstScroll = true;

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            if (skipFirstScroll) {
                                skipFirstScroll = true;
                            } else {
                                autoSlide = false;
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                            // 스크롤 상태가 바뀌면 다시 자동 슬라이드.
                            autoSlide = true;
                            skipFirstScroll=false;
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // 페이지 인덱스가 변경되었을 때
                            autoSlide = true;
                        }
                    });

                    // With grouping off, the full layout header is hidden and the scroll listener
                    // is swapped for one that leaves the headers alone.
                    if (products_group_use.equals("N")) {
                        LinearLayout alignsLayout = (LinearLayout) landingRoot.findViewById(R.id.landingAligns);
                        alignsLayout.setVisibility(View.GONE);
                        setupScrollBehavior(products_group_use);
                    }

                } else {
                    RelativeLayout sliderParent = (RelativeLayout) landingRoot.findViewById(R.id.sliderParent);
                    sliderParent.setVisibility(View.GONE);
                }


            }

            // Header color comes from navi_set; a dark color picks the "_w" icons and white logo
            // text. Color.parseColor throws IllegalArgumentException on an unparseable color,
            // which this catch does not handle.
            iconSuffix = (ByappsFunLib.isDarkColor(result.getString("navi_set"))) ? "_w" : "";
            if (!result.getString("navi_set").equals("")) {
                favHeader.setBackgroundColor(Color.parseColor(result.getString("navi_set")));
            }
            if (!result.getString("navi_left").equals("")) {
                int view = R.id.navi_left;
                ImageView button = (ImageView) landingRoot.findViewById(view);
                // The format is a name, optionally followed by "{}" and a link: "cart{}/cart"
                // gives the name "cart" and that link, and "home" alone gives an empty link.
                // Pattern.quote is needed because braces are regex syntax.
                String[] navi_link = result.getString("navi_left").split(Pattern.quote("{}"));
                leftNavi = navi_link[0];
                // An unknown name returns null from the map, and unboxing it throws outside the
                // JSONException catch.
                button.setImageResource(iconResIds.get(leftNavi+iconSuffix));
                bindNaviClick(button, landingRoot, (navi_link.length > 1) ? navi_link[1] : "", navi_link[0]);
            }

            if (!result.getString("navi_right").equals("")) {
                int view = R.id.navi_right;
                ImageView button = (ImageView) landingRoot.findViewById(view);
                String[] navi_link = result.getString("navi_right").split(Pattern.quote("{}"));
                rightNavi = navi_link[0];

                button.setImageResource(iconResIds.get(rightNavi+iconSuffix));
                bindNaviClick(button, landingRoot, (navi_link.length > 1) ? navi_link[1] : "", navi_link[0]);
            }


            ImageView logo = (ImageView) landingRoot.findViewById(R.id.LogoImg);
            TextView logo_txt = (TextView) landingRoot.findViewById(R.id.logoTxt);


            // A non-empty logo URL is loaded with Glide through the application context and the
            // text logo is hidden; otherwise the app name is shown in place of the image.
            if (result.has("logo") && !result.getString("logo").equals("")) {
                Glide.with(context.getApplicationContext())
                        .load(result.getString("logo"))
                        .into(logo);
                logo_txt.setVisibility(View.GONE);
            } else {
                // white text on a dark navigation bar, black otherwise
                Boolean isDarkColor = ByappsFunLib.isDarkColor(result.getString("navi_set"));

                logo_txt.setText(R.string.app_name);
                logo.setVisibility(View.GONE);
                if(isDarkColor) {
                    logo_txt.setTextColor(Color.WHITE);
                }else{
                    logo_txt.setTextColor(Color.BLACK);
                }
            }

            // Stored before products are added, so the next scroll request uses it.
            nextPageKey = result.getString("next");
            if(products_group_use.equals("Y")) {
                // fill products data
                if (products.length() > 0) {
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject item = products.getJSONObject(i);
                        HashMap<String, String> items = new HashMap<>();
                        items.put("title", item.getString("title"));
                        items.put("price", item.getString("price"));
                        items.put("link", item.getString("link"));
                        items.put("thum", item.getString("img"));

                        // The index passed is the position within this response and starts again
                        // at 0 on every page.
                        productAdapter.addItem(items, i);
                    }

                }
                productAdapter.notifyDataSetChanged();
            }else{
                // Any value other than "Y" hides the full layout header and adds no products.
                LinearLayout alignsLayout = (LinearLayout) landingRoot.findViewById(R.id.landingAligns);
                alignsLayout.setVisibility(View.GONE);
            }
            isBusy = false;
                canLoadMore=true;
            // Runs after leftNavi and rightNavi are set from this response, so the badges match
            // the new buttons.
            updateBadges();
        } catch (JSONException e) {

        }
    }


    /**
     * Switches the grid to column + 1 spans and highlights the chosen button in both headers.
     * Every button is reset to its gray drawable, then the selected one gets its black drawable.
     * E.g. the third button (column 2) gives a 3-column grid. All four arrays must be indexed
     * alike, and column must be below their length. A new layout manager is set on each call.
     */
    public void applyAlignment(View view, int column, int[] alignIds, int[] alignIds_h, int[] gray, int[] black) {
        GridLayoutManager gridLayoutManager;
        gridLayoutManager = new GridLayoutManager(getContext(), column + 1);
        // set alignIds Background image
        for(int i=0;i<alignIds.length;i++) {
            view.findViewById(alignIds[i]).setBackgroundResource(gray[i]);
            view.findViewById(alignIds_h[i]).setBackgroundResource(gray[i]);
        }
        view.findViewById(alignIds[column]).setBackgroundResource(black[column]);
        view.findViewById(alignIds_h[column]).setBackgroundResource(black[column]);

        productList.setLayoutManager(gridLayoutManager);
    }


    /**
     * Refreshes both header badges from the stored counts; any exception, such as a missing view,
     * is swallowed.
     */
    public void updateBadges() {
        try {
            updateBadge((TextView) landingRoot.findViewById(R.id.navi_left_badge), leftNavi);
            updateBadge((TextView) landingRoot.findViewById(R.id.navi_right_badge), rightNavi);
        } catch (Exception e) {

        }
    }

    /**
     * Posts the landing request; page "0" is a no-op. A network error lets scrolling ask again. An
     * empty body is ignored, which leaves canLoadMore false.
     */
    public void requestLanding(final String page) {
        if (page.equals("0")) {
            return;
        }

        // The base URL comes from ApiConfig; the page key travels as the "next" form field.
        final String url = ApiConfig.SERVER_BASE_URL + "/API6.0/app_landing.php";
        Log.d(logTag, "url:" + url);
        // Read when the request is built; the other fields are read later, when Volley asks
        // getParams for the body.
        final String langCode = ByappsFunLib.getLanguageCode(getContext());

        StringRequest sr = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this callback on the main thread, so applyResponse can
                        // touch views.
                        if (!response.equals("")) {
                            applyResponse(response, page);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        canLoadMore = true;
                    }
                }
        ) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                return super.parseNetworkResponse(response);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Sent as a form-encoded body. Member and device ids come from PrefsStore and
                // default to empty strings.
                Map<String, String> params = new HashMap<String, String>();
                params.put("app_id", "YOUR_APP_ID");
                params.put("next",page);
                params.put("app_uid", PrefsStore.getString(context, "app_uid", ""));
                params.put("app_os", "android");
                params.put("mem_id", PrefsStore.getString(context, "byappsID", ""));
                params.put("app_ver", ByappsFunLib.getAppVersionName(getContext()));
                params.put("app_lang", langCode);
                params.put("mem_type", PrefsStore.getString(context, "mem_type", ""));
                params.put("app_gaid", PrefsStore.getString(context, "app_gaid", ""));
                params.put("byapps_core_ver", "6.0.20");

                Log.d(logTag, params.toString());

                return params;
            }
        };
        VolleyManager.getInstance(context).getRequestQueue().add(sr);
    }



    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Both layouts are inflated without being attached; only landingRoot is returned as the
        // fragment's view.
        landingRoot = (ViewGroup) inflater.inflate(R.layout.fragment_landing, container, false);
        sliderRoot = (ViewGroup) inflater.inflate(R.layout.landing_slider, container, false);
        return landingRoot;
    }

    @Override
    public void onDestroyView ()
    {
        super.onDestroyView ();
        // Stops the banner timer so no more advances are posted once the view is gone; the next
        // banner load starts a new one.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.d(logTag, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // Keys must match the navigation names the server sends, plus "_w" variants for dark
        // headers; applyResponse looks icons up here.
        iconResIds.put("home", R.drawable.tab_default_1_home);
        iconResIds.put("home_w", R.drawable.tab_default_1_home_w);
        iconResIds.put("cart", R.drawable.tab_default_1_cart);
        iconResIds.put("cart_w", R.drawable.tab_default_1_cart_w);
        iconResIds.put("search", R.drawable.tab_default_1_search);
        iconResIds.put("search_w", R.drawable.tab_default_1_search_w);
        iconResIds.put("settings", R.drawable.tab_default_1_settings);
        iconResIds.put("settings_w", R.drawable.tab_default_1_settings_w);
        iconResIds.put("mypage", R.drawable.tab_default_1_card);
        iconResIds.put("mypage_w", R.drawable.tab_default_1_card_w);
        iconResIds.put("btnclose", R.drawable.tab_default_1_close);
        iconResIds.put("btnclose_w", R.drawable.tab_default_1_close_w);
        iconResIds.put("news", R.drawable.tab_default_1_news);
        iconResIds.put("news_w", R.drawable.tab_default_1_news_w);
        iconResIds.put("push", R.drawable.tab_default_1_push);
        iconResIds.put("push_w", R.drawable.tab_default_1_push_w);
        iconResIds.put("coupon", R.drawable.tab_default_1_coupon);
        iconResIds.put("coupon_w", R.drawable.tab_default_1_coupon_w);
        iconResIds.put("viewed", R.drawable.tab_default_1_viewed);
        iconResIds.put("viewed_w", R.drawable.tab_default_1_viewed_w);

        // First run only: while the guide preference is empty, the guide overlay is shown and
        // MainActivity swiping stays off until the close button stores "Y".
        if(PrefsStore.getString(context, "guideyn", "").equals("")){
            ((MainActivity)(MainActivity.appContext)).setSwipeEnabled(Boolean.FALSE);
            RelativeLayout reGuide = (RelativeLayout) landingRoot.findViewById(R.id.reGuide);

            // Brought to the front so the overlay sits above the scroll content.
            reGuide.bringToFront();
            TextView txtGuide = (TextView) landingRoot.findViewById(R.id.txtGuide);
            txtGuide.setText(getString(R.string.guide_notice));
            ((ImageView)landingRoot.findViewById(R.id.btnGuideClose)).setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    reGuide.setVisibility(View.GONE);
                    PrefsStore.putString(context, "guideyn", "Y");
                    ((MainActivity)(MainActivity.appContext)).setSwipeEnabled(Boolean.TRUE);
                }
            });
            reGuide.setVisibility(View.VISIBLE);

        }
        // Parallel arrays indexed by button position 0 to 2, shared by both header rows and
        // applyAlignment.
        int[] alignIds =         {R.id.landingAlign_1,R.id.landingAlign_2,R.id.landingAlign_3};
        int[] alignIds_h =       {R.id.landingAlign_1_h,R.id.landingAlign_2_h,R.id.landingAlign_3_h};
        int[] gray =             {R.drawable.landing1_gray,R.drawable.landing2_gray,R.drawable.landing3_gray};
        int[] black =            {R.drawable.landing1_black,R.drawable.landing2_black,R.drawable.landing3_black};


        // Pull to Refresh
        swipeRefresh = (SwipeRefreshLayout) landingRoot.findViewById(R.id.swipe_layout);
        swipeRefresh.setColorSchemeResources(R.color.refresh_col1, R.color.refresh_col2
                , R.color.refresh_col3);

        // Pull to Refresh Listener
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });



        productList = (RecyclerView) landingRoot.findViewById(R.id.recylerItem);
        productList.setNestedScrollingEnabled(false);
        GridLayoutManager llm;
        // Starts as a 2-column grid until a layout button picks another count.
        llm = new GridLayoutManager(context, 2);
        llm.findLastVisibleItemPosition();
        productList.setLayoutManager(llm);

        productAdapter = new LandingRecyclerViewAdapter(context);
        // PREVENT keeps the RecyclerView from restoring saved scroll state into this adapter,
        // because the policy is not changed afterwards.
        productAdapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT);
        // attach the product adapter to the RecyclerView
        productList.setAdapter(productAdapter);



        for(int i=0;i<gray.length;i++) {
            landingRoot.findViewById(alignIds_h[i]).setOnClickListener(new SelectListener_h(i, alignIds,alignIds_h,gray,black));
        }
        for(int i=0;i<gray.length;i++) {
            landingRoot.findViewById(alignIds[i]).setOnClickListener(new SelectListener(i, alignIds,alignIds_h,gray,black));
        }

        final NestedScrollView scrollView = (NestedScrollView) landingRoot.findViewById(R.id.landingScrollView);
        RelativeLayout smallHeader = (RelativeLayout) landingRoot.findViewById(R.id.landingAligns_h);
        SwipeRefreshLayout refLay = (SwipeRefreshLayout) landingRoot.findViewById(R.id.swipe_layout);
        RelativeLayout naviHeader = (RelativeLayout) landingRoot.findViewById(R.id.naviHeader);


        // The pinned header is drawn above the content. Its touch listener, like the navigation
        // header's, returns true, so touches on it are consumed and do not reach the views
        // beneath.
        smallHeader.bringToFront();
        smallHeader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        naviHeader.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        // Loads the next page once the product area is reached, and swaps the full layout header
        // for the pinned one as it scrolls off; applyResponse may later replace this listener.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView vv , int l, final int scrollY, int oldl, int oldScrollY) {
                // the scroll view's content child
                View view = scrollView.getChildAt(0);

                // diff <= 0 means the product area has been reached
                try {
                    // E.g. with a content bottom of 5000, a viewport of 1800 and a productWrap of
                    // 2000, diff reaches 0 once scrollY is 1200.
                    int diff = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY() + scrollView.findViewById(R.id.productWrap).getHeight()));


                    if (diff <= 0&&!nextPageKey.equals("0")) {
                        // notify that we have reached the bottom

                        if (canLoadMore) {
                            canLoadMore=false;
                            requestLanding(nextPageKey);
                        }
                    }
                }catch (Exception d){

                      requestLanding(nextPageKey);

                }

                LinearLayout bigHeader = (LinearLayout)landingRoot.findViewById(R.id.landingAligns);
                RelativeLayout smallHeader = (RelativeLayout) landingRoot.findViewById(R.id.landingAligns_h);


                // The full header shows while its top is at or below the scroll offset. E.g. with
                // top 600, scrollY 500 shows the full header and 700 shows the pinned one.
                if (bigHeader.getTop() >= scrollY) {
                    smallHeader.setVisibility(View.INVISIBLE);
                    bigHeader.setVisibility(View.VISIBLE);

                } else {
                    smallHeader.setVisibility(View.VISIBLE);
                    bigHeader.setVisibility(View.INVISIBLE);

                }

            }
        });

        productList.addItemDecoration(new SpacingItemDecoration2(25));




        // Runs last, after the adapter and listeners exist, because applyResponse writes into
        // productAdapter and the header views.
        requestLanding("1");


    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The host context must be an Activity; the current display size sets the width.
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth=size.x;

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            try{
                // Portrait makes the slider square at screen width rather than using the banner
                // ratio. sliderParent stays null until a banner has loaded, and the resulting
                // exception is swallowed.
                ViewGroup.LayoutParams params = sliderParent.getLayoutParams();
                params.width = screenWidth;
                params.height = screenWidth;
                sliderParent.setLayoutParams(params);
            }catch(Exception e){

            }
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try{

                // Landscape changes only the width and keeps the previous height.
                ViewGroup.LayoutParams params = sliderParent.getLayoutParams();
                params.width = screenWidth;
                sliderParent.setLayoutParams(params);
            }catch(Exception e){

            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for requests, Glide and navigation handlers used later in the fragment.
        context = getContext();
        activity = getActivity();


    }

}
