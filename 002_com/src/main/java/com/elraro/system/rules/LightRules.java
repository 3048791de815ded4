/*
 * Mirrors GrayRules for the opposite effect. Each row of enableRuleList maps a value of a watched
 * key to the items to enable. initRules parses every row into the static newRules map, and
 * getNeedLightList returns the list for a key and its current value. No per-item reverse index is
 * built here.
 */
package com.elraro.system.rules;

import com.obbetia.framework.skysdk.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LightRules {
	
	//监视的key值：对应的需要打开联动的值：当前key的值
	private static String[][] enableRuleList = {
		{"SKY_CFG_TV_TV_COLOR_SYSTEM", "@str:PAL=SKY_CFG_TV_HUE;", },
		{"SKY_CFG_TV_3D_MODE", "@str:2D_TO_3D=SKY_CFG_TV_3D_DEPTH;" +
								"SIDE_BY_SIDE=SKY_CFG_TV_3D_LR_SWAP,SKY_CFG_TV_3D_TO_2D;" +
								"TOP_AND_BOTTOM=SKY_CFG_TV_3D_LR_SWAP,SKY_CFG_TV_3D_TO_2D;" +
								"AUTO=SKY_CFG_TV_3D_LR_SWAP,SKY_CFG_TV_3D_TO_2D;" },
		{"SKY_CFG_TV_3D_TO_2D", "@str:OFF_MODE=SKY_CFG_TV_3D_LR_SWAP" },
	};
	
	/**
	 * Keyed by watched key, each list holding one ValueRelate per value segment in parser
	 * iteration order. Trailing ";" in rows such as the 3D_MODE one adds no entry, because split
	 * drops trailing empty strings and the parser skips empty segments.
	 */
	private static HashMap<String, List<GrayRules.ValueRelate>> newRules = new HashMap<String, List<GrayRules.ValueRelate>>();
	
	public static void initRules() {
		for(int i=0; i<enableRuleList.length; i++) {
			parseRules(enableRuleList[i][0], enableRuleList[i][1]);
		}
	}
	
	public static void parseRules(String name, String strRules) {
		try {
			GrayRulesParser parser = new GrayRulesParser(strRules);
            if( parser != null ) {
                List<GrayRules.ValueRelate> vrs = new ArrayList<GrayRules.ValueRelate>();
    			for(int i=0; i<parser.getSize(); i++) {
    				List<String> rList = parser.getList(i);
    				if(rList != null) {
    					GrayRules.ValueRelate vr = new GrayRules.ValueRelate();
    					vr.setKey(parser.getKey(i));
    					vr.setReleteList(parser.getList(i));
    					vrs.add(vr);
    				}
    			}
                newRules.put(name, vrs);
            } else { Logger.i("parser=null"); }
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据key&value获取需要打开联动的items
	 * @param key   需进行监听的key值
	 * @param value 该key的当前的值<如果value = "PAL",那么本方法会执行 if(value.contains("PAL") == true)>
	 * @return      如果找到，返回打开联动list列表
	 */
	public static List<String> getNeedLightList(String key, String value) {		
		if(key==null || value==null) return null;
		List<GrayRules.ValueRelate> relist = newRules.get(key);
		if(relist != null) {
			for(int i=0; i<relist.size(); i++) {
				// Same first-substring-match rule as getNeedGrayList: value "SIDE_BY_SIDE" returns
				// the list SKY_CFG_TV_3D_LR_SWAP, SKY_CFG_TV_3D_TO_2D, without copying it.
				if(value.contains(relist.get(i).getKey())) {
					return relist.get(i).getReleteList();
				}
			}
			return null;
		}
		else return null;
	}
}
