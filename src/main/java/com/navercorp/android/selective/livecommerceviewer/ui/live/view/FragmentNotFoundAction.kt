/*
 * Callback that logs an error naming this fragment's class and the expected
 * ShoppingLiveViewerFragment parent class. Calling invoke only logs through eWithNelo, under the
 * "FragmentExtension" tag.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.live.view

import androidx.fragment.app.Fragment
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerFragment

/**
 * 부모 ShoppingLiveViewerFragment를 찾지 못했을 때 에러를 로그로 남기는 Class.
 */
class FragmentNotFoundAction(
    private val fragment: Fragment
) : Function0<Unit> {
    override fun invoke() {
        // The NullPointerException is only built to travel with the log entry as its throwable; it
        // is never thrown, so the caller keeps running.
        ShoppingLiveViewerLogger.eWithNelo(
            tag = "FragmentExtension",
            message = "findParentFragment > can not find [" +
                    "${fragment::class.java.simpleName} ==> " +
                    ShoppingLiveViewerFragment::class.java.simpleName +
                    "]",
            throwable = NullPointerException("findParentFragment")
        )
    }
}
