/*
 * Fixed file-system locations for TV guide files and local screensaver assets, built with
 * File.separator.
 */
package com.elraro.tv.define;

import java.io.File;

public class SkyTvVarDefine
{

	//TV guide 文件保存路径
	public static final String SEARCH_GUIDE_FILE__PATH					= "/data" + File.separator + "ccos" + File.separator;
	/**
	 * With the "/" separator used on Android, this resolves to "/data/ccos/searchGuideFile"; the
	 * start guide file sits beside it in the same directory.
	 */
	public static final String SEARCH_GUIDE_FILE_ABSOLUTEPATH				= SEARCH_GUIDE_FILE__PATH + "searchGuideFile";
	public static final String START_GUIDE_FILE_ABSOLUTEPATH				= SEARCH_GUIDE_FILE__PATH + "startGuideFile";

	public static final String SCREENSAVER_LOCAL_ABSOLUTEPATH			= "/system" + File.separator + "etc" + File.separator + "screensaver_local" + File.separator;

}
