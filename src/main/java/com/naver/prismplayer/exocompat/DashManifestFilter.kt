/*
 * Rebuilds a DashManifest one period at a time by filtering the representations inside each
 * adaptation set, then copies the manifest with the new period list through ManifestCopier. An
 * adaptation set left with no representations is removed. A period is kept even when all of its
 * sets are gone.
 */
package com.naver.prismplayer.exocompat

import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.dash.manifest.Period
import com.google.android.exoplayer2.source.dash.manifest.Representation
import com.naver.prismplayer.utils.MimeTypeUtils

/**
 * Drops MPEG-TS representations, and MP4 single-segment representations without an index, from
 * video and audio adaptation sets. Other sets pass through unchanged.
 */
internal class DashManifestFilter : (DashManifest) -> DashManifest {
    override fun invoke(manifest: DashManifest): DashManifest {
        val periodCount = manifest.periodCount
        val periods = ArrayList<Period>()
        for (pc in 0 until periodCount) {
            val period = manifest.getPeriod(pc)
            val adaptationSets = ArrayList<AdaptationSet>()
            period.adaptationSets.forEach { adaptationSet ->
                val isVideoOrAudio = adaptationSet.type == 2 || adaptationSet.type == 1
                // This when yields either the set to keep or null, and only non-null results are
                // added below.
                when {
                    !isVideoOrAudio -> adaptationSet
                    else -> {
                        val newRepresentations = adaptationSet.representations.mapNotNull {
                            when {
                                MimeTypeUtils.subtypeOf(it.format.containerMimeType) == "mp2t" -> null
                                // An mp4 SingleSegmentRepresentation survives only when its index
                                // is non-null. The container subtype comes from
                                // MimeTypeUtils.subtypeOf on the container MIME type.
                                MimeTypeUtils.subtypeOf(it.format.containerMimeType) == "mp4" && it is Representation.SingleSegmentRepresentation && it.index == null -> null
                                else -> it
                            }
                        }
                        when {
                            // When every representation is dropped the set becomes null and is
                            // omitted; for example, a set holding only two mp2t representations
                            // disappears from its period.
                            newRepresentations.isNotEmpty() -> ManifestCopier.copy(
                                adaptationSet,
                                representations = newRepresentations
                            )
                            else -> null
                        }
                    }
                }?.let { adaptationSets.add(it) }
            }
            // The id, start time, event streams and asset identifier are reused from the original
            // period, and only the adaptation sets are replaced.
            Period(period.id, period.startMs, adaptationSets, period.eventStreams, period.assetIdentifier).let { periods.add(it) }
        }
        return ManifestCopier.copy(manifest, periods = periods)
    }
}
