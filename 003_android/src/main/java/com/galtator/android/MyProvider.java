/*
 * Exposes six SQLite tables through one content provider authority, each URI path naming the table
 * it reaches. Every operation turns the URI into an integer code through uriMatcher, then into a
 * table name through tableNames. An unmatched URI finds no name, so the call touches nothing and
 * returns 0 or null. Writes notify observers of the URI, and query cursors register for that same
 * URI, so open cursors learn of later changes. dbHelper is created in onCreate and every other
 * operation depends on it.
 */
package com.galtator.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.HashMap;

public class MyProvider extends ContentProvider {
	// 定义ContentProvider的URI
	public static final Uri historyUri = Uri.parse("content://com.galtator.android.common/history");
	public static final Uri continuePlayerUri = Uri.parse("content://com.galtator.android.common/continueplayer");
	public static final Uri favoriteUri = Uri.parse("content://com.galtator.android.common/favorite");
	public static final Uri commonUri = Uri.parse("content://com.galtator.android.common/common");
	public static final Uri wxUserUri = Uri.parse("content://com.galtator.android.common/wxuser");
	public static final Uri shareImgUri = Uri.parse("content://com.galtator.android.common/shareimg");

	// 定义UriMatcher
	private static final UriMatcher uriMatcher;
	/**
	 * Keyed by the same codes given to uriMatcher; adding a table needs both an addURI and a put
	 * with one shared code, or its URI will match but find no table.
	 */
	private static final HashMap<Integer, String> tableNames = new HashMap<Integer, String>();
	// 为UriMatcher注册URI及对应的表名
	static {
		// NO_MATCH makes match return -1 for unknown URIs, and tableNames has no -1 key, so a path
		// such as ".../unknown" yields a null table name.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.galtator.android.common", "common", 1);
		tableNames.put(1, "common");
		uriMatcher.addURI("com.galtator.android.common", "continueplayer", 2);
		tableNames.put(2, "continueplayer");
		uriMatcher.addURI("com.galtator.android.common", "favorite", 3);
		tableNames.put(3, "favorite");
		uriMatcher.addURI("com.galtator.android.common", "history", 4);
		tableNames.put(4, "history");
		uriMatcher.addURI("com.galtator.android.common", "wxuser", 5);
		tableNames.put(5, "wxuser");
		uriMatcher.addURI("com.galtator.android.common", "shareimg", 6);
		tableNames.put(6, "shareimg");
	}

	/* 数据库连接  */
	private PlayerDbHelper dbHelper;

	/**
	 * 删除记录<br/>
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		int id = uriMatcher.match(uri);
		String tableName = tableNames.get(id);
		if (tableName!=null){
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			count = db.delete(tableName, selection, selectionArgs);
			// Observers are notified whatever the row count, including when nothing was deleted.
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * 添加记录<br/>
	 */
	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		int id = uriMatcher.match(uri);
		String tableName = tableNames.get(id);
		if (tableName!=null){
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// The row id returned by db.insert is not kept, and the method always returns null, so
			// callers cannot learn the new row's URI from it.
			db.insert(tableName, null, contentValues);
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return null;
	}

	@Override
	public boolean onCreate() {
		dbHelper = new PlayerDbHelper(getContext());
		return false;
	}

	/**
	 * 查询记录<br/>
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		int id = uriMatcher.match(uri);
		String tableName = tableNames.get(id);
		if (tableName!=null){
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			// No grouping or having clause is passed, so only the caller's projection, selection
			// and sort order shape the result.
			cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
			if (cursor != null) {
				// Binds the cursor to the same URI the write methods notify, so a later insert,
				// update or delete on that URI reaches this cursor's observers.
				cursor.setNotificationUri(getContext().getContentResolver(), uri);
			}
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues contentValues, String selection,
			String[] selectionArgs) {
		int count = 0;
		int id = uriMatcher.match(uri);
		String tableName = tableNames.get(id);
		if (tableName!=null){
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Returns the number of rows changed; it stays 0 when the URI matched no table.
			count = db.update(tableName, contentValues, selection, selectionArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

}
