/*
 * A mutable holder for a position and size, each of its own type.
 */
package com.raldanor.lotus.struc;

public class Rect<K, V, Q, U> {
	
	public K x;
	public V y;
	public Q w;
	public U h;
	
	public Rect(K x, V y, Q w, U h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
}
