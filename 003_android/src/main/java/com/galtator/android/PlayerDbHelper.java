package com.galtator.android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class PlayerDbHelper extends SQLiteOpenHelper {
	public PlayerDbHelper(Context context) {
		super(context, "player.db", null, 3);// 参数为：数据库名，工厂（用不到，一般为null），版本号
	}

	public final void onCreate(SQLiteDatabase database) {
		onUpgrade(database, 0, 3);
	}

	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
		String commonHead = " create table IF NOT EXISTS common" + "(";
		String commonId = commonHead + "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
		String commonTbname = commonId + "ftbname TEXT,";
		String commonKey = commonTbname + "fkey Text,";
		String commonContent = commonKey + "fcontent TEXT, ";
		String commonLogtime = commonContent + "flogtime DATE ";
		String commonSql = commonLogtime + ");";
		database.execSQL(commonSql);
		
		String continueHead = " create table IF NOT EXISTS continueplayer" + "(";
		String continueId = continueHead + "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
		String continueUrl = continueId + "url TEXT,";
		String continuePos = continueUrl + "pos number,";
		String continueSql = continuePos + "cdate number" + ");";
		database.execSQL(continueSql);
		
		
		String favoriteHead = " create table IF NOT EXISTS favorite" + "(";
		String favoriteId = favoriteHead + "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
		String favoriteUrl = favoriteId + "url TEXT , ";
		String favoriteImg = favoriteUrl + "img TEXT, ";
		String favoriteTitle = favoriteImg + "title TEXT,";
		String favoriteFormat = favoriteTitle + "format text,";
		String favoriteSql = favoriteFormat + "cdate DATE " + ");";
		database.execSQL(favoriteSql);
		
		String historyHead = " create table IF NOT EXISTS history" + "(";
		String historyId = historyHead + "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
		String historyUrl = historyId + "url TEXT , ";
		String historyImg = historyUrl + "img TEXT, ";
		String historyTitle = historyImg + " title TEXT,";
		String historyFormat = historyTitle + "format TEXT,";
		String historyPlayurl = historyFormat + "playurl TEXT,";
		String historySql = historyPlayurl + "cdate DATE"+ ");";
		database.execSQL(historySql);
		
		String shareHead = " create table IF NOT EXISTS shareimg" + "(";
		String shareId = shareHead + "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
		String shareUrl = shareId + " url TEXT, ";
		String shareCdnpath = shareUrl + "cdnpath text,";
		String shareUser = shareCdnpath + "user text, ";
		String shareReaded = shareUser + "readed number,";
		String shareDegree = shareReaded + "degree number,";
		String shareProtocal = shareDegree + "protocal text,";
		String shareSql = shareProtocal + "cdate text" + ");";
		database.execSQL(shareSql);

		String wxuserHead = " create table IF NOT EXISTS wxuser" + "(";
		String wxuserId = wxuserHead + "_id INTEGER PRIMARY KEY AUTOINCREMENT, ";
		String wxuserUserid = wxuserId + " userid text, ";
		String wxuserNickname = wxuserUserid + "nickname text,";
		String wxuserHeadimg = wxuserNickname + "headimg text," ;
		String wxuserSql = wxuserHeadimg + "cdate text"+ ");";
		database.execSQL(wxuserSql);
		
	}
}
