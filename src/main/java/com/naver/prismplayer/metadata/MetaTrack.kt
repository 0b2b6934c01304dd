package com.naver.prismplayer.metadata

import android.graphics.PointF

/** A track of interactive metadata: its [components] shown over the video. */
data class MetaTrack(
    val trackId: String,
    val trackType: String,
    val components: List<MetaComponent>
)

/** A component of a [MetaTrack] (of a service, at a version) and the [events] it is shown at. */
data class MetaComponent(
    val componentId: String,
    val componentType: String,
    val serviceId: String,
    val version: String,
    val visible: Boolean,
    val customData: String?,
    val events: List<MetaEvent>
)

/** When ([eventTime], by [criteria]) a component shows, and the [regions] of the video it takes. */
data class MetaEvent(
    val eventId: String,
    val criteria: String,
    val eventTime: EventTime,
    val customData: String?,
    val regions: List<MetaRegion>
)

/** A region of the video an event takes: where, how turned and sized, and its colour. */
data class MetaRegion(
    val position: PointF,
    val rotation: Int,
    val originalSize: PointF,
    val size: PointF,
    val pivot: PointF,
    val bgColor: Int,
    val alpha: Float,
    val customData: String?
)

/** How an event's time is given ([EventTime.contains]). */
enum class EventTimeType {
    /** From [EventTime.startTime] on. */
    POINT,
    /** [EventTime.exposureTime] long every [EventTime.startTime] (the interval). */
    PERIODIC,
    /** [EventTime.exposureTime] long from [EventTime.startTime]. */
    RANGE,
    /** Each range of [EventTime.timeTable]. */
    TIME_TABLE
}

/** When an event is shown, in ms of the media. */
data class EventTime(
    val type: EventTimeType,
    val startTime: Long,
    val exposureTime: Long,
    val timeTable: List<EventTime> = emptyList()
)
