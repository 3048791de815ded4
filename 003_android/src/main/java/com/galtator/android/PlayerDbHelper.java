/*
 * Opens the "player.db" SQLite database at schema version 3 and creates its six tables: common
 * key/content entries, playback positions, favourites, history, shared images and wxuser records.
 * Creation and upgrade share one path, since every statement uses IF NOT EXISTS.
 */
package com.galtator.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class PlayerDbHelper extends SQLiteOpenHelper {
	public PlayerDbHelper(Context context) {
		super(context, "player.db", null, 3);// 参数为：数据库名，工厂（用不到，一般为null），版本号
	}

	public final void onCreate(SQLiteDatabase database) {
		// A new database runs the same statements as an upgrade, from version 0 to 3.
		onUpgrade(database, 0, 3);
	}

	/**
	 * Both version numbers are ignored: existing tables are kept as they are and only missing ones
	 * are created, so a column added to a statement here does not reach a table that already
	 * exists.
	 */
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		database.execSQL(" create table IF NOT EXISTS common" + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "ftbname TEXT,"
				+ "fkey Text,"
				+ "fcontent TEXT, "
				+ "flogtime DATE "
				+ ");");
		
		database.execSQL(" create table IF NOT EXISTS continueplayer" + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "url TEXT,"
				+ "pos number,"
				+ "cdate number" + ");");
		
		
		database.execSQL(" create table IF NOT EXISTS favorite" + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "url TEXT , "
				+ "img TEXT, "
				+ "title TEXT,"
				+ "format text,"
				+ "cdate DATE " + ");");
		
		database.execSQL(" create table IF NOT EXISTS history" + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "url TEXT , "
				+ "img TEXT, "
				+ " title TEXT,"
				+ "format TEXT,"
				+ "playurl TEXT,"
				+ "cdate DATE"+ ");");
		
		database.execSQL(" create table IF NOT EXISTS shareimg" + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ " url TEXT, "
				+ "cdnpath text,"
				+ "user text, "
				+ "readed number,"
				+ "degree number,"
				+ "protocal text,"
				+ "cdate text" + ");");

		database.execSQL(" create table IF NOT EXISTS wxuser" + "("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ " userid text, "
				+ "nickname text,"
				+ "headimg text,"
				+ "cdate text"+ ");");
		
	}
}
