/*
 * Binds the modal's layout views: bind() wires header visibility and clicks, back-key handling, a
 * tap-outside close and a fresh ShoppingLiveViewerModalBehavior on the sheet. The fragment then
 * forwards title, navigation and loading updates through the setters. release() drops the hide
 * target, the outside-tap listener and the behavior. Closing always goes through
 * modalFragment.closeModal(), whether it starts from the close icon, an outside tap, the back key
 * or the sheet reaching STATE_HIDDEN.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.modalwebview

import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerModalDisplayInfo
import com.navercorp.android.selective.livecommerceviewer.tools.glide.loadImageUrl

/**
 * The views of ShoppingLiveViewerModalFragment: the bottom sheet moved by [ShoppingLiveViewerModalBehavior], its
 * header (back/forward for the navigation bar header; title, title image, subtitle, right icon and close for the
 * default header; only the drag handle without a header) and the loading indicator over the child screen.
 */
internal class ShoppingLiveViewerModalViewController(view: View) {

    private val root: CoordinatorLayout = view.findViewById(R.id.modal_root)
    private val bottomSheet: FrameLayout = view.findViewById(R.id.modal_bottom_sheet)
    private val handle: View = view.findViewById(R.id.modal_handle)
    private val header: View = view.findViewById(R.id.modal_header)
    private val ivBack: ImageView = view.findViewById(R.id.modal_iv_back)
    private val ivForward: ImageView = view.findViewById(R.id.modal_iv_forward)
    private val ivTitle: ImageView = view.findViewById(R.id.modal_iv_title)
    private val tvTitle: TextView = view.findViewById(R.id.modal_tv_title)
    private val ivSubTitle: ImageView = view.findViewById(R.id.modal_iv_sub_title)
    private val tvSubTitle: TextView = view.findViewById(R.id.modal_tv_sub_title)
    private val ivRightIcon: ImageView = view.findViewById(R.id.modal_iv_right_icon)
    private val ivClose: ImageView = view.findViewById(R.id.modal_iv_close)
    private val loading: ProgressBar = view.findViewById(R.id.modal_loading)

    /**
     * Null before bind() and after release(); setScrollingChildView and setStateExternal do
     * nothing then.
     */
    private var behavior: ShoppingLiveViewerModalBehavior<FrameLayout>? = null
    /**
     * Remembers the last title image URL, so setIvTitleVisibility can keep the image hidden when
     * none was set.
     */
    private var titleImageUrl: String = ""

    /**
     * The callback stays registered on the behavior; bind points onHidden at closeModal, and
     * release clears it.
     */
    private val hideCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        var onHidden: (() -> Unit)? = null

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == ShoppingLiveViewerModalBehavior.STATE_HIDDEN) onHidden?.invoke()
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
    }

    fun bind(
        dialog: ShoppingLiveViewerModalDialog?,
        modalChildFragment: IShoppingLiveViewerModalChildFragment?,
        modalDisplayInfo: ShoppingLiveViewerModalDisplayInfo,
        modalFragment: ShoppingLiveViewerModalFragment,
    ) {
        modalChildFragment?.setModalParentFragment(modalFragment)

        val headerType = modalDisplayInfo.headerType
        // hasHeader shows the header and the close icon. Without a header, the drag handle shows
        // only for a draggable sheet. Back and forward appear only for the navigation bar header.
        header.isVisible = modalDisplayInfo.hasHeader
        handle.isVisible = !modalDisplayInfo.hasHeader && modalDisplayInfo.isDraggable
        ivBack.isVisible = modalDisplayInfo.isNaviBarHeader
        ivForward.isVisible = modalDisplayInfo.isNaviBarHeader
        ivClose.isVisible = modalDisplayInfo.hasHeader

        ivBack.setOnClickListener { modalChildFragment?.onClickGoBack(headerType) }
        ivForward.setOnClickListener { modalChildFragment?.onClickGoForward(headerType) }
        ivRightIcon.setOnClickListener { modalChildFragment?.onClickRightSubMenu(headerType) }
        ivClose.setOnClickListener { modalFragment.closeModal() }
        // A tap outside the sheet closes the modal.
        root.setOnClickListener { modalFragment.closeModal() }
        // A clickable sheet takes the taps that land on it, so only taps outside it reach root's
        // close listener.
        bottomSheet.isClickable = true

        // Back goes back in the child screen first, then closes the modal.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_UP) {
                // A back event other than ACTION_UP is consumed, so only the release acts; other
                // keys return false and pass on.
                keyCode == KeyEvent.KEYCODE_BACK
            } else {
                // Back first goes to the fragment, and unless it reports true, the modal closes;
                // the up event is consumed either way.
                if (modalFragment.onBackPressed() != true) modalFragment.closeModal()
                true
            }
        }

        // A new behavior is built on every bind and attached through the sheet's CoordinatorLayout
        // params.
        val modalBehavior = ShoppingLiveViewerModalBehavior<FrameLayout>(bottomSheet.context, null)
        (bottomSheet.layoutParams as CoordinatorLayout.LayoutParams).behavior = modalBehavior
        modalBehavior.initModalBehavior(modalDisplayInfo, bottomSheet)
        // Hideable, so the sheet can reach STATE_HIDDEN, which hideCallback turns into
        // closeModal().
        modalBehavior.setHideables(true)
        hideCallback.onHidden = { modalFragment.closeModal() }
        modalBehavior.addBottomSheetCallback(hideCallback)
        behavior = modalBehavior
    }

    fun setTitle(title: String) {
        tvTitle.text = title
    }

    fun setSubTitle(subTitle: String) {
        tvSubTitle.text = subTitle
        tvSubTitle.isVisible = subTitle.isNotEmpty()
    }

    /**
     * A resource id of 0 means no image: the view is hidden and keeps its old drawable.
     */
    fun setSubTitleImage(resId: Int) {
        if (resId != 0) ivSubTitle.setImageResource(resId)
        ivSubTitle.isVisible = resId != 0
    }

    fun setRightIcon(resId: Int) {
        if (resId != 0) ivRightIcon.setImageResource(resId)
        ivRightIcon.isVisible = resId != 0
    }

    fun setTitleImage(url: String) {
        titleImageUrl = url
        // An empty URL loads nothing but is still stored, so a later setIvTitleVisibility(true)
        // keeps the image hidden.
        if (url.isNotEmpty()) ivTitle.loadImageUrl(url)
    }

    fun setIvTitleVisibility(visible: Boolean) {
        ivTitle.isVisible = visible && titleImageUrl.isNotEmpty()
    }

    fun setGoBackEnabled(enable: Boolean) {
        ivBack.isEnabled = enable
    }

    fun setGoForwardEnabled(enable: Boolean) {
        ivForward.isEnabled = enable
    }

    fun updateGoForwardVisibility(visible: Boolean) {
        // Forward can show only while back shows, so it stays hidden wherever back is hidden.
        ivForward.isVisible = visible && ivBack.isVisible
    }

    fun setLoading(isLoading: Boolean) {
        loading.isVisible = isLoading
    }

    fun setScrollingChildView(view: View?) {
        behavior?.setScrollableChildView(view)
    }

    fun setStateExternal(state: Int) {
        behavior?.setStateExternal(state)
    }

    /** The screen changed (rotation): the sheet is laid out again for the new size. */
    fun updateLayout() {
        // Only asks for a new layout pass; the behavior keeps the settings it got in bind.
        bottomSheet.requestLayout()
    }

    fun release() {
        // Clearing onHidden stops a hide that happens after release from calling closeModal.
        hideCallback.onHidden = null
        root.setOnClickListener(null)
        behavior = null
    }
}
