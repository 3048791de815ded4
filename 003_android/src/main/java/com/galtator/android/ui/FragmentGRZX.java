/*
 * Personal-centre page of the main screen. Each entry opens one activity through a switch on the
 * clicked view's id, and any id not listed opens Setting. refresh reads "Set"/"VersionFunction"
 * and hides the clean-history and play-history entries in the simple version. It can be called
 * again from outside after the views exist.
 */
package com.galtator.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtator.android.R;

/**
 * Page 1 of the main screen, the personal centre: opens the album, the play history, the bound
 * phones, the settings, the clean-history screen and the online-state setting. The simple version
 * ("Set"/"VersionFunction" true) hides the play-history and clean-history entries, as
 * SettingActivity hides its play-history rows.
 */
public class FragmentGRZX extends Fragment implements View.OnClickListener {
	private View cleanEntry;
	private View historyEntry;

	public FragmentGRZX() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.page_grzx, container, false);
		rootView.findViewById(R.id.grzx_album).setOnClickListener(this);
		// Kept in a field so refresh can hide it later.
		historyEntry = rootView.findViewById(R.id.grzx_history);
		historyEntry.setOnClickListener(this);
		rootView.findViewById(R.id.grzx_bind).setOnClickListener(this);
		rootView.findViewById(R.id.grzx_setting).setOnClickListener(this);
		rootView.findViewById(R.id.grzx_online).setOnClickListener(this);
		cleanEntry = rootView.findViewById(R.id.grzx_clean);
		cleanEntry.setOnClickListener(this);
		// Called here so the page starts in the right version state.
		refresh();
		return rootView;
	}

	/** Re-reads the simple/full version; does nothing before the page has its views. */
	final void refresh() {
		// Before onCreateView, or when detached, there are no views or activity to use, so nothing
		// is done.
		if (cleanEntry == null || getActivity() == null) {
			return;
		}
		// A missing preference counts as the simple version, so both entries start hidden.
		boolean simple = getActivity().getSharedPreferences("Set", Context.MODE_PRIVATE)
				.getBoolean("VersionFunction", true);
		cleanEntry.setVisibility(simple ? View.GONE : View.VISIBLE);
		historyEntry.setVisibility(simple ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		Class<?> screen;
		switch (v.getId()) {
		case R.id.grzx_album:
			screen = Image.class;
			break;
		case R.id.grzx_history:
			screen = VideoListActivity.class;
			break;
		case R.id.grzx_bind:
			screen = BindActivity.class;
			break;
		case R.id.grzx_setting:
			screen = SettingActivity.class;
			break;
		case R.id.grzx_clean:
			screen = CleanHistoryActivity.class;
			break;
		// grzx_online has no case of its own and reaches Setting through this branch, as does any
		// other id.
		default:
			screen = Setting.class;
			break;
		}
		// The activity is the context, so this must not run while the fragment is detached.
		startActivity(new Intent(getActivity(), screen));
	}
}
