/*
 * Shows toast messages through the SDK manager's application context; the resource-based variants
 * resolve the string first and return silently when that context is null. One variant defers the
 * display on a Handler. A private helper keeps a toast on screen through a countdown timer and
 * then moves on to the next toast in a shared queue.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.utils

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.widget.Toast
import androidx.annotation.StringRes

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkManager

import java.util.LinkedList

object ToastUtils {
    /**
     * FIFO shared with showToast: the head is the toast being displayed, and it is removed only
     * when its timer finishes.
     */
    private val queue = LinkedList<Toast>()

    fun show(@StringRes stringResId: Int) {
        val context: Context = ShoppingLiveViewerSdkManager.applicationContext
            ?: return

        show(context.getString(stringResId))
    }

    fun show(@StringRes stringResId: Int, vararg args: Any) {
        val context: Context = ShoppingLiveViewerSdkManager.applicationContext
            ?: return

        show(context.getString(stringResId, *args))
    }

    fun showDebugLog(message: String) {
        // Intentionally left empty.
    }

    /**
     * The context is read before posting, so a null context posts nothing. The string is resolved
     * only when the runnable runs, after delay milliseconds (200 by default).
     */
    fun showWithDelay(@StringRes stringResId: Int, delay: Long = 200) {
        val context: Context = ShoppingLiveViewerSdkManager.applicationContext
            ?: return

        Handler().postDelayed({
            show(context.getString(stringResId))
        }, delay)
    }

    fun show(message: String) {
        Toast.makeText(
            ShoppingLiveViewerSdkManager.applicationContext,
            message,
            Toast.LENGTH_LONG
        ).show()
    }

    fun showLengthShort(message: String) {
        Toast.makeText(
            ShoppingLiveViewerSdkManager.applicationContext,
            message,
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showToast(toast: Toast) {
        // 1100 ms total with a 1000 ms interval: onTick re-shows the toast while time remains, and
        // onFinish cancels it after about 1.1 s.
        object : CountDownTimer(1100, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                toast.show()
            }

            override fun onFinish() {
                toast.cancel()
                // poll drops the finished head, while element only peeks at the next toast, so
                // that toast stays queued until its own timer polls it.
                queue.poll()
                if (!queue.isEmpty()) {
                    showToast(queue.element())
                }
            }
        }.start()
    }
}
