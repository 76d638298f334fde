package com.raldanor.lotus.struc;

/**
 * A structural engine routine to layout your code.
 * 
 * You will need:
 * ---------------------------------------------------
 * Start()  | When the routine starts
 * Update() | Any logic or updates that need to be ran
 * Render() | Any rendering that needs to be done
 * Events() | Any listening for events that needs to be done 
 */
public abstract class ProcessRoutine {
	/**
	 * Run when the routine starts.
	 */
	public abstract void Start();
	/**
	 * Runs the routine's logic and updates.
	 */
	public abstract void Update();
	/**
	 * Runs the routine's rendering.
	 */
	public abstract void Render();
	/**
	 * Listens for any events the routine needs.
	 */
	public abstract void Events();
}
