/*
 * Enumerates media aspect ratios and resolves the one named in the "editor_media_ratio"
 * preference, falling back to TYPE_1; y reads the height part of the ratio text.
 */
package com.navercorp.android.selective.livecommerceviewer.data.common.model

import com.navercorp.android.selective.livecommerceviewer.tools.preference.DefaultPreference

enum class ImageRatio constructor(val ratio: Float, private val strRatio: String) {
    TYPE_1(1f, "1:1");

    val y: Int
        get() {
            // Takes the text after the colon: for "1:1" that is "1", so y is 1.
            val result = strRatio.substring(strRatio.indexOf(":") + 1, strRatio.length)
            return result.toInt()
        }

    companion object {
        fun equalType(imageRatio: ImageRatio): Boolean {
            return getType(DefaultPreference.getString("editor_media_ratio", TYPE_1.name)) === imageRatio
        }

        /**
         * A null or unknown name yields TYPE_1.
         */
        fun getType(name: String?): ImageRatio {
            if (name == null) {
                return TYPE_1
            }
            for (imageRatio in values()) {
                if (imageRatio.name == name) {
                    return imageRatio
                }
            }

            return TYPE_1
        }

        fun getYFromPreference(): Int {
            return getType(DefaultPreference.getString("editor_media_ratio", TYPE_1.name)).y
        }
    }
}
