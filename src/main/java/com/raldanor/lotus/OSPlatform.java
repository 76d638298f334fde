/*
 * Detects the host OS and CPU architecture from the os.name and os.arch system properties. It maps
 * the supported pairs to an OSType and builds display names from the same prefix and substring
 * tests. Mac types get dedicated text, while every other case joins the OS and architecture names.
 * Desktop wallpaper is registered as a texture only on Windows, and only when the wallpaper file
 * exists.
 */
package com.raldanor.lotus;

import com.raldanor.lotus.texture.TextureEngine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class OSPlatform {
	
	private String OS_NAME, ARCH;
	
	public static enum OSType {
		Windows_x86_64(0),
		Windows_Arm64(1),
		Mac_OSX_x86_64(2),
		Mac_OSX_Arm64(3),
		Linux_x86_64(4),
		Linux_Arm64(5);
		
		private int value;
	    /**
	     * Reverse lookup for valueOf(int); the raw Map type is why that method needs a cast.
	     */
	    private static Map map = new HashMap<>();

	    OSType(int value) {
	        this.value = value;
	    }

	    static {
	        for (OSType osType : OSType.values()) {
	            map.put(osType.value, osType);
	        }
	    }

	    /**
	     * Returns null for an int that matches no constant.
	     */
	    public static OSType valueOf(int value) {
	        return (OSType) map.get(value);
	    }

	    public int getValue() {
	        return value;
	    }
	};
	
	private int platformID = -1;
	private OSType type;
	
	/**
	 * Only an arch of "x86_64", "amd64" or "aarch64" on a recognised OS sets type; any other
	 * combination leaves it null.
	 */
	public OSPlatform() {
		//Setup platform variables for further use.
		OS_NAME = System.getProperty("os.name");
		ARCH = System.getProperty("os.arch");
		if(IsWindows()) {
			if(IsX86())type = OSType.Windows_x86_64;
			else if(IsARM64())type = OSType.Windows_Arm64;
		}
		if(IsMac()) {
			if(IsX86())type = OSType.Mac_OSX_x86_64;
			else if(IsARM64())type = OSType.Mac_OSX_Arm64;
		}
		if(IsLinux()) {
			if(IsX86())type = OSType.Linux_x86_64;
			else if(IsARM64())type = OSType.Linux_Arm64;
		}
	}
	
	public boolean IsWindows() {
		return OS_NAME.startsWith("Windows");
	}
	
	public boolean IsMac() {
		return OS_NAME.startsWith("Mac");
	}
	
	public boolean IsLinux() {
		// Matches by substring: "Linux" contains "nux", while "nix" and "aix" also match Unix and
		// AIX names.
		return (OS_NAME.contains("nix") || OS_NAME.contains("nux") || OS_NAME.contains("aix"));
	}
	
	public boolean IsX86() {
		return ARCH.equals("x86_64") || ARCH.equals("amd64");
	}
	
	public boolean IsARM64() {
		return ARCH.equals("aarch64");
	}
	
	/**
	 * Loads Desktop wallpaper as texture functionality.
	 * 
	 * TextureID : "OS.DESKTOP"
	 * @return texture id "OS.DESKTOP" or "engine.missing"
	 */
	public String LoadDesktopWallpaperAsTexture() {
		if(IsWindows()) {
			// Windows keeps the current wallpaper at this path under the system app-data folder.
			String loc = Lotus.singleton.FileLocations().SystemAppData().getAbsolutePath() + "/Microsoft/Windows/Themes/TranscodedWallpaper";
			if(new File(loc).exists()) {
				// Registers the file under the id "OS.DESKTOP"; every other case returns the
				// "engine.missing" id instead.
				TextureEngine.AddToGlobalList("OS.DESKTOP", loc, true, true);
				return "OS.DESKTOP";
			} else return "engine.missing";
		} else {
			return "engine.missing";
		}
	}
	
	public String OSName() {
		if(IsWindows()) {
			return "Windows";
		} else if(IsMac()) {
			return "Mac";
		} else if(IsLinux()) {
			return "Linux";
		} else {
			return "Unknown OS";
		}
	}
	
	public String ArchitectureName() {
		if(IsARM64()) {
			return "Arm64";
		} else if(IsX86()) {
			return "x86_64";
		} else {
			return "Unknown Architecture";
		}
	}
	
	public String OSText() {
		// Only the two Mac types get special text. Everything else joins the name and
		// architecture, such as "Windows x86_64" or "Unknown OS Unknown Architecture".
		if(type == OSType.Mac_OSX_Arm64) {
			return "Mac OS X Apple Silicon";
		} else if (type == OSType.Mac_OSX_x86_64) {
			return "Mac OS X Intel Based";
		}
		return OSName() + " " + ArchitectureName();
	}
	
}
