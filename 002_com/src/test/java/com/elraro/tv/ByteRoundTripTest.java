/*
 * Checks that several data classes survive conversion to bytes and back through their byte-array
 * constructors or deSerialize. The data covers UI data nested in TCUIData, vote data with an
 * option list, EPG parameters carrying a SkyTvObject, and crash info sent as a string. Each test
 * builds an object, serializes it, rebuilds it and compares its fields. The EPG case also proves
 * that afterDeserialize runs on the nested object.
 */
package com.elraro.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elraro.tv.define.object.SkyTvObject;
import com.elraro.tv.define.uilogic.params.EPGOnKeyEventTVViewParmas;
import com.elraro.tv.define.uilogic.params.EPGRequestPageTVViewParmas;
import com.elraro.tv.framework.interactive.data.SkyVoteData;
import com.elraro.tv.framework.interactive.data.SkyVoteOption;
import com.elraro.tv.framework.ui.uidata.TCUIData;
import com.elraro.tv.framework.ui.uidata.common.ScreenDisplayUIData;
import com.obbetia.framework.skysdk.crashhandler.InfoCollectData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class ByteRoundTripTest {

	/**
	 * restored is transient, so it is false after plain deserialization. It can only be true if
	 * the reading code calls afterDeserialize.
	 */
	static class Channel extends SkyTvObject {
		String id = "ch7";
		transient boolean restored = false;

		@Override
		public void afterDeserialize() {
			restored = true;
		}
	}

	@Test
	public void uiDataRoundTrip() {
		ScreenDisplayUIData screen = new ScreenDisplayUIData();
		screen.setDisplayName("CCTV-1");
		screen.addInfo("HD");
		TCUIData data = new TCUIData();
		data.setType("screen");
		data.setUIData(screen);
		// The copy is built from getBytes alone, so type and the nested screen data must both be
		// inside those bytes.
		TCUIData back = new TCUIData(data.getBytes());
		assertEquals("screen", back.getType());
		ScreenDisplayUIData s = (ScreenDisplayUIData) back.getUIData();
		assertEquals("CCTV-1", s.getDisplayName());
		assertEquals(Arrays.asList("HD"), s.getInfos());
	}

	@Test
	public void voteDataRoundTrip() {
		SkyVoteOption option = new SkyVoteOption();
		option.optionId = "o1";
		option.content = "yes";
		SkyVoteData vote = new SkyVoteData();
		vote.voteId = "v1";
		vote.voteLimitNum = 2;
		// A real ArrayList is used so the list itself serializes cleanly.
		vote.optionList = new ArrayList<SkyVoteOption>(Arrays.asList(option));
		SkyVoteData back = new SkyVoteData(vote.toBytes());
		assertEquals("v1", back.voteId);
		assertEquals(2, back.voteLimitNum);
		assertEquals("yes", back.optionList.get(0).content);
	}

	@Test
	public void epgParamsRoundTrip() {
		// The inner object is serialized and the outer one rebuilt from its bytes, so each field
		// is checked after a full trip.
		EPGRequestPageTVViewParmas page = new EPGRequestPageTVViewParmas(new EPGRequestPageTVViewParmas("channel", 3).getBytes());
		assertEquals("channel", page.type);
		assertEquals(3, page.page);

		EPGOnKeyEventTVViewParmas key = new EPGOnKeyEventTVViewParmas(new EPGOnKeyEventTVViewParmas(21, "event", new Channel()).getBytes());
		assertEquals(21, key.keyCode);
		assertEquals("event", key.type);
		assertEquals("ch7", ((Channel) key.obj).id);
		// This holds only if afterDeserialize was called on the nested Channel.
		assertTrue(((Channel) key.obj).restored);
	}

	@Test
	public void infoCollectDataRoundTrip() {
		// The message holds "=", "&", a space and "%" to check that the string form keeps these
		// characters through deSerialize.
		InfoCollectData info = new InfoCollectData("com.example.tv", "a=b&c 100%");
		// The empty strings are placeholders that deSerialize must overwrite. extraInfo is never
		// set, so it must stay null.
		InfoCollectData back = new InfoCollectData("", "");
		back.deSerialize(info.toSkyData().toString());
		assertEquals("com.example.tv", back.pkgName);
		assertEquals("a=b&c 100%", back.message);
		assertNull(back.extraInfo);
	}
}
