/*
 * Holds three doubles, set only by the constructor. The Int accessors round half up through
 * Math.round: 2.5 gives 3, and -2.5 gives -2.
 */
package com.raldanor.lotus.struc;

/**
 * Three components, such as an RGB colour.
 */
public class Vector3 {
	private double x;
	private double y;
	private double z;

	public Vector3(double x, double y, double z){
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double x(){
		return this.x;
	}
	public double y(){
		return this.y;
	}
	public double z(){
		return this.z;
	}

	public int IntX(){
		return (int) Math.round(this.x);
	}
	public int IntY(){
		return (int) Math.round(this.y);
	}
	public int IntZ(){
		return (int) Math.round(this.z);
	}
}
