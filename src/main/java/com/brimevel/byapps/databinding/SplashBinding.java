/*
 * Binds the activity_splash layout, a RelativeLayout root holding an ImageView and the app's
 * GifImageView, so callers reach these views as fields. inflate builds the tree and calls bind.
 * bind checks splash and then splash_gif, and throws with the resource name of whichever is
 * missing first.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brimevel.byapps.GifImageView;
import com.brimevel.byapps.R;

public final class SplashBinding implements androidx.viewbinding.ViewBinding {

    @androidx.annotation.NonNull
    private final RelativeLayout rootView;

    /**
     * Found under the id splash; splashGifView is found under splash_gif.
     */
    @androidx.annotation.NonNull
    public final ImageView splashView;

    /**
     * The root itself, stored again beside rootView, so both refer to one view.
     */
    @androidx.annotation.NonNull
    public final RelativeLayout baseLayout;

    @androidx.annotation.NonNull
    public final GifImageView splashGifView;

    private SplashBinding(@androidx.annotation.NonNull RelativeLayout rootView,
            @androidx.annotation.NonNull ImageView splashView, @androidx.annotation.NonNull RelativeLayout baseLayout,
            @androidx.annotation.NonNull GifImageView splashGifView) {
        this.rootView = rootView;
        this.splashView = splashView;
        this.baseLayout = baseLayout;
        this.splashGifView = splashGifView;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static SplashBinding bind(@androidx.annotation.NonNull View rootView) {
        // Each lookup records its id so a missing view can be named in the exception.
        int id;
        missingId: {
            id = R.id.splash;
            ImageView splashView = rootView.findViewById(R.id.splash);
            if (splashView == null) {
                break missingId;
            }

            // This cast runs between the two lookups. A root that is not a RelativeLayout fails
            // with ClassCastException once splash is found and before splash_gif is checked.
            RelativeLayout baseLayout = (RelativeLayout) rootView;

            id = R.id.splash_gif;
            // The view must be a GifImageView or a subclass, otherwise the assignment throws
            // ClassCastException rather than returning null.
            GifImageView splashGifView = rootView.findViewById(R.id.splash_gif);
            if (splashGifView == null) {
                break missingId;
            }

            return new SplashBinding((RelativeLayout) rootView, splashView, baseLayout, splashGifView
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @androidx.annotation.NonNull
    public static SplashBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static SplashBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
            @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the inflater returns the splash root itself, which bind needs,
        // instead of parent.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            // A true attachToParent requires a non-null parent; the view is attached before bind
            // checks its children.
            parent.addView(root);
        }
        return bind(root);
    }

}
