package com.naver.prismplayer.exocompat

import com.google.android.exoplayer2.source.dash.p.a
import com.google.android.exoplayer2.source.dash.p.c
import com.google.android.exoplayer2.source.dash.p.g
import java.util.ArrayList

/**
 * 각 period에서 [exclusiveTrackType] 타입의 adaptation set을 제외한 manifest를 만든다.
 */
class DashTrackTypeFilter(
    private val exclusiveTrackType: Int
) : (c) -> c {

    /**
     * Builds new period objects instead of editing the given manifest, so the input stays
     * unchanged.
     */
    override fun invoke(manifest: c): c {
        val periodCount = manifest.e()
        val periods = ArrayList<g>(periodCount)
        for (index in 0 until periodCount) {
            val period = manifest.d(index)
            val remain = ArrayList<a>()
            // Every adaptation set whose type equals exclusiveTrackType is dropped; a period may
            // end up with none.
            period.c.forEach { adapter ->
                if (adapter.b != exclusiveTrackType) {
                    remain.add(adapter)
                }
            }
            periods.add(
                g(
                    period.a,
                    period.b,
                    remain,
                    period.d,
                    period.e
                )
            )
        }
        // Only periods are replaced; all other manifest fields are copied from the input.
        return ManifestCopier.copy(
            manifest,
            periods = periods
        )
    }
}
