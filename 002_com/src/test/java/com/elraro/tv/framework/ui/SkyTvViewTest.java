/*
 * Tests SkyTvView under Robolectric. A child added with addView appears only after the main looper
 * runs. Focus and key events reach the listeners set on the view, focus first and then the key.
 */
package com.elraro.tv.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkyTvViewTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void addedChildAppearsAfterMainLooperRuns() {
		SkyTvView v = new SkyTvView(context);
		v.addView(new View(context));
		// addView does not add at once; the child count stays 0 until queued main-looper work
		// runs.
		assertEquals(0, v.getChildCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, v.getChildCount());
	}

	@Test
	public void focusAndKeyEventsReachListeners() {
		final List<String> seen = new ArrayList<String>();
		SkyTvView v = new SkyTvView(context);
		v.setOnTvViewFocusChangeListener((view, hasFocus) -> seen.add("focus:" + hasFocus));
		v.setOnTvViewKeyListener((view, keyCode, event) -> seen.add("key:" + keyCode));
		v.setFocusableInTouchMode(true);
		// Focusable in touch mode and a 10 by 10 layout let requestFocus succeed off a real
		// screen.
		v.layout(0, 0, 10, 10);
		assertTrue(v.requestFocus());
		assertTrue(v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
		// 23 is the value of KEYCODE_DPAD_CENTER. The focus entry comes first because focus was
		// requested before the key was sent.
		assertEquals(Arrays.asList("focus:true", "key:23"), seen);
	}
}
