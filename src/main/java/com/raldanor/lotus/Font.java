/*
 * Loads a bitmap font description from JSON text, registers the font's texture with TextureEngine,
 * and builds a map from each character to its glyph rectangle and spacing metrics. The JSON can
 * come from a classpath resource, a local file, or a URL that is first downloaded into the texture
 * cache, and all three routes end in ImportData. A font is added to the static name-keyed registry
 * only once its whole JSON has parsed. GetFont reads that registry and falls back to the font
 * installed by SetDefault.
 */
package com.raldanor.lotus;

import com.raldanor.lotus.texture.TextureEngine;
import com.raldanor.lotus.utils.FileDownload;
import com.raldanor.lotus.utils.Fs;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Font {
	
	private static HashMap<String, Font> fontMap = new HashMap<String, Font>();
	private static Font defaultFont = null;
	public static Font GetFont(String id) {
		// An unknown id returns defaultFont, which stays null until SetDefault has run.
		if (fontMap.get(id) != null) {
			return fontMap.get(id);
		}else {
			return defaultFont;
		}
	}
	public static void SetDefault() {
		// ImportData registers this font under "calibri" in fontMap, and Text.defaultFont is
		// pointed at the same name.
		Font font = new Font("calibri");
		font.ImportLocal("com/raldanor/lotus/resources/fonts/calibri.json");
		defaultFont = font;
		Text.defaultFont = "calibri";
	}
	
	
	
	
	String name = "";
	String texture = "";
	
	
	boolean bold = false;
	boolean filter = true;
	
	
	float width = 0;
	float height = 0;
	float largestChar = 0;
	
	
	public Font(String name) {
		this.name = name;
		if (this.name.equals("")) {
			// An empty name gets a random "FONT" name in the range 0 to 1000000, so the texture id
			// and registry key are never blank.
			this.name = "FONT" + Math.round(Math.random() * 1000000);
		}
		
		
	}
	
	public void ImportURL(String URL) {
		// The cache file name depends only on the font name. If that file already exists, nothing
		// is downloaded and the cached copy is read, even when the URL differs.
		if (!new File(Lotus.singleton.FileLocations().TextureCache().getAbsolutePath() + "/com.raldanor.font." + name + ".json").exists()) {
			try {
				FileDownload download = new FileDownload(URL, new File(Lotus.singleton.FileLocations().TextureCache().getAbsolutePath() + "/com.raldanor.font." + name  + ".json"));
				download.Start();
			} catch (IOException e) {
				// The download writes through a temp file, so no cache file is left to read.
				e.printStackTrace();
				return;
			}
		}
		
		ImportData(Fs.ReadText(new File(Lotus.singleton.FileLocations().TextureCache().getAbsolutePath() + "/com.raldanor.font." + name + ".json")));
		
		
	}
	
	public void ImportLocal(String ioLocation) {
		try {
			String dat = Fs.GetResourceFileAsString(ioLocation);
			this.ImportData(dat);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	public void ImportFile(File fileLocation) {
		if (fileLocation.exists()) {
			this.ImportData(Fs.ReadText(fileLocation));
		}else {
			LotusDebug.Error("Font at " + fileLocation + " does not exist");
		}
	}
	/**
	 * Resets the size fields but not the characters map, so a second import into the same Font
	 * adds to or overwrites the earlier glyphs.
	 */
	void ImportData(String result) {
		largestChar = 0;
		width = 0;
		height = 0;
		
		try {
			JSONParser parser = new JSONParser();
			JSONObject json = null;
			
			json = (JSONObject) parser.parse(result);
			// Without an "antialias" key, filter keeps its default of true. Any value other than
			// the text "true" (ignoring case) gives false.
			if (json.get("antialias") != null) {
				filter = Boolean.parseBoolean(String.valueOf(json.get("antialias")));
			}
			
			// Textures whose value starts with "http" go through the URL loader. Either way, the
			// texture id is "lotus.engine.font." plus the font name.
			if (json.get("texture").toString().startsWith("http")) {
				TextureEngine.AddURLToGlobalList("lotus.engine.font." + name + ".texture", (String) json.get("texture"), filter);
				texture =  "lotus.engine.font." + name + ".texture";
			}else {
				// A path counts as outside when it starts with "./" or "/", or has a colon in its
				// first two characters. For example, "C:/fonts/a.png" gives "C:". A one-character
				// value other than "/" makes substring throw, so the font is not registered.
				boolean outside = json.get("texture").toString().startsWith("./") || json.get("texture").toString().startsWith("/") || json.get("texture").toString().substring(0, 2).contains(":");
				TextureEngine.AddToGlobalList("lotus.engine.font." + name + ".texture", json.get("texture").toString(), outside, filter);
				texture =  "lotus.engine.font." + name + ".texture";
			}
			
			
			width = Float.parseFloat(String.valueOf(json.get("width")));
			height = Float.parseFloat(String.valueOf(json.get("height")));
			
			JSONObject characters = (JSONObject) json.get("characters");
			Iterator<String> iterator = characters.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				JSONObject charDat = (JSONObject) characters.get(key);
				// Only the first character of each key is used, and an empty key throws.
				Char charObject = new Char(key.toCharArray()[0], Integer.parseInt(String.valueOf(charDat.get("x"))), Integer.parseInt(String.valueOf(charDat.get("y"))), Integer.parseInt(String.valueOf(charDat.get("width"))), Integer.parseInt(String.valueOf(charDat.get("height"))), Integer.parseInt(String.valueOf(charDat.get("originX"))), Integer.parseInt(String.valueOf(charDat.get("originY"))), Integer.parseInt(String.valueOf(charDat.get("advance"))));
				// Tracks the tallest glyph. For heights 12, 18 and 15, largestChar ends at 18.
				if (Integer.parseInt(String.valueOf(charDat.get("height"))) > largestChar) {
					largestChar = Integer.parseInt(String.valueOf(charDat.get("height")));
				}
				this.characters.put(key.toCharArray()[0], charObject);
			}
			
			// Any exception above skips registration, but fields already set stay changed.
			fontMap.put(name, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public String Name() {
		return name;
	}
	public String Texture() {
		return texture;
	}
	/**
	 * Returns null for a character the font does not define.
	 */
	public Char GetChar(char c) {
		return characters.get(c);
	}
	public float Width() {
		return width;
	}
	public float Height() {
		return height;
	}
	public float LargestCharHeight() {
		return largestChar;
	}
	
	HashMap<Character, Char> characters = new HashMap<Character, Char>();
	
	
	
	/**
	 * Holds one glyph: its rectangle in the font texture (x, y, width, height), its origin offset,
	 * and the advance to the next glyph.
	 */
	public class Char{
		char character;
		int x = 0, y = 0;
		int width = 0, height = 0;
		int originX = 0, originY = 0;
		int advance = 0;
		
		public Char(char character, int x, int y, int w, int h, int ox, int oy, int ad) {
			this.character = character;
			this.x = x;
			this.y = y;
			this.width = w;
			this.height = h;
			this.originX = ox;
			this.originY = oy;
			this.advance = ad;
		}
		
		public int x() {
			return this.x;
		}
		public int y() {
			return this.y;
		}
		public int width() {
			return this.width;
		}
		public int height() {
			return this.height;
		}
		public int originX() {
			return this.originX;
		}
		public int originY() {
			return this.originY;
		}
		public int advance() {
			return this.advance;
		}
		
	}
}
