/*
 * Builds the base address of the live viewer API by joining a host and a path, each picked by
 * ShoppingLiveViewerUrl.getPhaseString from per-phase candidates. The path family depends on
 * whether ShoppingLiveViewerSdkConfigsManager reports an external viewer. Both parts are computed
 * by getters on every read of liveViewerUrl, so nothing is cached.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.url

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

object ShoppingLiveViewerSandBoxUrl {
    // region API url
    private const val API_URL_DEV = "http://dev.apis.example/"
    private const val API_URL_REAL = "https://apis.example/"

    /**
     * Only two hosts exist: the first three phase slots get the dev host and the last three get
     * the real host.
     */
    private val apiUrl: String
        get() = ShoppingLiveViewerUrl.getPhaseString(
            API_URL_DEV, API_URL_DEV, API_URL_DEV, API_URL_REAL, API_URL_REAL, API_URL_REAL
        )

    // region 라이브 뷰어 api url path builder
    // 라이브 뷰어 path
    private const val LIVE_COMMERCE_DEFAULT_DEV = "shoppinglive_app_sdk/viewer_api_app/"
    private const val LIVE_COMMERCE_DEFAULT_QA = "shoppinglive_app_sdk/viewer_api_app_qa/"
    private const val LIVE_COMMERCE_DEFAULT_QA2 = "shoppinglive_app_sdk/viewer_api_app_qa2/"
    private const val LIVE_COMMERCE_DEFAULT_STAGE = "shoppinglive_app_sdk/viewer_api_app_stage/"
    private const val LIVE_COMMERCE_DEFAULT_REAL = "shoppinglive_app_sdk/viewer_api_app/"

    private const val LIVE_COMMERCE_SOLUTION_DEV = "selectiveApp/viewer_api_app/"
    private const val LIVE_COMMERCE_SOLUTION_QA = "selectiveApp/viewer_api_app_qa/"
    private const val LIVE_COMMERCE_SOLUTION_QA2 = "selectiveApp/viewer_api_app_qa2/"
    private const val LIVE_COMMERCE_SOLUTION_STAGE = "selectiveApp/viewer_api_app_stage/"
    private const val LIVE_COMMERCE_SOLUTION_REAL = "selectiveApp/viewer_api_app/"

    private val liveCommercePathBuilder: String
        get() {
            // When isExternalViewer() is true, the shoppinglive_app_sdk paths are passed;
            // otherwise the selectiveApp ones are. In each family the dev and real paths have the
            // same text, so only the host tells them apart.
            val isSelective = ShoppingLiveViewerSdkConfigsManager.isExternalViewer()
            return ShoppingLiveViewerUrl.getPhaseString(
                if (isSelective) LIVE_COMMERCE_DEFAULT_DEV else LIVE_COMMERCE_SOLUTION_DEV,
                if (isSelective) LIVE_COMMERCE_DEFAULT_QA else LIVE_COMMERCE_SOLUTION_QA,
                if (isSelective) LIVE_COMMERCE_DEFAULT_QA2 else LIVE_COMMERCE_SOLUTION_QA2,
                if (isSelective) LIVE_COMMERCE_DEFAULT_STAGE else LIVE_COMMERCE_SOLUTION_STAGE,
                if (isSelective) LIVE_COMMERCE_DEFAULT_STAGE else LIVE_COMMERCE_SOLUTION_STAGE,
                if (isSelective) LIVE_COMMERCE_DEFAULT_REAL else LIVE_COMMERCE_SOLUTION_REAL
            )
        }

    // endregion

    // 라이브 뷰어 api url
    val liveViewerUrl: String
        get() = apiUrl + liveCommercePathBuilder
}
