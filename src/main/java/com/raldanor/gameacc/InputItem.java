/*
 * Reads one input source as a float, chosen by a type constant from InputManager and an item code:
 * 1 or 0 for keys, raw readings for controllers, and position or scroll for the mouse.
 */
package com.raldanor.gameacc;

import com.raldanor.lotus.window.Window;

public class InputItem {
	private int type;
	private int item;
	
	/**
	 * Holds the reading from the previous call and is used only by the Controller_Pressed case.
	 */
	private float lastValue = 0f;
	
	public InputItem(int type, int item) {
		this.type = type;
		this.item = item;
	}
	
	public float GetValue(Window window) {
		if (this.type == InputManager.Keyboard_Down) {
			return window.KeyboardInput().IsKeyDown(this.item) ? 1f : 0f;
		} else if (this.type == InputManager.Keyboard_Pressed) {
			return window.KeyboardInput().IsPressed(this.item) ? 1f : 0f;
		} else if (this.type == InputManager.Controller_Value) {
			return window.ControllerManager().GetAnyValue(this.item);
		} else if (this.type == InputManager.Controller_Pressed) {
			float returnVar = 0f;
			float value = window.ControllerManager().GetAnyValue(this.item);
			// Gives 1 on the call where the reading falls below the previous one, e.g. 1.0 then
			// 0.3 gives 1; a steady or rising reading gives 0.
			if (this.lastValue > value) {
				returnVar = 1f;
			}
			this.lastValue = value;
			return returnVar;
		} else if (this.type == InputManager.MouseX) {
			return (float) window.Mouse().x();
		} else if (this.type == InputManager.MouseY) {
			return (float) window.Mouse().y();
		} else if (this.type == InputManager.Mouse_ScrollX) {
			return window.Mouse().ScrollX();
		} else if (this.type == InputManager.Mouse_ScrollY) {
			return window.Mouse().ScrollY();
		}
		
		// Any type code not matched above reads as 0.
		return 0f;
	}
	
}
