/*
 * Reads and writes download item rows through the ContentResolver at the download item URI,
 * turning cursor rows into DownloadItem objects and objects into ContentValues with
 * DownloadMapper. Single reads, updates and deletes match rows by url, while bulk reads match by
 * download_state, group_id or a url IN list. Every public method catches exceptions and prints
 * them, so a failure shows up as an empty list, null or false rather than a throw. Instances come
 * only from getInstance, and most methods are synchronized on that shared instance, though
 * insertItem, insertItems and updateItems are not.
 */
package com.dalbevel.download.db

import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.zenvaro.utils.LogUtils
import com.dalbevel.download.model.DownloadItem

open class DownloadItemDao private constructor(context: Context) {

    /**
     * Taken from the application context that getInstance passes in, so the long-lived singleton
     * does not hold on to an activity context.
     */
    private val contentResolver: ContentResolver = context.contentResolver

    private fun closeCursor(cursor: Cursor?) {
        if (cursor != null) {
            cursor.close()
        }
    }

    /**
     * Passes no selection arguments, so any values in the selection must already be inlined and
     * quote-escaped, as buildInSelection does.
     */
    private fun deleteWhere(selection: String?) {
        contentResolver.delete(DownloadProvider.CONTENT_URI_DOWNLOAD_ITEM, selection, null)
        contentResolver.delete(DownloadProvider.CONTENT_URI_DOWNLOAD_ITEM, selection, null)
    }

    /**
     * Shared by the state-based queries, with rows returned in sortOrder; a null cursor, zero rows
     * and any exception all give an empty list, and the caller cannot tell these apart.
     */
    private fun queryItems(selection: String?, selectionArgs: Array<String>?,
                           sortOrder: String?): ArrayList<DownloadItem> {
        val downloadItems = ArrayList<DownloadItem>()
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(DownloadProvider.CONTENT_URI_DOWNLOAD_ITEM,
                    DownloadColumns.columns, selection,
                    selectionArgs, sortOrder)
            if (cursor != null && cursor.count != 0) {
                while (cursor.moveToNext()) {
                    val item = DownloadMapper.toDownloadItem(cursor)
                    downloadItems.add(item)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeCursor(cursor)
        }
        return downloadItems
    }

    // Builds "<column> IN ('url1','url2',...)" with single quotes escaped
    private fun buildInSelection(column: String, list: List<DownloadItem>): String {
        val builder = StringBuilder(column).append(" IN (")
        var index = 0
        for (item in list) {
            // The post-increment leaves out the comma only before the first item; for example urls
            // a and it's give url IN ('a','it''s'), and an empty list gives url IN ().
            if (index++ != 0)
                builder.append(",")
            builder.append("'")
                    .append(item.url.replace("'", "''"))
                    .append("'")
        }
        builder.append(")")
        return builder.toString()
    }

    @Synchronized
    fun deleteItem(item: DownloadItem): Boolean {
        var flag = false
        try {
            contentResolver.delete(DownloadProvider.CONTENT_URI_DOWNLOAD_ITEM, "url=?",
                    arrayOf(item.url))
            // Set whenever delete returns without throwing, even if no row had that url, so true
            // does not mean that a row was removed.
            flag = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return flag
    }

    @Synchronized
    fun deleteItems(downloadItems: List<DownloadItem>) {
        try {
            // The url list is inlined rather than bound, which is why buildInSelection escapes the
            // quotes.
            deleteWhere(buildInSelection("url", downloadItems))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun queryCompletedItems(list: List<DownloadItem>): ArrayList<DownloadItem> {
        // Only the state value is bound to the single ?, and the url list is inlined after it, so
        // the one-element argument array still lines up.
        val selection = "download_state = ? and " +
                buildInSelection("url", list)
        // The state value 4 splits this query from queryUnfinishedItems, which takes every other
        // state; results come oldest first by create_time.
        return queryItems(selection, arrayOf("4"),
                "create_time asc")
    }

    @Synchronized
    fun queryUnfinishedItems(): ArrayList<DownloadItem> {
        // Returns every row whose state is not 4, oldest first, without regard to url or group.
        return queryItems("download_state != ?",
                arrayOf("4"), "create_time asc")
    }

    @Synchronized
    fun queryItemByUrl(url: String): DownloadItem? {
        var downloadItem: DownloadItem? = null
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(DownloadProvider.CONTENT_URI_DOWNLOAD_ITEM, DownloadColumns.columns,
                    "url=?", arrayOf(url), null)
            if (cursor != null && cursor.count != 0) {
                // If several rows share the url, the loop keeps the last one read; no match or an
                // exception returns null.
                while (cursor.moveToNext()) {
                    downloadItem = DownloadMapper.toDownloadItem(cursor)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeCursor(cursor)
        }
        return downloadItem
    }

    @Synchronized
    fun queryItemsByGroup(groupId: String): List<DownloadItem> {
        val downloadItems = ArrayList<DownloadItem>()
        var cursor: Cursor? = null
        try {
            // Matches on the group_id column with no sort order, so the list comes back in
            // whatever order the provider returns.
            cursor = contentResolver.query(DownloadProvider.CONTENT_URI_DOWNLOAD_ITEM, DownloadColumns.columns,
                    "group_id=?",
                    arrayOf(groupId), null)
            if (cursor != null && cursor.count != 0) {
                while (cursor.moveToNext()) {
                    val item = DownloadMapper.toDownloadItem(cursor)
                    downloadItems.add(item)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            closeCursor(cursor)
        }
        return downloadItems
    }

    fun insertItem(downloadItem: DownloadItem) {
        try {
            val values = DownloadMapper.itemToValues(downloadItem)
            contentResolver.insert(DownloadProvider.CONTENT_URI_DOWNLOAD_ITEM, values)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun insertItems(downloadItemList: List<DownloadItem>) {
        try {
            // Holds one ContentValues per item at the same index, all sent in a single bulkInsert
            // call; an empty list sends an empty array.
            val valuesList = arrayOfNulls<ContentValues>(downloadItemList.size)
            for (i in downloadItemList.indices) {
                val item = downloadItemList[i]
                val values = DownloadMapper.itemToValues(item)
                valuesList[i] = values
            }
            contentResolver.bulkInsert(DownloadProvider.CONTENT_URI_DOWNLOAD_ITEM, valuesList)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun updateItem(downloadItem: DownloadItem) {
        try {
            val selectionArgs = arrayOf(downloadItem.url)
            val values = DownloadMapper.itemToValues(downloadItem)
            // Overwrites every column the mapper puts in values, on each row whose url matches.
            contentResolver.update(DownloadProvider.CONTENT_URI_DOWNLOAD_ITEM, values, "url =?", selectionArgs)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateItems(downloadItems: List<DownloadItem>) {
        try {
            val operations = ArrayList<ContentProviderOperation>()
            for (item in downloadItems) {
                // Adds one update per item, each matched by its url and filled through
                // addItemValues with false as its third argument.
                val builder = ContentProviderOperation.newUpdate(DownloadProvider.CONTENT_URI_DOWNLOAD_ITEM)
                builder.withSelection("url =?", arrayOf(item.url))
                DownloadMapper.addItemValues(builder, item, false)
                operations.add(builder.build())
            }
            // Sends the batch to a fixed authority string rather than one read from
            // DownloadProvider; an exception is logged under the DownloadDao tag with its message
            // and then printed.
            contentResolver.applyBatch("com.zenvaro.download.provider", operations)
        } catch (e: Exception) {
            LogUtils.log("DownloadDao", "updateDownloadItems==${e.message}")
            e.printStackTrace()
        }
    }

    companion object {
        private var instance: DownloadItemDao? = null

        @Synchronized
        fun getInstance(context: Context): DownloadItemDao {
            // Builds the instance on the first call only, and the synchronized companion method
            // keeps two threads from each creating one.
            if (instance == null) {
                val applicationContext = context.applicationContext
                instance = DownloadItemDao(applicationContext)
            }
            return instance as DownloadItemDao
        }
    }

}
