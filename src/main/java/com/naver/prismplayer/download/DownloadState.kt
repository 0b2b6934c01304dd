package com.naver.prismplayer.download

import com.google.android.exoplayer2.offline.Download

/**
 * 다운로드 작업이 완료 상태인지 표시합니다. [Download.STATE_COMPLETED]
 *
 * @return 다운로드가 완료된 경우 true, 그렇지 않으면 false입니다.
 */
val Download?.isCompleted: Boolean
    get() = this?.state == Download.STATE_COMPLETED

/**
 * 다운로드 작업이 제거 중인 상태인지 표시합니다. [Download.STATE_REMOVING]
 *
 * @return 다운로드가 제거 중인 경우 true, 그렇지 않으면 false입니다.
 */
val Download?.isRemoving: Boolean
    get() = this?.state == Download.STATE_REMOVING
