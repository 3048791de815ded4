/*
 * Main screen: three fragment pages in a ViewPager, switched by a tab indicator, under a header
 * showing the date, version and a device label. The "VersionFunction" flag in the "Set"
 * preferences is seeded once from manifest meta-data and flipped through the menu-key dialog.
 * refreshVersionState applies the flag to the tab bar after each change and on resume. The "flag"
 * value in the "Acitivity" preferences, shared with SplashActivity, marks the first launch.
 */
package com.galtator.android.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oem.InfoService;
import com.galtator.android.R;
import com.galtator.android.utils.AppConfig;
import com.galtator.android.utils.LogUtils;
import com.galtator.android.utils.bitmap.ImageCacheConfig;
import com.galtator.android.utils.bitmap.ImageFetcher;
import com.galtator.android.utils.bitmap.ImageLoader;
import com.galtator.android.view.CommonDialog;
import com.galtator.android.view.TextPageIndicator;
import com.galtator.android.view.TextPageIndicator.TabListener;

import java.text.MessageFormat;
import java.util.Calendar;

public class MainActivity extends FragmentActivity implements OnClickListener, TabListener {
	private ViewGroup rootLayout;
	private ViewPager pager;
	TextPageIndicator tabBar;
	private ImageFetcher imageFetcher;
	boolean versionEnabled;
	MainPagerAdapter pagerAdapter;
	private CommonDialog dialog;
	/**
	 * Indexed Monday first: index 0 is Monday and index 6 is Sunday.
	 */
	private String[] weekdays = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};
	private boolean menuClickEnabled = true;
	 
	/**
	 * Reads the flag (default true) and sets the tab bar's container; when the flag is on and the
	 * pager shows page 2, tab bar and pager both move to page 1. tabBar must already be assigned,
	 * because containerChanged is called on it before any null test.
	 */
	private void refreshVersionState() {
	    SharedPreferences prefs = getSharedPreferences("Set", Context.MODE_PRIVATE);
		versionEnabled = prefs.getBoolean("VersionFunction", true);
		if (versionEnabled) { 
			tabBar.containerChanged(true);
			if (tabBar != null && pager != null) {
				if (pager.getCurrentItem() == 2) {
					tabBar.setSelectedPos(1);
					pager.setCurrentItem(1);
				}
			}
		} else {
			tabBar.containerChanged(false);
		}
	
	}
	public final ImageLoader getImageLoader() {
		return imageFetcher;
	}
	/**
	 * Positive button of the menu-key dialog: flips the stored flag, re-applies it, then refreshes
	 * page 1, which must be the FragmentGRZX added second in onCreate or the cast fails.
	 */
	public void onClick(View v) {
		SharedPreferences prefs = getSharedPreferences("Set", Context.MODE_PRIVATE);
		boolean b = prefs.getBoolean("VersionFunction", true);
		prefs.edit().putBoolean("VersionFunction", !b).commit();
		refreshVersionState();
		// versionEnabled sets the adapter's count, so the pager is told of the change.
		pagerAdapter.notifyDataSetChanged();
		FragmentGRZX fragment = (FragmentGRZX)pagerAdapter.getItem(1);
		fragment.refresh();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		Intent intent = new Intent();
		intent.setClassName("com.galtator.android", "com.galtator.android.MyService");
		startService(intent);
		sendBroadcast(new Intent("com.galtator.android.START_SERVER"));		 
		rootLayout = (ViewGroup)getLayoutInflater().inflate(R.layout.main_new, null);
		setContentView(rootLayout);	
		SharedPreferences prefs = getSharedPreferences("Set",Context.MODE_PRIVATE);
		LogUtils.e("MainActivity", "contains " + prefs.contains("VersionFunction"));
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			if (info != null && info.metaData != null) {
				menuClickEnabled = info.metaData.getBoolean("MenuClick",true);
				// The manifest value seeds the preference only while the user has never set it, so
				// a toggle made through the dialog survives later launches.
				if (!prefs.contains("VersionFunction")) {
					if (info.metaData.containsKey("VersionFunction")) {
						boolean verfunc = info.metaData.getBoolean("VersionFunction");
						LogUtils.e("MainActivity", "verfunc="+verfunc);
						prefs.edit().putBoolean("VersionFunction", verfunc).commit();	
					}
				}
			}
		} catch(Exception e) {
			// A failed meta-data read leaves menuClickEnabled true and the preference unseeded.
			e.printStackTrace();
		}
		ImageCacheConfig config = new ImageCacheConfig(this,"thumbs");
		config.diskCacheEnabled = false;
		config.setMemCacheSizePercent(0.25f);
		imageFetcher = new ImageFetcher(this,1920,1080);
		imageFetcher.setImageFadeIn(true);
		imageFetcher.addImageCache(config);
		if (dialog == null) {
			dialog = new CommonDialog(this);
		}
		dialog.setPositiveButtonOnClick(this);
        TextView txtCurrentDate = (TextView)findViewById(R.id.txtCurrentDate);
        TextView xq =(TextView)findViewById(R.id.xq);
  	  Calendar c =  Calendar.getInstance();
  	  int month = c.get(Calendar.MONTH);
  	  int day = c.get(Calendar.DAY_OF_MONTH);
		  c.setFirstDayOfWeek(Calendar.MONDAY);
		  // DAY_OF_WEEK runs Sunday=1 to Saturday=7; subtracting 1 and mapping 0 to 7 gives
		  // Monday-first numbers, e.g. Wednesday 4-1=3 selects weekdays[2] and Sunday becomes 7,
		  // selecting weekdays[6]. MONTH is zero-based, hence month+1.
		  int weekeday = c.get(Calendar.DAY_OF_WEEK)-1;
		  if (weekeday == 0) weekeday = 7;
  	  txtCurrentDate.setText(new StringBuilder().append((month+1) + "月").append(day + "日"));
  	  xq.setText(new StringBuilder().append(weekdays[weekeday-1]));
  	  TextView tvVer = (TextView)findViewById(R.id.tv_ver);
  	  try {
  		  String version = "V" + getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
  		  tvVer.setText(version);
  	  } catch(Exception e) {
  		  
  	  }
  	  // The device label takes a brand keyword found in the product string in place of that
  	  // string, or empty for null; a TV id of at least six characters adds its last four, e.g.
  	  // "ABCD1234" adds "_1234".
  	  String dispname = AppConfig.getPrd(this);
  	  if (dispname != null) {
  		  if (dispname.indexOf("Obbetia") != -1) {
  			  dispname = "Obbetia";
  		  } else if (dispname.indexOf("Coocaa") != -1) {
  			  dispname = "Coocaa";
  		  }
  	  } else {
  		  dispname = "";
  	  }
  	  String tvId = AppConfig.getTvId(this);
  	  if (tvId != null && tvId.length() >= 6) {
  		  dispname += "_" + tvId.substring(tvId.length()-4,tvId.length());
  	  }
  	  
  	  // For one product value, a non-blank sub-brand replaces the label prefix, but only when the
  	  // id is long enough.
  	  if ("Haier".equalsIgnoreCase(AppConfig.getPrd(this))) {
  	  	InfoService info = new InfoService(this);
  	  	String subbrand = info.getValueByKey("sub-brand");
          if (subbrand != null && subbrand.trim().length() > 0) {
          	tvId = AppConfig.getTvId(this);
        	if (tvId != null && tvId.length() >= 6) {
      		  dispname = subbrand + "_" + tvId.substring(tvId.length()-4,tvId.length());
        	}
          }
  	  }
  	  ((TextView)findViewById(R.id.tv_id)).setText(MessageFormat.format(getString(R.string.localId),dispname));
		tabBar = (TextPageIndicator)findViewById(R.id.tabar);
		tabBar.setFocusable(false);
		tabBar.setFocusableInTouchMode(false);
		tabBar.registTabListener(this);		
		// pager is still null here, so only the tab bar container is set.
		refreshVersionState();
		pagerAdapter = new MainPagerAdapter(this,getSupportFragmentManager());
		// Page order 0, 1, 2 is relied on by onClick, refreshVersionState and the first-launch
		// code.
		pagerAdapter.addFragment(new FragmentWXHD());
		pagerAdapter.addFragment(new FragmentGRZX());
		pagerAdapter.addFragment(new FragmentJCTJ());
		pager = (ViewPager)findViewById(R.id.guidePages);
		// A limit of 5 is more than the three pages, so all of them stay attached.
		pager.setOffscreenPageLimit(5);
		pager.setOnPageChangeListener(new MainPageChangeListener(this));
		pager.setAdapter(pagerAdapter);
		String prd = AppConfig.getPrd(this);
		// When the online service is off, one product value asks the user before enabling it;
		// every other product enables it silently.
		if (!AppConfig.isOnline(this)) {
			if ("Changhong".equalsIgnoreCase(prd)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("警告");
				builder.setMessage("您已关闭微信传屏服务，无法实现微信传屏，是否开启?");
				builder.setPositiveButton(R.string.yes, new EnableOnlineListener(this));
				builder.setNegativeButton(R.string.cancel,new DialogCancelListener(this) );
				builder.show();
			} else {
				AppConfig.setOnline(this);
			}
		}
		// The flag stays true until this first launch clears it, which opens page 0 and calls
		// onFirstLaunch once; later launches open on page 1.
		SharedPreferences sp = getSharedPreferences("Acitivity", Context.MODE_PRIVATE);
		boolean flag = sp.getBoolean("flag", true);
		if (flag) {
			if (tabBar != null) {
				tabBar.setSelectedPos(0);
				pager.setCurrentItem(0);
			}
			sp.edit().putBoolean("flag", false).commit();
			FragmentWXHD fragment = (FragmentWXHD)pagerAdapter.getItem(0);
			fragment.onFirstLaunch();
		} else {
			if (tabBar != null) {
				tabBar.setSelectedPos(1);
				pager.setCurrentItem(1);
			}
		}
		Intent intent2 = new Intent("com.galtator.action.RecvMyTasks");
		intent2.setPackage(this.getPackageName());
		sendBroadcast(intent2);
		// A true "boolean_key" extra overrides the page chosen above.
		if (getIntent().getBooleanExtra("boolean_key", false)) {
			if (tabBar != null && pager != null) {
				tabBar.setSelectedPos(0);
				pager.setCurrentItem(0);
			}			 
		} 
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		imageFetcher.closeCache();
		LogUtils.e("MainActivity","OnDestroy kill myself");
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		if (dialog != null) {
			dialog.Destroy();
			dialog = null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		// The dialog message follows the current flag; the key still goes on to super.
		case KeyEvent.KEYCODE_MENU:
			if (menuClickEnabled) {
				SharedPreferences prefs = getSharedPreferences("Set",Context.MODE_PRIVATE);
				boolean b = prefs.getBoolean("VersionFunction", true);
				dialog.setMessage(b?"开启完整版":"关闭完整版");
				dialog.show();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	 
	@Override
	protected void onResume() {
		super.onResume();
		// Undoes onStop's setExitTasksEarly(true) and re-applies the stored flag.
		imageFetcher.setExitTasksEarly(false);
		refreshVersionState();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels pending loads and makes new ones exit early until onResume, then writes the
		// cache out.
		imageFetcher.stopWork();
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCache();
	}
	@Override
	public void onTabChanged(int pos) {
		pager.setCurrentItem(pos);
	}
}
