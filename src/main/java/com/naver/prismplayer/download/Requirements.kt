/*
 * Folds DownloadRequirement values into a single ExoPlayer Requirements bit mask by OR-ing each
 * requirement's flag.
 */
package com.naver.prismplayer.download

import com.google.android.exoplayer2.scheduler.Requirements

internal fun Iterable<DownloadRequirement>.toRequirementFlags(): Int {
    var flags = 0X0
    for (requirement in this) {
        flags = flags or requirement.flag
        // NETWORK_WIFI also sets the NETWORK flag. Repeats are harmless because OR is idempotent,
        // and an empty input gives 0.
        if (requirement == DownloadRequirement.NETWORK_WIFI) {
            flags = flags or DownloadRequirement.NETWORK.flag
        }
    }
    return flags
}

internal fun Iterable<DownloadRequirement>.toRequirements(): Requirements {
    return Requirements(toRequirementFlags())
}
