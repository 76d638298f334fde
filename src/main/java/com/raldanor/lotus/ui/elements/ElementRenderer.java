/*
 * Holds a frame's elements grouped by z and tracks whether the screen needs redrawing. Update and
 * Render walk the layers from lowest z up in insertion order, so higher and later elements draw on
 * top. Interact walks the reverse order, so the topmost element gets the mouse first. Interact
 * also joins the element identifiers into a signature. A difference from the previous signature,
 * or textures still loading, marks a change, and HasChanged then stays true until Update has
 * counted the 60-frame delay down to zero.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.struc.Vector2;
import com.raldanor.lotus.window.Window;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class ElementRenderer {
	
	String currentItemList = "";
	String lastItemList = "";
	
	float frameChangeDelay = 0;
	
	boolean changed = false;
	
	int clearCycle = 0;
	
	Window window;
	
	private TreeMap<Float, ArrayList<Element>> elements;
	
	public ElementRenderer() {
		ClearCycle();
	}
	
	/**
	 * Drops all elements; setting clearCycle to 2 makes IsClearCycle return true until two Updates
	 * have run.
	 */
	public void ClearCycle() {
		elements = new TreeMap<Float, ArrayList<Element>>();
		clearCycle = 2;
	}
	
	public void AddElement(Element elm) {
		AddElement(elm, 0);
	}
	
	public void AddElement(Element elm, float z) {
		elm.zHeight = z;
		if(elements.get(elm.zHeight()) == null) {
			elements.put(elm.zHeight(), new ArrayList<Element>());
		}
		elements.get(elm.zHeight()).add(elm);
	}
	
	public void Update() {
		if(changed || frameChangeDelay > 0) {
			frameChangeDelay--;
		}
		for (Map.Entry<Float, ArrayList<Element>> layer : elements.entrySet()) {
		    ArrayList<Element> elements = layer.getValue();
		    for(int i = 0;i<elements.size();i++) {
		    	Element elm = elements.get(i);
		    	elm.Update();
		    }
		}
		if(clearCycle > 0) {
			clearCycle--;
		}
	}
	
	public void Interact() {
		String items = "";
		for(float key : elements.descendingKeySet()) {
			ArrayList<Element> elements = this.elements.get(key);
			for(int i = elements.size()-1;i>=0;i--) {
				Element elm = elements.get(i);
				elm.Interact();
				items+="-"+elm.ObjectIdentifier();
				if(elm.ShouldUpdateScreen()) {
					// The random tag makes the signature very likely to differ from the previous
					// one, so the frame counts as changed.
					items+="_FRUP"+ Math.round(Math.random()*10000);
				}
				items+=";";
				elm.DoNotUpdateScreen();
			}
		}
		lastItemList = currentItemList;
		currentItemList = items;
		// window stays null until the first Render, so before then only the signature comparison
		// decides.
		if(lastItemList.equals(currentItemList) && (
				window == null || !window.TextureEngine().TexturesLoading())) {
			changed = false;
		}else {
			changed = true;
			frameChangeDelay = 60;
		}
	}
	
	public void Render() {
		window = Lotus.singleton.WindowManager().GetCurrentWindow();
		Vector2 t = new Vector2(window.Translate().x(), window.Translate().y());
		// The translation is zeroed while drawing because Element.Set already stored translated
		// coordinates, and it is restored afterwards.
		window.Translate().Set(0, 0);
		for (Map.Entry<Float, ArrayList<Element>> layer : elements.entrySet()) {
		    ArrayList<Element> elements = layer.getValue();
		    for(int i = 0;i<elements.size();i++) {
		    	Element elm = elements.get(i);
		    	elm.Render();
		    }
		}
		window.Translate().Set(t.x(), t.y());
	}
	
	public boolean HasChanged() {
		if(changed || frameChangeDelay > 0) {
			return true;
		}else {
			return false;
		}
	}
	
	public void MarkChange() {
		changed = true;
		frameChangeDelay = 60;
	}
	
	public boolean IsClearCycle() {
		if(clearCycle > 0) {
			return true;
		}else {
			return false;
		}
	}

}
