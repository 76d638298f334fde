/*
 * Tracks the open Window objects, creates each one tied to a process id, and drops any window
 * whose process is no longer alive. On macOS the first window created becomes the main window, and
 * GetByGL returns it whatever context is asked for. Creating a further window on macOS shows an
 * error dialog but still adds it. Removal only happens when Update is called.
 */
package com.raldanor.lotus.managers;

import com.raldanor.lotus.ExitErrors;
import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.LotusDebug;
import com.raldanor.lotus.utils.TextShorts;
import com.raldanor.lotus.window.Window;

import java.io.IOException;
import java.util.ArrayList;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class WindowManager {

	public static boolean inited = false;
	
	private Window macOSMainWindow = null;
	private Lotus lotus;
	
	public WindowManager(Lotus lotus) {
		if(inited) {
			Lotus.singleton.Exit(ExitErrors.LOTUS_ERR_WINDOWMANAGER_ALREADYINIT);
		}
		inited = true;
		this.lotus = lotus;
		
		LotusDebug.Log("[WINDOWMANAGER] INITED");
	}
	
	public void Update() {
		int i = 0;
		// The index only moves forward when a window is kept, because removing one shifts the
		// later ones down. If the removed window is the macOS main window, that slot is cleared.
		while(i < windows.size()) {
			if(Lotus.singleton.ProcessManager().ProcessAlive(windows.get(i).ParentProcessID())) {
				i++;
			}else if(windows.remove(i) == macOSMainWindow) {
				macOSMainWindow = null;
			}
		}
	}
	

	private volatile ArrayList<Window> windows = new ArrayList<Window>();
	
	public String CreateWindow(String title,int w, int h, int process) {
		
		// When a relaunch is needed, the user is asked about it, and a failed relaunch is shown in
		// a dialog. Either way, the window is still created afterwards.
		if(Lotus.singleton.Platform().IsMac() && Lotus.NeedsRelaunchOnMacOS()) {
			boolean yes = TinyFileDialogs.tinyfd_messageBox("Application Error", "This application was not launched with the -XstartOnFirstThread argument.  Would you like to relaunch the application with this option enabled.", "yesno", "error", true);
			if(yes) {
				try {
					Lotus.RelaunchWithStartOnFirstThread();
				} catch (IOException e) {
					e.printStackTrace();
					TinyFileDialogs.tinyfd_messageBox("Launch Error", "The application failed to lauch\n" + TextShorts.StackTraceToString(e), "ok", "error", false);
				}
			}
		}

		Window window = new Window(title,w,h,lotus, process);
		windows.add(window);
		LotusDebug.Log("[WINDOWMANAGER] Created window with an id of " + window.identifier);
		if(Lotus.singleton.Platform().IsMac()) {
			if(macOSMainWindow == null) {
				macOSMainWindow = window;
			}else {
				TinyFileDialogs.tinyfd_messageBox("MacOS multi-window support", "Version " + Lotus.singleton.EngineInfo().Version().toString() + " of the Lotus Engine does not have support for multiple windows on MacOS. The application will continue but the window will likely not be created.", "ok", "error", true);
			}
		}
		return window.identifier;
	}
	
	public Window[] Windows() {
		Window[] wins = new Window[windows.size()];
		for(int i = 0; i < wins.length;i++) {
			wins[i] = windows.get(i);
		}
		return wins;
	}
	
	/**
	 * Compares identifiers with equals, and the last match wins. Returns null if nothing matches.
	 */
	public Window GetWindow(String identifier) {
		Window win = null;
		for(int i = 0; i < windows.size();i++) {
			if(windows.get(i).identifier.equals(identifier)) {
				win = windows.get(i);
			}
		}
		return win;
	}
	
	public Window Get(int i) {
		// Returns null for an index past the end or for a null entry.
		if(i < windows.size()) {
			if(windows.get(i) != null) {
				return windows.get(i);
			}else {
				return null;
			}
		}else {
			return null;
		}
	}
	
	public Window GetCurrentWindow() {
		return GetByGL(GLFW.glfwGetCurrentContext());
	}
	
	public Window GetByGL(long glfwGetCurrentContext) {
		// While a macOS main window exists, it is returned for any context. Otherwise the GLFW
		// handle is matched against each window, and the result is null if none matches.
		if(macOSMainWindow != null) {
			return macOSMainWindow;
		}
		Window win = null;
		for(int i = 0; i < windows.size();i++) {
			if(windows.get(i).window == glfwGetCurrentContext) {
				win = windows.get(i);
			}
		}
		return win;
	}
}
