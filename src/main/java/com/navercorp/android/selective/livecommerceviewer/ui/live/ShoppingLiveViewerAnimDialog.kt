package com.navercorp.android.selective.livecommerceviewer.ui.live

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * 애니메이션 다이얼로그: the layout of its [ShoppingLiveViewerAnimDialogData], bound (and animated) by
 * the data, entering and leaving with the data's animation style. Recreated without its data, it closes.
 */
internal class ShoppingLiveViewerAnimDialog(
    private val data: ShoppingLiveViewerAnimDialogData? = null,
) : DialogFragment() {

    companion object {
        val TAG: String = ShoppingLiveViewerAnimDialog::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val data = data ?: run {
            dismissAllowingStateLoss()
            return null
        }
        return inflater.inflate(data.layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        data?.bindView(view, this)
    }

    override fun onStart() {
        super.onStart()
        val data = data ?: return
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(data.enterOutAnimationStyle)
        }
    }
}
