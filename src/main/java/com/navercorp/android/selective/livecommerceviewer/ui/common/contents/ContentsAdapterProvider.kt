/*
 * Supplies a new, empty ConcatAdapter on every invocation, so no two callers share an instance.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.contents

import androidx.recyclerview.widget.ConcatAdapter

internal object ContentsAdapterProvider : () -> ConcatAdapter {
    override fun invoke(): ConcatAdapter {
        return ConcatAdapter()
    }
}
