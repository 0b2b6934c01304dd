/*
 * Serializes content protection, encryption info and subtitle text into org.json objects, and adds
 * boolean checks on DRM scheme, media details and dimensions.
 */
package com.naver.prismplayer

import android.util.Base64
import com.naver.prismplayer.util.putOptional
import com.naver.prismplayer.util.putUri
import com.naver.prismplayer.util.toJsonObject
import org.json.JSONObject

fun ContentProtection.toJson(): JSONObject {
    val json = JSONObject()
    json.putOptional("protectionSystemScheme", protectionSystemScheme?.scheme)
    json.putOptional("licenseUrl", licenseUrl)
    json.putOptional("licenseToken", licenseToken)
    // requestProperties is always written as a nested object, unlike the optional fields around
    // it.
    json.put("requestProperties", requestProperties.toJsonObject())
    json.putOptional("caPath", caPath)
    json.putOptional("keyRequest", keyRequest)
    initData?.run {
        // The raw init bytes become Base64 with NO_WRAP, so the stored string holds no line
        // breaks.
        json.put("initData", Base64.encodeToString(this, Base64.NO_WRAP))
    }
    // In org.json, putting null removes the key, so a missing encryption param leaves no key.
    json.put("encryptionParam", encryptionParam?.toJson())
    json.put("requiresSecureDecryption", requiresSecureDecryption)
    return json
}

internal fun EncryptionInfo.toJson(): JSONObject {
    val json = JSONObject()
    // The method is stored by its text value.
    json.put("methodText", method.text)
    json.put("url", url)
    json.putOptional("keyId", keyId)
    json.putOptional("iv", iv)
    json.putOptional("keyFormat", keyFormat)
    json.putOptional("keyFormatVersions", keyFormatVersions)
    return json
}

internal fun MediaText.toJson(): JSONObject {
    val json = JSONObject()
    json.put("id", id)
    json.putUri("uri", uri)
    json.putOptional("language", language)
    json.putOptional("country", country)
    json.putOptional("locale", locale)
    json.putOptional("displayName", displayName)
    json.putOptional("type", type)
    json.putOptional("fanName", fanName)
    json.putOptional("subLabel", subLabel)
    json.putOptional("mimeType", mimeType)
    // embedded is always written, so a reader can tell in-stream text from a separate file.
    json.put("embedded", embedded)
    return json
}

/**
 * DRM 종류에 따라, 전용 다운로더를 사용해야하는 경우.
 */
val DrmScheme?.hasExclusiveDownloader: Boolean
    get() = this == DrmScheme.NCG || this == DrmScheme.SECURE_VOD

/**
 * The receiver may be null, and a null receiver gives false.
 */
val MediaDetails?.isGlad: Boolean
    get() = this?.type == "GLAD"

/**
 * True only for equirectangular, mesh or cube projection; every other projection type counts as
 * not VR.
 */
val Dimension.isVr: Boolean
    get() = projectionType in arrayOf(ProjectionType.PROJECTION_EQUIRECTANGULAR, ProjectionType.PROJECTION_MESH, ProjectionType.PROJECTION_CUBE)
