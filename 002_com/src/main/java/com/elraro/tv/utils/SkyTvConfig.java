/*
 * Keeps string key/value pairs in a private SQLite-backed table through SkyDBUtil, using one
 * lazily created process-wide instance. init must run first: it stores the Context that getTvDir
 * needs to locate the database directory, opens the database file, and creates the table only when
 * the file was absent. addValue, getValue, delValue and delValueLike build SQL text directly and
 * quote keys and values with escapeSql. They are synchronized on the instance, so reads and writes
 * do not interleave.
 */
package com.elraro.tv.utils;

import android.content.Context;
import android.database.Cursor;

import com.obbetia.framework.skysdk.android.SkyDBUtil;
import com.obbetia.framework.skysdk.logger.SkyLogger;

import java.io.File;

public class SkyTvConfig {
    private static final String CONFIG_DB_PATH = "config_db";
    private static final String CONFIG_DB_FILE = "config_db.db";

    private static final String defaultTableName = "tvconfig";
    /**
     * value is the third column, which is why getValue reads cursor index 2.
     */
    private static final String[][] defaultTableColumnsAndTypes = { { "id", "INTEGER PRIMARY KEY" }, { "key", "TEXT" }, { "value", "TEXT" } };
    private static SkyTvConfig instance = null;
    private SkyDBUtil dbUtil = null;
    private Context mContext = null;
    private boolean isInited = false;

    private SkyTvConfig() {
    }

    public static SkyTvConfig getInstance() {
        if ( instance == null ) {
            instance = new SkyTvConfig();
        }
        return instance;
    }

    public synchronized void init( Context context ) {
        // Later calls are ignored, including calls that pass a different Context.
        if ( !isInited ) {
            isInited = true;
            // Must be set before getTvDir is called just below, because getTvDir uses mContext.
            mContext = context;
            String dbFile = getTvDir( CONFIG_DB_PATH ) + "/" + CONFIG_DB_FILE;
            dbUtil = new SkyDBUtil( dbFile );
            File f = new File( dbFile );
            if ( !f.exists() ) {
                dbUtil.createTable( defaultTableName, defaultTableColumnsAndTypes );
            }
        }
    }

    public String getTvDir( String dir ) {
        SkyTvDebug.debug( "getTvDir dir:" + dir + "  mContext:" + mContext );
        File f = mContext.getDir( dir, Context.MODE_PRIVATE );
        return f.getAbsolutePath();
    }

    /** 转义SQL字符串字面量中的单引号 */
    private static String escapeSql( String s ) {
        // Doubles each single quote, so O'Neil becomes O''Neil and the text stays inside one SQL
        // string literal; null passes through unchanged.
        return s == null ? null : s.replace( "'", "''" );
    }

    public synchronized boolean addValue( String key, String value ) {
        SkyLogger.i( "stest", "addValue key:" + key + "  value:" + value );
        try {
            // getValue yields an empty string both for a missing key and for a failed query, so
            // either case takes the insert path with a null id.
            if ( getValue( key ) == null || getValue( key ) == "" ) {
                dbUtil.insert( defaultTableName, new String[] { null, key, value } );
            } else {
                String sql = "UPDATE " + defaultTableName + " SET value=" + "'" + escapeSql( value ) + "'" + " where key=" + "'" + escapeSql( key ) + "'";

                dbUtil.exec( sql );
            }
        } catch ( Exception e ) {
            SkyLogger.i( "stest", "addValue Exception" );
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public synchronized String getValue( String key ) {
        String value = "";
        try {
            String sql = "SELECT * FROM " + defaultTableName + " WHERE key=" + "'" + escapeSql( key ) + "'";

            value = ( String ) dbUtil.query( sql, null, new SkyDBUtil.QueryHandler() {
                @Override
                public Object onResult( Cursor cursor, Object obj ) {
                    boolean hasData = cursor.moveToFirst();
                    // No matching row gives an empty string, the same result as a stored empty
                    // value.
                    if ( !hasData )
                        return "";
                    return cursor.getString( 2 );
                }
            } );
        } catch ( Exception e ) {
            SkyLogger.i( "stest", "getValue Exception" );
            e.printStackTrace();
            return "";
        }

        return value;
    }

    public synchronized boolean delValue( String key ) {
        SkyLogger.i( "stest", "delValue key:" + key );
        String sql = "DELETE FROM " + defaultTableName + " WHERE key=" + "'" + escapeSql( key ) + "'";

        dbUtil.exec( sql );
        return true;
    }

    public synchronized boolean delValueLike( String key ) {
        SkyLogger.i( "stest", "delValueLike key:" + key );
        // Prefix match through a trailing %. Only quotes are escaped, so _ and % in the key stay
        // LIKE wildcards: delValueLike with tv_ removes every key that starts with tv followed by
        // any character.
        String sql = "DELETE FROM " + defaultTableName + " WHERE key LIKE" + "'" + escapeSql( key ) + "%'";

        dbUtil.exec( sql );
        return true;
    }
}
