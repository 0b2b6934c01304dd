// Stand-in for the external crash-log SDK's NeloLog (com.navercorp.nelo2.android), which is not
// served. It keeps the static API the player calls and runs it on the bundled copy of the same SDK
// (nelo.logger.NeloLogger, nelo/*, com/naver/nelo/*), one logger per instance name.
package com.navercorp.nelo2.android;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.crash.context.AppContextHolder;
import nelo.flush.EventFlusher;
import nelo.logger.NeloLogger;

public final class NeloLog {
    private static final String ERROR_CODE_KEY = "errorCode";
    private static final Map<String, NeloLogger> loggers = new ConcurrentHashMap<>();

    private NeloLog() {
    }

    public static boolean isInit(String instanceName) {
        return loggers.containsKey(instanceName);
    }

    public static void initWithInstanceName(String instanceName, Application application, String reportServer,
                                            ProtocolFactory protocolFactory, String projectName,
                                            String projectVersion, String userId) {
        AppContextHolder.INSTANCE.setContext(application.getApplicationContext());
        String reportUrl = reportServer.contains("://") ? reportServer : protocolFactory.scheme() + "://" + reportServer;
        NeloLogger logger = new NeloLogger.Builder(reportUrl, projectName, projectVersion).build();
        logger.setUserId(userId);
        loggers.put(instanceName, logger);
    }

    public static void putCustomMessage(String instanceName, String key, String value) {
        NeloLogger logger = loggers.get(instanceName);
        if (logger != null) {
            logger.addAttribute(key, value, true);
        }
    }

    public static void removeCustomMessage(String instanceName, String key) {
        NeloLogger logger = loggers.get(instanceName);
        if (logger != null) {
            logger.removeAttribute(key);
        }
    }

    public static void setUserID(String instanceName, String userId) {
        NeloLogger logger = loggers.get(instanceName);
        if (logger != null) {
            logger.setUserId(userId);
        }
    }

    public static void debugWithInstanceName(String instanceName, Throwable throwable, String errorCode, String message) {
        NeloLogger logger = loggers.get(instanceName);
        if (logger != null) {
            logger.debug(message, throwable, attributes(errorCode));
        }
    }

    public static void infoWithInstanceName(String instanceName, Throwable throwable, String errorCode, String message) {
        NeloLogger logger = loggers.get(instanceName);
        if (logger != null) {
            logger.info(message, throwable, attributes(errorCode));
        }
    }

    public static void warnWithInstanceName(String instanceName, Throwable throwable, String errorCode, String message) {
        NeloLogger logger = loggers.get(instanceName);
        if (logger != null) {
            logger.warn(message, throwable, attributes(errorCode));
        }
    }

    public static void errorWithInstanceName(String instanceName, Throwable throwable, String errorCode, String message) {
        NeloLogger logger = loggers.get(instanceName);
        if (logger != null) {
            logger.error(message, throwable, attributes(errorCode));
        }
    }

    public static void fatalWithInstanceName(String instanceName, Throwable throwable, String errorCode, String message) {
        NeloLogger logger = loggers.get(instanceName);
        if (logger != null) {
            logger.crash(message, throwable, attributes(errorCode));
        }
    }

    /** Sends the stored logs now. */
    public static void flush(String instanceName) {
        if (loggers.containsKey(instanceName)) {
            EventFlusher.INSTANCE.flushQueue();
        }
    }

    private static Map<String, Object> attributes(String errorCode) {
        Map<String, Object> attributes = new HashMap<>();
        if (errorCode != null && !errorCode.isEmpty()) {
            attributes.put(ERROR_CODE_KEY, errorCode);
        }
        return attributes;
    }
}
