package com.raldanor.lotus.struc;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.LotusDebug;

/**
 * A routine that runs on its own managed thread.
 */
public abstract class Process {
	
	/**
	 * true = Process is running
	 * <br>
	 * false = Process will end.
	 */
	private volatile boolean run = true;
	
	/**
	 * The name of the current process.
	 */
	private String processName = "";
	
	/**
	 * The id of the current process.
	 */
	private volatile int id;
	
	/**
	 * The id of the thread that the current process is running on.
	 */
	private volatile int threadID = -1;
	
	/**
	 * The System.currentTimeMillis of when the process started.
	 */
	private volatile long processStarted = 0;
	/**
	 * The System.currentTimeMillis of when the process ended.
	 */
	private long processEnded = 0;
	/**
	 * The System.currentTimeMillis of when the process was created.
	 * <br>
	 * NOTE: This might not be the time when it started because it might be waiting for the thread limit to allow more to run.
	 */
	private long processCreated = 0;
	
	/**
	 * Controls if the process will persist or not.
	 */
	private volatile boolean persistent = false;
	
	/**
	 * If the thread limit should be ignored on this thread or not.
	 */
	private boolean ignoreThreadLimit = false;
	
	/**
	 * A possible return value that the process might provide.
	 */
	protected Object processReturn = null;
	
	
	public Process() {
		processCreated = System.currentTimeMillis();
	}
	
	/**
	 * Sets the Process Name.
	 * 
	 * @param name The process name.
	 */
	public void SetProcessName(String name) {
		this.processName = name;
	}
	
	/**
	 * Gets the name of the process.
	 */
	public String ProcessName() {
		return processName;
	}	
	
	/**
	 * Sets the ID of the process.
	 */
	public void SetID(int id) {
		this.id = id;
	}
	
	/**
	 * The timestamp of when this process started
	 */
	public long ProcessStarted() {
		return processStarted;
	}
	
	/**
	 * The timestamp of when this process ended
	 */
	public long ProcessEnded() {
		return processEnded;
	}
	
	/**
	 * How much time this process took
	 */
	public long ProcessTime() {
		// processEnded of 0 means the process has not finished, so the time is measured up to now.
		if(processEnded <= 0) {
			return System.currentTimeMillis()-processStarted;
		}else {
			return processEnded-processStarted;
		}
	}
	
	/**
	 * Returns the ID of the current process
	 */
	public int ID() {
		return id;
	}
	
	/**
	 * Returns the ID of the current process' thread.
	 */
	public int ThreadID() {
		return threadID;
	}
	
	public boolean Running() {
		return run;
	}
	public void QuitProcess() {
		run = false;
	}
	/**
	 * The name, id, persistent and ignoreThreadLimit are read here, so they must be set before
	 * calling this to take effect.
	 */
	public void RunThread() {
		String threadName = "Process:"+id;
		if(!this.processName.equals("")) {
			threadName = this.processName;
		}
		Thread t = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// Set on the new thread. Until then ProcessStarted is 0 and ProcessTime
					// returns the raw current time.
					processStarted = System.currentTimeMillis();
					Start();
					// Update is called back to back with no pause until QuitProcess or the engine
					// stops running.
					while(Running() && Lotus.singleton.Running()) {
						Update();
					}
					// Exit runs only on a normal loop end. A thrown Exception or Error skips it,
					// and processEnded is set before the handler runs.
					Exit();
					processEnded = System.currentTimeMillis();
				} catch (Exception e) {
					processEnded = System.currentTimeMillis();
					Exception(e);
				} catch (Error e) {
					processEnded = System.currentTimeMillis();
					IllegalError(e);
				}
			}
		});
		// threadID stays -1 until this call returns.
		threadID = Lotus.singleton.ThreadManager().Create(threadName, t, persistent, ignoreThreadLimit);
		LotusDebug.Log("[PROCESSMANAGER] Starting Procees (" + id + ") thread");
		Lotus.singleton.ThreadManager().Start(threadID);
	}
	
	public abstract void Start();
	public abstract void Update();
	public abstract void Exit();
	
	/**
	 * Override to handle failures in Start, Update or Exit. Exit is not called after them.
	 */
	public void Exception(Exception e) {
		e.printStackTrace();
	}
	public void IllegalError(Error e) {
		e.printStackTrace();
	}
	
	public void SetPersistent(boolean val) {
		persistent = val;
	}
	public boolean Persistent() {
		return persistent;
	}
	
	public void SetIgnoreThreadLimit(boolean value) {
		ignoreThreadLimit = value;
	}
	public boolean GetIgnoreThreadLimit() {
		return ignoreThreadLimit;
	}
	
	public Object ReturnValue() {
		return processReturn;
	}
}
