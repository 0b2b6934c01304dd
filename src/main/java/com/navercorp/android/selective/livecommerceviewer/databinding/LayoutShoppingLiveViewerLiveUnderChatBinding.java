/*
 * Binds a ConstraintLayout-rooted view tree holding a barrier, a space, two text views, a view
 * stub and one included notification banner layout, which it wraps in that layout's own binding.
 * It is built either through its inflate overloads or from the included view that
 * LayoutShoppingLiveViewerLiveBinding.bind finds and passes in. bind resolves the six children in
 * a fixed order and throws on the first missing one, so no field of a built instance is null.
 */
package com.navercorp.android.selective.livecommerceviewer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.navercorp.android.selective.livecommerceviewer.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutShoppingLiveViewerLiveUnderChatBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final Barrier barrier;
    /**
     * Wraps the included banner; its children are reached through this binding, not as fields of
     * this class.
     */
    @NonNull
    public final LayoutShoppingLiveViewerNotificationBannerBinding notificationBannerBinding;
    @NonNull
    public final Space space;
    @NonNull
    public final AppCompatTextView firstText;
    @NonNull
    public final AppCompatTextView secondText;
    /**
     * Points at the stub itself, which ViewStub.inflate removes from the tree, so bind must run
     * before the stub is inflated.
     */
    @NonNull
    public final ViewStub viewStub;

    /**
     * Private, so only bind constructs instances, after every argument has passed its null check.
     */
    private LayoutShoppingLiveViewerLiveUnderChatBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier barrier,
            @NonNull LayoutShoppingLiveViewerNotificationBannerBinding notificationBannerBinding,
            @NonNull Space space,
            @NonNull AppCompatTextView firstText,
            @NonNull AppCompatTextView secondText,
            @NonNull ViewStub viewStub) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.notificationBannerBinding = notificationBannerBinding;
        this.space = space;
        this.firstText = firstText;
        this.secondText = secondText;
        this.viewStub = viewStub;
    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerLiveUnderChatBinding} class from an {@link android.view.LayoutInflater}
     * object.
     */
    @NonNull
    public static LayoutShoppingLiveViewerLiveUnderChatBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);

    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerLiveUnderChatBinding} class from an {@link android.view.LayoutInflater}
     * object. If createAndAddToRoot is true, the created view is added to the provided parent.
     */
    @NonNull
    public static LayoutShoppingLiveViewerLiveUnderChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean createAndAddToRoot) {
        // The parent supplies layout params without attaching, and the layout's own root is
        // returned; attaching happens below only when asked.
        View root = inflater.inflate(R.layout.x1, parent, false);
        if (createAndAddToRoot) {
            // A true flag requires a non-null parent; otherwise this line throws
            // NullPointerException.
            parent.addView(root);
        }

        return bind(root);
    }

    /**
     * Creates a new object of the {@link
     * LayoutShoppingLiveViewerLiveUnderChatBinding} class from a given hierarchy.
     * It can be used when the root view has already been inflated as a child of an other view.
     */
    @NonNull
    public static LayoutShoppingLiveViewerLiveUnderChatBinding bind(@NonNull View root) {
        int id;
        missingId: {
            // Each lookup sets id first, so a break leaves id at the failing resource. For
            // example, if R.id.fd is missing after the first two lookups succeed, the message
            // names R.id.fd and the last three lookups are skipped.
            id = R.id.X0;
            Barrier barrier = ViewBindings.findChildViewById(root, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.A7;
            View notificationBannerView = ViewBindings.findChildViewById(root, id);
            if (notificationBannerView == null) {
                break missingId;
            }

            // Any exception from the nested bind propagates out of this method directly, not
            // through the missingId exit, and the remaining lookups are skipped.
            LayoutShoppingLiveViewerNotificationBannerBinding notificationBannerBinding = LayoutShoppingLiveViewerNotificationBannerBinding.bind(notificationBannerView);

            id = R.id.fd;
            Space space = ViewBindings.findChildViewById(root, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.Wf;
            AppCompatTextView firstText = ViewBindings.findChildViewById(root, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.Ig;
            AppCompatTextView secondText = ViewBindings.findChildViewById(root, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.Ui;
            ViewStub viewStub = ViewBindings.findChildViewById(root, id);
            if (viewStub == null) {
                break missingId;
            }

            return new LayoutShoppingLiveViewerLiveUnderChatBinding((ConstraintLayout) root, barrier,
                    notificationBannerBinding, space, firstText, secondText, viewStub
            );
        }

        // Only reached by a break; the message gives the resource name of the id that was missing.
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
