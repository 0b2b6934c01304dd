/*
 * Shows one or more remote images full screen in a swipeable pager with a page counter. onCreate
 * parses the "imgurl" extra into a zoom limit and a URL list and stores both in static fields. The
 * nested adapter reads those fields and loads each page's bitmap with a Volley request. The first
 * request to finish closes the shared progress dialog.
 */
package com.brimevel.byapps;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class TouchImageViewActivity extends AppCompatActivity {
    /**
     * Static so the static adapter's callbacks can close it; it is shown until the first image
     * request succeeds or fails.
     */
    public static Dialog progressDialog;
    private ViewPager pager;
    private TextView pageText;
    public static int maxZoom;
    /**
     * Rebuilt on every onCreate and read by the adapter, so it must be filled before the adapter
     * is set.
     */
    public static ArrayList<String> imageUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        setContentView(R.layout.img_view);

        progressDialog = new Dialog(this, R.style.NewDialog);
        View progressView = LayoutInflater.from(this).inflate(R.layout.progress_circle, null);
        progressDialog.setContentView(progressView);
        progressDialog.show();

        Intent intent = getIntent();
        String urls = intent.getStringExtra("imgurl");

        // Pattern.quote is needed because "|" is a regex alternation character. Without it, split
        // would break the string into single characters.
        String[] pUrls = urls.contains("|") ? urls.split(Pattern.quote("|")) : new String[]{urls};

        maxZoom = 4;
        imageUrls = new ArrayList<String>();

        // An optional leading number sets the maximum zoom
        if(pUrls.length > 1 && TextUtils.isDigitsOnly(pUrls[0])) {
            // For example, "3|a.jpg|b.jpg" gives maxZoom 3 and two pages. A lone "3" has length 1,
            // so it is kept as a URL.
            maxZoom = Integer.parseInt(pUrls[0]);
            for(int i=1; i<pUrls.length; i++) {
                imageUrls.add(pUrls[i]);
            }
        } else {
            imageUrls.addAll(java.util.Arrays.asList(pUrls));
        }

        pageText = (TextView) findViewById(R.id.page_text);
        pageText.setText("1 / "+imageUrls.size());
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter());

        // Keeping every page alive means each image is requested only once, while the pager holds
        // all of them in memory.
        pager.setOffscreenPageLimit(imageUrls.size());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {}

            @Override
            public void onPageScrollStateChanged(int i) {}

            @Override
            public void onPageSelected(int position) {
                // position+1 is added before the string concatenation, so position 0 shows "1 /
                // N".
                pageText.setText(position+1 +" / "+imageUrls.size());
            }
        });
    }

    /**
     * Static, so it reaches maxZoom, imageUrls and progressDialog only through the activity's
     * static fields.
     */
    static class ImagePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            // attachToRoot is false because the view is added to the pager explicitly just below.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.fullscreen_imageview, container, false);
            final TouchImageView imageView = (TouchImageView) view.findViewById(R.id.ori_image);
            imageView.setMaxZoom(maxZoom);

            ((ViewPager)container).addView(view);

            com.android.volley.Response.Listener<Bitmap> successListener =  new com.android.volley.Response.Listener<Bitmap>(){
                @Override
                public void onResponse(Bitmap bitmap) {
                    // Whichever page answers first closes the dialog; later responses find it
                    // already hidden.
                    if(progressDialog.isShowing()) {progressDialog.dismiss();}
                    imageView.setImageBitmap(bitmap);
                    imageView.setVisibility(View.VISIBLE);
                    // Resets the zoom to 1 once the new bitmap is set, so the page opens unzoomed.
                    imageView.setZoom(1.0f);
                }
            };
            com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener(){
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {
                    if(progressDialog.isShowing()) {progressDialog.dismiss();}
                }
            };
            // Zero maximum width and height tell Volley to decode the bitmap at full size, without
            // scaling it down.
            ImageRequest mImageRequest = new ImageRequest(imageUrls.get(position), successListener,0,0,ImageView.ScaleType.FIT_XY, Bitmap.Config.ARGB_8888,errorListener);
            VolleyManager.getInstance(container.getContext()).getRequestQueue().add(mImageRequest);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }
    }
}
