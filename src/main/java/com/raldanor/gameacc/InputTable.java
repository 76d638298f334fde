/*
 * Holds the input items of one named group and merges their readings into a single value.
 */
package com.raldanor.gameacc;

import com.raldanor.lotus.window.Window;

import java.util.ArrayList;

public class InputTable {

	private String id;
	private ArrayList<InputItem> inputs;
	
	public InputTable(String id) {
		this.id = id;
		this.inputs = new ArrayList<InputItem>();
	}
	
	public void RegisterItem(int type, int item) {
		this.inputs.add(new InputItem(type, item));
	}
	
	/**
	 * Returns the signed reading with the largest magnitude, e.g. 0.3, -0.8, 0.8 yields -0.8,
	 * because a tie keeps the earlier item. No items gives 0. Every item is read on each call,
	 * which also advances Controller_Pressed state.
	 */
	public float GetValue(Window window) {
		float extreme = 0f;
		float value = 0f;
		for (int i = 0; i < this.inputs.size(); i++) {
			InputItem item = this.inputs.get(i);
			float v = item.GetValue(window);
			float e = Math.abs(v);
			
			if (e > extreme) {
				extreme = e;
				value = v;
			}
		}
		return value;
	}
	
}
