/*
 * Binds named actions to sets of keyboard key codes and answers whether any bound key is down or
 * pressed on the window's keyboard input. Bindings are saved and loaded as text lines of the form
 * id=key,key. Registering creates an id's list on demand and keeps each key only once per id, and
 * loading merges into the current bindings through that same path.
 */
package com.raldanor.gameacc;

import com.raldanor.lotus.utils.Fs;
import com.raldanor.lotus.window.KeyboardInput;
import com.raldanor.lotus.window.Window;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class KeyManager {
	private Window window;
	private KeyboardInput kbi;
	private HashMap<String,ArrayList<Integer>> keyBinds;
	
	public KeyManager(Window window) {
		this.window = window;
		// The keyboard input is fetched once here and reused by KeyDown and KeyPressed.
		this.kbi = this.window.KeyboardInput();
		this.keyBinds = new HashMap<String,ArrayList<Integer>>();
	}
	
	public boolean RegisterKey(String id, int key) {
		this.CreateList(id);
		// Returns false when the key is already bound to this id.
		return this.AddKeyToList(id, key);
	}
	
	public boolean RevokeKey(String id, int key) {
		if (this.ListExists(id) && this.ListContainsKey(id, key)) {
			boolean val = false;
			ArrayList<Integer> list = this.GetList(id);
			for (int i = 0; i < list.size();) {
				int k = list.get(i);
				
				if (k == key) {
					// remove gets an int here, so it drops by index. The index advances only when
					// nothing was removed, so the element that shifts into place is not skipped.
					list.remove(i);
					val = true;
				} else {
					i++;
				}
			}
			
			return val;
		}
		return false;
	}
	
	public void SaveToFile(File file) {
		String txt = "";
		for (Map.Entry<String, ArrayList<Integer>> me : this.keyBinds.entrySet()) {
		    String id = me.getKey();
		    String value = "";
		    ArrayList<Integer> list = this.GetList(id);
		    for (int i = 0; i < list.size(); i++) {
		    	value += list.get(i);
		    	if (i < list.size()-1) {
		    		value += ",";
		    	}
		    }
		    
		    // An id with no keys is written as id= and skipped when loaded back, so empty groups
		    // do not survive a save and load.
		    String lineItem = id + "=" + value + "\n";
		    txt += lineItem;
		}
		
		Fs.WriteText(file, txt);
	}
	
	public void LoadFromFile(File file) {
		String fileData = Fs.ReadText(file);
		String[] lines = fileData.split("\n");
		for (int l = 0; l < lines.length; l++) {
			String line = lines[l];
			// Lines of ids without keys ("id=") carry nothing to register
			if (line.split("=").length < 2) {
				continue;
			}
			String id = line.split("=")[0];
			// Only the text between the first and second = is used. Integer.parseInt throws on any
			// part that is not a whole number, such as the blank part from a doubled comma.
			String value = line.split("=")[1];
			
			String[] keys = value.split(",");
			for (int k = 0; k < keys.length; k++) {
				this.RegisterKey(id, Integer.parseInt(keys[k]));
			}
		}
	}
	
	public void ClearList() {
		// Drops every binding by replacing the whole map.
		this.keyBinds = new HashMap<String,ArrayList<Integer>>();
	}
	
	public boolean KeyDown(String id) {
		if (this.ListExists(id)) {
			ArrayList<Integer> list = this.GetList(id);
			boolean val = false;
			for (int i = 0; i < list.size(); i++) {
				int key = list.get(i);
				// One bound key being down is enough to make the result true, and an id with no
				// keys gives false.
				if (this.kbi.IsKeyDown(key)) {
					val = true;
				}
			}
			
			return val;
		}
		return false;
	}
	
	public boolean KeyPressed(String id) {
		if (this.ListExists(id)) {
			ArrayList<Integer> list = this.GetList(id);
			boolean val = false;
			for (int i = 0; i < list.size(); i++) {
				int key = list.get(i);
				if (this.kbi.IsPressed(key)) {
					val = true;
				}
			}
			
			return val;
		}
		return false;
	}
	
	private boolean ListContainsKey(String id, int key) {
		return this.GetList(id).contains(key);
	}
	
	private boolean AddKeyToList(String id, int key) {
		if (!this.ListContainsKey(id, key)) {
			this.GetList(id).add(key);
			return true;
		}
		return false;
	}
	
	private ArrayList<Integer> GetList(String id) {
		return this.keyBinds.get(id);
	}
	
	private boolean ListExists(String id) {
		if (this.GetList(id) != null) {
			return true;
		}
		return false;
	}
	
	private void CreateList(String id) {
		if (!this.ListExists(id)) {
			this.keyBinds.put(id, new ArrayList<Integer>());
		}
	}
}
