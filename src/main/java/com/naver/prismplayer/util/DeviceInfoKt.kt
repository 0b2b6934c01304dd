/*
 * Device queries for dp/px conversion, a one-time AVC decoder check, media volume as a percent,
 * and sensor presence; only IS_TEXTURE_CAPABLE is cached, while the others query system services
 * on each call.
 */
package com.naver.prismplayer.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.os.Build
import android.util.DisplayMetrics
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.util.MimeTypes

/**
 * Adding 0.5 before toInt rounds to the nearest value: 10 dp at density 2.625 gives 26.25 + 0.5 =
 * 26.75, which becomes 26 px.
 */
internal fun DisplayMetrics.dpToPx(dp: Float) = (dp * density + 0.5f).toInt()

internal fun DisplayMetrics.pxToDp(px: Int) = px / density

val IS_TEXTURE_CAPABLE = isTextureCapable()

/**
 * API 23에서 AVC 디코더가 `OMX.broadcom` 계열이면 `false`
 */
private fun isTextureCapable() = Build.VERSION.SDK_INT != Build.VERSION_CODES.M || try {
  val avcCodecInfo = MediaCodecUtil.getDecoderInfo(MimeTypes.VIDEO_H264, false, false)
  // A missing AVC decoder also counts as capable, and the prefix match ignores case.
  avcCodecInfo == null || !avcCodecInfo.name.startsWith("OMX.broadcom", true)
} catch (e: MediaCodecUtil.DecoderQueryException) {
  // If the decoder query fails, the device is treated as capable.
  true
}

/**
 * 현재 볼륨의 상태를 퍼센트 단위로 계산하여 알려줍니다.
 *
 * @param context [Context] 객체
 * @return 볼륨 값 (0 ~ 100, [AudioManager]를 얻을 수 없으면 `0`)
 */
fun getVolumePercent(context: Context): Int {
  val manager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
  return if (manager != null) {
    val currentVolume = manager.getStreamVolume(AudioManager.STREAM_MUSIC)
    val maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    // Before API 28 there is no minimum-volume query, so 0 is used.
    val minVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      manager.getStreamMinVolume(AudioManager.STREAM_MUSIC)
    } else {
      0
    }
    val range = maxVolume - minVolume
    // Integer division truncates: with min 0, max 15 and current 7, the result is 700 / 15 = 46.
    val value = (currentVolume - minVolume) * 100 / range
    value.coerceIn(0, 100)
  } else {
    0
  }
}

fun hasSensor(context: Context, type: Int): Boolean {
  val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
  // Four raw type numbers go through named Sensor constants, and any other value is passed
  // straight to getDefaultSensor.
  val sensor = when (type) {
    14 -> {
      manager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED)
    }
    15 -> {
      manager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR)
    }
    16 -> {
      manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED)
    }
    20 -> {
      manager.getDefaultSensor(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR)
    }
    else -> {
      manager.getDefaultSensor(type)
    }
  }
  return sensor != null
}
