package com.naver.prismplayer.exocompat

import com.google.android.exoplayer2.source.hls.playlist.m_2
import m.d.a.c.l5.d0
import kotlin.math.abs

internal class HlsVariantFilter @JvmOverloads constructor(
    private val resolution: Int = -1,
    private val bandwidth: Long = 0
) : (m_2) -> m_2 {

    override fun invoke(orig: m_2): m_2 {
        val variants = orig.e
        val firstCodec = variants.firstOrNull()?.b?.A1
        val hlsPlaylist = when {
            // If the first variant's codec is known and its type is not 2, the playlist is
            // returned untouched. Otherwise variants are grouped by d0.o of their codec and each
            // group is reordered.
            firstCodec != null && d0.n(firstCodec) != 2 -> orig
            else -> orig.copy(
                variants = variants.groupBy { d0.o(it.b.A1) }
                    .values
                    .map { selectPreferredVariants(it, resolution, bandwidth) }
                    .flatten()
            )
        }
        return hlsPlaylist
    }

    private fun selectPreferredVariants(
        list: List<m_2.b>,
        videoHeight: Int,
        bandwidth: Long
    ): List<m_2.b> {
        // Zero or one variant needs no reordering.
        if (list.isEmpty() || list.size == 1) {
            return list
        }
        val result = list.toMutableList()

        val preferredVariant = when {
            // Height wins over bandwidth; variants with a non-positive I1 or J1 are skipped. For
            // videoHeight 720 with heights 480 and 1080, 480 is chosen (gap 240 vs 360).
            videoHeight > 0 -> list.asSequence()
                // filter unknown size variant
                .filterNot { it.b.I1 <= 0 || it.b.J1 <= 0 }
                // select the most closest variant
                .minByOrNull {
                    val variantHeight = ManifestCopier.heightOf(it.b)
                    abs(variantHeight - videoHeight)
                }
            else -> null
        } ?: when {
            // select the most closest variant
            bandwidth >= 0 -> list.minByOrNull { abs(it.b.z1 - bandwidth) }
            else -> null
        }
        // move the preferred variant to head if it exist
        if (preferredVariant != null) {
            // Only the chosen variant moves to the head; the others keep their relative order.
            result.remove(preferredVariant)
            result.add(0, preferredVariant)
        }

        return result
    }
}
