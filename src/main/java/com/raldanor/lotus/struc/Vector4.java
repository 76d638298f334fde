/*
 * Holds four doubles with rounded int views, which round half up as in Vector3, so 1.5 gives 2.
 */
package com.raldanor.lotus.struc;

/**
 * Mutable, like Vector2: Move changes this instance and returns it for chaining.
 */
public class Vector4 {
	private double x;
	private double y;
	private double z;
	private double w;

	public Vector4(double x, double y, double z, double w){
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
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
	public double w(){
		return this.w;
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
	public int IntW(){
		return (int) Math.round(this.w);
	}

	/**
	 * The deltas are added in place: (1,2,3,4).Move(1,0,-1,0.5) becomes (2,2,2,4.5), and the same
	 * object is returned, so chained calls add up.
	 */
	public Vector4 Move(double x, double y, double z, double w){
		this.x += x;
		this.y += y;
		this.z += z;
		this.w += w;
		return this;
	}
}
