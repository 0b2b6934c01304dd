/*
 * Provides a free-text input row for a common dialog, with a live character count beside the
 * field. initViews finds the edit field and the counter, then registers a watcher whose
 * afterTextChanged passes the new length to showUserReasonStringLength. getUserReasonText reads
 * the field back when the dialog needs the entered text.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.dialog.common

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.navercorp.android.selective.livecommerceviewer.R
import com.navercorp.android.selective.livecommerceviewer.tools.utils.ResourceUtils

class ShoppingLiveCommonDialogItemInsertTextField() : IShoppingLiveCommonDialogItemInsert {

    private var etUserReason: EditText? = null
    private var tvUserReasonStringLength: TextView? = null

    override fun initViews(
        rootView: View,
        inflater: LayoutInflater
    ) {
        // Each lookup returns before assigning if its view is absent, and then no watcher is
        // attached. If only the counter is missing, the edit field stays set and getUserReasonText
        // still reads it.
        etUserReason = rootView.findViewById(R.id.b3) ?: return
        tvUserReasonStringLength = rootView.findViewById(R.id.uh) ?: return
        etUserReason?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                showUserReasonStringLength(s?.length ?: 0)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.y0
    }

    /**
     * Writes the count followed by a string resource, so 12 characters show as 12 followed by that
     * text.
     */
    private fun showUserReasonStringLength(currentLength: Int) {
        tvUserReasonStringLength?.let {
            it.text = java.lang.String.format(
                "%d%s", currentLength, ResourceUtils.getString(
                    R.string.R7
                )
            )
        }
    }

    fun getUserReasonText(): String {
        return etUserReason?.text?.toString() ?: ""
    }
}
