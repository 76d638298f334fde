/*
 * Works out where the engine and the running app keep files: the app and resource folders, the
 * platform's app-data base, the engine tree Lotus/app/<app id> under that base, the app data
 * folder with its TCache and tmp subfolders, a local storage folder, and the user's Desktop,
 * Documents and Pictures. The constructor fills these in a fixed order and creates the data
 * folders on disk. Lotus.singleton must already report a platform and an AppInfo when it runs.
 * SetAppDataLocation can later move the app data folder, which recomputes its subfolders and local
 * storage.
 */
package com.raldanor.lotus;

import com.raldanor.lotus.utils.Fs;
import com.raldanor.lotus.utils.Tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Optional;

public class FileDirs {
	
	/*
	Folders
		ENGINE:
			Engine Folder	::	SystemAppData()/Lotus/
			
			Engine Repo		::	EngineFolder()/app/
			
			Engine Data		::	EngineRepoFolder()/<application id>/
			
			Texture Cache 	::	AppStorage()/TCache/
			
			Temp Folder		::	AppStorage()/tmp/
			
		APP:
			App Root		::	ExecutableDirectory()
						
			App Resources	::	ResourcesFolder()
	*/
	
	private OSPlatform platform = null;
	/**
	 * Set by TestReadOnlyRoot and read by SetAppDataLocation to pick local storage.
	 */
	private boolean readOnlyRoot = false;
	
	private File userHome;
	private File systemAppData;
	
	private File userDesktop;
	private File userDocuments;
	private File userPictures;
	
	private File tmpLocation;
	private File textureCache;
	private File engineFolder;
	private File engineRepoFolder;
	/**
	 * The app location starts as the working directory made absolute, unless the macOS bundle
	 * check replaces it.
	 */
	private File appLocation = new File("").getAbsoluteFile();
	/**
	 * Resources default to the same folder as the app location.
	 */
	private File resourcesFolder = new File(appLocation.getAbsolutePath());
	private File engineDataFolder;
	private File applicDataFolder;
	
	private File localStorage;
	
	public FileDirs() {
		if (Lotus.singleton.Platform().IsMac()) {
		    // Inside a macOS .app bundle, the app location becomes the executable's folder and
		    // resources come from Contents/Resources. For example, /A.app/Contents/MacOS/run gives
		    // /A.app/Contents/Resources.
		    Optional<String> execPath = ProcessHandle.current().info().command();
		    if (execPath.isPresent()) {
		    	File execDir = new File(execPath.get());
		        if(execDir.getAbsolutePath().contains(".app/")) {
		        	this.appLocation = execDir.getAbsoluteFile().getParentFile();
		        	String resourcesPath = execPath.get().replaceAll("Contents/MacOS/.*$", "Contents/Resources");
		        	this.resourcesFolder = new File(resourcesPath);
		        }
		    }
		}
		
		// The write test runs after the bundle check, so it probes the final app location, and
		// before SetAppDataLocation, which reads its result.
		this.TestReadOnlyRoot();
		
		this.userHome = new File(System.getProperty("user.home")).getAbsoluteFile();
		
		this.platform = Lotus.singleton.Platform();
		// This is the fallback when no platform check below matches; a matching check replaces it
		// with a folder under the user's home.
		this.systemAppData = new File(this.appLocation.getAbsolutePath() + "/AppData");
		if (this.platform.IsWindows()) {
			this.systemAppData = new File(System.getProperty("user.home") + "/AppData/Roaming");
		}
		if (this.platform.IsMac()) {
			this.systemAppData = new File(System.getProperty("user.home") + "/Library/Application Support");
		}
		if (this.platform.IsLinux()) {
			this.systemAppData = new File(System.getProperty("user.home") + "/.appData/");
		}
		
		this.engineFolder = new File(this.systemAppData.getAbsolutePath() + "/Lotus");
		this.engineRepoFolder = new File(this.engineFolder.getAbsolutePath() + "/app");
		// The engine data path is <SystemAppData>/Lotus/app/<app id>, e.g. on Windows
		// ~/AppData/Roaming/Lotus/app/com.raldanor.lotus.
		this.engineDataFolder = new File(this.engineRepoFolder.getAbsolutePath() + "/" + Lotus.singleton.AppInfo().ID());
		// This must follow the engineDataFolder assignment, because CreateDirs, reached from here,
		// creates that folder.
		SetAppDataLocation(new File(this.engineDataFolder.getAbsolutePath()));
		
		// Runs last because its macOS branch reads the platform field assigned above.
		SetUserFolders();
	}
	
	public void CreateDirs() {
		// mkdirs also creates missing parents and leaves existing folders as they are.
		this.engineDataFolder.mkdirs();
		this.applicDataFolder.mkdirs();
		this.textureCache.mkdirs();
		this.tmpLocation.mkdirs();
	}
	
	public void SetAppDataLocation(File f) { //Move stored data BEFORE Setting
		// Cache and tmp follow the given folder, so moving the app data location moves them too,
		// while the engine data folder stays where it was.
		this.applicDataFolder = f;
		this.textureCache = Fs.FileUnite(this.applicDataFolder, "TCache");
		this.tmpLocation = Fs.FileUnite(this.applicDataFolder, "tmp");
		
		// With a writable root, local storage is the executable directory; otherwise it is the app
		// data folder.
		if (this.readOnlyRoot) {
			this.localStorage = AppStorage();
		} else {
			this.localStorage = ExecutableDirectory();
		}
		
		CreateDirs();
	}
	
	public File ExecutableDirectory() {
		return this.appLocation;
	}
	
	public File ResourcesFolder() {
		return this.resourcesFolder;
	}
	
	public File LocalStorage() {
		return this.localStorage;
	}
	
	public File AppStorage() {
		return this.applicDataFolder;
	}
	
	public File UserHome() {
		return this.userHome;
	}
	
	public File SystemAppData() {
		return this.systemAppData;
	}
	
	public File TempDir() {
		return this.tmpLocation;
	}
	
	public File TextureCache() {
		return this.textureCache;
	}
	
	public File EngineFolder() {
		return this.engineFolder;
	}
	
	public File EngineRepoFolder() {
		return this.engineRepoFolder;
	}
	
	public File EngineDataLocation() {
		return this.engineDataFolder;
	}
	
	public File Desktop() {
		return this.userDesktop;
	}
	
	public File Documents() {
		return this.userDocuments;
	}
	
	public File Pictures() {
		return this.userPictures;
	}
	
	public void SetUserFolders() {
		this.userDesktop = new File(System.getProperty("user.home") + "/Desktop/");
		this.userDocuments = new File(System.getProperty("user.home") + "/Documents/");
		this.userPictures = new File(System.getProperty("user.home") + "/Pictures/");
		
		if (Lotus.singleton.Platform().IsWindows()) {
			// PowerShell prints one path per line, in Desktop, Documents, Pictures order, matching
			// the indexes below. On IOException or fewer than three lines the defaults stay.
			String command = "powershell -command \"[Environment]::GetFolderPath('\"Desktop\"'); [Environment]::GetFolderPath('\"MyDocuments\"'); [Environment]::GetFolderPath('\"MyPictures\"')\"";
			try {
	            Process process = Runtime.getRuntime().exec(command);
	            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
	            String result = "";
	            String line;
	            while ((line = reader.readLine()) != null) {
	                result += line + "\n";
	            }
	            reader.close();
	            String[] locs = result.split("\n");
	            
	            if (locs.length >= 3) {
	            	this.userDesktop = new File(locs[0]);
	            	this.userDocuments = new File(locs[1]);
	            	this.userPictures = new File(locs[2]);
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
		}
		
		if (this.platform.IsMac()) {
			// Each folder is queried separately, so a failed query keeps only that folder's
			// default. If osascript prints nothing, readLine returns null, new File(null) throws
			// NullPointerException, and the catch keeps the default.
			try {
	            ProcessBuilder pb = new ProcessBuilder("osascript", "-e", "get POSIX path of (path to desktop folder)");
	            Process process = pb.start();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
	            String path = reader.readLine();
	            reader.close();
	            process.waitFor();
	            this.userDesktop = new File(path);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        
	        try {
	            ProcessBuilder pb = new ProcessBuilder("osascript", "-e", "get POSIX path of (path to documents folder)");
	            Process process = pb.start();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
	            String path = reader.readLine();
	            reader.close();
	            process.waitFor();
	            this.userDocuments = new File(path);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        
	        try {
	            ProcessBuilder pb = new ProcessBuilder("osascript", "-e", "get POSIX path of (path to pictures folder)");
	            Process process = pb.start();
	            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
	            String path = reader.readLine();
	            reader.close();
	            process.waitFor();
	            this.userPictures = new File(path);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
	}
	
	public void TestReadOnlyRoot() {
		try {
			// A random 24-character name keeps the probe from clashing with existing files, and a
			// random 128-character body lets the read-back catch a write that did not land.
			File f = Fs.FileUnite(ExecutableDirectory(), Tools.RandomSafeChars(24) + ".tmp");
			String challenge = Tools.RandomSafeChars(128);
			Fs.WriteText(f, challenge);
			this.readOnlyRoot = false;
			String result = Fs.ReadText(f);
			// A mismatch, or any exception while writing or reading, marks the root as read-only.
			if (!result.equals(challenge)) {
				this.readOnlyRoot = true;
			}
			
			f.delete();
		} catch (Exception e) {
			this.readOnlyRoot = true;
		}
	}
	
	public boolean ReadOnlyRoot() {
		return this.readOnlyRoot;
	}
}
