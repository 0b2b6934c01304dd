/*
 * Inflates the layout resource L0 into itself when constructed and finds child views by id through
 * a cache kept per instance.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.prismuicustom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.navercorp.android.selective.livecommerceviewer.R

internal class ShoppingLiveCustomPipTopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.L0, this)
    }

    // View Cache Util
    private val viewCache = mutableMapOf<Int, View>()

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The cached view is returned first; otherwise findViewById runs and only a non-null result is
     * stored, so a missing id is searched again on every call.
     */
    fun findCachedView(@IdRes id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also { if (it != null) viewCache[id] = it }
    }

}
