/*
 * Holds the HTTP connect and read timeouts in milliseconds and exposes the shared inner logger,
 * which setInnerLogger replaces.
 */
package nelo.http

import nelo.logger.FilteredLogger

/**
 * http请求相关配置
 */
// http连接超时时间
const val CONNECTION_TIMEOUT: Int = 5000

// http读出超时时间
const val READ_TIMEOUT: Int = 5000

// 网络相关内部日志
val innerLogger: FilteredLogger
    get() = LogTag.innerLogger

fun setInnerLogger(logger: FilteredLogger) { LogTag.innerLogger = logger }
