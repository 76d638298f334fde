/*
 * Holds one table value together with a type code and optional text colour, background colour and
 * border settings. The type code depends on which constructor or SetData overload received the
 * value. Primitive arguments are boxed and tagged with their t_ code, while anything passed as
 * Object is tagged t_NA. Table prints toString in a row's value line and TypeString in its type
 * line.
 */
package com.raldanor.tablebases.containers;

import com.raldanor.lotus.struc.Vector3;

public class Cell {

	public static final int t_NA = 0;
	public static final int t_string = 1;
	public static final int t_boolean = 2;
	public static final int t_float = 3;
	public static final int t_double = 4;
	public static final int t_integer = 5;
	public static final int t_long = 6;
	
	public static final int b_none = 0;
	public static final int b_thin = 1;
	public static final int b_dotted = 2;
	public static final int b_medium = 3;
	public static final int b_dashed = 4;
	public static final int b_thick = 5;
	
	private int type;
	private Object data;
	
	private Vector3 textColor = null;
	private Vector3 backgoundColor = null;
	/**
	 * Seven entries: the tl, tr, tt and tb values from SetBorder, followed by the r, g and b of
	 * one shared colour. It stays null until SetBorder is called.
	 */
	private int[] border = null;
	
	public Cell(String data) {
		SetData(data);
	}
	
	public Cell(int data) {
		SetData(data);
	}
	
	public Cell(long data) {
		SetData(data);
	}
	
	public Cell(boolean data) {
		SetData(data);
	}
	
	public Cell(double data) {
		SetData(data);
	}
	
	public Cell(float data) {
		SetData(data);
	}
	
	public Cell(Object data) {
		SetData(data);
	}
	
	public int GetType() {
		return type;
	}
	
	public Object GetData() {
		return data;
	}
	
	@Override
	public String toString() {
		// A null String is returned as null here instead of failing in data.toString() below.
		if(type == t_string) {
			return (String) data;
		}
		return data.toString();
	}
	
	public String TypeString() {
		switch(type) {
		// Untagged values report their runtime class, so an ArrayList prints "ArrayList". A null
		// Object throws here.
		case t_NA: return data.getClass().getSimpleName();
		case t_string: return "String";
		case t_boolean: return "Boolean";
		case t_float: return "Float";
		case t_double: return "Double";
		case t_integer: return "Integer";
		case t_long: return "Long";
		}
		return data.getClass().getSimpleName();		
	}
	
	public void SetData(String data) {
		this.type = t_string;
		this.data = data;
	}

	public void SetData(float data) {
		this.type = t_float;
		this.data = data;
	}
	
	public void SetData(boolean data) {
		this.type = t_boolean;
		this.data = data;
	}
	
	public void SetData(int data) {
		this.type = t_integer;
		this.data = data;
	}
	
	public void SetData(long data) {
		this.type = t_long;
		this.data = data;
	}
	
	public void SetData(double data) {
		this.type = t_double;
		this.data = data;
	}
	
	public void SetData(Object data) {
		this.type = t_NA;
		this.data = data;
	}
	
	public void SetTextColor(int r, int g, int b) {
		textColor = new Vector3(r, g, b);
	}
	
	public void SetBackgoundColor(int r, int g, int b) {
		backgoundColor = new Vector3(r, g, b);
	}
	
	
	/**
	 * Repeats br for all four entries, so SetBorder(b_thin, 0, 0, 0) stores {1, 1, 1, 1, 0, 0, 0}.
	 */
	public void SetBorder (int br,int r, int g, int b) {		
		SetBorder(br, br, br, br, r, g, b);		
	}
	
	/** top left, top right, top top(top), top bottom(top), color(all) **/
	public void SetBorder (int tl,int tr, int tt, int tb, int cr, int cg, int cb) {
		
		border = new int[] {tl, tr, tt, tb, cr, cg, cb};
		
	}

	public Vector3 TextColor() {
		return textColor;
	}

	public Vector3 BackgoundColor() {
		return backgoundColor;
	}

	public int[] Border() {
		return border;
	}

}
