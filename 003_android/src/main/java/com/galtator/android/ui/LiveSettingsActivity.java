/*
 * Lets the user choose one of two live-TV apps and stores the chosen package name under "LiveApp"
 * in the "Set" preferences; the list shows one checked row that mirrors the stored value, and each
 * tap overwrites it.
 */
package com.galtator.android.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galtator.android.R;

public class LiveSettingsActivity extends Activity implements OnItemClickListener {
	/**
	 * Row labels; their order must match the position-to-package mapping in onItemClick.
	 */
	private static String[] players = {"PPTV播放器", "HDP播放器"};
	private SharedPreferences prefs;
	private ListView listView;
	private void saveLiveApp(String packageName) {
		prefs.edit().putString("LiveApp", packageName).commit();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_setting_layout);
		prefs = getSharedPreferences("Set", Context.MODE_MULTI_PROCESS);
		String liveApp = prefs.getString("LiveApp", "com.pplive.androidtv");
		listView =(ListView)findViewById(R.id.video_app_lv);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.list_item_single_choice,players);
		listView.setAdapter(adapter);
		listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		// Row 0 is checked only when the stored value equals the default package, so any other
		// stored value, known or not, checks row 1.
		listView.setItemChecked("com.pplive.androidtv".equals(liveApp)?0:1, true);
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(position) {
		case 0: saveLiveApp("com.pplive.androidtv");break;
		case 1: saveLiveApp("hdpfans.com"); break;
		}
	}
}
