package com.naver.prismplayer

import com.naver.prismplayer.util.ellipsize

/**
 * 재생할 미디어의 식별키, 경로, 데이터 및 부가 정보를 담는다.
 */
open class MediaSource2(
    /** 미디어 식별키 */
    val id: String,
    /** 미디어 경로 */
    val url: String = id,
    /** 미디어 데이터 */
    val data: Any = id,
    /** 부가 정보 */
    extras: Map<String, Any> = LinkedHashMap<String, Any>(),
    /** 제목 (optional) */
    val title: String? = null,

    /** 설명 (optional) */
    val description: String? = null,
    /** 커버이미지(thumbnail image) (optional) */
    val coverUrl: String? = null
) {
    /** 부가 정보: a copy of the given map that the source's extension properties write to. */
    val extras: MutableMap<String, Any> = LinkedHashMap(extras)

    /**
     * 복사본 생성. [extras]는 기본적으로 새 가변 맵으로 복사된다.
     */
    @JvmOverloads
    fun copy(id: String = this.id,
             url: String = this.url,
             data: Any = this.data,
             extras: Map<String, Any> = this.extras.toMutableMap(),
             title: String? = this.title,
             description: String? = this.description,
             coverUrl: String? = this.coverUrl): MediaSource2 =
        MediaSource2(id, url, data, extras, title, description, coverUrl)

    /**
     * Long ids and urls are shortened so log lines stay short; data is shown only by class name,
     * not content.
     */
    override fun toString(): String {
        return "${this::class.java.simpleName}@${Integer.toHexString(hashCode())}" +
                "(id='${id.ellipsize(10)}', " +
                "url='${url.ellipsize(50)}', " +
                "data class=${data.javaClass.name}, " +
                "extras size=${extras.size}, " +
                "title='$title'" +
                "description='$description'" +
                "coverUrl='$coverUrl')"
    }

    /**
     * UNDEFINED has an empty id, so url and data are also the empty string by default.
     */
    companion object {
        @JvmField
        val UNDEFINED = MediaSource2("")
    }
}
