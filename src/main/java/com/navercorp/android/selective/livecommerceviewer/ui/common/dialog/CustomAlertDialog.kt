/*
 * Shows a dialog fragment whose layout, cancelability and view setup action come from the
 * arguments Bundle built by newInstance. onCreate reads those arguments and publishes the
 * companion closeCurrentDialog callback. onCreateDialog inflates the layout into dialogView and
 * builds the Dialog, then onCreateView returns that same view. onViewCreated runs the
 * ViewCreateAction on the view and colors the status bar. The order matters: initArguments must
 * set layoutResId before the layout is inflated, and dialogView must exist before onCreateView
 * reads it.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.extension.hideKeyboard
import com.navercorp.android.selective.livecommerceviewer.tools.logger.Logger

@Deprecated("제거 예정")
class CustomAlertDialog : DialogFragment() {

    private val TAG = CustomAlertDialog::class.java.simpleName

    @LayoutRes
    private var layoutResId = -1

    private var enableCancel = false

    private lateinit var viewCreateAction: ViewCreateAction

    lateinit var dialogView: View

    companion object Companion {
        private const val LAYOUT_RES_ID = "layoutResId"
        private const val ENABLE_CANCEL = "enableCancel"
        private const val VIEW_CREATE_ACTION = "viewCreateAction"

        /**
         * Holds the dismiss lambda of the most recently created instance, and is shared by all
         * instances.
         */
        var closeCurrentDialog: (() -> Unit)? = null
            private set

        fun newInstance(
            @LayoutRes layoutResId: Int,
            enableCancel: Boolean = false,
            viewCreateAction: ViewCreateAction): CustomAlertDialog {

            return CustomAlertDialog().apply {
                arguments = Bundle().apply {
                    putInt(LAYOUT_RES_ID, layoutResId)
                    putBoolean(ENABLE_CANCEL, enableCancel)
                    putParcelable(VIEW_CREATE_ACTION, viewCreateAction)
                }
            }
        }

        @SuppressLint("SwitchIntDef")
        private fun handleKeyEvent(dialog: CustomAlertDialog, di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
            // Back is always consumed. When the dialog is cancelable, onBackPressed returns false
            // and the dialog is dismissed; otherwise nothing happens. Other keys return false and
            // keep their default handling.
            return when(keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    if (!dialog.onBackPressed()) {
                        dialog.dismissAllowingStateLoss()
                    }
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    override fun getTheme(): Int = R.style.K4

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        // The framework calls onCreateDialog before onCreateView, so this returns the view
        // inflated there, and doAction later receives that same instance.
        return dialogView
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        dialogView = LayoutInflater.from(context)
            .inflate(layoutResId, null) as ViewGroup

        val dialog = object : Dialog(requireContext(), theme) {

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouchEvent(event: MotionEvent): Boolean {

                // Touches that no inner view consumes land here and hide the soft keyboard before
                // the default handling runs.
                dialogView.hideKeyboard()
                return super.onTouchEvent(event)
            }
        }

        dialog.setCancelable(enableCancel)
        dialog.setCanceledOnTouchOutside(enableCancel)
        // The fragment flag is set too, because onBackPressed reads the fragment's isCancelable
        // and not the Dialog's.
        setCancelable(enableCancel)

        dialog.setOnKeyListener { di, keyCode, event ->
            handleKeyEvent(this@CustomAlertDialog, di, keyCode, event)
        }

        return dialog
    }

    override fun onDestroy() {
        // The callback is cleared no matter which instance is destroyed, so destroying an older
        // dialog also drops the one a newer dialog registered.
        closeCurrentDialog = null

        super.onDestroy()
    }

    /** Returns true when the dialog is not cancelable, i.e. the back press is consumed without dismissing. */
    fun onBackPressed(): Boolean {
        return !isCancelable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires viewCreateAction to have been assigned by initArguments; newInstance always
        // supplies one.
        viewCreateAction.doAction(dialogView, this)
        changeStatusBarColor()
    }

    fun showDialog(fragmentManager: FragmentManager, tag: String = TAG) {

        try {
            // A plain commit throws IllegalStateException once the host has saved its state; the
            // catch logs the error instead of rethrowing it.
            fragmentManager.beginTransaction()
                .add(this, tag)
                .commit()
        } catch (e: Throwable) {
            Logger.e(TAG, "dialog.show() error => ", e)
        }
    }

    /**
     * Parcels only as a marker. writeToParcel stores one int and createFromParcel returns a new
     * base instance, so a subclass and its captured state come back as the no-op action after the
     * arguments pass through a Parcel.
     */
    open class ViewCreateAction : Parcelable {

        open fun doAction(dialogView: View, dialog: DialogFragment) {}

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(1)
        }

        class Creator : Parcelable.Creator<ViewCreateAction> {

            override fun createFromParcel(parcel: Parcel): ViewCreateAction {
                parcel.readInt()
                return ViewCreateAction()
            }

            override fun newArray(size: Int): Array<ViewCreateAction?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ViewCreateAction> = Creator()
        }
    }

    override fun dismiss() {
        // Lets closeCurrentDialog and onCreate close the dialog even after state has been saved.
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initArguments()
        // Restored after its process ended, the dialog gets back only the base ViewCreateAction,
        // which sets up no views, so it closes itself.
        if (savedInstanceState != null && viewCreateAction.javaClass == ViewCreateAction::class.java) dismiss()

        closeCurrentDialog = { dismiss() }
    }

    private fun changeStatusBarColor() {
        // The window must have this flag before it paints statusBarColor.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        dialog?.context?.also {
            dialog?.window?.statusBarColor = ContextCompat.getColor(it, R.color.w0)
        }
    }

    private fun initArguments() {
        // With no arguments, layoutResId stays -1, enableCancel stays false and viewCreateAction
        // is never assigned.
        arguments?.also { bundle ->
            layoutResId = bundle.getInt(LAYOUT_RES_ID)
            arguments?.also { bundle ->
                enableCancel = bundle.getBoolean(ENABLE_CANCEL)

                bundle.getParcelable<ViewCreateAction>(VIEW_CREATE_ACTION)?.also {
                    viewCreateAction = it
                }
            }
        }
    }
}
