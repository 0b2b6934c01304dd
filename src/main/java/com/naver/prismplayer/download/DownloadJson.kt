/*
 * Serializes a DownloadMeta into JSON and then into bytes. The public toByteArray builds a
 * JSONObject through the private toJsonObject, renders it as JSON text and encodes that text with
 * Kotlin's default UTF-8 charset.
 */
package com.naver.prismplayer.download

import com.naver.prismplayer.toJson
import com.naver.prismplayer.util.listToJsonArray
import com.naver.prismplayer.util.mapToJson
import com.naver.prismplayer.util.putNullableString
import com.naver.prismplayer.util.putString
import org.json.JSONObject

// download meta
private const val JSON_KEY_URI = "uri"
private const val JSON_KEY_FILE = "file"
private const val JSON_KEY_MD5 = "md5"
private const val JSON_KEY_TITLE = "title"
private const val JSON_KEY_COVER_IMAGE_URI = "coverImageUri"
private const val JSON_KEY_RESOLUTION = "resolution"
private const val JSON_KEY_BITRATE = "bitrate"
private const val JSON_KEY_LICENSE_REQUIRED = "licenseRequired"
private const val JSON_KEY_SECURE_PARAMETERS = "secureParameters"
private const val JSON_KEY_CONTENT_PROTECTIONS = "contentProtections"
private const val JSON_KEY_MEDIA_TEXTS = "mediaTexts"
private const val JSON_KEY_DOWNLOAD_TYPE = "downloadType"

fun DownloadMeta.toByteArray(): ByteArray {
    return toJsonObject().toString().toByteArray()
}

/**
 * Each field goes under its own fixed key. Those key strings are the stored format, so renaming a
 * key changes what gets written.
 */
private fun DownloadMeta.toJsonObject(): JSONObject {
    return JSONObject().apply {
        putString(JSON_KEY_URI, uri)
        // Only the file's absolute path is stored, as a string. A missing file passes null
        // instead.
        putNullableString(JSON_KEY_FILE, file?.absolutePath)
        putNullableString(JSON_KEY_MD5, md5)
        putNullableString(JSON_KEY_TITLE, title)
        putString(JSON_KEY_COVER_IMAGE_URI, coverImageUri)
        put(JSON_KEY_RESOLUTION, resolution)
        put(JSON_KEY_BITRATE, bitrate)
        put(JSON_KEY_LICENSE_REQUIRED, licenseRequired)
        put(JSON_KEY_SECURE_PARAMETERS, secureParameters.mapToJson())
        // If the list is null, org.json's put with a null value leaves the key out of the object
        // entirely.
        put(JSON_KEY_CONTENT_PROTECTIONS, contentProtections?.map { it.toJson() }?.listToJsonArray())
        put(JSON_KEY_MEDIA_TEXTS, mediaTexts?.map { it.toJson() }?.listToJsonArray())
        // The enum constant's name is written, so the stored text follows the constant names.
        put(JSON_KEY_DOWNLOAD_TYPE, downloadType.name)
    }
}
