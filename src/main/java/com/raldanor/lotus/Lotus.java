/*
 * Sets up and runs the engine, and registers itself as the static singleton. The constructor
 * handles command-line flags, then Config, Setup, Init and Start are called in that order. Setup
 * must come before Init, because the single-instance checks and Start use FileLocations and
 * Platform. Start updates the managers about once a second until Stop is called or no process is
 * alive. It then drains the processes, waits for threads and removes the instance file.
 * Single-instance mode coordinates launches through two files under the temp directory's "sys"
 * folder: "instance" holds a heartbeat timestamp, and "oi" carries a later launch's arguments.
 * Static helpers relaunch the JVM with -XstartOnFirstThread on macOS.
 */
package com.raldanor.lotus;

import com.raldanor.lotus.api.ModuleInfo;
import com.raldanor.lotus.managers.ProcessManager;
import com.raldanor.lotus.managers.ThreadManager;
import com.raldanor.lotus.managers.WindowManager;
import com.raldanor.lotus.resources.BasicTextures;
import com.raldanor.lotus.struc.CLIArgs;
import com.raldanor.lotus.struc.Contact;
import com.raldanor.lotus.struc.Event;
import com.raldanor.lotus.struc.Version;
import com.raldanor.lotus.texture.TextureEngine;
import com.raldanor.lotus.utils.Fs;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

public class Lotus {
	
	
	
	
	public static boolean opened = false;
	public static Lotus singleton = null;
	
	/**
	 * Allowed only while no session is open. It clears the singleton and the managers' inited
	 * flags.
	 */
	public static void Reset() {
		if (opened) {
			throw new RuntimeException("Reset Not Available when Lotus Session is Open");
		}
		singleton = null;
		ProcessManager.inited = false;
		ThreadManager.inited = false;
		WindowManager.inited = false;
	}
	
	private ApplicationInfo appinfo, engineInfo;
	private boolean inited = false;
	private volatile boolean run = true;
	private int exitCode = 0;
	
	/**
	 * Counts the milliseconds the main loop assumes have passed, adding 1000 per iteration and
	 * never going back down. Once it reaches 10000, the instance file is rewritten on every
	 * iteration.
	 */
	private int singleInstanceWrite = 0;
	/**
	 * The instance file counts as live for this long after its last write, and Start rewrites it
	 * after half of this time.
	 */
	private final long instanceTime = 20000;//in milliseconds
	private boolean singleInstance = false;
	
	
	private ThreadManager threadManager;
	private ProcessManager processManager;
	private WindowManager windowManager;
	private FileDirs locations;
	private OSPlatform osplatform;
	private CLIArgs arguments;
	
	
	private Event onOpenSingleInstance = null;
	
	/**
	 * The main class's name is taken from the caller.
	 */
	public Lotus(String[] args) {
		// Stack frame 1 is the code calling this constructor, so its class becomes the main class
		// that RelaunchWithStartOnFirstThread launches.
		this(args, new Throwable().getStackTrace()[1].getClassName());
	}

	public Lotus(String[] args, String mainClass) {
		mainClassSTR = mainClass;
		arguments = new CLIArgs(args);
		// "-ldebug false" hides the engine console, and any other value shows it.
		if (arguments.Exists("-ldebug")) {
			if (arguments.Get("-ldebug").equals("false")) {
				LotusDebug.ShowEngineConsole(false);
			}else {
				LotusDebug.ShowEngineConsole(true);
			}
		}

		singleton = this;
		opened = true;
		LotusDebug.Log("[LOTUS] New Instance Created");
		ArrayList<Contact> authors = new ArrayList<Contact>();
		{
			Contact contact = new Contact("Example Author", "exampleauthor", "author@mail.example", "", 1110741120000L);
			contact.SetContactImageUrl("https://avatar.example/author.png");	
			contact.AddLink("Github", "https://profile.example/exampleauthor");
			contact.AddLink("Website", "https://author.example");
			contact.AddLink("Email", "mailto:" + contact.Email());
			authors.add(contact);
		}
		engineInfo = new ApplicationInfo("lotus", new Version("0.5.2"), "Lotus Application Engine", authors);
		// The version flags print the engine version and exit with code 0 before anything else is
		// set up.
		if (arguments.Exists("-lotusversion") || arguments.Exists("-lversion")) {
			System.out.print("version=" + engineInfo.Version().toString());
			singleton.Exit(0);
		}
		LotusDebug.Log("[LOTUS] Loaded Engine Info.  " + engineInfo.Version());
		if (arguments.Exists("-lotus") || arguments.Exists("-lotushelp") || arguments.Exists("-lhelp")) {
			LotusDebug.PrintHelp();
			singleton.Exit(0);
		}
		if (arguments.Exists("-lstartdelay")) {
			// The value is in seconds. "-lstartdelay 5" waits 5000 ms, and a value that is not a
			// number falls back to 3000 ms.
			long delay = 3000;
			try {
				delay = Long.parseLong(arguments.Get("-lstartdelay")) * 1000;
			}catch(Exception e) {}
			
			try {System.out.println("[LOTUS] Engine Startup will be delayed for " + (delay / 1000) + " seconds.");Thread.sleep(delay);}catch(Exception e) {}
		}
		
		
	}
	
	
	
	public void Config(ApplicationInfo info) {
		appinfo = info;
		// Needs a non-null info, because its version is printed when -version is given.
		if (arguments.Exists("-version")) {
			System.out.print("version=" + appinfo.Version().toString());
			singleton.Exit(0);
		}
	}
	
	public void Setup() {
		LotusDebug.Log("[LOTUS.SETUP] Getting Enviorment Variables");
		this.osplatform = new OSPlatform();
		this.locations = new FileDirs();
		LotusDebug.Log("[LOTUS.SETUP] DONE");
		
	}
	
	public void Init() {
		// A second launch writes its arguments, one per line, to "oi" for the running instance and
		// exits. A first launch writes the heartbeat and deletes any leftover "oi", so an old
		// request is not replayed.
		if (this.SingleInstance()) {
			if (this.InstanceOpened()) {
				String cmd = "";
				String[] rawArgs = this.arguments.Raw();
				for (int i = 0; i < rawArgs.length; i++) {
					cmd = cmd + rawArgs[i] + "\n";
				}
				this.WriteInstanceOpenCMD(cmd);
				
				System.exit(ExitErrors.INSTANCEALREADYOPEN);
			}else {
				this.WriteInstanceFile();
				this.DeleteNewInstanceCMD();
			}
		}
		
		
		LotusDebug.Log("[LOTUS.INIT] Creating ThreadManager");
		this.threadManager = new ThreadManager(this);
		LotusDebug.Log("[LOTUS.INIT] Creating ProcessManager");
		this.processManager = new ProcessManager(this);
		LotusDebug.Log("[LOTUS.INIT] Creating WindowManager");
		this.windowManager = new WindowManager(this);
		LotusDebug.Log("[LOTUS.INIT] Loading Basic Textures");
		BasicTextures.Load();
		LotusDebug.Log("[LOTUS.INIT] Loading Font");
		Font.SetDefault();
		
		
		inited = true;
		LotusDebug.Log("[LOTUS.INIT] DONE");
		// With -ldemo, the demo process runs through Start and the JVM exits with 0, so Init does
		// not return.
		if (arguments.Exists("-ldemo")) {
			this.AddProcess(new LotusDemo());
			
			
			this.Start();
			this.Exit(0);
		}
		
	}
	public void Start() {
		// Calling Start before Init logs an error and ends the JVM through Exit.
		if (!inited) {
			LotusDebug.Error("[LOTUS.START] Lotus must be initialized");
			singleton.Exit(ExitErrors.LOTUS_ERR_ALREADYINIT);
		}
		LotusDebug.Log("[LOTUS.START] Lotus has started successfully");
		while (Running()) {
			this.windowManager.Update();
			this.processManager.Update();
			TextureEngine.GlobalUpdate();
			this.threadManager.Update();
			
			// On macOS with a main process, that process is started once and then updated on this
			// thread on every iteration, with exceptions and errors passed back to it. Without
			// one, the loop sleeps 1 second instead.
			if (Platform().IsMac() && ProcessManager().MainMacOSXProcess() != null) {
				com.raldanor.lotus.struc.Process p = ProcessManager().MainMacOSXProcess();
				if (!macOSStartOneShot) {
					macOSStartOneShot = !macOSStartOneShot;
					p.Start();
				}
				
				try {
					p.Update();
				}catch(Exception e) {
					p.Exception(e);
				}catch(Error e) {
					p.IllegalError(e);
				}
				
			}else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}//1 updates per second
			}
			
			
			if (singleInstance) {
				// Adds 1000 per iteration whatever time really passed, including on the macOS
				// branch, which does not sleep.
				this.singleInstanceWrite+=1000;
				if (this.singleInstanceWrite >= this.instanceTime / 2) {
					this.WriteInstanceFile();
				}
				
				
				// Passes the later launch's argument text to the registered event, then deletes
				// "oi" so the request is handled once.
				if (this.NewInstanceOpened()) {
					if (this.onOpenSingleInstance != null) {
						this.onOpenSingleInstance.OnEvent(Fs.ReadText(new File(this.FileLocations().TempDir().getAbsolutePath() + "/sys/oi")));
					}
					
					this.DeleteNewInstanceCMD();
				}
			}
			
			
			// The loop ends when the macOS main process has stopped or no process is alive.
			if ((( ProcessManager().MainMacOSXProcess() != null && !ProcessManager().MainMacOSXProcess().Running()) || this.processManager.AliveProcesses() <= 0)) {
				this.run = false;
			}
			
			
		}
		
		
		// After the loop, the macOS process is exited, and the remaining processes are updated
		// every 100 ms until none is alive.
		if (Platform().IsMac() && ProcessManager().MainMacOSXProcess() != null) {
			ProcessManager().MainMacOSXProcess().Exit();
		}
		while (this.processManager.AliveProcesses() > 0) {
			try {
				this.processManager.Update();
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
		CleanUp();
		LotusDebug.Log("[LOTUS.START] Lotus exited Successfully");
		
		// A positive code ends the JVM through Exit, while code 0 lets Start return normally.
		if (exitCode > 0) {
			Exit(exitCode);
		}
		
		
		
		
		
	}
	/**
	 * run is volatile, so another thread can call this, and the loop stops after its current
	 * iteration.
	 */
	public void Stop() {
		run = false;
	}
	
	
	private void CleanUp() {
		// Sleeps 100 ms, then asks the thread manager again, repeating until HoldTillDead returns
		// 0 or less.
		for (int t = 1; t > 0;) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			t = ThreadManager().HoldTillDead();
		}
		
		
		
		// Deleting the heartbeat lets the next launch start as the first instance.
		this.CloseInstanceFile();
		opened = false;
	}
	
	
	public ThreadManager ThreadManager() {
		return this.threadManager;
	}
	public ProcessManager ProcessManager(){
		return this.processManager;
	}
	public WindowManager WindowManager() {
		return this.windowManager;
	}
	public FileDirs FileLocations() {
		return this.locations;
	}
	public int AddProcess(com.raldanor.lotus.struc.Process process) {
		return this.processManager.AddProcess(process);
	}
	
	public boolean Running() {
		return run;
	}
	public OSPlatform Platform() {
		return this.osplatform;
	}
	public ApplicationInfo EngineInfo() {
		return engineInfo;
	}
	public ApplicationInfo AppInfo() {
		return appinfo;
	}
	
	
	public void SetExitCode(int code) {
		exitCode = code;
	}
	public void Exit(int code) {
		
		// A positive code also prints its hex form. 255 prints "0xFF".
		if (code > 0) {
			System.out.println("Application was forcibly closed");
			System.out.println("0x" + Integer.toHexString(code).toUpperCase());
		}
		
		
		System.exit(code);
	}
	
	
	public void ForceSingleInstance(boolean val) {
		singleInstance = val;
	}
	private boolean SingleInstance() {
		return singleInstance;
	}
	/**
	 * Returns true only if the heartbeat exists and is less than 20000 ms old. A heartbeat written
	 * at T is live at T+15000 and stale at T+25000. Content that is not a number counts as not
	 * opened.
	 */
	public boolean InstanceOpened() {
		new File(this.FileLocations().TempDir().getAbsolutePath() + "/sys/").mkdirs();
		boolean reval = false;
		try {
			if (new File(this.FileLocations().TempDir().getAbsolutePath() + "/sys/instance").exists()) {
				String dat = Fs.ReadText(new File(this.FileLocations().TempDir().getAbsolutePath() + "/sys/instance"));
				long time = Long.parseLong(dat);
				boolean timePassed = System.currentTimeMillis() > time + this.instanceTime;
				reval = !timePassed;
			}else {
				reval = false;
			}
		}catch(Exception e) {}
		
		
		return reval;
	}
	private void WriteInstanceFile() {
		Fs.WriteText(new File(this.FileLocations().TempDir().getAbsolutePath() + "/sys/instance"), String.valueOf(System.currentTimeMillis()));
	}
	private void WriteInstanceOpenCMD(String cmdinfo) {
		new File(this.FileLocations().TempDir().getAbsolutePath() + "/sys/").mkdirs();
		Fs.WriteText(new File(this.FileLocations().TempDir().getAbsolutePath() + "/sys/oi"), cmdinfo);
	}
	private boolean NewInstanceOpened() {
		return new File(this.FileLocations().TempDir().getAbsolutePath() + "/sys/oi").exists();
	}
	private boolean DeleteNewInstanceCMD() {
		return new File(this.FileLocations().TempDir().getAbsolutePath() + "/sys/oi").delete();
	}
	private boolean CloseInstanceFile() {
		return new File(this.FileLocations().TempDir().getAbsolutePath() + "/sys/instance").delete();
	}
	public void OnNewInstance(Event event) {
		this.onOpenSingleInstance = event;
	}
	
	private boolean macOSStartOneShot = false;
	
	
	
	/**
	 * Lists the engine entry first, then five module Info objects, in that order. A new list is
	 * built on every call.
	 */
	public ModuleInfo[] Modules() {
		ArrayList<ModuleInfo> list = new ArrayList<>();
		list.add(new ModuleInfo("com.raldanor.lotus.engine", "Lotus Engine", EngineInfo().Version()));
		list.addAll(List.of(new com.raldanor.lotus.ui.Info(), new com.raldanor.lotus.window.theme.abyss.Info(), new com.raldanor.lotus.theme.windows98.Info(), new com.raldanor.lotus.parseXL.Info(), new com.raldanor.gameacc.Info()));
		
		ModuleInfo[] data = new ModuleInfo[list.size()];
		for (int i = 0; i < data.length; i++) {
			data[i] = list.get(i);
		}
		
		
		
		return data;
	}
	/**
	 * Compares IDs without regard to case.
	 */
	public boolean ContainsModule(String id) {
		boolean val = false;
		ModuleInfo[] data = this.Modules();
		for (int i = 0; i < data.length; i++) {
			ModuleInfo m = data[i];
			if (m.ID().toLowerCase().equals(id.toLowerCase())) {
				val = true;
			}
		}
		return val;
	}
	public String ModulesText() {
		ModuleInfo[] data = this.Modules();
		String text = "";
		for (int i = 0; i < data.length; i++) {
			ModuleInfo m = data[i];
			// Each entry ends with ", ", including the last.
			text = text + m.Name() + ": v" + m.Version() + ", ";
		}
		
		return text;
	}
	public String ModulesTextIDs() {
		ModuleInfo[] data = this.Modules();
		String text = "";
		for (int i = 0; i < data.length; i++) {
			ModuleInfo m = data[i];
			text = text + m.ID() + ": v" + m.Version() + ", ";
		}
		
		return text;
	}
	
	public CLIArgs Arguments() {
		return arguments;
	}
	
	/**
	 * Returns false off macOS and in an already relaunched JVM. Otherwise it calls glfwInit, which
	 * initializes GLFW when it succeeds, and treats an IllegalStateException as a sign that a
	 * relaunch is needed.
	 */
	public static boolean NeedsRelaunchOnMacOS() {
		String osName = System.getProperty("os.name").toLowerCase();
		if (!osName.contains("mac")) {
			return false;
		}
		if (System.getProperty("startOnFirstThreadRelaunched") != null) {
			return false;
		}
		try {
			GLFW.glfwInit();
			return false;
		}catch(IllegalStateException e) {
			return true;
		}
	}
	/**
	 * Starts a child JVM from the current java.home and exits this one with 0 right away, without
	 * waiting for the child. The marker property makes NeedsRelaunchOnMacOS return false in the
	 * child. JVM arguments are copied except -agentlib ones. Outside a jar, the child is started
	 * from the class path and singleton's main class, so a Lotus must already exist.
	 */
	public static void RelaunchWithStartOnFirstThread() throws IOException {
		String javaBin = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		File currentJar = new File(URI.create(Lotus.class.getProtectionDomain().getCodeSource().getLocation().toString()));

		List<String> command = new ArrayList<>();
		command.add(javaBin);
		command.add("-XstartOnFirstThread");
		command.add("-DstartOnFirstThreadRelaunched=true");



		// Copy JVM arguments except agent libraries
		for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
			if (!arg.startsWith("-agentlib")) {
				command.add(arg);
			}
		}

		if (currentJar.getName().endsWith(".jar")) {
			command.add("-jar");
			command.add(currentJar.getPath());
		} else {
			command.add("-cp");
			command.add(System.getProperty("java.class.path"));
			command.add(singleton.mainClassSTR);
		}

		ProcessBuilder builder = new ProcessBuilder(command);
		builder.inheritIO();
		builder.start();
		System.exit(0);
	}
	
		private String mainClassSTR;
}
