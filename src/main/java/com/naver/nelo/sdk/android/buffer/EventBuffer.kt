/*
 * Keeps a local queue of log events behind a content provider, together with a cache-size limit,
 * an install id and per-project versions. addLog and addLogs first measure the database file and
 * delete the oldest rows in adaptive batches until the new records fit under maxCacheSize. They
 * then store each record as its JSON text plus a tab and its hash, passed through DataCipher.
 * pullEvents reads the oldest rows back into a JSON array, checks each stored hash and stamps
 * every entry with a sendTime. The last id it returns can be passed to cleanupEventsBeforeId,
 * which deletes every row up to and including that id.
 */
package com.naver.nelo.sdk.android.buffer

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import nelo.basicinfo.LogEntry
import nelo.basicinfo.LogBuilder
import app.crash.settings.CacheSettings
import app.crash.context.AppContextHolder
import nelo.http.formatJson
import nelo.http.LogTag
import nelo.http.ProcessUtils
import nelo.logger.NeloLogger
import org.json.JSONObject
import java.io.File

@SuppressLint("StaticFieldLeak")
object EventBuffer {
    /**
     * Application context taken once when the object loads; it supplies the content resolver, the
     * package name and the database path used in init.
     */
    private val mContext = AppContextHolder.context
    /**
     * Cached cache limit in bytes; -1 means no value is cached yet, so maxCacheSize keeps looking
     * it up.
     */
    internal var mCacheSize: Long = -1

    /**
     * Resolver for every query and write below; assigned in init, and being internal var it can be
     * replaced from within the module.
     */
    internal var contentResolver: ContentResolver
    /**
     * Database file that is only measured, never opened here; its length on disk is what the
     * overflow checks compare against the cache limit.
     */
    private val mDatabaseFile: File
    private val mEventsUri: Uri
    private val mCacheSizeUri: Uri
    private val mInstallIdUri: Uri
    private val mProjectVersionUri: Uri

    /**
     * Has no body; its only effect is that the first call loads the object, which runs the init
     * block that resolves the context, the file and the URIs.
     */
    fun init() {}

    @Synchronized
    internal fun addLog(log: LogEntry): Int {
        val builder: JSONObject = log.toJsonObject()
        val url = log.projectUrl
        var cursor: Cursor? = null
        var result = -1
        try {
            // Positive result means the file plus this record would exceed the limit by that many
            // bytes.
            val overflowStorage = getBytesToFree(log)
            var deleteItemsNum = INIT_DELETE_OLD_DATA
            var preFreeSize = overflowStorage
            // Deletes the oldest rows and re-measures until nothing overflows. The batch doubles
            // (up to 32) when a round freed under 1/20 of the previous overflow, and halves when
            // it freed over 1/4. Example: overflow 10000 and one deleted row leaves 9900; 20*100 =
            // 2000 < 10000, so the next round deletes 2 rows.
            while (preFreeSize > 0) {
                NeloLogger.error(
                    LogTag.tag(),
                    "Not enough space will delete some old events to free " + preFreeSize + " bytes"
                )
                result = cleanupEventsByNum(deleteItemsNum)
                NeloLogger.debug(LogTag.tag(), "cleanupEvents result: $result")
                // cleanupEventsByNum returns 0 when its query gave no cursor and -1 on error, so
                // the loop stops here instead of spinning without deleting anything.
                if (result <= 0) {
                    NeloLogger.error(LogTag.tag(), "Delete old events failed")
                    return -2
                }
                val freeSize = getBytesToFree(log)
                if (deleteItemsNum < MAX_DELETE_OLD_DATA
                    && freeSize > 0L
                    && DELETE_DATA_INCREASE_THRESHOLD * (preFreeSize - freeSize) < preFreeSize
                ) {
                    deleteItemsNum *= DELETE_DATA_SCALE
                } else if (deleteItemsNum > INIT_DELETE_OLD_DATA
                    && freeSize > 0L
                    && DELETE_DATA_DECREASE_THRESHOLD * (preFreeSize - freeSize) > preFreeSize
                ) {
                    deleteItemsNum /= DELETE_DATA_SCALE
                }
                preFreeSize = freeSize
            }
            val contentValues = ContentValues()
            val dataString = builder.toString()
            NeloLogger.debug(
                LogTag.tag(),
                "addJSON: Log(projectUrl='" + log.projectUrl + "', logType=" + log.logType + ", time=" + log.time +
                        ", attributes=" + formatJson(
                    dataString
                ) + ")"
            )
            // Appends a tab and the JSON text's String.hashCode so that pullEvents can drop rows
            // whose stored text no longer matches its hash.
            val setClean = StringBuilder(dataString).append("\t").append(dataString.hashCode())
            contentValues.put("data", DataCipher.encode(setClean.toString()))
            contentValues.put("upload_mark", 0)
            contentValues.put("created_at", log.time)
            contentValues.put("url", url)
            contentValues.put("log_type", log.logType.value)
            // The insert result is not checked; the count taken next covers every row in the
            // table, not just this project's rows.
            contentResolver.insert(mEventsUri, contentValues)
            val projection = arrayOf("_id")
            cursor = contentResolver.query(mEventsUri, projection, null, null, null)
            if (cursor != null) {
                result = cursor.count
            }
        } catch (e: Exception) {
            NeloLogger.error(LogTag.tag(), "addJSON error", e)
        } finally {
            cursor?.close()
        }
        return result
    }

    @Synchronized
    internal fun addLogs(logList: List<LogEntry>): Int {
        var cursor: Cursor? = null
        var result = -1
        try {
            val removeSize = getBytesToFreeForLogs(logList)
            var removeCount = INIT_DELETE_OLD_DATA
            var preRemoveSize = removeSize
            // Same adaptive loop as in addLog, but every round re-estimates against the whole
            // list, so room is made for all entries before any is written.
            while (preRemoveSize > 0) {
                NeloLogger.error(
                    LogTag.tag(),
                    "Not enough space will delete some old events to free $preRemoveSize bytes"
                )
                result = cleanupEventsByNum(removeCount)
                NeloLogger.debug(LogTag.tag(), "cleanupEvents result: $result")
                if (result <= 0) {
                    NeloLogger.error(LogTag.tag(), "Delete old events failed")
                    return -2
                }
                val currentRemoveSize = getBytesToFreeForLogs(logList)
                if (removeCount < MAX_DELETE_OLD_DATA
                    && currentRemoveSize > 0L
                    && DELETE_DATA_INCREASE_THRESHOLD * (preRemoveSize - currentRemoveSize) < preRemoveSize
                ) {
                    removeCount *= DELETE_DATA_SCALE
                } else if (removeCount > INIT_DELETE_OLD_DATA
                    && currentRemoveSize > 0L
                    && DELETE_DATA_DECREASE_THRESHOLD * (preRemoveSize - currentRemoveSize) > preRemoveSize
                ) {
                    removeCount /= DELETE_DATA_SCALE
                }
                preRemoveSize = currentRemoveSize
            }
            // One slot per entry, filled in list order; an empty list gives an estimate of 0 and
            // an empty bulk insert.
            val contentValuesArray = arrayOfNulls<ContentValues>(logList.size)
            var index = 0
            for (log in logList) {
                val builder: JSONObject = log.toJsonObject()
                val contentValues = ContentValues()
                val dataString = builder.toString()
                NeloLogger.debug(
                    LogTag.tag(),
                    "addJSONList: Log(projectUrl='" + log.projectUrl + "', logType=" + log.logType + ", time=" + log.time +
                            ", attributes=" + formatJson(
                        dataString
                    ) + ")"
                )
                val setClean = StringBuilder(dataString).append("\t").append(dataString.hashCode())
                contentValues.put("data", DataCipher.encode(setClean.toString()))
                contentValues.put("upload_mark", 0)
                contentValues.put("created_at", log.time)
                contentValues.put("url", log.projectUrl)
                contentValues.put("log_type", log.logType.value)
                contentValuesArray[index] = contentValues
                index++
            }
            contentResolver.bulkInsert(mEventsUri, contentValuesArray)
            val projection = arrayOf("_id")
            cursor = contentResolver.query(mEventsUri, projection, null, null, null)
            if (cursor != null) {
                result = cursor.count
            }
        } catch (e: Exception) {
            NeloLogger.error(LogTag.tag(), "addJSONList error", e)
        } finally {
            try {
                // Closing is wrapped separately so that a failing close is logged rather than
                // thrown out of the finally block.
                cursor?.close()
            } catch (e: Exception) {
                NeloLogger.error(LogTag.tag(), "addJSONList close error", e)
            }
        }
        return result
    }

    @SuppressLint("UsableSpace")
    internal fun getBytesToFree(log: LogEntry = LogBuilder.createEmptyLog()): Long {
        var freeBytes: Long = 0

        if (mDatabaseFile.exists()) {
            val fileSize = mDatabaseFile.length()
            freeBytes = fileSize + log.estimateSize() - maxCacheSize()
        }
        return freeBytes
    }

    @SuppressLint("UsableSpace")
    internal fun getBytesToFreeForLogs(logList: List<LogEntry>): Long {
        var freeBytes: Long = 0
        if (mDatabaseFile.exists()) {
            val logsEstimateSize = logList.sumOf { log -> log.estimateSize() }
            val fileSize = mDatabaseFile.length()
            freeBytes = fileSize + logsEstimateSize - maxCacheSize()
        }
        return freeBytes
    }

    @Synchronized
    internal fun cleanupEventsBeforeId(lastId: String?, url: String? = null, type: Int? = null): Int {
        var result = -1
        var cursor: Cursor? = null
        try {
            val projection = arrayOf("_id")
            if (url == null) {
                contentResolver.delete(mEventsUri, "_id <= ?", arrayOf(lastId))
                cursor = contentResolver.query(mEventsUri, projection, null, null, null)
            } else {
                var whereClause = "_id <= ? and url = ?"
                var selectionArgsDelete = arrayOf(lastId, url)
                var selectionArgsSelect = arrayOf(url)
                var whereClauseSelect = "url = ?"
                if (type != null) {
                    whereClause += " and log_type = ?"
                    selectionArgsDelete = arrayOf(lastId, url, type.toString())
                    selectionArgsSelect = arrayOf(url, type.toString())
                    whereClauseSelect += " and log_type = ?"
                }
                contentResolver.delete(mEventsUri, whereClause, selectionArgsDelete)
                cursor = contentResolver.query(
                    mEventsUri,
                    projection,
                    whereClauseSelect,
                    selectionArgsSelect,
                    null
                )
            }
            if (cursor != null) {
                result = cursor.count
            }
        } catch (e: Exception) {
            NeloLogger.error(LogTag.tag(), "cleanupEventsBeforeId error", e)
        } finally {
            try {
                cursor?.close()
            } catch (e: Exception) {
                NeloLogger.error(LogTag.tag(), "cleanupEventsBeforeId close error", e)
            }
        }
        return result
    }

    @Synchronized
    internal fun cleanupEventsBeforeTime(logType: Int, createdTime: Long) {
        try {
            contentResolver.delete(
                mEventsUri, "log_type = ? and created_at <= ?", arrayOf(
                    logType.toString(), java.lang.Long.toString(createdTime)
                )
            )
        } catch (e: Exception) {
            NeloLogger.error(
                LogTag.tag(),
                "cleanupEventsBeforeTime error, logType = $logType, createTime = $createdTime",
                e
            )
        }
    }

    @Synchronized
    internal fun cleanupEventsByNum(num: Int): Int {
        var cursor: Cursor? = null
        val result: Int
        try {
            val projection = arrayOf("_id")
            // The LIMIT travels inside the sort-order argument, so it only takes effect if the
            // provider passes that text into its SQL ORDER BY.
            cursor = contentResolver.query(
                mEventsUri,
                projection,
                null,
                null,
                "_id ASC LIMIT $num"
            )
            if (cursor == null) {
                NeloLogger.error(LogTag.tag(), "No event to release")
                return 0
            }
            val selectionArgs: MutableList<String?> = ArrayList(num)
            // Builds one "?" per id found, separated by commas, so the ids are bound as arguments;
            // three rows give "_id IN (?,?,?)".
            val placeholder = StringBuilder(num * 2)
            while (cursor.moveToNext()) {
                val id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"))
                selectionArgs.add(id.toString())
                placeholder.append("?")
                if (!cursor.isLast) {
                    placeholder.append(",")
                }
            }
            val whereClause = "_id IN ($placeholder)"
            result =
                contentResolver.delete(mEventsUri, whereClause, selectionArgs.toTypedArray())
        } catch (e: Exception) {
            NeloLogger.error(LogTag.tag(), "cleanupEventsByNum error", e)
            return -1
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Writes the cache limit to its own provider URI; maxCacheSize reads it back through
     * loadCacheSize, and an error is only logged.
     */
    fun commitCacheSize(cacheSize: Long) {
        try {
            val contentValues = ContentValues()
            contentValues.put("events_cache_size", cacheSize)
            contentResolver.insert(mCacheSizeUri, contentValues)
        } catch (e: Exception) {
            NeloLogger.error(LogTag.tag(), "commitCacheSize error", e)
        }
    }

    /**
     * Writes the install id that getInstallId later reads; an error is only logged.
     */
    fun commitInstallId(installId: String) {
        try {
            val contentValues = ContentValues()
            contentValues.put("install_id", installId)
            contentResolver.insert(mInstallIdUri, contentValues)
        } catch (e: Exception) {
            NeloLogger.error(LogTag.tag(), "commitInstallId error", e)
        }
    }

    /**
     * Writes the version together with the project token to the project-version URI; an error is
     * only logged.
     */
    fun commitProjectVersion(version: String, project: String) {
        try {
            val contentValues = ContentValues()
            contentValues.put("project_version", version)
            contentValues.put("project_token", project)
            contentResolver.insert(mProjectVersionUri, contentValues)
        } catch (e: Exception) {
            NeloLogger.error(LogTag.tag(), "commitProjectVersion error", e)
        }
    }

    @Synchronized
    internal fun deleteAllEvents() {
        try {
            contentResolver.delete(mEventsUri, null, null)
        } catch (e: Exception) {
            NeloLogger.error(LogTag.tag(), "deleteAllEvents error", e)
        }
    }

    @Synchronized
    internal fun pullEvents(
        limit: Int,
        url: String? = null,
        type: Int? = null,
        limitSize: Long = 524288L
    ): Array<String?>? {
        var cursor: Cursor? = null
        return try {
            // Type is only applied together with a url; a type with no url pulls rows of every url
            // and type.
            cursor = if (url != null) {
                var whereClause = "url=?"
                var selectionArgs = arrayOf(url)
                if (type != null) {
                    whereClause += " and log_type=?"
                    selectionArgs = arrayOf(url, type.toString())
                }
                contentResolver.query(
                    mEventsUri,
                    null,
                    whereClause,
                    selectionArgs,
                    "_id ASC LIMIT $limit"
                )
            } else {
                contentResolver.query(mEventsUri, null, null, null, "_id ASC LIMIT $limit")
            }
            var lastId: String? = null
            var dataString: String? = null
            if (cursor != null) {
                val builder = StringBuilder()
                var suffix = ","
                builder.append("[")
                var finished = false
                while (cursor.moveToNext() && !finished) {
                    // On the final row of the cursor the suffix becomes "]" and lastId is that
                    // row's id. If the final row is skipped by the hash check or is empty, the
                    // closing bracket is written after the loop instead, and lastId is still set.
                    if (cursor.isLast) {
                        suffix = "]"
                        lastId = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
                    }
                    try {
                        var data = DataCipher.decode(cursor.getString(cursor.getColumnIndexOrThrow("data")))
                        if (!TextUtils.isEmpty(data)) {
                            // records are stored as "<json>\t<hash>"; skip those whose hash does not match
                            val separatorIndex = data.indexOf("\t")
                            // Rows with no tab skip the hash check and are used as stored.
                            if (separatorIndex > -1) {
                                // The substring starts at the tab itself, so the tab is stripped
                                // out before comparing.
                                val hash = data.substring(separatorIndex).replace(Regex("\t"), "")
                                data = data.substring(0, separatorIndex)
                                if (TextUtils.isEmpty(data) || TextUtils.isEmpty(hash)
                                    || hash != data.hashCode().toString()
                                ) {
                                    continue
                                }
                            }
                            // Crossing limitSize ends the batch after this row, but the row is
                            // still appended, so the JSON can exceed limitSize by one record;
                            // lastId then points at this row.
                            if (builder.length + data.length > limitSize) {
                                suffix = "]"
                                lastId = cursor.getString(cursor.getColumnIndexOrThrow("_id"))
                                finished = true
                            }
                            // Drops the record's last character, assumed to be its closing brace,
                            // and reopens the object to add sendTime. Example: {"a":1} becomes
                            // {"a":1,"sendTime":<now>}, followed by "," or "]".
                            builder.append(data, 0, data.length - 1)
                            builder.append(",\"sendTime\":")
                            builder.append(System.currentTimeMillis())
                            builder.append("}")
                            builder.append(suffix)
                        }
                    } catch (e: Exception) {
                        NeloLogger.error(LogTag.tag(), "generateDataString error", e)
                    }
                }
                // Repairs the ending when the last rows were skipped: a trailing comma is removed
                // and the closing bracket added, so "[{...}," becomes "[{...}]" and an empty batch
                // becomes "[]".
                if (builder.endsWith(",")) builder.setLength(builder.length - 1)
                if (!builder.endsWith("]")) builder.append("]")
                dataString = builder.toString()
            }
            // lastId is only set on the cursor's final row or when the size limit is reached, so
            // an empty cursor yields null.
            if (lastId != null) arrayOf(lastId, dataString) else null
        } catch (e: Exception) {
            NeloLogger.debug(
                LogTag.tag(),
                "Could not pull records for Nelo Data out of database. Waiting to send.",
                e
            )
            null
        } finally {
            cursor?.close()
        }
    }

    @Synchronized
    internal fun getEventCount(url: String? = null, type: Int? = null): Int {
        var cursor: Cursor? = null
        var count = -1
        try {
            val projection = arrayOf("_id")
            if (url == null) {
                cursor = contentResolver.query(mEventsUri, projection, null, null, null)
                count = cursor!!.count
            } else {
                var whereClause = "url=?"
                var selectionArgs = arrayOf(url)
                if (type != null) {
                    whereClause += " and log_type=?"
                    selectionArgs = arrayOf(url, type.toString())
                }
                cursor = contentResolver.query(mEventsUri, projection, whereClause, selectionArgs, null)
                count = cursor!!.count
            }
        } catch (e: Exception) {
            NeloLogger.error(LogTag.tag(), "getCount error", e)
        } finally {
            cursor?.close()
        }
        return count
    }

    /**
     * Resolves the cache limit in this order: the cached mCacheSize, then CacheSettings.cacheSize
     * while ProcessUtils.ProcessChecker.isRunning(mContext) is true (this value is not cached),
     * then the value stored through commitCacheSize, which is cached once found.
     */
    internal fun maxCacheSize(): Long {
        if (mCacheSize != -1L) {
            return mCacheSize
        } else if (ProcessUtils.ProcessChecker.isRunning(mContext)) {
            return CacheSettings.cacheSize
        } else {
            val cacheSize = loadCacheSize()
            return if (cacheSize != -1L) {
                run { mCacheSize = cacheSize }
                cacheSize
            } else {
                // default limit of 16 MiB
                return 16777216L
            }
        }
    }

    /**
     * Sends the project string as the raw selection with no arguments and returns the first column
     * of the last row, or "NoSavedVersion" when nothing comes back or the query fails.
     */
    fun getProjectVersion(project: String): String {
        var cursor: Cursor? = null
        var result = "NoSavedVersion"
        try {
            cursor = contentResolver.query(mProjectVersionUri, null, project, null, null)
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    result = cursor.getString(0)
                }
            }
        } catch (e: Exception) {
            NeloLogger.error(LogTag.tag(), "getProjectVersion error", e)
        } finally {
            cursor?.close()
        }
        return result
    }

    @Synchronized
    internal fun getUrls(type: Int? = null): MutableList<String> {
        val urls = ArrayList<String>()
        var cursor: Cursor? = null
        try {
            // The projection column is named "distinct url", but the cursor column is read back as
            // "url" below.
            val projection = arrayOf("distinct url")
            val whereClause: String
            val selectionArgs: Array<String?>?
            if (type != null) {
                whereClause = "log_type = ? and url IS NOT NULL GROUP BY url"
                selectionArgs = arrayOf(type.toString())
            } else {
                whereClause = "url IS NOT NULL GROUP BY url"
                selectionArgs = null
            }
            cursor = contentResolver.query(
                mEventsUri,
                projection,
                whereClause,
                selectionArgs,
                "MIN(created_at) ASC"
            )
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    try {
                        val url = cursor.getString(cursor.getColumnIndexOrThrow("url"))
                        urls.add(url)
                    } catch (e: Exception) {
                        NeloLogger.error(LogTag.tag(), "generateDataString error", e)
                    }
                }
            }
        } catch (e: Exception) {
            NeloLogger.error(LogTag.tag(), "getURLs error", e)
        } finally {
            cursor?.close()
        }
        return urls
    }

    /**
     * Returns the first column of the last row at the install-id URI, or an empty string when
     * nothing is stored or the query fails.
     */
    fun getInstallId(): String {
        var cursor: Cursor? = null
        var result = ""
        try {
            cursor = contentResolver.query(mInstallIdUri, null, null, null, null)
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    result = cursor.getString(0)
                }
            }
        } catch (e: Exception) {
            NeloLogger.error(LogTag.tag(), "getInstallId error", e)
        } finally {
            cursor?.close()
        }
        return result
    }

    /**
     * Returns the first column of the last stored row as a long, or -1 when nothing is stored or
     * the query fails; maxCacheSize reads -1 as "not set".
     */
    internal fun loadCacheSize(): Long {
        var cursor: Cursor? = null
        var cacheSize: Long = -1
        try {
            cursor = contentResolver.query(mCacheSizeUri, null, null, null, null)
            if (cursor != null && cursor.count > 0) {
                while (cursor.moveToNext()) {
                    cacheSize = cursor.getLong(0)
                }
            }
        } catch (e: Exception) {
            NeloLogger.error(LogTag.tag(), "getCacheSize error", e)
        } finally {
            cursor?.close()
        }
        return cacheSize
    }

    /**
     * Controls the adaptive deletion in addLog and addLogs: the batch starts at 1 row and changes
     * by a factor of 2, so the doubling steps are 1, 2, 4, 8, 16 and 32. Growth needs freed*20 <
     * overflow and shrinking needs freed*4 > overflow.
     */
    internal const val MAX_DELETE_OLD_DATA = 32
    internal const val INIT_DELETE_OLD_DATA = 1
    internal const val DELETE_DATA_INCREASE_THRESHOLD = 20
    internal const val DELETE_DATA_DECREASE_THRESHOLD = 4
    internal const val DELETE_DATA_SCALE = 2

    /**
     * Runs once, when the object is first accessed, and needs AppContextHolder.context to be ready
     * by then.
     */
    init {
        val appContext = mContext.applicationContext
        val packageName = appContext.packageName
        contentResolver = mContext.contentResolver
        // Resolves the path of the database named "nelologdata" in the app's database directory;
        // only its length is read, in the overflow checks.
        mDatabaseFile = mContext.getDatabasePath("nelologdata")

        // Every URI uses the authority "<packageName>.NeloDataContentProvider", so the queries
        // only reach a provider declared under that name in the app.
        mEventsUri =
            Uri.parse("content://$packageName.NeloDataContentProvider/events")
        mCacheSizeUri =
            Uri.parse("content://$packageName.NeloDataContentProvider/events_cache_size")
        mInstallIdUri =
            Uri.parse("content://$packageName.NeloDataContentProvider/install_id")
        mProjectVersionUri =
            Uri.parse("content://$packageName.NeloDataContentProvider/project_version")
    }


}
