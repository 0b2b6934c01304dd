/*
 * Stores per-live, per-user reward progress in DefaultPreference. Each key combines the live id
 * with the user result id, so different users keep separate values for the same live. The getters
 * fall back to -1 for the outdated duration, 0 for watching time, and false for the comment flag.
 */
package com.navercorp.android.selective.livecommerceviewer.tools.preference

import com.navercorp.android.selective.livecommerceviewer.config.ShoppingLiveViewerSdkConfigsManager

object ShoppingLiveRewardPreferenceHelper {
    private fun getOutdatedRewardDurationKey(liveId: Long): String {
        // For liveId 42 the key is "live_42_outdated_reward_duration_" plus the user result id;
        // that id is read on every call, so a change of user moves to new keys.
        return "live_${liveId}_outdated_reward_duration_${ShoppingLiveViewerSdkConfigsManager.getUserResultId()}"
    }

    private fun getWatchingTimeKey(liveId: Long): String {
        return "live_${liveId}_watching_time_${ShoppingLiveViewerSdkConfigsManager.getUserResultId()}"
    }

    private fun getWriteCommentOnceKey(liveId: Long): String {
        return "live_${liveId}_write_comment_once_${ShoppingLiveViewerSdkConfigsManager.getUserResultId()}"
    }

    fun getOutdatedRewardDuration(liveId: Long): Long {
        // A -1 default keeps "never stored" apart from a stored 0.
        return DefaultPreference.getLong(getOutdatedRewardDurationKey(liveId), -1)
    }

    fun getWatchingTime(liveId: Long): Long {
        return DefaultPreference.getLong(getWatchingTimeKey(liveId), 0)
    }

    fun getWriteCommentOnce(liveId: Long): Boolean {
        return DefaultPreference.getBoolean(getWriteCommentOnceKey(liveId), false)
    }

    fun setOutdatedRewardDuration(liveId: Long, watchingTimeMillisecond: Long) {
        DefaultPreference.setLong(getOutdatedRewardDurationKey(liveId), watchingTimeMillisecond)
    }

    fun setWatchingTime(liveId: Long, watchingTimeMillisecond: Long) {
        DefaultPreference.setLong(getWatchingTimeKey(liveId), watchingTimeMillisecond)
    }

    /**
     * This only ever stores true; no method here sets the flag back to false.
     */
    fun setWriteCommentOnce(liveId: Long) {
        DefaultPreference.setBoolean(getWriteCommentOnceKey(liveId), true)
    }
}
