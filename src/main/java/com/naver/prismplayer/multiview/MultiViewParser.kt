/*
 * Turns a JSON object that maps names to per-frame pixel boxes into lists of timed rectangles,
 * scaled to the given width and height.
 */
package com.naver.prismplayer.multiview

import org.json.JSONObject

fun parse(json: String, width: Int, height: Int, fps: Int = 30): List<TimedRectFList> {
    return try {
        val root = JSONObject(json)
        // Each frame lasts 1,000,000/fps microseconds, so at 30 fps that is 33,333 us, and frame 3
        // starts at 99 ms after truncation.
        val durationUs = (1_000_000L / fps)
        var timeUs = 0L
        ArrayList<TimedRectFList>().apply {
            root.keys().forEach { name ->
                name as String
                add(TimedRectFList(name))
            }
            // Frames are keyed "0", "1", ...; parsing stops at the first frame missing from any list.
            var frameTick = 0
            while (true) {
                val tick = frameTick++.toString()
                var count = 0
                val timeMs = timeUs / 1_000L
                forEach { f ->
                    root.getJSONObject(f.name).optJSONArray(tick)?.let {
                        val x = it.getInt(0)
                        val y = it.getInt(1)
                        val w = it.getInt(2)
                        val h = it.getInt(3)
                        // The pixel box [x, y, w, h] becomes fractions, so [960, 0, 960, 540] on
                        // 1920x1080 gives left 0.5, top 0, right 1 and bottom 0.5.
                        val left = x / width.toFloat()
                        val top = y / height.toFloat()
                        f.add(
                            TimedRectF(
                                timeMs,
                                left,
                                top,
                                w / width.toFloat() + left,
                                top + h / height.toFloat()
                            )
                        )
                        count++
                    } ?: return@apply
                }
                if (count != size) return@apply
                timeUs += durationUs
            }
        }
    } catch (t: Throwable) {
        // Any parse error, including a malformed box array, discards all frames parsed so far.
        emptyList()
    }
}
