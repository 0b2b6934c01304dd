/*
 * Builds a card-shaped DialogFragment from a Builder's settings: build() hands the Builder to a
 * new dialog, and onCreateView appends the header, body, multi-select options and button row to
 * one vertical column in that order. The Builder is held only in memory, so a dialog the system
 * re-creates finds it null and closes itself. Multi-select rows are collected while the view is
 * built, and items then reports which of them are checked. Every button dismisses the dialog
 * before running its listener, while the header tap leaves closing to its handler.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.databinding.FragmentDialogCommonShoppingLiveViewerBinding
import com.navercorp.android.selective.livecommerceviewer.databinding.LayoutDialogCommonButtonShoppingLiveViewerBinding
import com.navercorp.android.selective.livecommerceviewer.tools.extension.dpToPx
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

/**
 * The viewer's common dialog: a header (title or image), a body (message, description or a custom
 * view), optional inserts (a multi-select list) and one or two buttons, put together by [Builder].
 */
class ShoppingLiveCommonDialog : DialogFragment() {

    companion object {
        val TAG: String = ShoppingLiveCommonDialog::class.java.simpleName
    }

    /**
     * Set only by Builder.build() and read when the view is created, so Builder changes made after
     * build() but before the view exists still take effect.
     */
    private var builder: Builder? = null

    /**
     * Filled by addInserts while the view is built; it stays empty for dialogs without
     * MULTI_SELECT inserts.
     */
    private val multiSelectItems = mutableListOf<ShoppingLiveCommonDialogItemInsertMultiSelectItem>()

    /**
     * The options of a multi-select dialog that are checked now; null when the dialog has none.
     */
    val items: List<ShoppingLiveCommonDialogItemInsertMultiSelectItem>?
        get() = if (multiSelectItems.isEmpty()) null else multiSelectItems.filter { it.isSelected() }

    /**
     * Another name for items; a dialog with options but none checked gives an empty list, not
     * null.
     */
    fun selectedItems(): List<ShoppingLiveCommonDialogItemInsertMultiSelectItem>? = items

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The builder's lambdas cannot be saved: a dialog re-created by the system closes itself.
        if (builder == null) {
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDialogCommonShoppingLiveViewerBinding.inflate(inflater, container, false)
        // Without a builder (a re-created dialog), the empty card layout is returned; onCreate has
        // already asked for a dismiss.
        val builder = builder ?: return binding.root
        // The corner radius comes from the SDK UI config in dp and is converted to pixels here.
        binding.cardView.radius = ShoppingLiveViewerSdkUiConfigsManager.dialogCornerRadiusDp.dpToPx().toFloat()
        val column = binding.linearLayout
        addHeader(builder, inflater, column)
        addBody(builder, inflater, column)
        addInserts(builder, inflater, column)
        addButtons(builder, inflater, column)
        // Taken from the builder on each view creation; true unless the Builder was told
        // otherwise.
        isCancelable = builder.cancelable
        return binding.root
    }

    private fun addHeader(builder: Builder, inflater: LayoutInflater, column: ViewGroup) {
        // The top icon needs both the CUSTOM header type and an image; either one alone shows
        // nothing. The title row follows it, and tapping the title calls onClickChannelHeader with
        // this dialog without closing it.
        if (builder.headerType == Builder.HeaderType.CUSTOM && builder.headerImageRes != null) {
            ShoppingLiveCommonDialogItemTopIcon(builder.headerImageRes!!).inflateInViewGroup(inflater, column)
        }
        builder.title?.let { title ->
            ShoppingLiveCommonDialogItemHeader(title).inflateInViewGroup(inflater, column)
                ?.setOnClickListener { builder.onClickChannelHeader(this) }
        }
    }

    private fun addBody(builder: Builder, inflater: LayoutInflater, column: ViewGroup) {
        val customBody = builder.customBodyView
        // A custom body replaces the whole default body, including the description row, which the
        // early return skips.
        if (builder.bodyType == Builder.BodyType.CUSTOM && customBody != null) {
            column.addView(customBody(inflater, column))
            return
        }
        val message = builder.message
        // The message takes the first slot and the subtitle the second; with no message, the
        // subtitle moves up. For example, message "A" and subtitle "B" give ("A", "B"), while a
        // null message with subtitle "B" gives ("B", null).
        if (message != null || builder.subtitle != null) {
            ShoppingLiveCommonDialogItemBody(message ?: builder.subtitle, if (message != null) builder.subtitle else null)
                .inflateInViewGroup(inflater, column)
        }
        // In a MULTI_SELECT dialog the description is not a body row: addInserts uses it as the
        // first option instead.
        if (builder.insertType != Builder.InsertType.MULTI_SELECT) {
            builder.description?.let { ShoppingLiveCommonDialogItemBody(it).inflateInViewGroup(inflater, column) }
        }
    }

    private fun addInserts(builder: Builder, inflater: LayoutInflater, column: ViewGroup) {
        if (builder.insertType != Builder.InsertType.MULTI_SELECT) return
        // The options of a multi-select dialog are its description and the options given.
        val options = listOfNotNull(builder.description) + builder.options
        // Each index is the position in the combined list, so a description shifts the given
        // options by one: description "D" with options ["N", "S"] gives D=0, N=1, S=2, and without
        // a description N is 0. onClickOption receives that index.
        options.forEachIndexed { index, text ->
            val item = ShoppingLiveCommonDialogItemInsertMultiSelectItem(text, builder.onClickOption, index)
            item.inflateInViewGroup(inflater, column)
            multiSelectItems.add(item)
        }
    }

    private fun addButtons(builder: Builder, inflater: LayoutInflater, column: ViewGroup) {
        // Inflated with attachToParent true, so the button row lands after every view added before
        // it.
        val buttons = LayoutDialogCommonButtonShoppingLiveViewerBinding.inflate(inflater, column, true)
        // The first view is treated as the negative button and the second as the positive one; a
        // null text resource falls back to R.string.close.
        val negative: TextView = buttons.firstTextView
        val positive: TextView = buttons.secondTextView
        when (builder.buttonType) {
            // SINGLE hides the negative button and binds only the positive one.
            Builder.ButtonType.SINGLE -> {
                negative.isVisible = false
                bindButton(positive, builder.confirmTextRes ?: R.string.close, builder.onConfirm)
            }
            Builder.ButtonType.SINGLE_CLOSE -> {
                // One action and a close button.
                bindButton(positive, builder.confirmTextRes ?: R.string.close, builder.onConfirm)
                bindButton(negative, builder.cancelTextRes ?: R.string.close, builder.onCancel)
            }
            Builder.ButtonType.DOUBLE -> {
                bindButton(positive, builder.confirmTextRes ?: R.string.close, builder.onConfirm)
                bindButton(negative, builder.cancelTextRes ?: R.string.close, builder.onCancel)
            }
        }
    }

    private fun bindButton(button: TextView, @StringRes textRes: Int, onClick: ((View, ShoppingLiveCommonDialog) -> Unit)?) {
        // Made visible here, so every bound button shows.
        button.isVisible = true
        button.setText(textRes)
        // The dialog is dismissed (allowing state loss) before the listener runs, so a null
        // listener just closes it; the listener gets the tapped view and this dialog.
        button.setOnClickListener {
            dismissAllowingStateLoss()
            onClick?.invoke(it, this)
        }
    }

    /**
     * Collects the dialog's settings through chained setters that return the Builder; string
     * resources are resolved with ResourceUtils when a setter is called, not when the dialog is
     * shown. The defaults are DOUBLE buttons, DEFAULT header and body, no inserts and cancelable.
     */
    class Builder {
        enum class ButtonType { SINGLE, SINGLE_CLOSE, DOUBLE }

        enum class HeaderType { DEFAULT, CUSTOM }

        enum class BodyType { DEFAULT, CUSTOM }

        enum class InsertType { NONE, MULTI_SELECT }

        internal var title: String? = null
        internal var subtitle: String? = null
        internal var message: String? = null
        internal var description: String? = null
        @DrawableRes
        internal var headerImageRes: Int? = null
        internal var headerType = HeaderType.DEFAULT
        internal var bodyType = BodyType.DEFAULT
        internal var insertType = InsertType.NONE
        internal var buttonType = ButtonType.DOUBLE
        internal var customBodyView: ((LayoutInflater, ViewGroup) -> View)? = null
        internal var options: List<String> = emptyList()
        internal var onClickOption: ((Boolean, Int) -> Unit)? = null
        internal var confirmTextRes: Int? = null
        internal var cancelTextRes: Int? = null
        internal var onConfirm: ((View, ShoppingLiveCommonDialog) -> Unit)? = null
        internal var onCancel: ((View, ShoppingLiveCommonDialog) -> Unit)? = null
        internal var cancelable = true
        /**
         * A default handler is always present, so the title row gets a click listener even when
         * the caller sets none.
         */
        internal var onClickChannelHeader: (ShoppingLiveCommonDialog) -> Unit = ShoppingLiveCommonDialogBuilderOnClickChannelHeader1

        fun setTitle(@StringRes titleRes: Int) = apply { title = ResourceUtils.getString(titleRes) }

        fun setTitle(title: String?) = apply { this.title = title }

        fun withSubtitle(@StringRes textRes: Int) = apply { subtitle = ResourceUtils.getString(textRes) }

        fun setMessage(message: String?) = apply { this.message = message }

        fun setMessage(@StringRes messageRes: Int) = apply { message = ResourceUtils.getString(messageRes) }

        fun setDescription(@StringRes descriptionRes: Int) = apply { description = ResourceUtils.getString(descriptionRes) }

        fun setHeaderImage(@DrawableRes imageRes: Int) = apply { headerImageRes = imageRes }

        fun setHeaderType(type: HeaderType) = apply { headerType = type }

        fun setBodyType(type: BodyType) = apply { bodyType = type }

        fun setCustomBodyView(view: (LayoutInflater, ViewGroup) -> View) = apply { customBodyView = view }

        fun setInsertType(type: InsertType) = apply { insertType = type }

        fun setButtonType(type: ButtonType) = apply { buttonType = type }

        fun withConfirm(@StringRes textRes: Int, onClickListener: ((View, ShoppingLiveCommonDialog) -> Unit)? = null) = apply {
            confirmTextRes = textRes
            onConfirm = onClickListener
        }

        /**
         * A null textRes keeps the close text, and a null listener makes the button only close the
         * dialog.
         */
        fun withCancelListener(@StringRes textRes: Int? = null, onClickListener: ((View, ShoppingLiveCommonDialog) -> Unit)? = null) = apply {
            cancelTextRes = textRes
            onCancel = onClickListener
        }

        /**
         * setPositiveButton and setNegativeButton are aliases for withConfirm and
         * withCancelListener.
         */
        fun setPositiveButton(@StringRes positiveButtonTextRes: Int, onClickListener: ((View, ShoppingLiveCommonDialog) -> Unit)? = null) =
            withConfirm(positiveButtonTextRes, onClickListener)

        fun setNegativeButton(@StringRes negativeButtonTextRes: Int, onClickListener: ((View, ShoppingLiveCommonDialog) -> Unit)? = null) =
            withCancelListener(negativeButtonTextRes, onClickListener)

        /** A tap on the header (a channel's name) runs [action]. */
        fun onClickChannelHeader(action: (ShoppingLiveCommonDialog) -> Unit) = apply { onClickChannelHeader = action }

        /** The options of a multi-select dialog, after its description; [onClick] hears each check change (checked, index). */
        fun setOptions(options: List<String>, onClick: ((Boolean, Int) -> Unit)? = null) = apply {
            // Options show only when insertType is MULTI_SELECT.
            this.options = options
            onClickOption = onClick
        }

        /**
         * The new dialog keeps a reference to this Builder, not a copy.
         */
        fun build(): ShoppingLiveCommonDialog = ShoppingLiveCommonDialog().also { it.builder = this }
    }
}
