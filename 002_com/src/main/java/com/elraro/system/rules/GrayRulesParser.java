/*
 * Parses a rule string made of "@str:" followed by ";"-separated "name=value" segments into a
 * name-to-value map, then exposes the map by name or by position. Position lookups (getKey,
 * getList) walk the HashMap's entry iterator. Index order is therefore the map's iteration order,
 * and each call walks up to that index.
 */
package com.elraro.system.rules;

import com.obbetia.framework.skysdk.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GrayRulesParser {
	final String StringPrefix = "@str:";
	private HashMap<String, String> values;

	public GrayRulesParser() {
		values = new HashMap<String, String>();
	}

	public GrayRulesParser(String data) {
		values = new HashMap<String, String>();
		parserString(data);
	}

	public void parserString(String data) {
		if (data != null) {
			if (data.startsWith(StringPrefix)) {
				values.clear();

				String valuString = data.substring(StringPrefix.length());
				String[] valuePaar = valuString.split(";");

				for (int i = 0; i < valuePaar.length; i++) {
					if (valuePaar[i].length() > 0) {
						// "A=x,y" gives key "A" with value "x,y"; a segment with no "=" or more
						// than one, such as "A" or "A=b=c", stores key "A" untrimmed with an empty
						// value.
						String temp[] = valuePaar[i].split("=");
						if (temp.length == 2) {
							values.put(temp[0].trim(), temp[1].trim());
						} else {
							values.put(temp[0], "");
						}
					}
				}
			} else {
				Logger.error("INVALID SKY DATA FORMAT");
			}
		}
	}

	public String getStringValue(String key) {
		return values.get(key) == null ? null : new String(values.get(key));
	}

	public boolean hasValue(String key) {
		return values.containsKey(key);
	}

	public void removeValue(String key) {
		values.remove(key);
	}

	public List<String> getStringListValue(String key) {
		List<String> results = new ArrayList<String>();
		String totalString = getStringValue(key);
		if (totalString == null) {
			results = null;
		} else {
			// Values of two or fewer characters, including the empty value, yield an empty list
			// rather than null; null is returned only for a name not in the map.
			if (totalString.length() > 2) {
				String[] subStrings = totalString.split(",");
				for (String item : subStrings) {
					results.add(item);
				}
			}
		}
		return results;
	}

	public int getSize() {
		return values.size();
	}

	public String getKey(int index) {
		int i = 0;
		String s = null;
		Iterator<Map.Entry<String, String>> iter = values.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			Object key = entry.getKey();
			if( index == i) {
				s = key.toString();
				break;
			}
			i++;
		}
		return s;
	}
	
	public List<String> getList(int index) {
		return getStringListValue(getKey(index));
	}
}
