package adapter.click

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * A click event listener implementation which has a debounce duration
 * in order to handle the rapid clicking.
 * Override @[onSingleClick] method instead of @[onItemClick] method.
 *
 * @property interval Click available interval
 */
abstract class DebouncedClickListener<T : Any>(private val interval: Long)
    : BaseQuickAdapter.OnItemClickListener<T>, BaseQuickAdapter.OnItemChildClickListener<T> {
    /**
     * Zero lets the first click through, since the current time is far past it.
     */
    private var mLastClickTime = 0L

    override fun onItemClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - mLastClickTime
        // A negative diff means the clock moved backwards, so the click is accepted instead of
        // being blocked until the clock catches up.
        if (diff >= interval || diff < 0) {
            mLastClickTime = currentTime
            onSingleClick(adapter, view, position)
        }
    }

    /**
     * Item and child clicks share one timestamp, so a click on either blocks the other for the
     * interval.
     */
    override fun onClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int) {
        val currentTime = System.currentTimeMillis()
        val diff = currentTime - mLastClickTime
        if (diff >= interval || diff < 0) {
            mLastClickTime = currentTime
            onSingleClick(adapter, view, position)
        }
    }

    protected abstract fun onSingleClick(adapter: BaseQuickAdapter<T, *>, view: View, position: Int)
}
