/*
 * Content provider over the video and images tables of AdotDbHelper's database. Collection paths
 * map to codes 0 and 2 and numeric-id item paths to codes 1 and 3, and every entry point switches
 * on that code. delete and update resolve the table and an id-restricted where clause into the
 * static sharedTarget while holding its lock. query builds its own SQLiteQueryBuilder and binds
 * the id as an argument, and insert fills in the display name, date_added and datetaken. Writes
 * notify content observers, and query cursors watch the request uri.
 */
package com.galtator.android.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the video and images tables under authority com.galtator.android.adot. Match codes 0 to 3
 * are assigned in the static block.
 */
public class AdotProvider
  extends ContentProvider
{
  /**
   * An unmatched uri gives NO_MATCH (-1), which reaches each switch's default branch.
   */
  private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
  
  /**
   * When datetaken is absent, derives it from date_modified in seconds times 1000, e.g. 1500
   * becomes 1500000. An explicit datetaken, even a null one, is kept, and values lacking both keys
   * stay untouched.
   */
  private static void fillDateTaken(ContentValues values)
  {
    if (!values.containsKey("datetaken"))
    {
      Long dateModified = values.getAsLong("date_modified");
      if (dateModified != null) {
        values.put("datetaken", Long.valueOf(dateModified.longValue() * 1000L));
      }
    }
  }
  
  /**
   * Item paths AND the id from the second path segment with the caller selection, which is wrapped
   * in parentheses: video/7 with "title=?" gives "_id=7 AND (title=?)". The id is inlined as text,
   * so selectionArgs still line up with the caller's ? marks. Collection paths pass the selection
   * through, and that is null when it is empty. Unknown codes throw before target is touched.
   */
  private static void resolveTarget(Uri uri, int match, String selection, QueryTarget target)
  {
    String id = null;
    switch (match)
    {
    case 0: 
      target.table = "video";
      break;
    case 1: 
      target.table = "video";
      id = "_id=" + uri.getPathSegments().get(1);
      break;
    case 2: 
      target.table = "images";
      break;
    case 3: 
      target.table = "images";
      id = "_id = " + uri.getPathSegments().get(1);
      break;
    default: 
      throw new UnsupportedOperationException("Unknown or unsupported URL: " + uri.toString());
    }
    if (!TextUtils.isEmpty(selection)) {
      if (!TextUtils.isEmpty(id)) {
        target.selection = (id + " AND (" + selection + ")");
      } else {
        target.selection = selection;
      }
    } else {
      target.selection = id;
    }
  }
  
  /**
   * Puts the uri-derived arguments before the caller's, matching the position of the appendWhere
   * clause ahead of the selection in the built query. Example: [7] and ["a"] give [7, a]. An empty
   * first list returns secondArgs itself, which may be null.
   */
  private static String[] mergeArgs(List<String> firstArgs, String[] secondArgs)
  {
    int firstCount = firstArgs.size();
    if (firstCount == 0) {
      return secondArgs;
    }
    int secondCount = secondArgs != null ? secondArgs.length : 0;
    String[] merged = new String[firstCount + secondCount];
    for (int i = 0; i < firstCount; i++) {
      merged[i] = firstArgs.get(i);
    }
    for (int i = 0; i < secondCount; i++) {
      merged[firstCount + i] = secondArgs[i];
    }
    return merged;
  }
  
  /**
   * Throws when onCreate set no helper and returns 0 when no database opens. Holding the
   * sharedTarget lock keeps concurrent deletes and updates from overwriting each other's resolved
   * table and where clause.
   */
  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    if (this.dbHelper == null) {
      throw new UnsupportedOperationException("Unknown URI: " + uri);
    }
    int match = uriMatcher.match(uri);
    int count = 0;
    SQLiteDatabase db = this.dbHelper.getWritableDatabase();
    if (db != null) {
      synchronized (sharedTarget)
      {
        resolveTarget(uri, match, selection, sharedTarget);
        count = db.delete(sharedTarget.table, sharedTarget.selection, selectionArgs);
        // Notifies the collection, not the item: video/7 notifies the base uri plus "video", even
        // when no row was deleted.
        Uri notifyUri = Uri.parse(AdotUris.BASE_URI + uri.getPathSegments().get(0));
        getContext().getContentResolver().notifyChange(notifyUri, null);
      }
    }
    return count;
  }
  
  @Override
  public String getType(Uri uri)
  {
    // Codes 0 and 1 are the video table, 2 and 3 the images table; dir versus item as usual.
    switch (uriMatcher.match(uri))
    {
    case 0: 
      return "vnd.android.cursor.dir/video";
    case 2: 
      return "vnd.android.cursor.dir/image";
    case 1: 
      return "vnd.android.cursor.item/video";
    case 3: 
      return "vnd.android.cursor.item/image";
    }
    throw new IllegalStateException("Unknown URL : " + uri);
  }
  
  /**
   * Returns null when the helper or database is missing or the insert fails. Collection and item
   * uris both resolve to the uri's table, so inserting through video/3 still adds a new row with
   * its own id.
   */
  @Override
  public Uri insert(Uri uri, ContentValues initialValues)
  {
    if (this.dbHelper == null) {
      return null;
    }
    SQLiteDatabase db = this.dbHelper.getReadableDatabase();
    if (db == null) {
      return null;
    }
    String table = "";
    int match = uriMatcher.match(uri);
    switch (match)
    {
    case 0: 
    case 1: 
      table = "video";
      break;
    case 2: 
    case 3: 
      table = "images";
      break;
    default: 
      throw new IllegalStateException("Unknown URL: " + uri.toString());
    }
    ContentValues values = new ContentValues(initialValues);
    // Always replaced with the current time in seconds, whatever the caller passed.
    values.put("date_added", Long.valueOf(System.currentTimeMillis() / 1000L));
    
    String path = values.getAsString("_data");
    // Without a display name, the last segment of _data is used: "/sdcard/a/b.mp4" gives "b.mp4",
    // and a missing _data gives an empty name.
    if (!values.containsKey("_display_name"))
    {
      String name = path == null ? "" : path.toString();
      int lastSlash = name.lastIndexOf('/');
      if (lastSlash >= 0) {
        name = name.substring(lastSlash + 1);
      }
      values.put("_display_name", name);
    }
    fillDateTaken(values);
    long rowId = db.insert(table, "body", values);
    
    Uri newUri = null;
    // insert gives -1 on failure, so only a positive row id builds the new item uri under the
    // table's collection.
    if (rowId > 0L)
    {
      newUri = ContentUris.withAppendedId(Uri.parse(AdotUris.BASE_URI + table), rowId);
    }
    if (newUri != null) {
      getContext().getContentResolver().notifyChange(uri, null);
    }
    return newUri;
  }
  
  @Override
  public boolean onCreate()
  {
    // Only the shared helper is fetched here; the database itself opens on first access.
    this.dbHelper = AdotDbHelper.getInstance(getContext());
    return true;
  }
  
  /**
   * Returns null when the helper or database is unavailable. The limit and distinct query
   * parameters shape the result, e.g. video?limit=10&distinct=1 gives at most 10 distinct rows.
   * distinct is switched on by its presence alone, whatever its value.
   */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    int match = uriMatcher.match(uri);
    List<String> prependArgs = new ArrayList();
    Cursor cur = null;
    if (this.dbHelper != null)
    {
      SQLiteDatabase db = this.dbHelper.getReadableDatabase();
      if (db != null)
      {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String limit = uri.getQueryParameter("limit");
        if (uri.getQueryParameter("distinct") != null) {
          qb.setDistinct(true);
        }
        switch (match)
        {
        case 0: 
          qb.setTables("video");
          break;
        case 1: 
          qb.setTables("video");
          // The id is bound through ? rather than inlined, and prependArgs keeps its value first
          // in the merged argument list.
          qb.appendWhere("_id=?");
          prependArgs.add(uri.getPathSegments().get(1));
          break;
        case 2: 
          qb.setTables("images");
          if (uri.getQueryParameter("distinct") != null) {
            qb.setDistinct(true);
          }
          break;
        case 3: 
          qb.setTables("images");
          if (uri.getQueryParameter("distinct") != null) {
            qb.setDistinct(true);
          }
          qb.appendWhere("_id=?");
          prependArgs.add(uri.getPathSegments().get(1));
          break;
        default: 
          throw new IllegalStateException("Unknown URL: " + uri.toString());
        }
        cur = qb.query(db, projection, selection, mergeArgs(prependArgs, selectionArgs), null, null, sortOrder, limit);
        if (cur != null) {
          // The cursor observes the request uri, so later change notifications on it can refresh
          // the cursor.
          cur.setNotificationUri(getContext().getContentResolver(), uri);
        }
      }
    }
    return cur;
  }
  
  /**
   * Throws when the helper is unset and returns 0 when no database opens. Caller-supplied
   * bucket_id and bucket_display_name are always dropped and set again only when _data is present;
   * datetaken is filled as in insert.
   */
  @Override
  public int update(Uri uri, ContentValues initialValues, String selection, String[] selectionArgs)
  {
    Log.v("AdotProvider", "update for uri=" + uri + ", initValues=" + initialValues);
    int match = uriMatcher.match(uri);
    int count = 0;
    if (this.dbHelper == null) {
      throw new UnsupportedOperationException("Unknown URI: " + uri);
    }
    SQLiteDatabase db = this.dbHelper.getWritableDatabase();
    if (db == null) {
      return 0;
    }
    synchronized (sharedTarget)
    {
      ContentValues values = null;
      resolveTarget(uri, match, selection, sharedTarget);
      switch (match)
      {
      case 0: 
      case 1: 
      case 2: 
      case 3: 
        // The bucket columns are derived from the parent folder of _data
        values = new ContentValues(initialValues);
        values.remove("bucket_id");
        values.remove("bucket_display_name");
        String path = values.getAsString("_data");
        if (path != null)
        {
          // A path with no parent, such as "a.mp4", is grouped under "/", whose folder name is
          // empty.
          File parentFile = new File(path).getParentFile();
          if (parentFile == null) {
            parentFile = new File("/");
          }
          String parentPath = parentFile.toString().toLowerCase();
          String parentName = parentFile.getName();
          // The id is the hash of the lower-cased parent path, so folders that differ only in case
          // share a bucket, while the display name keeps its original case.
          values.put("bucket_id", Integer.valueOf(parentPath.hashCode()));
          values.put("bucket_display_name", parentName);
        }
        fillDateTaken(values);
      }
      if (values == null) {
        values = initialValues;
      }
      count = db.update(sharedTarget.table, values, sharedTarget.selection, selectionArgs);
    }
    // No notification is sent when nothing changed, or while the calling thread holds an open
    // transaction on this database.
    if ((count > 0) && (!db.inTransaction())) {
      getContext().getContentResolver().notifyChange(uri, null);
    }
    return count;
  }
  
  /**
   * # matches only numeric ids, so video/abc gives NO_MATCH.
   */
  static
  {
    uriMatcher.addURI("com.galtator.android.adot", "video", 0);
    uriMatcher.addURI("com.galtator.android.adot", "video/#", 1);
    uriMatcher.addURI("com.galtator.android.adot", "images", 2);
    uriMatcher.addURI("com.galtator.android.adot", "images/#", 3);
  }
  
  private AdotDbHelper dbHelper;
  /**
   * One instance reused by delete and update; its monitor must be held from resolveTarget until
   * the statement has run.
   */
  static final QueryTarget sharedTarget = new QueryTarget();
}
