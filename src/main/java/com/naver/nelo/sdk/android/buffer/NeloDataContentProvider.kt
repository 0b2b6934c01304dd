/*
 * A content provider that holds the log buffer. The events table holds pending log rows and
 * supports query, insert, bulk insert, update and delete. Two single values live in a key/value
 * table, and project versions are kept per project token. Each URI path maps through the matcher
 * to one of four codes. Unknown paths throw, except in bulkInsert, which hands them to the default
 * implementation. The schema lives in one SQLite database, and every table is dropped and rebuilt
 * when its version changes.
 */
package com.naver.nelo.sdk.android.buffer

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.UriMatcher
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.net.Uri

/**
 * The store behind EventBuffer, at "content://<packageName>.NeloDataContentProvider": the
 * pending log rows ("events") in the "nelologdata" database, and three single values kept beside
 * them (events_cache_size, install_id, project_version per project token).
 */
class NeloDataContentProvider : ContentProvider() {
    /**
     * Set in onCreate. Every other method relies on onCreate having returned true first.
     */
    private lateinit var helper: DatabaseHelper
    private val matcher = UriMatcher(UriMatcher.NO_MATCH)

    override fun onCreate(): Boolean {
        // Without a context, the provider reports a failed start and sets nothing up.
        val context = context ?: return false
        val authority = context.packageName + ".NeloDataContentProvider"
        matcher.addURI(authority, TABLE_EVENTS, EVENTS)
        matcher.addURI(authority, KEY_CACHE_SIZE, CACHE_SIZE)
        matcher.addURI(authority, KEY_INSTALL_ID, INSTALL_ID)
        matcher.addURI(authority, TABLE_PROJECT_VERSION, PROJECT_VERSION)
        helper = DatabaseHelper(context)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        val db = helper.readableDatabase
        // Events take the caller's projection, selection and order. The single values ignore them
        // and return the cursor from valueCursor.
        return when (matcher.match(uri)) {
            EVENTS -> db.query(TABLE_EVENTS, projection, selection, selectionArgs, null, null, sortOrder)
            CACHE_SIZE -> valueCursor(db, KEY_CACHE_SIZE)
            INSTALL_ID -> valueCursor(db, KEY_INSTALL_ID)
            // The selection is the project token itself, not a where clause.
            PROJECT_VERSION -> db.query(
                TABLE_PROJECT_VERSION, arrayOf(COLUMN_PROJECT_VERSION), "$COLUMN_PROJECT_TOKEN = ?",
                arrayOf(selection ?: ""), null, null, null
            )
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        // Null values insert nothing and return null for every URI.
        if (values == null) return null
        val db = helper.writableDatabase
        when (matcher.match(uri)) {
            EVENTS -> {
                // insert returns -1 on failure, which becomes a null URI. Otherwise the new row id
                // is appended to the URI.
                val id = db.insert(TABLE_EVENTS, null, values)
                return if (id < 0) null else Uri.withAppendedPath(uri, id.toString())
            }
            // The value is read from the ContentValues entry named after its own key.
            CACHE_SIZE -> putValue(db, KEY_CACHE_SIZE, values.getAsString(KEY_CACHE_SIZE))
            INSTALL_ID -> putValue(db, KEY_INSTALL_ID, values.getAsString(KEY_INSTALL_ID))
            // The project token is the primary key, so a second insert for a token replaces its
            // version.
            PROJECT_VERSION -> db.insertWithOnConflict(
                TABLE_PROJECT_VERSION, null, values, SQLiteDatabase.CONFLICT_REPLACE
            )
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
        // The single values and project versions give back the URI they were written to.
        return uri
    }

    override fun bulkInsert(uri: Uri, values: Array<out ContentValues>): Int {
        // Other URIs go to the default bulkInsert, which calls insert once per value.
        if (matcher.match(uri) != EVENTS) return super.bulkInsert(uri, values)
        val db = helper.writableDatabase
        var count = 0
        // One transaction makes the whole batch a single commit. A row that fails to insert is
        // skipped, not rolled back.
        db.beginTransaction()
        try {
            for (value in values) {
                // Only rows that got an id are counted, so the result can be less than the number
                // of values.
                if (db.insert(TABLE_EVENTS, null, value) >= 0) count++
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        // Only event rows can be deleted. The single values and project versions are only ever
        // replaced.
        if (matcher.match(uri) != EVENTS) throw IllegalArgumentException("Unknown URI $uri")
        return helper.writableDatabase.delete(TABLE_EVENTS, selection, selectionArgs)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        // A null ContentValues also throws, with the same unknown-URI message.
        if (matcher.match(uri) != EVENTS || values == null) throw IllegalArgumentException("Unknown URI $uri")
        return helper.writableDatabase.update(TABLE_EVENTS, values, selection, selectionArgs)
    }

    override fun getType(uri: Uri): String? = null

    /**
     * One row, one column holding the stored value; no row when nothing is stored.
     */
    private fun valueCursor(db: SQLiteDatabase, key: String): Cursor {
        // The single column is named after the key, so a reader can look the value up by the name
        // it asked for.
        val cursor = MatrixCursor(arrayOf(key))
        db.query(TABLE_VALUES, arrayOf(COLUMN_VALUE), "$COLUMN_KEY = ?", arrayOf(key), null, null, null).use {
            // An empty cursor means the key was never stored.
            if (it.moveToFirst()) cursor.addRow(arrayOf<Any?>(it.getString(0)))
        }
        return cursor
    }

    private fun putValue(db: SQLiteDatabase, key: String, value: String?) {
        val values = ContentValues()
        values.put(COLUMN_KEY, key)
        values.put(COLUMN_VALUE, value)
        // The key is the primary key, so writing it again replaces the stored value.
        db.insertWithOnConflict(TABLE_VALUES, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    private class DatabaseHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            // Each new event row starts with upload_mark 0. created_at is required and indexed,
            // and url and log_type may be null.
            db.execSQL(
                "CREATE TABLE $TABLE_EVENTS (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, " +
                    "upload_mark INTEGER NOT NULL DEFAULT 0, created_at INTEGER NOT NULL, url TEXT, log_type INTEGER)"
            )
            db.execSQL("CREATE INDEX events_created_at ON $TABLE_EVENTS (created_at)")
            db.execSQL("CREATE TABLE $TABLE_VALUES ($COLUMN_KEY TEXT PRIMARY KEY, $COLUMN_VALUE TEXT)")
            db.execSQL(
                "CREATE TABLE $TABLE_PROJECT_VERSION ($COLUMN_PROJECT_TOKEN TEXT PRIMARY KEY, $COLUMN_PROJECT_VERSION TEXT)"
            )
        }

        /**
         * An upgrade drops every table and recreates them. Pending logs, the single values and
         * project versions are all lost.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            db.execSQL("DROP TABLE IF EXISTS $TABLE_EVENTS")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_VALUES")
            db.execSQL("DROP TABLE IF EXISTS $TABLE_PROJECT_VERSION")
            onCreate(db)
        }
    }

    private companion object {
        /** The same name EventBuffer measures to keep the store under its size cap. */
        const val DATABASE_NAME = "nelologdata"
        /**
         * Raising this number triggers onUpgrade, which wipes the store.
         */
        const val DATABASE_VERSION = 1
        const val TABLE_EVENTS = "events"
        const val TABLE_VALUES = "nelo_values"
        const val TABLE_PROJECT_VERSION = "project_version"
        const val KEY_CACHE_SIZE = "events_cache_size"
        const val KEY_INSTALL_ID = "install_id"
        const val COLUMN_KEY = "key"
        const val COLUMN_VALUE = "value"
        const val COLUMN_PROJECT_TOKEN = "project_token"
        const val COLUMN_PROJECT_VERSION = "project_version"
        /**
         * The codes the matcher returns for the four paths.
         */
        const val EVENTS = 1
        const val CACHE_SIZE = 2
        const val INSTALL_ID = 3
        const val PROJECT_VERSION = 4
    }
}
