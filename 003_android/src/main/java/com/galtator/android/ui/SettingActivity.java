/*
 * Settings list with three confirm-first actions (clear album, clear play history, toggle aspect
 * mode) plus a row that opens LiveSettingsActivity. A row tap records the action and shows the
 * shared dialog; the dialog's positive button runs it. The screen also watches two content URIs
 * for changes and loads the IP address on background threads.
 */
package com.galtator.android.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galtator.android.MyProvider;
import com.galtator.android.R;
import com.galtator.android.providers.AdotUris;
import com.galtator.android.view.CommonDialog;

public class SettingActivity extends FragmentActivity implements OnClickListener,OnItemClickListener {
	static String[] menuItems = new String[] {
		"清空相册","清空播放历史","画面比例"
	};
	static String[] albumItems = new String[] {
		"清空相册"
	};
	protected LayoutInflater inflater;
	private ListView listView;
	TextView ipTextView;
	private CommonDialog dialog;
	ContentResolver resolver;
	AbsListView.LayoutParams itemLayoutParams;
	private SharedPreferences prefs;
	boolean versionEnabled;
	boolean fullscreen;
	int[] initialIndices = new int[]{-1,-1};
	/**
	 * Set by onItemClick just before the dialog opens and read by onClick; at -1, or after tapping
	 * row 3, a confirmation does nothing.
	 */
	private int selectedAction = -1;
	ContentObserver contentObserver = new DataChangeObserver(this,new Handler());
	Handler handler = new UiHandler(this);
	BaseAdapter adapter = new SettingsAdapter(this);
	final void loadIpAddress() {
		Thread thread = 
			new Thread(new IpLookupTask(this));
		 
		thread.start();
	}
	/**
	 * Clearing runs on a new thread per confirmation, using the ContentResolver; the aspect toggle
	 * is written at once and the list is redrawn so its row shows the new mode.
	 */
	public void onClick(View v) {
		ContentResolver cr = getContentResolver();
		if (selectedAction == 0) {
			Thread thread = new Thread(new ClearAlbumTask(this, cr));	
			thread.start();
		} else if (selectedAction == 1) {
			Thread thread = new Thread(new ClearHistoryTask(this, cr));	
			thread.start();
		} else if (selectedAction == 2) {
			fullscreen = !fullscreen;
			prefs.edit().putBoolean("fullscreen", fullscreen).commit();
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_layout);
		 
		inflater = LayoutInflater.from(getApplicationContext());		
		resolver = getContentResolver();
		// Both observers watch descendant URIs too; onDestroy unregisters the same observer.
		resolver.registerContentObserver(AdotUris.BASE_URI, true, contentObserver);
		resolver.registerContentObserver(MyProvider.shareImgUri, true, contentObserver);
		listView = (ListView)findViewById(R.id.setting_lv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		int height = getResources().getDimensionPixelSize(R.dimen.video_history_item_height);
		itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		if (dialog == null) {
			dialog = new CommonDialog(this);
		}
		dialog.setPositiveButtonOnClick(this);
		prefs = getSharedPreferences("Set", Context.MODE_MULTI_PROCESS);
		versionEnabled = prefs.getBoolean("VersionFunction", true);
		fullscreen = prefs.getBoolean("fullscreen", false);
		ipTextView = (TextView)findViewById(R.id.ip_textView);
		// One lookup thread starts here and a second, separate IpRefreshThread right after.
		loadIpAddress();
		Thread ipthread = new IpRefreshThread(this);
		ipthread.start();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.Destroy();
			dialog = null;
		}
		resolver.unregisterContentObserver(contentObserver);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch(position) {
		case 0:
			selectedAction = 0;
			dialog.setMessage("是否清空相册?");
			dialog.show();
			break;
		case 1:
			selectedAction = 1;
			dialog.setMessage("是否清空播放历史?");
			dialog.show();
			break;
		case 2:
			selectedAction = 2;
			String msg;
			if (fullscreen) {
				msg = "设置画面比例为原始比例？";
			} else {
				msg = "设置画面比例为自动全屏？";
			}
			dialog.setMessage(msg);
			dialog.show();
			break;
		case 3:
			Intent intent = new Intent(this,LiveSettingsActivity.class);
			startActivity(intent);
			break;
		}
	}
}
