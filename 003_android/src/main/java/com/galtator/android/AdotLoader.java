/*
 * Lazily creates one shared AdotServer by loading a class from a jar that is first copied out of
 * the app's assets into internal storage. getServer checks the cached instance, loadServer builds
 * it through YDClassLoader with the class's Context constructor, and getJarFile supplies the jar,
 * copying it only when the versioned file is missing. If the first load throws, the copied jar is
 * deleted and loading runs once more, so a damaged copy is replaced from the assets.
 */
package com.galtator.android;

import android.content.Context;

import com.galtator.android.utils.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

public class AdotLoader {
	/**
	 * Cached instance shared by all callers, guarded by the class lock that both synchronized
	 * methods take.
	 */
	private static AdotServer server ;

	public static final synchronized AdotServer getServer(Context context)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if (server == null) {
			try {
				loadServer(context);
			} catch (Exception e) {
				e.printStackTrace();
				// remove the copied jar so that it is copied again from the assets
				getJarFile(context).delete();
				server = null;
				loadServer(context);
			}
		}
		return server;
	}

	private static void copyAssetToFile(Context context,
			File file, String assetName) {
		InputStream input = null;
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(file);
			input = context.getAssets().open(assetName);
			// Copies in 4096-byte chunks until read returns -1 at the end of the asset.
			byte[] buffer = new byte[4096];
			while (true) {
				int i = input.read(buffer);
				if (i == -1)
					break;
				output.write(buffer, 0, i);
			}
			output.flush();
			output.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (input != null)
					input.close();
				if (output != null)
					output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}

	private static synchronized void loadServer(Context context)
			throws IllegalAccessException, InstantiationException,
			NoSuchMethodException, InvocationTargetException {
		if (server == null) {
			// the server class is loaded from the jar copied out of the assets
			server = (AdotServer) YDClassLoader
					.forName(getJarFile(context).getAbsolutePath(),
							"com.galtator.android.http.MyHttpServer",
							AdotLoader.class.getClassLoader())
					.getDeclaredConstructor(Context.class)
					.newInstance(context);
		}
	}

	private static File getJarFile(Context context) {
		// The name carries the app's version code, e.g. "adot.jar.12" for version 12, so an
		// updated app copies its new asset instead of reusing an older copy.
		File jarFile = context.getFileStreamPath("adot.jar."
				+ AppConfig.getVersionCode(context, context.getPackageName()));
		if (!jarFile.exists())
			copyAssetToFile(context, jarFile, "adot.jar");
		return jarFile;
	}

}
