package nelo.basicinfo

import nelo.http.formatJson
import org.json.JSONObject
import java.io.Serializable
import java.util.concurrent.ConcurrentHashMap

/**
 * 日志记录类，用于存储单条日志的详细信息。
 *
 * 主要包含：
 * - 日志所属项目 URL
 * - 日志类型 (EventType)
 * - 日志时间戳
 * - 日志属性 (包括基本信息、用户自定义属性等)
 *
 * 提供了多种数据转换方法，如 JSON 对象、JSON 字符串，以及估算存储大小的方法。
 */
data class LogEntry(
    internal var projectUrl: String,
    internal var logType: EventType,
    internal var time: Long,
    internal var attributes: ConcurrentHashMap<String, Any?>
) : Serializable {

    /**
     * 将日志属性转换为 JSONObject 对象，方便后续 JSON 序列化。
     */
    fun toJsonObject(): JSONObject = JSONObject(attributes)

    /**
     * 将日志属性转换为 JSON 字符串。
     */
    fun toJsonString(): String = toJsonObject().toString()

    /**
     * 估算日志记录的大小。
     * 根据属性中每个键值对的字符长度进行累加估算。
     */
    fun estimateSize(): Long {
        // Counts characters, not encoded bytes, so multi-byte text is undercounted. A null value
        // adds 4 for "null". Example: key "body" with value "hi" adds 4 + 2 = 6.
        var size: Long = 0
        for ((key, value) in attributes) {
            size += key.length + value.toString().length
        }
        return size
    }

    /**
     * 重写 toString() 方法，返回更具可读性的日志字符串。
     * 对 JSON 字符串进行了格式化处理，便于调试和查看日志内容。
     */
    override fun toString(): String {
        // The attributes are serialized and pretty-printed on every call, so this costs more than
        // a plain field dump for large logs.
        return "Log(projectUrl='$projectUrl', " +
                "logType=$logType, " +
                "time=$time, " +
                "attributes=${formatJson(toJsonString())})"
    }
}
