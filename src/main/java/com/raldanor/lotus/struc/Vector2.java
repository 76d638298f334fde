/*
 * Mutable pair of doubles whose setters and Move change it in place and return it for chaining;
 * Clone gives an independent copy, and X() and x() read the same field.
 */
package com.raldanor.lotus.struc;

public class Vector2 {
	private double x;
	private double y;

	public Vector2(double x, double y){
		Set(x,y);
	}
	
	public Vector2 Set(double x, double y){
		this.x = x;
		this.y = y;
		return this;
	}

	public Vector2 SetX(double x){
		return Set(x,this.y);
	}
	public Vector2 SetY(double y){
		return Set(this.x,y);
	}

	public double X(){
		return this.x;
	}
	public double Y(){
		return this.y;
	}

	public double x(){
		return this.x;
	}
	public double y(){
		return this.y;
	}

	/**
	 * Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
	 */
	public int IntX(){
		return (int) Math.round(this.X());
	}
	public int IntY(){
		return (int) Math.round(this.Y());
	}

	public Vector2 Move(double x, double y){
		this.x += x;
		this.y += y;
		return this;
	}

	public Vector2 Clone(){
		return new Vector2(this.x,this.y);
	}
}
