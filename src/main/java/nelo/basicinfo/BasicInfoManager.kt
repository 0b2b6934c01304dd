/*
 * Collects device, app and session attributes into one shared concurrent map and hands them to
 * callers. Each fill step writes its key only when it is absent, so fillAll fills just the keys
 * still missing; it runs on first access of the object and again on every fillInBasicInfo. Host
 * and network type are the exception: updateNetworkHost and updateNetworkType overwrite them
 * whenever they are called. getAttribute fills a single key on demand and returns it as text,
 * while fillInBasicInfo copies the whole map into the caller's map.
 */
package nelo.basicinfo

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import com.naver.nelo.sdk.android.buffer.EventBuffer
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import app.crash.context.AppContextHolder
import nelo.http.DeviceUtil
import nelo.http.KeyValidator
import nelo.http.LogTag
import nelo.http.NetworkInfo2
import nelo.http.ProcessUtils
import nelo.logger.logDebug
import nelo.logger.logError
import nelo.logger.logThrowable

@SuppressLint("StaticFieldLeak")
object BasicInfoManager {
    /**
     * Initialized before basicInfo and the init block, since Kotlin runs them in textual order, so
     * every fill step can already use it.
     */
    private val mContext: Context = AppContextHolder.context
    private val basicInfo: ConcurrentHashMap<String, Any?>

    init {
        // ConcurrentHashMap rejects null values, so a source that yields null makes that put
        // throw.
        basicInfo = ConcurrentHashMap(16)
        try {
            // A throw stops fillAll at the failing step and is only logged; keys it did not reach
            // stay absent until a later fillAll or getAttribute fills them.
            fillAll()
        } catch (e: Exception) {
            logThrowable(
                LogTag.tag(),
                "BasicInfoManager, init error",
                e
            )
        }
    }

    /**
     * Steps run in this order and stop at the first one that throws, so an early failure leaves
     * the later keys unfilled for now.
     */
    private fun fillAll() {
        fillNetworkType()
        fillHost()
        fillInstallId()
        fillRooted()
        fillCarrier()
        fillCountryCode()
        fillSessionId()
        fillPlatform()
        fillDeviceModel()
        fillSdkVersion()
        fillLocale()
        fillLogSource()
        fillLogType()
        fillProcessName()
    }

    private fun fillCarrier() {
        if (!basicInfo.containsKey("Carrier")) {
            basicInfo["Carrier"] = DeviceUtil.getCarrier(
                mContext
            )
        }
    }

    private fun fillCountryCode() {
        if (!basicInfo.containsKey("CountryCode")) {
            basicInfo["CountryCode"] = DeviceUtil.getCountryCode(
                mContext
            )
        }
    }

    private fun fillDeviceModel() {
        if (!basicInfo.containsKey("DeviceModel")) {
            basicInfo["DeviceModel"] = Build.MODEL
        }
    }

    private fun fillInstallId() {
        if (!basicInfo.containsKey("NeloInstallID")) {
            basicInfo["NeloInstallID"] = EventBuffer.getInstallId()
        }
    }

    private fun fillLocale() {
        if (!basicInfo.containsKey("Locale")) {
            basicInfo["Locale"] = DeviceUtil.getLocale()
        }
    }

    private fun fillLogSource() {
        if (!basicInfo.containsKey("logSource")) {
            basicInfo["logSource"] = "nelo2-android"
        }
    }

    private fun fillLogType() {
        if (!basicInfo.containsKey("logType")) {
            basicInfo["logType"] = "nelo2-log"
        }
    }

    private fun fillSdkVersion() {
        if (!basicInfo.containsKey("NeloSDK")) {
            basicInfo["NeloSDK"] = "1.3.0"
        }
    }

    private fun fillHost() {
        if (!basicInfo.containsKey("host")) {
            // Only the first fill goes through here; after that the host changes only when
            // updateNetworkHost is called directly.
            updateNetworkHost()
        }
    }

    private fun fillNetworkType() {
        if (!basicInfo.containsKey("NetworkType")) {
            updateNetworkType()
        }
    }

    private fun fillPlatform() {
        if (!basicInfo.containsKey("Platform")) {
            basicInfo["Platform"] = "Android " + Build.VERSION.RELEASE
        }
    }

    private fun fillProcessName() {
        if (!basicInfo.containsKey("processName")) {
            basicInfo["processName"] = ProcessUtils.getProcessName(mContext)
        }
    }

    private fun fillRooted() {
        if (!basicInfo.containsKey("Rooted")) {
            // Stored as the text "Rooted" or "Not Rooted", not as a Boolean.
            val amIRooted = DeviceUtil.isRooted
            val amIRootedS: String
            if (amIRooted) {
                amIRootedS = "Rooted"
            } else {
                amIRootedS = "Not Rooted"
            }
            basicInfo["Rooted"] = amIRootedS
        }
    }

    private fun fillSessionId() {
        if (!basicInfo.containsKey("SessionID")) {
            // Generated once: later calls find the key and keep the same ID for as long as this
            // object lives.
            basicInfo["SessionID"] = KeyValidator.uuidToString(
                UUID.randomUUID(), "-"
            )
        }
    }

    /**
     * putAll replaces any entry in attrs that has the same key. If a fill or the copy throws, the
     * exception is logged and attrs may hold only part of the map.
     */
    fun fillInBasicInfo(attrs: ConcurrentHashMap<String, Any?>) {
        try {
            fillAll()
            attrs.putAll(basicInfo)
        } catch (e: Exception) {
            logError(
                LogTag.tag(),
                "BasicInfoManager, fillInBasicInfo error",
                e
            )
        }

    }

    /**
     * Each known key fills itself if it is missing and then returns its value as text; for
     * example, "Rooted" yields "Rooted" or "Not Rooted". Matching is exact, so any other key, such
     * as "rooted", is logged and gives null.
     */
    fun getAttribute(key: String): String? {
        when (key) {
            "Carrier" -> {
                fillCarrier()
                return basicInfo[key].toString()
            }
            "Locale" -> {
                fillLocale()
                return basicInfo[key].toString()
            }
            "Rooted" -> {
                fillRooted()
                return basicInfo[key].toString()
            }
            "SessionID" -> {
                fillSessionId()
                return basicInfo[key].toString()
            }
            "NeloSDK" -> {
                fillSdkVersion()
                return basicInfo[key].toString()
            }
            "NeloInstallID" -> {
                fillInstallId()
                return basicInfo[key].toString()
            }
            "NetworkType" -> {
                fillNetworkType()
                return basicInfo[key].toString()
            }
            "host" -> {
                fillHost()
                return basicInfo[key].toString()
            }
            "DeviceModel" -> {
                fillDeviceModel()
                return basicInfo[key].toString()
            }
            "CountryCode" -> {
                fillCountryCode()
                return basicInfo[key].toString()
            }
            "processName" -> {
                fillProcessName()
                return basicInfo[key].toString()
            }
            "logType" -> {
                fillLogType()
                return basicInfo[key].toString()
            }
            "Platform" -> {
                fillPlatform()
                return basicInfo[key].toString()
            }
            "logSource" -> {
                fillLogSource()
                return basicInfo[key].toString()
            }
        }
        logError(
            LogTag.tag(),
            "getAttribute, key = [$key] not found"
        )
        return null
    }

    fun clear() {
    }

    fun updateNetworkHost() {
        // Unlike the fill steps, this writes without checking, so each call replaces the stored
        // host.
        basicInfo["host"] = 
            NetworkInfo2.getHost(mContext)
        logDebug(
            LogTag.tag(),
            "updateNetworkHost, Thread = " + Thread.currentThread()
        )
    }

    fun updateNetworkType() {
        // Overwrites the stored type on every call and logs the new value.
        basicInfo["NetworkType"] = 
            NetworkInfo2.getNetworkType(mContext)
        logDebug(
            LogTag.tag(),
            "updateNetworkType, Thread = " + Thread.currentThread() +
                ", NETWORK_TYPE = " + basicInfo["NetworkType"]
        )
    }

}
