/*
 * A banner holding one image URL, set once in the constructor; null is not checked.
 */
package com.brimevel.byapps;

/** One banner of the rolling pop-up. */
public class BannerItem {
    private final String imageUrl;

    public BannerItem(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
