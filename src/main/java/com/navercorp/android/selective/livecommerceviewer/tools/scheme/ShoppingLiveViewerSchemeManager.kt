/*
 * Handles URLs whose scheme is shoppingliveviewer. Once CommonSchemeHelper confirms the scheme,
 * the URL's host selects a ShoppingLiveViewerSchemeType. START_SHOPPING_LIVE rebuilds the URL on
 * liveMainUrl and starts ShoppingLiveViewerRootActivity with it. Returning true stops
 * CommonSchemeHelper.checkInAppScheme from trying further handlers.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.scheme

import android.content.Context
import android.net.Uri
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveViewerRequestInfo
import com.navercorp.android.selective.livecommerceviewer.tools.logger.ShoppingLiveViewerLogger
import com.navercorp.android.selective.livecommerceviewer.tools.url.ShoppingLiveViewerUrl
import com.navercorp.android.selective.livecommerceviewer.ui.common.ShoppingLiveViewerRootActivity

internal object ShoppingLiveViewerSchemeManager {

    private val TAG = ShoppingLiveViewerSchemeManager::class.java.simpleName

    private const val SCHEME = "shoppingliveviewer"

    /**
     * scheme를 실행시킨다.
     *
     * @param context `Context`
     * @param url 실행할 Scheme 주소
     * @return 실행 여부
     */
    fun executeInAppScheme(context: Context, url: String): Boolean {
        ShoppingLiveViewerLogger.wWithNelo(TAG, "ShoppingLiveViewerSchemeManager > executeScheme() > url=$url")

        if (!CommonSchemeHelper.isValidScheme(url, SCHEME)) {
            return false
        }

        // Only NONE returns false and lets other handlers try; UNSUPPORTED counts as handled
        // because a dialog was shown.
        when (ShoppingLiveViewerSchemeType.find(url)) {
            // true is returned even when startViewer stops early because no URL could be built.
            ShoppingLiveViewerSchemeType.START_SHOPPING_LIVE -> context.startViewer(url)
            ShoppingLiveViewerSchemeType.NONE -> return false
            ShoppingLiveViewerSchemeType.UNSUPPORTED -> CommonSchemeHelper.showUnSupportedSchemeDialog(context)
        }
        return true
    }

    /**
     * 스키마로 부터 주소를 생성한다.
     *
     * @param schemeUrl scheme를 포함한 URL
     * @return 스키마를 포함하지 않는 URL
     */
    private fun makeLiveEndUrlFromUri(schemeUrl: String): String? {
        try {
            Uri.parse(schemeUrl).run {
                return buildString {
                    append(ShoppingLiveViewerUrl.liveMainUrl)
                    append(path)
                    append("?")
                    append(query)
                }
            }
        } catch (throwable: Throwable) {
            ShoppingLiveViewerLogger.eWithNelo(TAG, "ShoppingLiveViewerSchemeManager > makeLiveEndUrlFromUri(): schemeUrl=$schemeUrl, ==> ", throwable)
            return null
        }
    }


    /**
     * 방송 시작 함수
     *
     * @param url 경로
     **/
    private fun Context.startViewer(url: String) {
        // A failed conversion ends here with nothing started; makeLiveEndUrlFromUri has already
        // logged it.
        val endPointUrl: String = makeLiveEndUrlFromUri(url) ?: return

        ShoppingLiveViewerLogger.wWithNelo(TAG, "startViewer() : url = $endPointUrl")

        ShoppingLiveViewerRootActivity.start(this, ShoppingLiveViewerRequestInfo(endPointUrl))
    }
}
