/*
 * Wraps a layout whose root is itself a RadioGroup with no other bound children, so
 * inflate(R.layout.x0) and bind only null-check and cast the root. The same object is stored as
 * both root and radioGroup.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.android.selective.livecommerceviewer.R;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class LayoutDialogCommonInsertSingleSelectShoppingLiveViewerBinding implements ViewBinding {
    @NonNull
    private final RadioGroup root;
    @NonNull
    public final RadioGroup radioGroup;

    private LayoutDialogCommonInsertSingleSelectShoppingLiveViewerBinding(@NonNull RadioGroup rootView, @NonNull RadioGroup radioGroup) {
        this.root = rootView;
        this.radioGroup = radioGroup;
    }

    @NonNull
    public static LayoutDialogCommonInsertSingleSelectShoppingLiveViewerBinding bind(@NonNull View view) {
        // Only a null check is done, because there are no child ids to look up. A root of the
        // wrong type therefore fails as a ClassCastException on the next line, not as the
        // missing-view error the other bindings throw.
        Objects.requireNonNull(view, "rootView");
        RadioGroup radioGroup = (RadioGroup) view;
        return new LayoutDialogCommonInsertSingleSelectShoppingLiveViewerBinding(radioGroup, radioGroup);
    }

    @NonNull
    public static LayoutDialogCommonInsertSingleSelectShoppingLiveViewerBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static LayoutDialogCommonInsertSingleSelectShoppingLiveViewerBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps the view detached while still using viewGroup for layout params.
        // Calling with attachToParent true and a null viewGroup fails at addView.
        View inflate = layoutInflater.inflate(R.layout.x0, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override // ViewBinding
    public RadioGroup getRoot() {
        return this.root;
    }
}
