/*
 * Preference screen with one list preference, "onlineState", whose summary follows the chosen
 * value and whose value is reset from AppConfig's online state on every resume.
 */
package com.galtator.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.PreferenceActivity;

import com.galtator.android.R;
import com.galtator.android.utils.AppConfig;

public class Setting extends PreferenceActivity implements OnPreferenceChangeListener{
	ListPreference onlineStatePref = null;
	private Handler handler = new DelayedRefreshHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		onlineStatePref = (ListPreference)findPreference("onlineState");
		onlineStatePref.setOnPreferenceChangeListener(this);
	}
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// newValue is compared as the string "true"; returning true lets the preference store it,
		// and a delayed message 1 goes to the handler after 1000 ms.
		if ("true".equals(newValue.toString())) {
			onlineStatePref.setSummary(R.string.onlineStateOpen);
		} else {
			onlineStatePref.setSummary(R.string.onlineStateClosed);
		}
		handler.sendEmptyMessageDelayed(1,1000);
		return true;
	}
	@Override
	public void onResume() {
		super.onResume();
		// AppConfig wins over the stored preference: the list value and summary are rewritten to
		// match it each time the screen resumes.
		if (AppConfig.isOnline(this)) {
			onlineStatePref.setValue("true");
			onlineStatePref.setSummary(R.string.onlineStateOpen);
		} else {
			onlineStatePref.setValue("false");
			onlineStatePref.setSummary(R.string.onlineStateClosed);
		} 
	}
}
