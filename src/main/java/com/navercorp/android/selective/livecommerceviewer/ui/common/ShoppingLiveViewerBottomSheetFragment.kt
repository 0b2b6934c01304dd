/*
 * Serves as a base bottom sheet dialog fragment that wraps each subclass's layout, given by resId,
 * inside a shared root layout. onCreateView inflates and stores the root binding. onViewCreated
 * then calls initDialog, which styles the dialog and attaches the content, so subclasses
 * overriding onViewCreated must call super. The binding is cleared in onDestroyView, so
 * rootBinding is usable only between those two callbacks.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.CallSuper

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutShoppingLiveViewerBottomSheetBinding
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger

internal abstract class ShoppingLiveViewerBottomSheetFragment : BottomSheetDialogFragment() {
companion object {
        private val TAG = ShoppingLiveViewerBottomSheetFragment::class.java.simpleName
    }

    abstract val resId: Int

    private var _rootBinding: LayoutShoppingLiveViewerBottomSheetBinding? = null

    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, since the
     * backing field is null then.
     */
    protected val rootBinding: LayoutShoppingLiveViewerBottomSheetBinding
        get() = _rootBinding!!

    private fun initDialog() {
        dialog?.apply {
            // Clear the sheet container's background once the dialog is shown
            setOnShowListener {
                findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
            }
            (this as? BottomSheetDialog)?.apply {
                behavior.setState(3)
                // With skipCollapsed set, dragging the sheet down moves it to hidden instead of
                // stopping at collapsed.
                behavior.setSkipCollapsed(true)
            }
        }

        // - Attach contents
        _rootBinding?.sheetContent?.apply {
            // Clearing first leaves the container holding exactly one copy of the inflated
            // content.
            removeAllViews()
            // Passing the parent with attachToRoot false resolves the layout params of resId
            // against sheetContent before addView.
            addView(LayoutInflater.from(context).inflate(resId, this, false))
        }
    }

    override fun getTheme(): Int = R.style.J4

    /**
     * Final, so every subclass keeps the shared root and supplies content only through resId.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = LayoutShoppingLiveViewerBottomSheetBinding.inflate(
        inflater,
        container,
        false
    ).also { _rootBinding = it }.root

    override fun onDestroyView() {
        super.onDestroyView()
        _rootBinding = null
    }

    fun hide() {
        // Any exception from dismiss is logged and not rethrown, so callers need no guard.
        runCatching {
            dismiss()
        }
            .onFailure {
                ShoppingLiveViewerLogger.eWithNelo(
                    TAG,
                    "ShoppingLiveViewerBottomSheetFragment > hide() ==> ${it.message}",
                    it
                )
            }
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because initDialog needs the binding set by onCreateView.
        initDialog()
    }
}
