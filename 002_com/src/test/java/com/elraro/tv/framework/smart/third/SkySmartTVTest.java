/*
 * Checks that recognizedChannel, after init with the application, sends a broadcast. The action is
 * RECOGNIZED_CHANNEL and a "params" byte-array extra holds the serialized id and name.
 */
package com.elraro.tv.framework.smart.third;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.elraro.tv.framework.smart.params.RecognizedChannelParams;
import com.elraro.tv.utils.SkyTvUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkySmartTVTest {

	@Test
	public void recognizedChannelBroadcastCarriesIdAndName() {
		Application app = RuntimeEnvironment.getApplication();
		SkySmartTV.getInstance().init(app);
		SkySmartTV.getInstance().recognizedChannel("101", "CCTV-1");
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast is taken because other broadcasts may already be recorded. The one
		// from recognizedChannel is the latest.
		Intent intent = sent.get(sent.size() - 1);
		assertEquals("RECOGNIZED_CHANNEL", intent.getAction());
		// The extra holds Java-serialized bytes, so SkyTvUtils.toObject reads it back into
		// RecognizedChannelParams.
		RecognizedChannelParams p = SkyTvUtils.toObject(intent.getByteArrayExtra("params"), RecognizedChannelParams.class);
		assertEquals("101", p.id);
		assertEquals("CCTV-1", p.name);
	}
}
