package com.navercorp.android.selective.livecommerceviewer.tools

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

object ShoppingLiveViewerLoginManager {

    /**
     * 계정 유형에 따라 로그인 처리를 시도한다.
     *
     * 만약 로그인을 시도한다면 return true,
     * 만약 로그인을 하지 않는다면 return false
     */
    fun startLoginIfNeeded(startLoginAction: (() -> Unit)? = null): Boolean {
        // The checks run in order, so the portal auth type wins if both flags are set. Other
        // account types never start a login.
        return when {
            ShoppingLiveViewerSdkConfigsManager.isNaverAuthAccountType() -> startNaverLogin(startLoginAction)
            ShoppingLiveViewerSdkConfigsManager.isExternalAuthAccountType() -> startExternalLogin(startLoginAction)
            else -> false
        }
    }

    /**
     * 로그인을 한 사용자가 아닌 경우 로그인 처리를 시도한다.
     */
    fun startNaverLogin(startLoginAction: (() -> Unit)? = null): Boolean {
        return if (ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn()) {
            false
        } else {
            // A null action still returns true, so the result means a login was needed, not that
            // one was started.
            startLoginAction?.invoke()
            true
        }
    }

    /**
     * 로그인 쿠키 값이 존재하지 않는 경우 로그인 처리를 시도한다.
     */
    fun startNaverLoginIfNotHasLoginCookies(startLoginAction: (() -> Unit)? = null): Boolean {
        // This tests only whether login cookies are present, not whether the login state is valid.
        return if (ShoppingLiveViewerSdkConfigsManager.hasNaverLoginCookies()) {
            false
        } else {
            startLoginAction?.invoke()
            true
        }
    }

    private fun startExternalLogin(startLoginAction: (() -> Unit)? = null): Boolean {
        return if (ShoppingLiveViewerSdkConfigsManager.isExternalLoggedIn()) {
            false
        } else {
            startLoginAction?.invoke()
            true
        }
    }

}
