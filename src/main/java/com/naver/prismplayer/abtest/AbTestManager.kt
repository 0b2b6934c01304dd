/*
 * AbTestManager caches per-service A/B test settings for low-latency live playback and for
 * traffic, built from a JSON config for one numeric group. loadDefault and loadFromString hand the
 * JSON and a group to applyConfig. For each service entry, applyConfig picks the block whose group
 * ids cover that group, or else a block with no ids, then swaps the cached lists under one lock.
 * The state getters look up a service by id and an optional name, then map the media and the
 * lookup result to A, B or OFF. Until a load runs, both lists are empty and group reads -1.
 */
package com.naver.prismplayer.abtest

import com.naver.prismplayer.PlayerPrefs
import com.naver.prismplayer.Media
import com.naver.prismplayer.log.Logger2
import com.naver.prismplayer.playback.Player
import com.naver.prismplayer.service.ServiceType
import com.naver.prismplayer.util.JsonFieldReader
import kotlin.jvm.JvmStatic
import kotlin.random.Random
import org.json.JSONArray
import org.json.JSONObject

object AbTestManager {

    private val lock = Object()
    /**
     * Stays -1 until applyConfig runs; all reads and writes go through lock.
     */
    private var groupId = -1

    /**
     * Both lists are only replaced inside applyConfig's synchronized block and only read under the
     * same lock.
     */
    private val lowLatencyTest: MutableList<LowLatencyService> = arrayListOf()
    private val trafficTest: MutableList<TrafficService> = arrayListOf()

    /**
     * Prefers an entry whose name matches [serviceName]; otherwise falls back to an entry without a name.
     */
    private fun <T : ServiceInfo> Iterable<T>.findService(
        serviceId: Int,
        serviceName: String?
    ): T? {
        return if (serviceName == null) {
            this.firstOrNull {
                // With no name given, entries that carry a name never match; with a name "abc", an
                // entry named "ABC" wins over an unnamed one.
                ServiceType.matches(it.serviceId, serviceId) && it.serviceName.isNullOrEmpty()
            }
        } else {
            this.firstOrNull {
                ServiceType.matches(it.serviceId, serviceId) && serviceName.equals(
                    it.serviceName,
                    ignoreCase = true
                )
            } ?: this.firstOrNull {
                ServiceType.matches(it.serviceId, serviceId) && it.serviceName.isNullOrEmpty()
            }
        }
    }

    /**
     * JvmStatic exposes the getter to Java as a static method on AbTestManager.
     */
    @JvmStatic
    val group: Int
        get() = synchronized(lock) { groupId }

    /**
     * "group_id" may be a {start, end} range, an array of ids or a single id; anything else yields an empty set.
     */
    private fun parseGroupIds(data: JSONObject): Set<Int> {
        val groupIdValue = JsonFieldReader.getValue(data, "group_id")
        val groupIds = groupIdValue?.let { value ->
            when (value) {
                is JSONObject -> {
                    val start = JsonFieldReader.getInt(value, "start")
                    val end = JsonFieldReader.getInt(value, "end")
                    // Example: {start:3, end:5} gives {3, 4, 5}; a missing bound or start greater
                    // than end gives null, so the result is the empty set.
                    if (start != null && end != null && start <= end) {
                        (start..end).toSet()
                    } else {
                        null
                    }
                }
                is JSONArray -> {
                    (0 until value.length()).mapNotNull { index ->
                        JsonFieldReader.toInt(value.get(index))
                    }.toSet()
                }
                else -> {
                    JsonFieldReader.toInt(value)?.let { setOf(it) }
                }
            }
        }
        // An empty set makes a block the fallback for any group in applyConfig.
        return groupIds ?: emptySet()
    }

    private fun applyConfig(data: JSONObject, groupId: Int) {
        val newLowLatencyTest: MutableList<LowLatencyService>? = JsonFieldReader.getArray(data, "ull")?.let { ja ->
            val list: MutableList<LowLatencyService> = ArrayList()
            for (index in ja) {
                // Example: for group 42 with blocks [{group_id:{start:0,end:49}}, {}], the first
                // block is chosen; for group 70, the second. With no match and no fallback, the
                // service is skipped.
                val item = JsonFieldReader.getArray(index, "group")?.let { gja ->
                    gja.firstOrNull { jo ->
                        parseGroupIds(jo).contains(groupId)
                    } ?: gja.firstOrNull { jo ->
                        parseGroupIds(jo).isEmpty()
                    }
                } ?: continue
                list.add(
                    LowLatencyService(
                        serviceId = index.getInt("service_id"),
                        serviceName = JsonFieldReader.getString(index, "service_name"),
                        active = JsonFieldReader.getString(item, "live_latency") == "low",
                        warnInterval = JsonFieldReader.getLong(item, "warn_interval") ?: 0L,
                        bufferingCountThreshold = JsonFieldReader.getInt(item, "buffering_count") ?: 0,
                        bufferingDurationThreshold = JsonFieldReader.getLong(item, "buffering_duration") ?: 0L
                    )
                )
            }
            list
        }

        val newTrafficTest: MutableList<TrafficService>? = JsonFieldReader.getArray(data, "traffic")?.let { ja ->
            val list: MutableList<TrafficService> = ArrayList()
            for (index in ja) {
                // The group block is selected the same way as for "ull", but only its presence
                // matters; none of its fields are read.
                JsonFieldReader.getArray(index, "group")?.let { gja ->
                    gja.firstOrNull { jo ->
                        parseGroupIds(jo).contains(groupId)
                    } ?: gja.firstOrNull { jo ->
                        parseGroupIds(jo).isEmpty()
                    }
                } ?: continue
                list.add(
                    TrafficService(
                        index.getInt("service_id"),
                        JsonFieldReader.getString(index, "service_name")
                    )
                )
            }
            list
        }

        Logger2.log(
            "AbTest",
            "group: $groupId, lowLatency: ${newLowLatencyTest?.size}, traffic: ${newTrafficTest?.size}"
        )

        // Parsing runs outside the lock, so readers see the old lists and group or the new ones
        // together. A missing key yields null and keeps the previous list, while a present but
        // empty array clears it.
        synchronized(lock) {
            this.groupId = groupId
            newLowLatencyTest?.let {
                lowLatencyTest.clear()
                lowLatencyTest.addAll(it)
            }
            newTrafficTest?.let {
                trafficTest.clear()
                trafficTest.addAll(it)
            }
        }
    }

    fun getTrafficState(media: Media, serviceId: Int): AbTestState {
        // The live service id is passed as the name, so a name-specific entry is preferred over an
        // unnamed one.
        val service = findTrafficService(serviceId, media.liveMeta?.liveServiceId)
        return when {
            // Media without streams is OFF whatever the lookup finds; otherwise a listed service
            // gets A and an unlisted one gets B.
            media.streams.isEmpty() -> AbTestState.OFF
            service == null -> AbTestState.B
            else -> AbTestState.A
        }
    }

    fun findTrafficService(serviceId: Int, serviceName: String? = null): TrafficService? {
        return synchronized(lock) {
            trafficTest.findService(serviceId, serviceName)
        }
    }

    fun loadDefault(data: JSONObject) {
        // Needs Player.DefaultConfig to have been set up with a context.
        val groupConfig = PlayerPrefs(Player.DefaultConfig.get().context)
        // The group is drawn once in 0..99 and stored back into the player's preferences, so later
        // loads reuse the same bucket instead of reassigning the user.
        val groupId = groupConfig.group ?: Random.nextInt(100).also {
            groupConfig.group = it
        }
        applyConfig(data, groupId)
    }

    fun loadFromString(data: String, groupId: Int) {
        // Malformed text throws JSONException here, before any state is touched.
        val json = JSONObject(data)
        applyConfig(json, groupId)
    }

    fun getLowLatencyState(media: Media, serviceId: Int): AbTestState {
        val service = findLowLatencyService(serviceId, media.liveMeta?.liveServiceId)
        return when {
            // Unlike traffic, an unlisted service is OFF; only listed services split into A or B
            // by their active flag.
            !media.isLowLatency -> AbTestState.OFF
            service == null -> AbTestState.OFF
            service.active -> AbTestState.A
            else -> AbTestState.B
        }
    }

    fun findLowLatencyService(serviceId: Int, serviceName: String? = null): LowLatencyService? {
        return synchronized(lock) {
            lowLatencyTest.findService(serviceId, serviceName)
        }
    }

    /**
     * An entry with a null or empty name acts as the fallback for its id in findService.
     */
    open class ServiceInfo(
        val serviceId: Int = 0,
        val serviceName: String? = null
    )

    class LowLatencyService(
        serviceId: Int,
        serviceName: String?,
        val active: Boolean,
        val warnInterval: Long = 0L,
        val bufferingCountThreshold: Int = 0,
        val bufferingDurationThreshold: Long = 0L
    ) : ServiceInfo(serviceId, serviceName)

    class TrafficService(serviceId: Int, serviceName: String?) : ServiceInfo(serviceId, serviceName)

    enum class AbTestState {
        A,
        B,
        OFF
    }
}
