/*
 * Keeps a registry of Process objects under random integer ids, starts each one's thread when it
 * is added, and lets Update drop those that have finished. On macOS the first process added is
 * held as the main process and is not given its own thread; lookups and liveness checks handle it
 * separately and read its Running() flag. For every other process, liveness is asked of the
 * ThreadManager using the process's thread id. Cleanup only happens when Update is called, and
 * CleanDeadProcesses(false) turns it off.
 */
package com.raldanor.lotus.managers;

import com.raldanor.lotus.ExitErrors;
import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.LotusDebug;
import com.raldanor.lotus.struc.Process;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class ProcessManager {
	public static boolean inited = false;
	private TreeMap<Integer,  Process> processes = new TreeMap<Integer, Process>();
	private boolean doCleanUp = true;
	private Lotus lotus;
	
	private  Process macOSMainProcess = null;
	
	public ProcessManager(Lotus lotus) {
		this.lotus = lotus;
		if(inited) {
			lotus.Exit(ExitErrors.LOTUS_ERR_PROCESS_ALREADYINIT);
		}
		inited = true;
		LotusDebug.Log("[PROCESSMANAGER] INITED");
	}
	
	
	public int AddProcess( Process process) {
		return AddProcess(process, false);
	}
	
	public int AddProcess( Process process, boolean persistent) {
		// The id falls in 0..100000, and the loop draws again until it finds a key that is free.
		// SetID then writes that key into the process so that ID() lookups match it.
		int id = (int) Math.round(Math.random() * 100000);
		try {
			while(processes.get(id) != null) {id = (int) Math.round(Math.random() * 100000);}
			processes.put(id, process);
			processes.get(id).SetID(id);
			// Only the first process added on macOS becomes the main process. RunThread is not
			// called for it, so whatever runs it has to do that outside this class.
			if(lotus.Platform().IsMac() && macOSMainProcess == null) {
				LotusDebug.Log("[PROCESSMANAGER] Registering Main Process as MacOS was detected");
				macOSMainProcess = processes.get(id);
			}else {
				processes.get(id).RunThread();
			}
			
			
			LotusDebug.Log("[PROCESSMANAGER] Created new process with id " + id);
		}catch (Exception e) {
			e.printStackTrace();
			// The id is returned even after a failure, so the result alone does not show whether
			// the process was registered.
			System.out.println(ExitErrors.LOTUS_ERR_PROCESS_ADDFAILED);
		}
		return id;
	}
	
	
	/**
	 * Blocks the caller, polling every 500 ms until the process is no longer alive. It then reads
	 * the return value and clears persistence, so a later Update can remove the process.
	 */
	public Object StartReturnProcess(Process p) {
		int processID = AddProcess(p);
		Process process = GetProcessByID(processID);
		while(ProcessAlive(processID)) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Object  returnValue =process.ReturnValue();
		process.SetPersistent(false);
		return returnValue;
	}

	public  Process GetProcessByID(int id) {
		Process p = null;
		
		// The macOS main process is checked first. The map scan below compares each value's ID()
		// rather than its key, and the last match wins.
		if(macOSMainProcess != null) {
			if(id == macOSMainProcess.ID()) {
				return macOSMainProcess;
			}
		}
		
		Iterator<Entry< Integer, Process>> it = processes.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<Integer,  Process> me = it.next();
			if(me.getValue().ID() == id) {
				p = me.getValue();
			}
		}
		return p;
	}

	
	public  Process GetCurrentProces() {
		return GetProcessByID(lotus.WindowManager().GetCurrentWindow().ParentProcessID());
	}

	public void Update() {
		if(doCleanUp) {
			ArrayList<String> names = new ArrayList<String>();
			ArrayList<Integer> ids = new ArrayList<Integer>();
			try {
				Iterator<Entry< Integer, Process>> it = processes.entrySet().iterator();
				while(it.hasNext()) {
					Map.Entry<Integer,  Process> me = it.next();
					 Process process = me.getValue();
					// A process is removed only if it is non-persistent, not alive, and either has
					// a positive ProcessStarted() or the engine has stopped running. Ids are
					// collected first and removed after the loop so the map is not changed while
					// it is being iterated, and any exception ends the pass without a trace.
					if(!process.Persistent()) 
						if(!ProcessAlive(process.ID()))
							if(process.ProcessStarted() > 0 || !Lotus.singleton.Running()) {
								LotusDebug.Error("[PMANAGER] ------------- ID:" + process.ID() + " NAME:" + process.ProcessName() + " ALIVE:"+ProcessAlive(process.ID()) +" START:"+process.ProcessStarted() );
							    ids.add(process.ID());
							    names.add(process.ProcessName());
							}
				}
				for(int i = 0;i < ids.size();i++) {
					processes.remove(ids.get(i));
					LotusDebug.Log("[PROCESSMANAGER] Removed " + names.get(i) + "(PROCESSID:" + ids.get(i) + ")");
				}
			}catch(Exception e){
				//We don't care about what occured here
			}
		}
	}

	public boolean ProcessAlive(int id) {
		Process p = GetProcessByID(id);
		// The macOS main process has no managed thread, so its liveness comes from Running().
		if(p != null && p == macOSMainProcess) {
			return macOSMainProcess.Running();
		}
		if(p != null) {
			return lotus.ThreadManager().IsAlive(p.ThreadID());
		}else {
			return false;
		}
	}

	/**
	 * Counts every registered process, including dead ones that Update has not removed yet.
	 */
	public int AliveProcesses() {
		return processes.size();
	}
	
	public void CleanDeadProcesses(boolean clean) {
		doCleanUp = clean;
	}

	public int[] Processes() {
		// Ids come out in ascending order because the map is a TreeMap.
		int processes[] = new int[AliveProcesses()];
		int index = 0;
		Iterator<Entry<Integer,Process>>  it = this.processes.entrySet().iterator();
		while(it.hasNext()) {
			Map.Entry<Integer, Process> me = it.next();
			processes[index++] = me.getKey();
		}
		return processes;
	}

	public  Process MainMacOSXProcess() {
		return macOSMainProcess;
	}
}
