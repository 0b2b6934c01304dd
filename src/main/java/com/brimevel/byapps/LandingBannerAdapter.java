/*
 * Feeds a ViewPager of landing banners. Each page inflates landing_slider and loads the image at
 * its position from imageUrls with Glide. Tapping the image switches MainActivity's pager to page
 * 1 and loads the matching linkUrls entry in its WebView. The page count comes from linkUrls, so
 * imageUrls needs at least as many entries.
 */
package com.brimevel.byapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

public class LandingBannerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private  Context context;
    private  ArrayList imageUrls;
    private  ArrayList linkUrls;
    private String logTag = "*>LandingBannerAdapter";
    private int width;
    private int height;


    /**
     * size must have the form "WxH"; for example, "640x320" gives width 640 and height 320.
     */
    public LandingBannerAdapter(Context ctx,  ArrayList imgs,  ArrayList links, String size) {
        this.context = ctx;
        this.imageUrls = imgs;
        this.linkUrls = links;

        int expIdx = size.indexOf("x");
        this.width = Integer.parseInt(size.substring(0, expIdx));
        this.height = Integer.parseInt(size.substring(expIdx + 1));
    }

    @Override
    public int getCount() {
        return linkUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((View) object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged
        // is called.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.landing_slider, container, false);

        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
        RequestBuilder builder = Glide.with(context).load(((String) imageUrls.get(position)));
        // Glide loads the image at 235dp square and shows pop_error if loading fails.
        int pixels = ByappsFunLib.dpToPx(context, 235.0F);
        RequestBuilder pError = (RequestBuilder) ((RequestBuilder) builder.override(pixels, pixels)).error(R.drawable.pop_error);
        pError.into(imageView);

        final String linkUrl = (String) linkUrls.get(position);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) MainActivity.appContext).viewPager.setCurrentItem(1, true);
                ((MainActivity) MainActivity.appContext).pageHolder.webView.loadUrl(linkUrl);
            }
        });

        container.addView(v);

        return v;
    }
}
