/*
 * Gives typed access to the views of the fragment_main layout, so callers do not need repeated
 * findViewById calls. Both inflate overloads build the view tree and pass it to bind. bind looks
 * up each required child by ID in a fixed order and throws if any is absent. The private
 * constructor is reached only from bind, so every field is non-null once an instance exists. The
 * root and rootLayout fields refer to the same RelativeLayout, because rootLayout is taken from
 * the root view itself rather than found by a lookup.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.ByappsWebView;
import com.brimevel.byapps.R;
import com.brimevel.byapps.TabMenu;

public final class FragmentMainBinding implements ViewBinding {

    /**
     * Returned by getRoot. It is the same object as rootLayout, since bind fills both from the
     * view it is given.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final AppCompatButton agreeBtn;

    @NonNull
    public final ImageView agreeImage;

    @NonNull
    public final TabMenu bottomMenu;

    @NonNull
    public final AppCompatButton cancelBtn;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RelativeLayout popupAgree;

    @NonNull
    public final RelativeLayout popupBg;

    @NonNull
    public final ProgressBar progressHorizontal;

    @NonNull
    public final SwipeRefreshLayout swipeLayout;

    @NonNull
    public final ByappsWebView webview;

    private FragmentMainBinding(@NonNull RelativeLayout root, @NonNull AppCompatButton agreeBtn,
            @NonNull ImageView agreeImage, @NonNull TabMenu bottomMenu, @NonNull AppCompatButton cancelBtn,
            @NonNull RelativeLayout rootLayout, @NonNull RelativeLayout popupAgree,
            @NonNull RelativeLayout popupBg, @NonNull ProgressBar progressHorizontal,
            @NonNull SwipeRefreshLayout swipeLayout, @NonNull ByappsWebView webview) {
        this.root = root;
        this.agreeBtn = agreeBtn;
        this.agreeImage = agreeImage;
        this.bottomMenu = bottomMenu;
        this.cancelBtn = cancelBtn;
        this.rootLayout = rootLayout;
        this.popupAgree = popupAgree;
        this.popupBg = popupBg;
        this.progressHorizontal = progressHorizontal;
        this.swipeLayout = swipeLayout;
        this.webview = webview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent and false, so the root gets no layout parameters from a container and
     * stays detached; the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false lets the parent supply layout parameters while the
        // flag below decides attachment. When attachToParent is true the parent must be non-null,
        // or addView throws.
        View root = inflater.inflate(R.layout.fragment_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainBinding bind(@NonNull View rootView) {
        // Holds the ID of the latest lookup, so after a break out of the labeled block it names
        // exactly the view that came back null.
        int id;
        // Lookups stop at the first null. If both agreeBtn and popupBg were missing, only agreeBtn
        // would be reported.
        missingId: {
            id = R.id.agreeBtn;
            AppCompatButton agreeBtn = rootView.findViewById(id);
            if (agreeBtn == null) {
                break missingId;
            }

            id = R.id.agreeImage;
            ImageView agreeImage = rootView.findViewById(id);
            if (agreeImage == null) {
                break missingId;
            }

            id = R.id.bottomMenu;
            TabMenu bottomMenu = rootView.findViewById(id);
            if (bottomMenu == null) {
                break missingId;
            }

            id = R.id.cancelBtn;
            AppCompatButton cancelBtn = rootView.findViewById(id);
            if (cancelBtn == null) {
                break missingId;
            }

            // Not searched for: the root view itself is cast, so a layout whose root is not a
            // RelativeLayout fails here with ClassCastException instead of the missing-ID error.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.popupAgree;
            RelativeLayout popupAgree = rootView.findViewById(id);
            if (popupAgree == null) {
                break missingId;
            }

            id = R.id.popupBg;
            RelativeLayout popupBg = rootView.findViewById(id);
            if (popupBg == null) {
                break missingId;
            }

            id = R.id.progress_horizontal;
            ProgressBar progressHorizontal = rootView.findViewById(id);
            if (progressHorizontal == null) {
                break missingId;
            }

            id = R.id.swipe_layout;
            SwipeRefreshLayout swipeLayout = rootView.findViewById(id);
            if (swipeLayout == null) {
                break missingId;
            }

            id = R.id.webview;
            ByappsWebView webview = rootView.findViewById(id);
            if (webview == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded, which is what lets the constructor treat
            // all its arguments as non-null.
            return new FragmentMainBinding((RelativeLayout) rootView, agreeBtn, agreeImage,
                    bottomMenu, cancelBtn, rootLayout, popupAgree, popupBg, progressHorizontal,
                    swipeLayout, webview);
        }
        // getResourceName turns the numeric ID into its package:type/entry form, for example
        // com.brimevel.byapps:id/agreeBtn, so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
