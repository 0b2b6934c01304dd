/*
 * Wraps a CustomAlertDialog built on layout R.layout.l0: show() adds it to the given fragment's
 * child fragment manager, and when the dialog's view is created, initViews binds the title,
 * message, button texts and click handlers to it. One CustomAlertDialog instance serves every show
 * and dismiss call on this object, so the texts and actions passed to the constructor stay fixed
 * for its lifetime.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog

import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.databinding.FragmentTwoButtonsDialogBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible

/**
 * A dialog with a title, a message and two buttons (negative left, positive right), shown the same way as
 * [OneButtonDialog]. Either button closes the dialog before its action runs.
 */
class TwoButtonsDialog(
    @StringRes private val titleRes: Int? = null,
    private val message: String? = null,
    @StringRes private val positiveButtonTextRes: Int,
    @StringRes private val negativeButtonTextRes: Int,
    private val positiveButtonAction: (() -> Unit)? = null,
    private val negativeButtonAction: (() -> Unit)? = null,
    private val cancelable: Boolean = false
) {

    /**
     * Created on first access from show() or dismiss(), with cancelable fixed at that moment;
     * later calls reuse the same fragment.
     */
    private val dialogFragment: CustomAlertDialog by lazy {
        CustomAlertDialog.newInstance(R.layout.l0, cancelable, object :
                CustomAlertDialog.ViewCreateAction() {
            override fun doAction(dialogView: View, dialog: DialogFragment) {
                initViews(dialogView, dialog)
            }
        })
    }

    private fun initViews(dialogView: View, dialog: DialogFragment) {
        val binding = FragmentTwoButtonsDialogBinding.bind(dialogView)
        // The title and message views are set and shown through visible() only when a value was
        // given; a null leaves them as the layout has them.
        titleRes?.let {
            binding.titleText.setText(it)
            binding.titleText.visible()
        }
        message?.let {
            binding.messageText.text = it
            binding.messageText.visible()
        }
        binding.confirmButton.setText(positiveButtonTextRes)
        binding.cancelButton.setText(negativeButtonTextRes)
        // Dismiss comes before the action, so both buttons close the dialog even when their action
        // is null.
        binding.confirmButton.setOnClickListener {
            dialog.dismiss()
            positiveButtonAction?.invoke()
        }
        binding.cancelButton.setOnClickListener {
            dialog.dismiss()
            negativeButtonAction?.invoke()
        }
    }

    fun dismiss() {
        dialogFragment.dismiss()
    }

    fun show(fragment: Fragment) {
        dialogFragment.showDialog(fragment.childFragmentManager)
    }
}
