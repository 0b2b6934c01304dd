/*
 * Binds the fragment_shopping_live layout, whose LinearLayout root holds a smart refresh layout, a
 * recycler view and a classic footer from the scwang refresh library. bind resolves those three
 * views by ID in sequence and builds the binding only when all exist; otherwise it throws with the
 * missing view's resource name.
 */
package com.brimevel.byapps.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brimevel.byapps.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for the "fragment_shopping_live" layout resource.
 */
public final class FragmentShoppingLiveBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ClassicsFooter classicsFooter;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private FragmentShoppingLiveBinding(@NonNull LinearLayout root, @NonNull ClassicsFooter classicsFooter,
            @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
        this.root = root;
        this.classicsFooter = classicsFooter;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentShoppingLiveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShoppingLiveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the returned View is the inflated root itself, not the
        // parent. Adding to the parent then happens only on request, and the parent must be
        // non-null if so.
        View root = inflater.inflate(R.layout.fragment_shopping_live, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShoppingLiveBinding bind(@NonNull View rootView) {
        int id;
        // The IDs carry the layout name as a prefix, so this binding does not look up the same
        // names used by the product layout. The first lookup that yields null breaks out with id
        // still set to it.
        missingId: {
            id = R.id.fragment_shopping_liveClassicsFooter;
            ClassicsFooter classicsFooter = rootView.findViewById(id);
            if (classicsFooter == null) {
                break missingId;
            }

            id = R.id.fragment_shopping_liveRecyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.fragment_shopping_liveRefreshLayout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so changing the layout's top element type would
            // fail here with ClassCastException.
            return new FragmentShoppingLiveBinding((LinearLayout) rootView, classicsFooter,
                    recyclerView, refreshLayout);
        }
        // Reached only through a break. It reports just the first missing view, even if later ones
        // are missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
