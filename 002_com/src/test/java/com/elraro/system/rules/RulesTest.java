/*
 * Tests the parsing of the gray and light rule strings. The format is "@str:" followed by
 * "MODE=ITEM,ITEM" entries separated by ";". A lookup with an unknown key or mode gives null, and
 * a string without the prefix yields no rules at all.
 */
package com.elraro.system.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class RulesTest {

	@Test
	public void grayListFollowsParsedRules() {
		// PAL maps to two items and NTSC to one, so the lookups check both the split on ";" and
		// the split on ",".
		GrayRules.parseRules("GRAY_KEY", "@str:PAL=ITEM_HUE,ITEM_TINT;NTSC=ITEM_SHARP");
		assertEquals(Arrays.asList("ITEM_HUE", "ITEM_TINT"), GrayRules.getNeedGrayList("GRAY_KEY", "PAL"));
		assertEquals(Arrays.asList("ITEM_SHARP"), GrayRules.getNeedGrayList("GRAY_KEY", "NTSC"));
		assertNull(GrayRules.getNeedGrayList("GRAY_KEY", "SECAM"));
		assertNull(GrayRules.getNeedGrayList("OTHER_KEY", "PAL"));
	}

	@Test
	public void lightListFollowsParsedRules() {
		// The trailing ";" must not add an empty mode.
		LightRules.parseRules("LIGHT_KEY", "@str:OFF_MODE=ITEM_SWAP,ITEM_DEPTH;");
		assertEquals(Arrays.asList("ITEM_SWAP", "ITEM_DEPTH"), LightRules.getNeedLightList("LIGHT_KEY", "OFF_MODE"));
		assertNull(LightRules.getNeedLightList("LIGHT_KEY", "ON_MODE"));
	}

	@Test
	public void malformedStringGivesNoRules() {
		// Without the "@str:" prefix the parser finds zero entries, and getList(0) gives null
		// rather than throwing.
		GrayRulesParser parser = new GrayRulesParser("PAL=ITEM_HUE");
		assertEquals(0, parser.getSize());
		assertNull(parser.getList(0));
		GrayRules.parseRules("BAD_KEY", "PAL=ITEM_HUE");
		assertNull(GrayRules.getNeedGrayList("BAD_KEY", "PAL"));
	}
}
