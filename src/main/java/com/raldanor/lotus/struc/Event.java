package com.raldanor.lotus.struc;

/**
 * When creating an Event object you will need to define what to do when {@link Event#OnEvent(String)} gets fired. 
 */
public abstract class Event {
	/**
	 * Receives a single String; each subclass decides how to read it.
	 */
	public abstract void OnEvent(String data);
}
