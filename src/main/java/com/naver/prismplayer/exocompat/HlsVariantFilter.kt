package com.naver.prismplayer.exocompat

import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.util.MimeTypes
import kotlin.math.abs

internal class HlsVariantFilter @JvmOverloads constructor(
    private val resolution: Int = -1,
    private val bandwidth: Long = 0
) : (HlsMultivariantPlaylist) -> HlsMultivariantPlaylist {

    override fun invoke(orig: HlsMultivariantPlaylist): HlsMultivariantPlaylist {
        val variants = orig.variants
        val firstCodec = variants.firstOrNull()?.format?.codecs
        val hlsPlaylist = when {
            // If the first variant's codec is known and its type is not 2, the playlist is
            // returned untouched. Otherwise variants are grouped by the audio MIME type of their codecs and each
            // group is reordered.
            firstCodec != null && MimeTypes.getTrackTypeOfCodec(firstCodec) != 2 -> orig
            else -> ManifestCopier.copyPlaylist(
                orig,
                variants = variants.groupBy { MimeTypes.getAudioMediaMimeType(it.format.codecs) }
                    .values
                    .map { selectPreferredVariants(it, resolution, bandwidth) }
                    .flatten()
            )
        }
        return hlsPlaylist
    }

    private fun selectPreferredVariants(
        list: List<HlsMultivariantPlaylist.Variant>,
        videoHeight: Int,
        bandwidth: Long
    ): List<HlsMultivariantPlaylist.Variant> {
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
                .filterNot { it.format.width <= 0 || it.format.height <= 0 }
                // select the most closest variant
                .minByOrNull {
                    val variantHeight = ManifestCopier.heightOf(it.format)
                    abs(variantHeight - videoHeight)
                }
            else -> null
        } ?: when {
            // select the most closest variant
            bandwidth >= 0 -> list.minByOrNull { abs(it.format.bitrate - bandwidth) }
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
