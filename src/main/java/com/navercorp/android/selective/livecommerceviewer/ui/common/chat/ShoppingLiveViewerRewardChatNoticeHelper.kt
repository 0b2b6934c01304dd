/*
 * Builds the reward chat notice text from live status and extra result. Whenever either source
 * emits, the notice is recomputed and published only if duration reward is enabled, the user is
 * logged in, an extra result exists and the live is started or paused. Otherwise the last
 * published text stays. onPageNotSelected resets it to null.
 */
package com.navercorp.android.selective.livecommerceviewer.ui.common.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.distinctUntilChanged

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager
import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkUiConfigsManager
import com.navercorp.android.selective.livecommerceviewer.data.common.model.ShoppingLiveStatus
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.ShoppingLiveExtraResult
import com.navercorp.android.selective.livecommerceviewer.data.live.model.extraresult.rewardCommentNotice

/**
 * 리워드 채팅 안내 문구 노출 여부 판단 도우미 클래스
 *
 * 노출 조건: 시청 시간 리워드 사용, 네이버에 로그인됨, 부가 정보 존재, 라이브 시작 또는 일시 중지 상태
 */
class ShoppingLiveViewerRewardChatNoticeHelper(
    private val liveStatus: LiveData<ShoppingLiveStatus?>,
    private val liveExtraResult: LiveData<ShoppingLiveExtraResult?>
) {
    // 리워드 채팅 안내 메시지
    private val mutableRewardChatNotice = MediatorLiveData<String>()
    val showRewardChatNotice: LiveData<String> = mutableRewardChatNotice.distinctUntilChanged()

    init {
        // Both sources trigger the same recheck, because the decision reads both current values.
        mutableRewardChatNotice.addSource(liveExtraResult) {
            updateRewardChatNotice()
        }
        mutableRewardChatNotice.addSource(liveStatus) {
            updateRewardChatNotice()
        }
    }

    private fun updateRewardChatNotice() {
        if (needShowRewardChatNotice()) {
            liveExtraResult.value?.rewardCommentNotice?.let { rewardChatNotice ->
                if (rewardChatNotice.isNotEmpty()) {
                    // Empty or null notice text is skipped, so a blank string never replaces a
                    // shown notice.
                    mutableRewardChatNotice.value = rewardChatNotice
                }
            }
        }
    }

    private fun needShowRewardChatNotice(): Boolean {
        val liveStatus = liveStatus.value

        // A null live status fails both checks, so nothing is shown before status arrives.
        return ShoppingLiveViewerSdkUiConfigsManager.isDurationRewardEnable() &&
                ShoppingLiveViewerSdkConfigsManager.isNaverLoggedIn() &&
                liveExtraResult.value != null &&
                (liveStatus?.isStarted() == true || liveStatus?.isPaused() == true)
    }

    fun onPageNotSelected() {
        // Resetting to null lets the same notice text pass distinctUntilChanged again once the
        // page is reselected.
        mutableRewardChatNotice.value = null
    }

}
