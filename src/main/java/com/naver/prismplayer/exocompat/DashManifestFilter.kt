package com.naver.prismplayer.exocompat

import com.google.android.exoplayer2.source.dash.p.a
import com.google.android.exoplayer2.source.dash.p.c
import com.google.android.exoplayer2.source.dash.p.g
import com.google.android.exoplayer2.source.dash.p.j_2
import com.naver.prismplayer.utils.MimeTypeUtils

/**
 * Drops MPEG-TS representations, and MP4 representations of type j_2.c whose m() is null, from
 * video and audio adaptation sets. Other sets pass through unchanged.
 */
internal class DashManifestFilter : (c) -> c {
    override fun invoke(manifest: c): c {
        val periodCount = manifest.e()
        val periods = ArrayList<g>()
        for (pc in 0 until periodCount) {
            val period = manifest.d(pc)
            val adaptationSets = ArrayList<a>()
            period.c.forEach { adaptationSet ->
                val isVideoOrAudio = adaptationSet.b == 2 || adaptationSet.b == 1
                when {
                    !isVideoOrAudio -> adaptationSet
                    else -> {
                        val newRepresentations = adaptationSet.c.mapNotNull {
                            when {
                                MimeTypeUtils.subtypeOf(it.c.C1) == "mp2t" -> null
                                MimeTypeUtils.subtypeOf(it.c.C1) == "mp4" && it is j_2.c && it.m() == null -> null
                                else -> it
                            }
                        }
                        when {
                            // An adaptation set left with no representations is dropped rather
                            // than kept empty.
                            newRepresentations.isNotEmpty() -> adaptationSet.copy(
                                representations = newRepresentations
                            )
                            else -> null
                        }
                    }
                }?.let { adaptationSets.add(it) }
            }
            // Rebuilds the period with the filtered sets, keeping its other fields.
            g(period.a, period.b, adaptationSets, period.d, period.e).let { periods.add(it) }
        }
        return manifest.copy(periods = periods)
    }
}
