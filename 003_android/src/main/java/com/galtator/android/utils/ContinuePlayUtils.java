/*
 * Stores a resume position per address in MyProvider's continue-play table.
 */
package com.galtator.android.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.galtator.android.MyProvider;

public final class ContinuePlayUtils {

	/**
	 * Deletes the rows for the address and returns true when at least one was removed. It returns
	 * false when none matched or on an error, which is only logged.
	 */
	private static boolean deleteRecord(Context context,String url){
		boolean deleted = false;
		int status = 0;
		try {
			ContentResolver cr = context.getContentResolver();
			status =
			cr.delete(MyProvider.continuePlayerUri, "url=? ", new String[] {url});
			if(status > 0){
				deleted = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("ContinuePlayUtils", e.getMessage());
		}
		return deleted;
	}
	/**
	 * Removes any earlier row for the address, then inserts one with pos and the current time in
	 * ms. It returns false if the insert throws.
	 */
	public static boolean savePosition(Context context,String url,int pos){
		boolean saved = false;
		try {
			deleteRecord(context, url);
			ContentValues values = new ContentValues();
			values.put("url", url);
			values.put("pos", Integer.valueOf(pos));
			values.put("cdate", Long.valueOf(System.currentTimeMillis()));
			ContentResolver cr = context.getContentResolver();
			cr.insert(MyProvider.continuePlayerUri, values);
			saved = true;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.e("ContinuePlayUtils", e.getMessage());
		}
		return saved;
	}

}
