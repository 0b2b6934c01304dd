/*
 * Builds LogEntry records from caller attributes, per-call local attributes, a level, a message
 * and an optional throwable. buildLog is the entry point. It fixes the time, puts crash-dump
 * fields first for fatal or crash logs, and merges everything with the level, body and exception
 * fields. It then works out which removal keys still apply and hands off to createLog. createLog
 * lays down basic info, adds the merged non-null values, strips the removal keys and stamps
 * logTime.
 */
package nelo.basicinfo

import android.text.TextUtils
import app.crash.context.AppContextHolder
import app.crash.context.LogLevel
import nelo.http.CrashDumpBuilder
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

internal object LogBuilder {

    /**
     * 创建一个空的日志记录对象
     * 初始化各字段为默认值
     */
    internal fun createEmptyLog(): LogEntry =
        LogEntry("", EventType.NORMAL, System.currentTimeMillis(), ConcurrentHashMap())

    /**
     * 创建日志记录的内部方法
     * @param reportServer 项目地址
     * @param logType 日志类型
     * @param attributesToAdd 要添加的属性
     * @param attributesToRemove 要移除的属性键
     * @param timestamp 日志时间
     * @return 构造好的日志记录
     *
     * 此方法将基本信息填充到日志中，并处理属性的添加和删除
     */
    private fun createLog(
        reportServer: String,
        logType: EventType,
        attributesToAdd: Map<String, Any?>,
        attributesToRemove: Set<String>,
        timestamp: Long
    ): LogEntry {
        // 初始化基本信息的日志属性
        val attributes: ConcurrentHashMap<String, Any?> = ConcurrentHashMap()
        // Basic info goes in first, so a same-named added attribute overrides it. Removals run
        // afterwards and can drop basic-info keys too. logTime is written last, so it always holds
        // the log time.
        BasicInfoManager.fillInBasicInfo(attributes)

        // 将传入的属性添加到日志属性中
        attributes.putAll(attributesToAdd.filterValues { it != null })
        // 移除指定的属性
        attributesToRemove.forEach { key -> attributes.remove(key) }

        // 添加日志时间
        attributes["logTime"] = timestamp

        // 创建并返回日志记录对象
        return LogEntry(reportServer, logType, timestamp, attributes)
    }

    /**
     * 合并日志属性的方法
     * @param attributesToAdd 要添加的属性
     * @param localAttributes 本地属性
     * @param level 日志级别
     * @param message 日志消息
     * @param throwable 异常信息（如果有）
     * @param timestamp 日志时间
     * @return 合并后的属性集合
     *
     * 该方法结合了传入属性、本地属性和日志级别、消息以及可能的异常信息
     */
    private fun mergeAttributes(
        attributesToAdd: Map<String, Any?>,
        localAttributes: Map<String, Any?>,
        level: LogLevel,
        message: String,
        throwable: Throwable?,
        timestamp: Long?
    ): Map<String, Any?> {
        // Local attributes overwrite same-named caller attributes, and logLevel and body then
        // overwrite both. For example, an added body "x" with message "hi" ends up as body "hi".
        val attributes = HashMap<String, Any?>(attributesToAdd).apply { putAll(localAttributes) }
        attributes["logLevel"] = level.name
        // TextUtils.isEmpty is true for an empty string, which gets the fixed body text.
        attributes["body"] = if (TextUtils.isEmpty(message)) "Nelo Log" else message

        throwable?.let {
            getStackTraceStr(it)?.let { stackTrace -> attributes["Exception"] = stackTrace }
            // Cause is left unset when the throwable has neither a cause nor a message.
            getCause(it)?.let { causeMessage -> attributes["Cause"] = causeMessage }
            // Location is the top stack frame, and it is skipped when the trace has no frames.
            if (it.stackTrace.isNotEmpty()) attributes["Location"] = it.stackTrace[0].toString()
        }
        return attributes
    }

    /**
     * 计算要移除的属性键集合的方法
     * @param attributesToRemove 要移除的属性键
     * @param localAttributes 本地属性
     * @param throwable 异常信息（如果有）
     * @return 要移除的属性键集合
     *
     * 本地属性和日志级别、消息等保留键不会被移除；如果日志包含异常，异常键也不会被移除
     */
    private fun computeRemovedKeys(attributesToRemove: Set<String>, localAttributes: Map<String, Any?>, throwable: Throwable?): Set<String> {
        // Any key the caller supplied in local attributes wins over a request to remove it.
        val keysToRemove = Collections.synchronizedSet(HashSet<String>()).apply { addAll(attributesToRemove) }

        localAttributes.keys.forEach { key ->
            keysToRemove.remove(key)
        }

        // 排除特定的属性
        keysToRemove.remove("logLevel")
        keysToRemove.remove("body")
        keysToRemove.remove("sendTime")
        // Exception is kept only when there is a throwable. Cause and Location get no such
        // exemption.
        throwable?.let { keysToRemove.remove("Exception") }

        return keysToRemove
    }

    /**
     * 致命或崩溃日志时，在本地属性前附加崩溃转储数据
     */
    private fun buildLocalAttributes(
        logLevel: LogLevel,
        logType: EventType,
        throwable: Throwable? = null,
        attributes: Map<String, Any?> = emptyMap()
    ): Map<String, Any?> {
        // In a crash, DmpData and logSource are set before the caller's attributes, so a
        // caller-supplied logSource replaces "CrashDump".
        val isCrash = logLevel == LogLevel.FATAL || logType == EventType.CRASH
        val logAttrs = if (isCrash) {
            val crashAttrs = HashMap<String, Any?>()
            crashAttrs["DmpData"] = CrashDumpBuilder.createDumpData(AppContextHolder.context, throwable)
            crashAttrs["logSource"] = "CrashDump"
            crashAttrs.putAll(attributes)
            crashAttrs
        } else {
            attributes
        }
        return logAttrs
    }

    /**
     * 构建日志的主要方法
     * 根据传入的参数创建并返回日志对象
     * 日志处理流程：
     * 1. 构建本地属性映射（包括日志级别、类型和可能的异常信息）
     * 2. 合并全局属性和本地属性
     * 3. 确定需要从全局属性中移除的键
     * 4. 调用创建日志的内部方法
     */
    fun buildLog(
        reportServer: String,
        logType: EventType,
        attributesToAdd: Map<String, Any?>,
        attributesToRemove: Set<String>,
        timestamp: Long?,
        localAttributes: Map<String, Any?>,
        level: LogLevel,
        message: String,
        throwable: Throwable?,
    ): LogEntry {
        // This single value becomes both LogEntry.time and the logTime attribute.
        val logTime = timestamp ?: System.currentTimeMillis()
        val mergedLocalAttrs = buildLocalAttributes(level, logType, throwable, localAttributes)
        val mergedAttrs = mergeAttributes(attributesToAdd, mergedLocalAttrs, level, message, throwable, logTime)
        // This is given the crash-augmented map, so DmpData and logSource are protected from
        // removal as well.
        val removedKeys = computeRemovedKeys(attributesToRemove, mergedLocalAttrs, throwable)
        return createLog(reportServer, logType, mergedAttrs, removedKeys, logTime)
    }

    /**
     * 将异常堆栈转换为字符串
     * @param t 异常对象
     * @return 异常堆栈的字符串表示
     */
    fun getStackTraceStr(t: Throwable): String? {
        val stringWriter = StringWriter()
        // The printed text includes the cause chain that printStackTrace writes.
        t.printStackTrace(PrintWriter(stringWriter))
        return stringWriter.toString()
    }

    /**
     * 获取异常的原因描述，没有原因时返回异常消息
     * @param t 异常对象
     * @return 原因的字符串表示或异常消息
     */
    fun getCause(t: Throwable): String? {
        // For example, an exception with cause IllegalStateException("b") yields
        // "java.lang.IllegalStateException: b".
        return t.cause?.toString() ?: t.message
    }
}
