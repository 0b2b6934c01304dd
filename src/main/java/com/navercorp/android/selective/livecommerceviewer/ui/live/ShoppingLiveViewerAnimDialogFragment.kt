/*
 * Shows a full-window dialog whose layout, binding and window animation all come from one data
 * object. Kotlin gives the all-default constructor a no-argument form, so a framework re-creation
 * yields null data. Every lifecycle step then bails out and onCreate dismisses.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.navercorp.android.selective.livecommerceviewer.R

/**
 * 애니메이션 다이얼로그: shows the layout of its [ShoppingLiveViewerAnimDialogData], bound by the
 * data, with the data's enter/exit animation. Recreated without its data (after a process or
 * configuration restore) it closes itself.
 */
internal class ShoppingLiveViewerAnimDialogFragment(
    private val data: ShoppingLiveViewerAnimDialogData? = null,
) : DialogFragment() {

    companion object {
        val TAG: String = ShoppingLiveViewerAnimDialogFragment::class.java.simpleName
    }

    /**
     * The dialog theme is R.style.K4.
     */
    override fun getTheme(): Int = R.style.K4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dismisses with state loss allowed, since this can run while state is being restored.
        if (data == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val data = data ?: return null
        // The data's layoutRes is inflated into the dialog.
        return inflater.inflate(data.layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding gets the fragment too, so the data can, for example, dismiss it.
        data?.bindView(view, this)
    }

    override fun onStart() {
        super.onStart()
        val data = data ?: return
        dialog?.window?.apply {
            // A transparent window background lets the layout's own shape show; the animation
            // style is applied at every start.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(data.enterOutAnimationStyle)
        }
    }
}
