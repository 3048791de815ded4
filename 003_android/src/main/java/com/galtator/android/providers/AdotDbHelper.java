/*
 * Opens the single adot.db SQLite database at schema version 1 for AdotProvider, creating the
 * images and video tables on first use. getInstance gives every caller one shared helper. If
 * opening fails after onUpgrade has started, getWritableDatabase deletes the file and opens it
 * again, so onCreate rebuilds empty tables. Any other open failure is logged and the method
 * returns null.
 */
package com.galtator.android.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galtator.android.utils.LogUtils;

final class AdotDbHelper
  extends SQLiteOpenHelper
{
  private static AdotDbHelper instance = null;
  /**
   * Set by onUpgrade and cleared at the start of each getWritableDatabase, so the catch there can
   * tell whether the failure came during an upgrade.
   */
  private boolean upgrading;
  
  /**
   * Synchronized lazy singleton; the first caller's Context is kept and later used to locate the
   * file for deletion.
   */
  static synchronized AdotDbHelper getInstance(Context context)
  {
    if (instance == null) {
      instance = new AdotDbHelper(context);
    }
    return instance;
  }
  
  private AdotDbHelper(Context context)
  {
    super(context, "adot.db", null, 1);
    this.context = context;
  }
  
  /**
   * Both tables share one media column set, and video adds bookmark. IF NOT EXISTS lets the same
   * statements serve creation and upgrade without touching existing rows. A target version other
   * than 1, or a downgrade, throws IllegalArgumentException.
   */
  private static void createTables(SQLiteDatabase db, int fromVersion, int toVersion)
  {
    if (toVersion != 1)
    {
      Log.e("DBOpenHelper", "Illegal update request. Got " + toVersion + ", expected 1");
      throw new IllegalArgumentException();
    }
    if (fromVersion > toVersion)
    {
      Log.e("DBOpenHelper", "Illegal update request: can't downgrade from " + fromVersion + " to " + toVersion + ". Did you forget to wipe data?");
      throw new IllegalArgumentException();
    }
    db.execSQL("CREATE TABLE IF NOT EXISTS images (_id INTEGER PRIMARY KEY,_data TEXT,_size INTEGER,_display_name TEXT,mime_type TEXT,title TEXT,_username TEXT,_avatar TEXT,date_added INTEGER,date_modified INTEGER,description TEXT,datetaken INTEGER,orientation INTEGER,mini_thumb TEXT,bucket_id TEXT,bucket_display_name TEXT);");
    db.execSQL("CREATE TABLE IF NOT EXISTS video (_id INTEGER PRIMARY KEY,_data TEXT,_size INTEGER,_display_name TEXT,mime_type TEXT,title TEXT,_username TEXT,_avatar TEXT,date_added INTEGER,date_modified INTEGER,description TEXT,datetaken INTEGER,orientation INTEGER,mini_thumb TEXT,bucket_id TEXT,bucket_display_name TEXT,bookmark INTEGER);");
  }
  
  final Context context;
  
  @Override
  public final synchronized SQLiteDatabase getWritableDatabase()
  {
    SQLiteDatabase db = null;
    // Cleared before opening so a flag left over from an earlier call cannot trigger a delete.
    this.upgrading = false;
    try
    {
      return (db = super.getWritableDatabase());
    }
    catch (Exception e)
    {
      if (!this.upgrading) {
        LogUtils.e("DBOpenHelper", "failed to open database " + e);
      }
    }
    // A failed upgrade: delete the database file and create it anew
    if ((db == null) && (this.upgrading))
    {
      // onCreate then runs on the fresh file and all stored rows are lost; if this second open
      // fails, the exception reaches the caller.
      this.context.getDatabasePath("adot.db").delete();
      db = super.getWritableDatabase();
    }
    return db;
  }
  
  @Override
  public final void onCreate(SQLiteDatabase db)
  {
    createTables(db, 0, 1);
  }
  
  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
    // Set before createTables, so a throw inside it still counts as an upgrade failure.
    this.upgrading = true;
    createTables(db, oldVersion, newVersion);
    Log.w("DBOpenHelper", "Upgrading database from version " + oldVersion + " to " + newVersion);
  }
}
