/*
 * Exposes the three download tables through a ContentProvider, choosing the table from the request
 * URI and running SQL on the shared DownloadDBHelper. Insert, delete and update notify observers
 * of the URI they touched, and query registers each returned cursor for those notifications.
 * applyBatch, delete and update lock on the provider instance. applyBatch and bulkInsert each wrap
 * their work in one transaction.
 */
package com.dalbevel.download.db

import android.content.ContentProvider
import android.content.ContentProviderOperation
import android.content.ContentProviderResult
import android.content.ContentUris
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteQueryBuilder
import android.net.Uri

class DownloadProvider : ContentProvider() {
    private lateinit var downloadDBHelper: DownloadDBHelper
    /**
     * super.applyBatch runs each operation through this provider's insert, update or delete, all
     * inside one transaction. Any exception ends the transaction without marking it successful, so
     * the whole batch rolls back and an empty result array is returned instead of the exception.
     * The lock is re-entrant, so the synchronized update and delete calls inside the batch do not
     * block.
     */
    override fun applyBatch(operations: ArrayList<ContentProviderOperation>): Array<ContentProviderResult> {
        synchronized(this) {
            var results = emptyArray<ContentProviderResult>()
            val db = downloadDBHelper.writableDatabase
            db.beginTransaction()
            try {
                results = super.applyBatch(operations)
                db.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                db.endTransaction()
            }
            return results
        }
    }

    override fun bulkInsert(uri: Uri, values: Array<ContentValues>): Int {
        val database = downloadDBHelper.writableDatabase
        // Resolving the table first means an unknown URI throws before any transaction is opened.
        val tableName = getTableName(uri)
        val count = values.size
        database.beginTransaction()
        try {
            for (value in values) {
                database.insert(tableName, null, value)
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        // Returns the number of ContentValues supplied.
        return count
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        synchronized(this) {
            val db = downloadDBHelper.writableDatabase
            val table = getTableName(uri)
            // A null selection deletes every row in the table.
            val count = db.delete(table, selection, selectionArgs)
            context?.contentResolver?.notifyChange(uri, null)
            return count
        }
    }

    override fun getType(uri: Uri): String {
        // Every URI, known or not, gets the same directory MIME type.
        return "vnd.android.cursor.dir/vnd.zenvaro.download"
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        requireNotNull(values) { "values is null" }
        val db = downloadDBHelper.writableDatabase
        val tableName = getTableName(uri)
        // 5 = SQLiteDatabase.CONFLICT_REPLACE
        val rowId = db.insertWithOnConflict(tableName, null, values, 5)
        if (rowId <= 0) {
            throw SQLException("Failed to insert row into $uri")
        }
        // The returned URI ends with the row id, for example LessonDownload/7. uriMatcher has no
        // pattern for that form, so passing it back to query, update or delete makes getTableName
        // throw.
        val newUri = ContentUris.withAppendedId(uri, rowId)
        context?.contentResolver?.notifyChange(newUri, null)
        return newUri
    }

    override fun onCreate(): Boolean {
        // Shares the singleton with every other getInstance caller. The database file is opened on
        // the first writableDatabase access, not here.
        downloadDBHelper = DownloadDBHelper.getInstance(context)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        val queryBuilder = SQLiteQueryBuilder()
        val db = downloadDBHelper.writableDatabase
        val table = getTableName(uri)
        queryBuilder.tables = table
        val cursor: Cursor?
        cursor = try {
            queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        try {
            // Ties the cursor to the request URI, so the notifyChange calls in update and delete
            // on that same URI reach its observers.
            cursor!!.setNotificationUri(context?.contentResolver, uri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cursor
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ): Int {
        synchronized(this) {
            requireNotNull(values) { "values is null" }
            val db = downloadDBHelper.writableDatabase
            val table = getTableName(uri)
            // A null selection updates every row in the table.
            val count = db.update(table, values, selection, selectionArgs)
            context?.contentResolver?.notifyChange(uri, null)
            return count
        }
    }

    private fun getTableName(uri: Uri): String {
        // Codes 1 to 3 come from the addURI calls below. Anything else is rejected, including a
        // URI with an appended id.
        return when (uriMatcher.match(uri)) {
            1 -> "LessonDownload"
            2 -> "SectionDownload"
            3 -> "DownloadItem"
            else -> throw IllegalArgumentException("Unknown URI $uri")
        }
    }

    companion object {
        @JvmField
        val lessonUri =
            Uri.parse("content://com.zenvaro.download.provider/LessonDownload")
        @JvmField
        val sectionUri =
            Uri.parse("content://com.zenvaro.download.provider/SectionDownload")
        private val itemUri = Uri.parse("content://com.zenvaro.download.provider/DownloadItem")
        @JvmField
        val CONTENT_URI_DOWNLOAD_ITEM: Uri = itemUri
        /**
         * -1 is the code for the root and for any URI that matches nothing, so such URIs fall to
         * the else branch in getTableName.
         */
        private val uriMatcher = UriMatcher(-1)
        /**
         * The authority and paths here must match the URI constants above, so that each constant
         * resolves to its table.
         */
        init {
            uriMatcher.addURI("com.zenvaro.download.provider", "LessonDownload", 1)
            uriMatcher.addURI("com.zenvaro.download.provider", "SectionDownload", 2)
            uriMatcher.addURI("com.zenvaro.download.provider", "DownloadItem", 3)
        }

        fun getSectionUri() = sectionUri
        fun getLessonUri() = lessonUri
        fun getItemUri() = itemUri
    }
}
