/*
 * Builds a one-button alert dialog on R.layout.dialog_one_button, filling its title, message and
 * button label from string resource ids or plain strings. A lazily created CustomAlertDialog calls
 * initViews once its view is created. initViews sets word breaking, chooses between the titled
 * layout and the message-only layout, and wires the OK button. The fragment is created once per
 * instance, so the constructor values stay fixed for its whole life.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog

import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.WordBreakTransformationMethod
import com.navercorp.android.selective.livecommerceviewer.tools.extension.visible

class OneButtonDialog(
    @StringRes private val titleRes: Int? = null,
    private val titleStr: String? = null,
    @StringRes private val messageRes: Int? = null,
    private val messageStr: String? = null,
    @StringRes private val okBtnRes: Int = R.string.ok,
    private val onOkBtnClicked: (() -> Unit)? = null,
    @ColorRes private val backgroundColor: Int = R.color.dialog_background,
    private val cancelable: Boolean = false
) {

    /**
     * Created on first access, which can be show, showAsChild, dismiss or isShowing. Cancelable
     * and the view action are captured at that moment.
     */
    private val dialogFragment: CustomAlertDialog by lazy {
        CustomAlertDialog.newInstance(R.layout.dialog_one_button, cancelable, object :
                CustomAlertDialog.ViewCreateAction() {
            override fun doAction(dialogView: View, dialog: DialogFragment) {
                initViews(
                    dialogView,
                    dialog
                )
            }
        })
    }

    private fun initViews(dialogView: View, dialog: DialogFragment) {
        initWordBreakTransformationMethod(dialogView)
        // Without any title only the message view is used
        when {
            // titleRes is checked first, so it picks the titled layout whatever titleStr holds.
            // Without it, a null or blank titleStr such as " " falls to the message-only view, and
            // any other string shows the title.
            titleRes != null -> showTitleAndMessage(dialogView)
            titleStr.isNullOrBlank() -> showOnlyMessage(dialogView)
            else -> showTitleAndMessage(dialogView)
        }
        dialogView.findViewById<TextView>(R.id.tv_ok).setText(okBtnRes)
        // dialog.dismiss() runs before the callback; with no callback the click does only that.
        dialogView.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dialog.dismiss()
            onOkBtnClicked?.invoke()
        }
    }

    /**
     * tv_message_only gets the method too, because which message view appears is decided only
     * after this call.
     */
    private fun initWordBreakTransformationMethod(dialogView: View) {
        dialogView.findViewById<TextView>(R.id.tv_title).transformationMethod = WordBreakTransformationMethod
        dialogView.findViewById<TextView>(R.id.tv_message).transformationMethod = WordBreakTransformationMethod
        dialogView.findViewById<TextView>(R.id.tv_message_only).transformationMethod = WordBreakTransformationMethod
    }

    /**
     * If both messageRes and messageStr are given, the string is applied second and replaces the
     * resource text. With neither, the view keeps the visibility set in the layout.
     */
    private fun showOnlyMessage(view: View) {
        messageRes?.let {
            view.findViewById<TextView>(R.id.tv_message_only).setText(it)
            view.findViewById<TextView>(R.id.tv_message_only).visible()
        }
        messageStr?.let {
            view.findViewById<TextView>(R.id.tv_message_only).text = it
            view.findViewById<TextView>(R.id.tv_message_only).visible()
        }
    }

    /**
     * Each resource-and-string pair writes to the same view, so a string given alongside its
     * resource id wins.
     */
    private fun showTitleAndMessage(view: View) {
        titleRes?.let {
            view.findViewById<TextView>(R.id.tv_title).setText(it)
            view.findViewById<TextView>(R.id.tv_title).visible()
        }
        titleStr?.let {
            view.findViewById<TextView>(R.id.tv_title).text = it
            view.findViewById<TextView>(R.id.tv_title).visible()
        }
        messageRes?.let {
            view.findViewById<TextView>(R.id.tv_message).setText(it)
            view.findViewById<TextView>(R.id.tv_message).visible()
        }
        messageStr?.let {
            view.findViewById<TextView>(R.id.tv_message).text = it
            view.findViewById<TextView>(R.id.tv_message).visible()
        }
    }

    /**
     * This builds the fragment if it was never shown before.
     */
    fun dismiss() {
        dialogFragment.dismiss()
    }

    fun isShowing(): Boolean {
        // Reports false when dialog yields null.
        return dialogFragment.dialog?.isShowing ?: false
    }

    fun show(activity: FragmentActivity) {
        dialogFragment.showDialog(activity.supportFragmentManager)
    }

    /**
     * This uses the fragment's child manager, so the dialog is attached to that fragment rather
     * than to the activity.
     */
    fun showAsChild(fragment: Fragment) {
        dialogFragment.showDialog(fragment.childFragmentManager)
    }
}
