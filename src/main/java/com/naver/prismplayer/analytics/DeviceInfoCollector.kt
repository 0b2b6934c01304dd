/*
 * Builds a JSON report of the device's OS build and ABIs, Widevine DRM properties, display metrics
 * and HDR types, and installed decoders, and hands it out as an RxJava Single of a pretty-printed
 * string. The report comes from one lazily created instance bound to the default player config's
 * context. That instance builds the JSON once and caches it, so later reports repeat the first
 * result. Sections are added in order inside runCatching, so a failure keeps only the sections
 * added before it.
 */
package com.naver.prismplayer.analytics

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Build
import com.naver.prismplayer.HdrType
import com.naver.prismplayer.crypto.MediaDrmProperties
import com.naver.prismplayer.playback.Player
import io.reactivex.Single
import org.json.JSONArray
import org.json.JSONObject

class DeviceInfoCollector private constructor(context: Context) {

    companion object {
        /**
         * Lazy, so Player.DefaultConfig is read only when the first report is requested.
         */
        private val deviceInfoCollector by lazy {
            DeviceInfoCollector(Player.DefaultConfig.get().context)
        }

        @JvmStatic
        fun getReportSingle(): Single<String> {
            return Single.create {
                // Skips the build when the subscriber has already disposed; otherwise the report
                // is built on the subscribing thread.
                if (!it.isDisposed) {
                    it.onSuccess(buildReport())
                }
            }
        }

        private fun buildReport(): String {
            // Pretty-printed report with escaped slashes restored; "{}" on any failure
            return runCatching {
                deviceInfoCollector.jsonInfo.toString(4).replace("\\/", "/")
            }.getOrDefault("{}")
        }
    }

    private val supportedDecoderCodecs by lazy { queryDecoderCodecs() }

    /**
     * Cached after the first build, so later changes to display or codecs never reach the report.
     */
    private val jsonInfo by lazy { buildDeviceInfo() }

    val displayMetrics by lazy { context.resources.displayMetrics.toString() }

    // Skips empty entries
    private fun Array<String>.toJsonArray(): JSONArray {
        val a = JSONArray()
        forEach {
            if (it.isNotEmpty()) {
                a.put(it)
            }
        }
        return a
    }

    private fun queryDecoderCodecs(): List<MediaCodecInfo> {
        val codecInfoList = MediaCodecList(MediaCodecList.ALL_CODECS)
        // ALL_CODECS also lists codecs not meant for regular playback; only encoders are filtered
        // out here.
        return codecInfoList.codecInfos.filter { info -> !info.isEncoder }
    }

    private fun buildSystemInfo(): JSONObject {
        val arch = JSONObject()
            .put("os.arch", System.getProperty("os.arch"))
            .put("SUPPORTED_ABIS", JSONArray(Build.SUPPORTED_ABIS))
            .put("SUPPORTED_32_BIT_ABIS", JSONArray(Build.SUPPORTED_32_BIT_ABIS))
            .put("SUPPORTED_64_BIT_ABIS", JSONArray(Build.SUPPORTED_64_BIT_ABIS))

        return JSONObject()
            .put("RELEASE", Build.VERSION.RELEASE)
            .put("SDK_INT", Build.VERSION.SDK_INT)
            .put("BRAND", Build.BRAND)
            .put("MODEL", Build.MODEL)
            .put("MANUFACTURER", Build.MANUFACTURER)
            .put("DEVICE", Build.DEVICE)
            .put("TAGS", Build.TAGS)
            .put("FINGERPRINT", Build.FINGERPRINT)
            .put("ARCH", arch)
    }

    private fun buildDeviceInfo(): JSONObject {
        val device = JSONObject()

        // A throw in any step ends the block, and the keys put so far remain; e.g. if the DRM step
        // fails, only "system" is reported.
        runCatching {
            device.put("system", buildSystemInfo())
            device.put("drm",
                JSONObject().put("widevine", MediaDrmProperties.newInstance()?.toJson())
            )
            device.put("display",
                JSONObject()
                    .put("metrics", displayMetrics)
                    .put("supportedHdrTypes", JSONArray(HdrType.list.map { it.displayName }))
            )
            device.put("media", decodersToJson(supportedDecoderCodecs))
        }

        return device
    }

    private fun codecInfoToJson(info: MediaCodecInfo): JSONObject {
        val json = JSONObject()

        // These MediaCodecInfo flags exist only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            json.put("isVendor", info.isVendor)
            json.put("isSoftwareOnly", info.isSoftwareOnly)
            json.put("isHardwareAccelerated", info.isHardwareAccelerated)
        }

        val supportedTypes = info.supportedTypes
        json.put("supportedTypes", supportedTypes.toJsonArray())
        return json
    }

    private fun decodersToJson(codecInfo: List<MediaCodecInfo>): JSONObject {
        val json = JSONObject()

        JSONObject().run {
            // Entries are keyed by codec name, so a repeated name keeps only the last codec's
            // data.
            codecInfo.forEach { c ->
                put(c.name, codecInfoToJson(c))
            }
            // Nests the map so "media" reads {"decoders": {name: {...}}}.
            json.put("decoders", this)
        }
        return json
    }
}
