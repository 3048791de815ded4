/*
 * Loads a user's avatar off the UI thread and shows it in image.userImage. doInBackground
 * downloads the URL only when no cached copy exists, then writes the bytes to a private app file
 * named from the URL's hash. onPostExecute runs on the UI thread, decodes that file and sets the
 * bitmap. A later run for the same URL reuses the file without downloading it again.
 */
package com.galtator.android.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.galtator.android.http.HttpUtils;
import com.galtator.android.utils.HashUtils;
import com.galtator.android.utils.LogUtils;

import java.io.File;
import java.io.OutputStream;

final class HeadImageTask extends AsyncTask{
	
	final Image image;

	HeadImageTask(Image image){
		super();
		this.image = image;
	}
	
	@Override
	protected final Object doInBackground(Object... params) {
		return fetchHeadImage((String[])params);
	}
	
	@Override
	public final void onPostExecute(Object res) {
		String filename = (String)res;
		File image_file = image.getFileStreamPath(filename);
		LogUtils.d("MyImage", "OnPostExecute " + image_file.getAbsolutePath());
		if (image_file.exists()){
			Bitmap bitmap = BitmapFactory.decodeFile(image_file.getAbsolutePath());
			image.userImage.setImageBitmap(bitmap);
		}else{
			LogUtils.d("MyImage", "OnPostExecute fail ");
		}
	}
	
	private final String fetchHeadImage(String... urls){
		
		String headImgUrl = urls[0];
		// The same URL always maps to the same file name, so the existence check below is what
		// skips a repeat download.
		String filename = HashUtils.hash(headImgUrl) + ".0";
		if (!image.getFileStreamPath(filename).exists()){
			try{
				byte[] result = HttpUtils.fetchBytes(headImgUrl);
				Bitmap bitMap = BitmapFactory.decodeByteArray(result, 0, result.length);
				// The bytes are written only if they decode as a bitmap, so data that is not an
				// image never reaches the cache file.
				if (bitMap != null){
					
					bitMap.recycle();//只用于校验数据是否为图片
					OutputStream out = image.openFileOutput(filename,  Context.MODE_PRIVATE);
					try {
						out.write(result);
						out.flush();
					} finally {
						out.close();
					}
				}
			}catch(Exception e){
				// Errors are logged and swallowed; the caller sees them only as a missing file, so a
				// partly written one is deleted.
				LogUtils.d("MyImage", "get HeadImg fail  " + e.getMessage());
				image.getFileStreamPath(filename).delete();
			}
		}
		// The file name is returned even when the download failed; onPostExecute checks whether
		// the file exists before decoding it.
		return filename;
	}
}
