/*
 * Registers Java threads under random ids without starting them, starts them later under a limit
 * on how many may be alive at once, and marks and removes the ones that have finished. Create only
 * wraps and stores a thread. Start waits until the alive count is below maxThreads, unless the
 * thread ignores the limit, then starts it and raises the count. Update recounts the living
 * threads and marks finished ones dead, and CleanDeadThreads removes them. Map access is bracketed
 * by a hand-made flag lock from WaitForLock and ReleaseLock, and on macOS WaitForLock does not
 * take that lock.
 */
package com.raldanor.lotus.managers;

import com.raldanor.lotus.ExitErrors;
import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.LotusDebug;
import com.raldanor.lotus.utils.TextShorts;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class ThreadManager {
	public static boolean inited = false;
	/**
	 * A grace period of 60 000 ms, during which a thread that was created but never started is not
	 * marked dead.
	 */
	public static long startProtection = 60 * 1000;
	
	
	private volatile TreeMap<Integer, ThreadWrapper> threads = new TreeMap<Integer, ThreadWrapper>();
	/**
	 * Volatile so a thread spinning in WaitForLock sees the flag being cleared.
	 */
	private volatile boolean lock = false;
	private int maxThreads = 128;
	/**
	 * Raised by Start, and replaced with a fresh count each time CheckAlive runs.
	 */
	private volatile int aliveThreads = 0;
	
	
	public class ThreadWrapper{
		private int id;
		private String name;
		private Thread thread;
		
		private boolean persistent;
		private long timeStart;
		private long timeEnd;
		private boolean alive;
		private int killedReason;
		private boolean started;
		private boolean dead = false;
		private boolean ignoreLimit = false;
		
		public int ID() {
			return id;
		}
		public boolean Dead() {
			return dead;
		}
		/**
		 * A Java Thread can only be started once. A second call returns false instead of calling
		 * start again.
		 */
		public boolean Start() {
			if(!started) {
				started = true;
				thread.start();
				return true;
			}else {
				return false;
			}
		}
		
		public boolean Started() {
			return started;
		}
		
		public String Name() {
			return name;
		}
		
		public boolean Persistent() {
			return persistent;
		}
		
		public boolean Alive() {
			return thread.isAlive();
		}
		
		public boolean IgnoreLimit() {
			return ignoreLimit;
		}
		
	}
	
	public ThreadManager(Lotus lotus) {
		if(inited) {
			Lotus.singleton.Exit(ExitErrors.LOTUS_ERR_THREADMANAGER_ALREADYINIT);
		}
		inited = true;
		lock = false;
		// The limit is the processor count with a floor of 10. For example, 4 cores give 10 and 16
		// cores give 16.
		maxThreads = Runtime.getRuntime().availableProcessors();
		if(maxThreads < 10) {
			maxThreads = 10;
		}
		LotusDebug.Log("[THREADMANAGER] INITED");
	}
	
	
	public int Create(Thread thread) {
		// Math.floor returns a double, so the default name looks like "T42.0", with a number from
		// 1 to 399.
		return Create("T" + (Math.floor(Math.random() * 399) + 1), thread, false);
	}
	
	public int Create(String name,Thread thread) {
		return Create(name, thread, false);
	}
	
	public int Create(String name,Thread thread, boolean persistent) {
		return Create(name, thread, persistent, false);
	}
	
	public int Create(String name,Thread thread, boolean persistent,boolean ignoreLimit) {
		LotusDebug.Log("[THREADMANAGER] Attempting to create a thread named " + name);
		int id = 0;
		WaitForLock();
		LotusDebug.Log("[THREADMANAGER] Creating a thread named " + name);
		try {
		// Ids run from 1 to 99999999, so 0 can serve as the failure result returned below.
		id = (int) Math.floor(Math.random() * 99999999) + 1;
		while(this.threads.get(id) != null) {
			id = (int) Math.floor(Math.random() * 99999999) + 1;
		}
	
		
			LotusDebug.Log("[THREADMANAGER] thread named " + name + " has been given an id of " + id);
			ThreadWrapper tw = new ThreadWrapper();

		tw.id = id;
		tw.name = name;
		tw.thread = thread;
		tw.killedReason = 0;
		tw.persistent = persistent;
		tw.timeEnd = -1;
		tw.timeStart = System.currentTimeMillis();
		tw.alive = false;
		tw.ignoreLimit = ignoreLimit;
		LotusDebug.Log("[THREADMANAGER] Created thread wrapper for " + id);
		this.threads.put(id, tw);
		LotusDebug.Log("[THREADMANAGER] Created new thread:" + id +" named " + name) ;
	
		LotusDebug.Log("[THREADMANAGER] Releasing Lock " + id);
		ReleaseLock();
		
		}catch(Exception e) {
			ReleaseLock();
			System.err.println("Failed to create thread " + name + "\n" + TextShorts.StackTraceToString(e));
			return 0;
		}
		return id;
	}
	
	/**
	 * The lock is taken twice. The first time only reads ignoreLimit, and the lock is released
	 * before waiting, because aliveThreads only drops in CheckAlive, which needs the lock. With an
	 * unknown id, shouldWait stays true and the second step fails, returning false.
	 */
	public boolean Start(int id) {
		boolean success = true;
		boolean shouldWait = true;
		WaitForLock();
		try {
			shouldWait = !threads.get(id).IgnoreLimit();
		}catch(Exception e) {
			System.err.println("Failed to check thread " + id + " ignore status\n" + TextShorts.StackTraceToString(e));
		}
		ReleaseLock();
		if(shouldWait) {
			WaitForOpenThread();
		}
		WaitForLock();
		try {
			success = threads.get(id).Start();
			if(!success) {
				System.err.println("This thread has already been used");
			}else {
				// Counting the thread straight away means later Start calls see it before the next
				// CheckAlive.
				aliveThreads++;
			}
		}catch(Exception e) {
			System.err.println("Failed to start thread " + id + "\n" + TextShorts.StackTraceToString(e));
			success = false;
		}
		ReleaseLock();
		return success;
	}
	
	public void Update() {
		CheckAlive();
	}
	
	private ThreadManager.ThreadWrapper GetThread(int id) {
		ThreadWrapper thread = null;
		WaitForLock();
		thread = threads.get(id);
		ReleaseLock();
		return thread;
	}
	
	private boolean ThreadInList(int id) {
		ThreadWrapper thread = null;
		WaitForLock();
		thread = threads.get(id);
		ReleaseLock();
		return !(thread == null);
	}
	
	public boolean IsAlive(int id) {
		boolean alive = false;
		WaitForLock();
		try {
			ThreadWrapper thread = threads.get(id);
			if(thread != null) {
				alive = thread.Alive();
			}
			
		}catch(Exception e){
			System.err.println("Failed to check thread " + id + " status\n" + TextShorts.StackTraceToString(e));
			alive = false;
		}
		ReleaseLock();	
		return alive;
	}
	
	public int ThreadsAlive() {
		return aliveThreads;
	}
	
	private void CheckAlive() {
		int n = 0;
		WaitForLock();
		try {
			for(Entry<Integer, ThreadWrapper> t : threads.entrySet()) {
				if(!t.getValue().Alive()) {
					// For example, a started thread that has finished is marked dead. An unstarted
					// thread created 30 s ago is left alone, while one created 61 s ago is marked
					// dead.
					if(t.getValue().started || t.getValue().timeStart + startProtection < System.currentTimeMillis()) { //Unstarted threads are not marked dead until their start protection has passed
						t.getValue().dead = true;
					}
				}else {
					n++;
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		ReleaseLock();
		// Only threads that are actually alive are counted, and that count replaces aliveThreads.
		aliveThreads = n;
	}
	
	public int ThreadsTotal() {
		return threads.size();
	}
	
	/**
	 * Names are returned in ascending id order.
	 */
	public String[] ThreadNames() {
		WaitForLock();
		// The array is sized under the lock.
		String names[] = new String[threads.size()];
		
			int i = 0;
			for(Entry<Integer, ThreadWrapper> t : threads.entrySet()) {
				names[i] = t.getValue().Name();
				i++;
			}
		
		ReleaseLock();
		return names;
	}
	
	
	public boolean IsPersistent(int id) {
		boolean persistent = false;
		WaitForLock();
		try {
			persistent = threads.get(id).Persistent();
		}catch(Exception e){
			System.err.println("Failed to check thread " + id + " status\n" + TextShorts.StackTraceToString(e));
			persistent = false;
		}
		
		ReleaseLock();
		return persistent;
	}
	
	/**
	 * Unlike CheckAlive, this marks every thread that is not alive, including unstarted ones still
	 * inside their grace period.
	 */
	public void GC() {
		WaitForLock();
		
			for(Entry<Integer, ThreadWrapper> t : threads.entrySet()) {
				if(!t.getValue().Alive()) {
					t.getValue().dead = true; //We are going to kill this thread next time we try to kill all dead threads
				}
			}
		
		ReleaseLock();
	}
	
	public void CleanDeadThreads() {
		
		WaitForLock();
		try {
			// Ids are collected first and removed afterwards so the map is not changed while it is
			// being iterated.
			ArrayList<Integer> killThreads = new ArrayList<Integer>();
			
				for(Entry<Integer, ThreadWrapper> t : threads.entrySet()) {
					if(t.getValue().Dead()) {
						killThreads.add(t.getValue().ID());
					}
				}
			
			for(int i = 0; i < killThreads.size();i++) {
				threads.remove(killThreads.get(i));
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		ReleaseLock();
	}
	
	public void DeleteThread(int id) {
		WaitForLock();
		try {
			threads.remove(id);
		}catch(Exception e) {
			System.err.println("Failed to delete thread " + id + "\n" + TextShorts.StackTraceToString(e));
		}
		ReleaseLock();
	}
	
	/**
	 * Spins in 1 ms sleeps, reading the volatile count without the lock. The count only falls when
	 * Update runs, so waiting ends only if Update is called from another thread.
	 */
	public void WaitForOpenThread() {
		if(aliveThreads >= maxThreads) {
			System.err.println("A thread has been queued until the thread limit is left " + aliveThreads + "/" + maxThreads);
		}
		while(aliveThreads >= maxThreads) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the number of wrapped threads that are alive right now. It neither waits nor takes
	 * the lock.
	 */
	public int HoldTillDead() {
		int n = 0;
		
		try {
			
				for(Entry<Integer, ThreadWrapper> t : threads.entrySet()) {
					if(t.getValue().thread.isAlive()) {
						n++;
					}
			}
		
		}catch(Exception e) {
			e.printStackTrace();
		}
		return n;
	}
	
	public void SetMaxThreads(int val) {
		maxThreads = val;
	}
	
	public int MaxThreads() {
		return maxThreads;
	}
	
	/**
	 * Synchronized so that only one caller at a time checks and sets the flag. ReleaseLock just
	 * clears it. On macOS this returns at once without setting the flag.
	 */
	private synchronized boolean WaitForLock() {
		if(Lotus.singleton.Platform().IsMac()) {
			return true;
		}
		while(lock) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
		}
		lock = true;
		return true;
	}
	
	private boolean ReleaseLock() {
		lock = false;
		return true;
	}
	
	/**
	 * Returns "Unknown Thread" for an id that is not registered, and an empty string if an
	 * exception occurs.
	 */
	public String GetName(int id) {
		String result = "";
		WaitForLock();
		
		try {
			ThreadWrapper thread = threads.get(id);
			if(thread == null) {
				ReleaseLock();
				return "Unknown Thread";
			}
			result = thread.Name();
		
		}catch(Exception e) {
			System.err.println("Failed to get thread " + id + "\n" + TextShorts.StackTraceToString(e));
		}
		
		ReleaseLock();
		return result;
	}
	
	public ThreadWrapper[] List() {
		WaitForLock();
		// The array is sized under the lock.
		ThreadWrapper[] result = new ThreadWrapper[threads.size()];
		try {
			int i = 0;
			Iterator<Entry<Integer, ThreadWrapper>> it = threads.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry<Integer, ThreadManager.ThreadWrapper> me = it.next();
				result[i] = me.getValue();
				i++;
			}
		ReleaseLock();
		}catch(Exception e) {
			System.err.println("Failed to list threads \n" + TextShorts.StackTraceToString(e));
			ReleaseLock();
			// After a failure the lock is released and the whole listing is tried again
			// recursively.
			result = List();
			
		}
		return result;
	}
}
