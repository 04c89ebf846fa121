/*
 * Exposes two SQLite tables, DownloadItem and DownloadChild, through content URIs so other
 * components can read and change download records. Each data call maps its URI to a table name
 * through uriMatcher, runs the matching SQLiteDatabase operation on the helper obtained in
 * onCreate, and then notifies the content resolver so that cursors from query, which are
 * registered on their URI, can reload. The data methods are synchronized on the provider instance.
 * applyBatch runs the per-operation calls inside one transaction. onCreate must run before any
 * data method, because they all dereference dbHelper.
 */
package com.zenvaro.dalbevel.dl.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.zenvaro.dalbevel.database.DatabaseHelper;
import com.zenvaro.dalbevel.database.DatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下载内容提供者
 */
public class DownloadProvider extends ContentProvider {

	/**
	 * Table URI for lesson-level rows; it matches code 1 and is the base of the row URIs that
	 * insert returns.
	 */
	public static final Uri itemUri = Uri
			.parse("content://com.zenvaro.dalbevel.down.provider/DownloadItem");
	/**
	 * Table URI for per-file rows; matches code 2.
	 */
	public static final Uri childUri = Uri
			.parse("content://com.zenvaro.dalbevel.down.provider/DownloadChild");

	private DatabaseHelper dbHelper;
	private DatabaseManager dbManager;

	/**
	 * Only the two exact table paths are registered, so a URI with an appended row ID, such as one
	 * returned by insert, gives NO_MATCH and every data method rejects it.
	 */
	private static final UriMatcher uriMatcher;
	private static HashMap<String, String> itemProjectionMap;
	private static HashMap<String, String> childProjectionMap;
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher
				.addURI("com.zenvaro.dalbevel.down.provider", "DownloadItem", 1);
		uriMatcher
				.addURI("com.zenvaro.dalbevel.down.provider", "DownloadChild", 2);

		// Identity projection map: SQLiteQueryBuilder expands a null projection to these columns
		// and rejects any requested column missing from the map, so a new table column must be
		// added here before queries can return it.
		itemProjectionMap = new HashMap<String, String>();
		itemProjectionMap.put("_id", "_id");
		itemProjectionMap.put("download_state", "download_state");
		itemProjectionMap.put("local_file_path", "local_file_path");
		itemProjectionMap.put("total_size", "total_size");
		itemProjectionMap.put("downloaded_size", "downloaded_size");
		itemProjectionMap.put("lessonid", "lessonid");
		itemProjectionMap.put("lessonorder", "lessonorder");
		itemProjectionMap.put("create_time", "create_time");
		itemProjectionMap.put("lessonname", "lessonname");
		itemProjectionMap.put("coursename", "coursename");
		itemProjectionMap.put("courseguid", "courseguid");
		itemProjectionMap.put("sectioncount", "sectioncount");
		itemProjectionMap.put("username", "username");
		itemProjectionMap.put("resume_flag", "resume_flag");
		itemProjectionMap.put("support_break", "support_break");
		itemProjectionMap.put("error_code", "error_code");
		itemProjectionMap.put("download_complete_time", "download_complete_time");
		
		// The same rule applies to DownloadChild columns.
		childProjectionMap = new HashMap<String, String>();
		childProjectionMap.put("_id", "_id");
		childProjectionMap.put("lessonid", "lessonid");
		childProjectionMap.put("sectionid", "sectionid");
		childProjectionMap.put("childTaskState", "childTaskState");
		childProjectionMap.put("childUrl", "childUrl");
		childProjectionMap.put("fileName", "fileName");
		childProjectionMap.put("fileSize", "fileSize");
		childProjectionMap.put("sectionorder", "sectionorder");
		childProjectionMap.put("path", "path");
		childProjectionMap.put("playtime", "playtime");
		childProjectionMap.put("username", "username");
	}

	@Override
	public boolean onCreate() {
		// Keeps a repeated onCreate on the same instance from replacing the helper taken from the
		// DatabaseManager singleton.
		if (dbHelper != null)
			return true;
		dbManager = DatabaseManager.getInstance(getContext());
		dbHelper = dbManager.getHelper();
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setTables("DownloadItem");
			qb.setProjectionMap(itemProjectionMap);
			break;
		case 2:
			qb.setTables("DownloadChild");
			qb.setProjectionMap(childProjectionMap);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		Cursor c = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Any failure inside this block, including a column missing from the projection map, is
		// caught below, so callers get null instead of an exception and must check for it.
		try {
			c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
			// Registering the cursor on the request URI lets the notifyChange calls in insert,
			// update and delete reach its observers.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return c;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		if (values == null) {
			throw new IllegalArgumentException("values is null");
		}

		String tableName;
		switch (uriMatcher.match(uri)) {
		case 1:
			tableName = "DownloadItem";
			break;
		case 2:
			tableName = "DownloadChild";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// With CONFLICT_REPLACE, a row that collides on a unique or primary key is deleted and the
		// new one is inserted, so re-inserting a record overwrites it; a failure returns -1.
		long rowId = db.insertWithOnConflict(tableName, null, values,SQLiteDatabase.CONFLICT_REPLACE);
		// Only a positive row ID counts as success. For rowId 7 on itemUri, the returned URI ends
		// in DownloadItem/7.
		if (rowId > 0) {
			Uri retUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(retUri, null);
			return retUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		String tableName;
		switch (uriMatcher.match(uri)) {
		case 1:
			tableName = "DownloadItem";
			break;
		case 2:
			tableName = "DownloadChild";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// A null selection deletes every row of the table; observers are notified even when no row
		// was removed.
		int deletedRows = db.delete(tableName, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return deletedRows;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if (values == null) {
			throw new IllegalArgumentException("values is null");
		}

		String tableName;
		switch (uriMatcher.match(uri)) {
		case 1:
			tableName = "DownloadItem";
			break;
		case 2:
			tableName = "DownloadChild";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int updatedRows = db.update(tableName, values, selection, selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return updatedRows;
	}

	@Override
	public synchronized ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		// The transaction is opened on the same writable database that insert, update and delete
		// use, and super.applyBatch calls them on this thread through a re-entrant lock, so every
		// operation joins it.
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		db.beginTransaction();
		ContentProviderResult[] results;
		try {
			results = super.applyBatch(operations);
			// Reached only if no operation threw. Otherwise endTransaction rolls all of them back
			// and the exception propagates, but notifications already sent by earlier operations
			// stay sent.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return results;
	}

	@Override
	public String getType(Uri uri) {
		// Returns one directory MIME type for every URI, without consulting uriMatcher.
		return "vnd.android.cursor.dir/vnd.storm.download";
	}

}
