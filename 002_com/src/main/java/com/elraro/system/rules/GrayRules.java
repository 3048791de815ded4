/*
 * Builds two static lookups from a fixed table of rule strings; they tell which settings items to
 * gray out when a watched setting takes a given value. initRules must run first. It passes each
 * table row through GrayRulesParser into parseRules, which fills two maps. newRules maps each
 * watched key to its value-and-items pairs and is read by getNeedGrayList. rules maps each grayed
 * item to the watched keys and values that gray it and is read by getRule. Every caller shares
 * both maps.
 */
package com.elraro.system.rules;

import com.obbetia.framework.skysdk.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GrayRules {
	/**
	 * Reverse index filled by parseRules: it maps a grayed item name to a GrayRule, whose
	 * UnitRules each hold a watched key and the comma-joined values of that key that gray the
	 * item.
	 */
	private static HashMap<String, GrayRule> rules = new HashMap<String, GrayRule>();

	private static String[][] ruleList = {
		{"TV_STRING_ATV_COLOR_SYSTEM", "@str:PAL=SKY_CFG_TV_HUE;", },
		{"SKY_CFG_TV_3D_MODE", "@str:2D_TO_3D=SKY_CFG_TV_MAGIC_PICTURE_III,SKY_CFG_TV_YUV_DISPLAY_MODE,SKY_CFG_TV_AV_DISPLAY_MODE,SKY_CFG_TV_ATV_DISPLAY_MODE,SKY_CFG_TV_VGA_DISPLAY_MODE,SKY_CFG_TV_HDMI_DISPLAY_MODE,SKY_CFG_TV_DISPLAY_MODE,SKY_CFG_TV_3D_LR_SWAP,SKY_CFG_TV_3D_TO_2D,TV_STRING_DISPLAY_MODE,SKY_CFG_TV_VIDEO_DISPLAY_MODE,SKY_CFG_TV_DTV_DISPLAY_MODE,SKY_CFG_TV_4K_IMAGE_ENHANCEMENT_PROCESSING_ENGINE;" +
										"SIDE_BY_SIDE=SKY_CFG_TV_MAGIC_PICTURE_III,TV_STRING_DISPLAY_MODE,SKY_CFG_TV_YUV_DISPLAY_MODE,SKY_CFG_TV_AV_DISPLAY_MODE,SKY_CFG_TV_ATV_DISPLAY_MODE,SKY_CFG_TV_VGA_DISPLAY_MODE,SKY_CFG_TV_HDMI_DISPLAY_MODE,SKY_CFG_TV_DISPLAY_MODE,SKY_CFG_TV_3D_DEPTH,SKY_CFG_TV_DTV_DISPLAY_MODE,SKY_CFG_TV_VIDEO_DISPLAY_MODE;" +
										"TOP_AND_BOTTOM=SKY_CFG_TV_MAGIC_PICTURE_III,TV_STRING_DISPLAY_MODE,SKY_CFG_TV_YUV_DISPLAY_MODE,SKY_CFG_TV_AV_DISPLAY_MODE,SKY_CFG_TV_ATV_DISPLAY_MODE,SKY_CFG_TV_VGA_DISPLAY_MODE,SKY_CFG_TV_HDMI_DISPLAY_MODE,SKY_CFG_TV_DISPLAY_MODE,SKY_CFG_TV_3D_DEPTH,SKY_CFG_TV_DTV_DISPLAY_MODE,SKY_CFG_TV_VIDEO_DISPLAY_MODE;" +
										"AUTO=SKY_CFG_TV_MAGIC_PICTURE_III,SKY_CFG_TV_YUV_DISPLAY_MODE,SKY_CFG_TV_AV_DISPLAY_MODE,SKY_CFG_TV_ATV_DISPLAY_MODE,SKY_CFG_TV_VGA_DISPLAY_MODE,SKY_CFG_TV_HDMI_DISPLAY_MODE,SKY_CFG_TV_DISPLAY_MODE,SKY_CFG_TV_3D_DEPTH;" +
										"OFF=SKY_CFG_TV_3D_DEPTH,SKY_CFG_TV_3D_LR_SWAP,SKY_CFG_TV_3D_TO_2D"},
		{"SKY_CFG_TV_3D_TO_2D", "@str:ON_MODE=SKY_CFG_TV_3D_LR_SWAP" },
		{"SKY_CFG_TV_IS_4K2K_MODE", "@str:ON_MODE=SKY_CFG_TV_VIDEO_DISPLAY_MODE,TV_STRING_DISPLAY_MODE" },
		{"SKY_CFG_TV_STANDBY_MODE_AP_EFFECTIVE", "@str:OFF_MODE=SKY_CFG_TV_STANDBY_MODE_AP_SWITCH" },
		{"SKY_CFG_TV_LOCAL_DIMMING_MODE", "@str:ON_MODE=SKY_CFG_TV_DREAM_PANEL,SKY_CFG_TV_MANUAL_BACKLIGHT_ADJUST;"+
										  "DEMO_MODE=SKY_CFG_TV_DREAM_PANEL,SKY_CFG_TV_MANUAL_BACKLIGHT_ADJUST"},
		{"SKY_CFG_TV_LOCAL_DIMMING_MODE_NO_BACKLIGHT", "@str:LOW_MODE=SKY_CFG_TV_DREAM_PANEL;"+
				"MID_MODE=SKY_CFG_TV_DREAM_PANEL;"+
				"HIGH_MODE=SKY_CFG_TV_DREAM_PANEL;"+
				"ON_MODE=SKY_CFG_TV_DREAM_PANEL"},	
	};
	
	/**
	 * Forward index: maps a watched key to one ValueRelate per value segment, kept in the parser's
	 * HashMap iteration order, which getNeedGrayList scans first to last.
	 */
	private static HashMap<String, List<ValueRelate>> newRules = new HashMap<String, List<ValueRelate>>(); // <key,vals> => <key,(val1,vals[])>
	
	/**
	 * Running this again leaves rules unchanged, because parseRules skips a key and value pair
	 * already recorded; newRules entries are simply replaced.
	 */
	public static void initRules() {
		for(int i=0; i<ruleList.length; i++) {
			parseRules(ruleList[i][0], ruleList[i][1]);
		}
	}

	public static GrayRule getRule(String key) {
		return rules.get(key);
	}

	public static void parseRules(String name, String strRules) {
		try {
			GrayRulesParser parser = new GrayRulesParser(strRules);
            if( parser != null ) {
                List<ValueRelate> vrs = new ArrayList<ValueRelate>();
    			for(int i=0; i<parser.getSize(); i++) {
    				List<String> rList = parser.getList(i);
    				if(rList != null ) {
    					ValueRelate vr = new ValueRelate();
    					vr.setKey(parser.getKey(i));
    					vr.setReleteList(parser.getList(i));
    					vrs.add(vr);
    					
    					// For SKY_CFG_TV_3D_MODE, SKY_CFG_TV_3D_DEPTH is listed under four values.
    					// Its first visit creates the GrayRule, and the next three append to the
    					// same UnitRule, giving a relateValue such as
    					// "SIDE_BY_SIDE,TOP_AND_BOTTOM,AUTO,OFF" in iteration order.
    					for(String item : rList) {
    						System.out.println("i="+i + " item=" + item);
    						GrayRule gRule = rules.get(item);
    						if (gRule != null) {
    							if (!gRule.contains(name)) {
    								gRule.add(new UnitRule(name, parser.getKey(i)));
    							} 
    							else {
    								UnitRule uRule = gRule.getUnitRule(name);
    								String uValue = uRule.getRelateValue();
    								// This is a substring test on the joined string, not an exact
    								// match on its parts, so a value whose text lies inside one
    								// already stored is not appended.
    								if (!uValue.contains(parser.getKey(i))) {
    									uRule.setRelateValue(uValue + "," + parser.getKey(i));
    								}
    							}
    						} 
    						else {
    							GrayRule newRule = new GrayRule();
    							newRule.add(new UnitRule(name, parser.getKey(i)));
    							rules.put(item, newRule);
    						}
    					}
    				}
    			}
                newRules.put(name, vrs);
            } else { Logger.i("parser=null"); }
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static public class ValueRelate {
		String mKey = null;
		List<String> mGrayItems = null;
		public ValueRelate() {
			mGrayItems = new ArrayList<String>();
		}
		public ValueRelate(String key, List<String> list) {
			mKey = key;
			mGrayItems = list;
		}
		public void setKey(String key) {
			mKey = key;
		}
		public String getKey() {
			return mKey;
		}
		public void setReleteList(List<String> list) {
			mGrayItems = list;
		}
		public List<String> getReleteList() {
			return mGrayItems;
		}
	}

	/**
	 * 根据key&value获取需要灰掉的items
	 * @param key   需进行监听的key值
	 * @param value 该key的当前的值
	 * @return      如果找到，返回灰掉list列表
	 */
	public static List<String> getNeedGrayList(String key, String value) {		
		if(key==null || value==null) return null;
		List<ValueRelate> relist = newRules.get(key);
		if(relist != null) {
			for(int i=0; i<relist.size(); i++) {
				// Matching is by substring and the first matching entry wins, so value "PAL", or
				// any longer value containing "PAL", selects the PAL entry. The stored list itself
				// is returned, not a copy, and null comes back when nothing matches.
				if(value.contains(relist.get(i).getKey())) {
					return relist.get(i).getReleteList();
				}
			}
			return null;
		}
		else return null;
	}
	
	/**
	 * Reverse-index entry for one grayed item; relatives holds at most one UnitRule per watched
	 * key, since parseRules checks contains before adding.
	 */
	static public class GrayRule {
		public String key = null;

		public List<UnitRule> relatives = new ArrayList<UnitRule>();

		public List<UnitRule> getRelatives() {
			return relatives;
		}

		public void add(UnitRule unit) {
			if (relatives == null) {
				relatives = new ArrayList<UnitRule>();
			}
			relatives.add(unit);
		}

		public UnitRule getUnitRule(String key) {
			if (relatives != null) {
				for (UnitRule unit : relatives) {
					if (unit.relateKey.equals(key))
						return unit;
				}
			}
			return null;
		}

		public boolean contains(String key) {
			if (relatives != null) {
				for (UnitRule unit : relatives) {
					if (unit.relateKey.equals(key))
						return true;
				}
			}
			return false;
		}

	}
	static public class UnitRule {
		private String relateKey = null;
		private String relateValue = null;

		public UnitRule(String key, String value) {
			relateKey = key;
			relateValue = value;
		}

		public String getRelateKey() {
			return relateKey;
		}

		public String getRelateValue() {
			return relateValue;
		}

		public void setRelateValue(String value) {
			relateValue = value;
		}

	}

	public static void main(String[] argv) {
	}
}
