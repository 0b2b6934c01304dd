/*
 * Binds the fragment_shopping_product layout, mirroring the shopping live binding: a LinearLayout
 * root with a SmartRefreshLayout, a RecyclerView and a ClassicsFooter. inflate creates the tree
 * and delegates to bind, which requires all three IDs to resolve before constructing the immutable
 * holder.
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
 * View binding for the "fragment_shopping_product" layout resource.
 */
public final class FragmentShoppingProductBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ClassicsFooter classicsFooter;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    private FragmentShoppingProductBinding(@NonNull LinearLayout root,
            @NonNull ClassicsFooter classicsFooter, @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout) {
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
    public static FragmentShoppingProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentShoppingProductBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the parent only contributes layout parameters; attachment follows
        // attachToParent, which needs a non-null parent when true.
        View root = inflater.inflate(R.layout.fragment_shopping_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentShoppingProductBinding bind(@NonNull View rootView) {
        int id;
        // Each of the three lookups records its ID first. For example, if the refresh layout were
        // missing, id would hold fragment_shopping_productRefreshLayout when control leaves the
        // block.
        missingId: {
            // These IDs are prefixed with the layout name, so a view with the same role in
            // fragment_shopping_live is not found by this lookup.
            id = R.id.fragment_shopping_productClassicsFooter;
            ClassicsFooter classicsFooter = rootView.findViewById(id);
            if (classicsFooter == null) {
                break missingId;
            }

            id = R.id.fragment_shopping_productRecyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.fragment_shopping_productRefreshLayout;
            SmartRefreshLayout refreshLayout = rootView.findViewById(id);
            if (refreshLayout == null) {
                break missingId;
            }

            // Only reached when all three lookups succeeded. The root cast requires the layout's
            // top element to be a LinearLayout.
            return new FragmentShoppingProductBinding((LinearLayout) rootView, classicsFooter,
                    recyclerView, refreshLayout);
        }
        // Builds the message from the resource name of the first ID that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
