/*
 * Installs accessibility delegates that make a view report itself to accessibility services as a
 * button, radio button or checkbox. setAccessibilityDelegate wraps a lambda in a
 * View.AccessibilityDelegate through getAccessibilityDelegate. Each time the node info is
 * initialized, the base values are filled first. The type-specific class name and checked state
 * are applied after that, and an optional click hint is added as a labelled ACTION_CLICK.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.utils

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton

import androidx.annotation.StringRes

private fun getAccessibilityDelegate(
    onInitializeAccessibilityNodeInfo: (host: View, info: AccessibilityNodeInfo) -> Unit
): View.AccessibilityDelegate =
    object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            // The base call runs first, so the callback's values replace the defaults instead of
            // being overwritten by them.
            super.onInitializeAccessibilityNodeInfo(host, info)
            onInitializeAccessibilityNodeInfo(host, info)
        }
    }

internal fun View.setAccessibilityDelegate(
    types: AccessibilityDelegateTypes,
    @StringRes clickHintRes: Int? = null,
    isChecked: (() -> Boolean)? = null,
) {
    accessibilityDelegate = getAccessibilityDelegate { host, info ->
        // Without an explicit check state, the view's selected state is used
        val isCheckedNonNull = isChecked ?: { host.isSelected }
        when (types) {
            AccessibilityDelegateTypes.BUTTON -> setButtonInfo(info)
            AccessibilityDelegateTypes.RADIO_BUTTON -> setRadioButtonInfo(info, isCheckedNonNull)
            AccessibilityDelegateTypes.CHECKBOX -> setCheckBoxInfo(info, isCheckedNonNull)
            else -> {}
        }
        // The string resource becomes the spoken label of the click action. When it is null, no
        // action is added.
        clickHintRes?.let {
            info.addAction(
                AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_CLICK,
                    ResourceUtils.getString(it)
                )
            )
        }
    }
}

private fun setButtonInfo(info: AccessibilityNodeInfo) {
    info.className = Button::class.java.name
}

/**
 * isChecked is called each time the node info is built, so the announced state follows the view's
 * current state.
 */
private fun setCheckBoxInfo(info: AccessibilityNodeInfo, isChecked: () -> Boolean) {
    info.className = CheckBox::class.java.name
    info.isCheckable = true
    info.isChecked = isChecked()
}

private fun setRadioButtonInfo(info: AccessibilityNodeInfo, isChecked: () -> Boolean) {
    info.className = RadioButton::class.java.name
    info.isCheckable = true
    info.isChecked = isChecked()
}
