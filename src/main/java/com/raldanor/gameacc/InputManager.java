/*
 * Groups input sources under string ids, so one named action can be fed by several keys,
 * controller values and mouse axes. GetInput asks the group's InputTable for its merged reading on
 * the stored window.
 */
package com.raldanor.gameacc;

import com.raldanor.lotus.window.Window;

import java.util.HashMap;

public class InputManager {
	public static final int Keyboard_Down = 0;
	public static final int Keyboard_Pressed = 1;
	public static final int Controller_Value = 2;
	public static final int Controller_Pressed = 3;
	public static final int MouseX = 4;
	public static final int MouseY = 5;
	public static final int Mouse_ScrollX = 6;
	public static final int Mouse_ScrollY = 7;
	
	private Window window;
	private HashMap<String,InputTable> inputs;
	
	public InputManager(Window window) {
		this.window = window;
		this.inputs = new HashMap<String,InputTable>();
	}
	
	/**
	 * Creates the group on first use, and later calls append more items to the same group, repeats
	 * included.
	 */
	public void FloatRegisterKey(String id, int type, int item) {
		if (!this.inputs.containsKey(id)) {
			this.inputs.put(id, new InputTable(id));
		}
		
		this.inputs.get(id).RegisterItem(type, item);
	}
	
	public void FloatRemoveGroup(String id) {
		this.inputs.remove(id);
	}
	
	/**
	 * An unknown or removed id reads as 0.
	 */
	public float GetInput(String id) {
		InputTable table = this.inputs.get(id);
		if (table != null) {
			return table.GetValue(window);
		}
		return 0f;
	}
}
