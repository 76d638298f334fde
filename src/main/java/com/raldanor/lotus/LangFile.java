/*
 * Holds one global table that maps keys to display text. Get falls back to the key itself when no
 * entry exists. LoadMap adds entries parsed from "key=value;" lines to whatever is already loaded,
 * and Clear empties the table.
 */
package com.raldanor.lotus;

import java.util.HashMap;

public class LangFile {
	
	private static HashMap<String, String> map = new HashMap<String, String>();
	
	public static void Clear() {
		map = new HashMap<String, String>();
	}
	
	public static String Get(String key) {
		if (map.containsKey(key)) {
			return map.get(key);
		}
		return key;
	}
	
	public static void LoadMap(String dat) {
		// Removing carriage returns and adding a final newline lets the last entry split too.
		// "a=1;\r\nb=2;" becomes the pieces "a=1" and "b=2".
		dat = dat.replaceAll("\r", "");
		dat = dat + "\n";
		String[] lines = dat.split(";\n");
		
		
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].contains("=")) {
				String line = lines[i];
				String key = "";
				int separatorPoint = -1;
				int j = 0;
				// The key is the text before the first '=', and the value keeps any later '='.
				// "x=a=b" maps "x" to "a=b".
				while (separatorPoint == -1) {
					if (line.charAt(j) == '=') {
						separatorPoint = j;
					}else {
						key = key + line.charAt(j);
					}
					j++;
				}
				String text = line.substring(separatorPoint + 1);
				map.put(key, text);
			}
		}
	}

}
