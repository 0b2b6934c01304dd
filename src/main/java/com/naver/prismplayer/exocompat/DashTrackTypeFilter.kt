/*
 * Rebuilds a DASH manifest so every period drops the adaptation sets whose type equals
 * exclusiveTrackType, keeping each period's id, start time, event streams and asset identifier,
 * then hands the new period list to ManifestCopier.copy.
 */
package com.naver.prismplayer.exocompat

import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.dash.manifest.Period
import java.util.ArrayList

/**
 * 각 period에서 [exclusiveTrackType] 타입의 adaptation set을 제외한 manifest를 만든다.
 */
class DashTrackTypeFilter(
    private val exclusiveTrackType: Int
) : (DashManifest) -> DashManifest {

    override fun invoke(manifest: DashManifest): DashManifest {
        val periodCount = manifest.periodCount
        // Sized to periodCount because exactly one rebuilt period is added per index.
        val periods = ArrayList<Period>(periodCount)
        for (index in 0 until periodCount) {
            val period = manifest.getPeriod(index)
            val remain = ArrayList<AdaptationSet>()
            // A period whose sets all match the excluded type is still kept, with an empty list.
            period.adaptationSets.forEach { adapter ->
                if (adapter.type != exclusiveTrackType) {
                    remain.add(adapter)
                }
            }
            periods.add(
                Period(
                    period.id,
                    period.startMs,
                    remain,
                    period.eventStreams,
                    period.assetIdentifier
                )
            )
        }
        return ManifestCopier.copy(
            manifest,
            periods = periods
        )
    }
}
