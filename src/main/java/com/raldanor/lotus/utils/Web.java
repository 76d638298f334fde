/*
 * Chooses an opener from the lower-cased os.name: rundll32 for Windows, open for Mac, and xdg-open
 * otherwise. It starts that as a child process and never waits for it; an IOException from the
 * launch is printed, not thrown. OpenBrowser simply delegates to OpenURL.
 */
package com.raldanor.lotus.utils;

import java.io.IOException;

/**
 * Hands links (any scheme) to the system's opener without waiting for it.
 */
public class Web {
	public static void OpenURL(String url) {
		String os = System.getProperty("os.name").toLowerCase();
		String[] command;
		if (os.contains("win")) {
			command = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
		}else if (os.contains("mac")) {
			command = new String[] {"open", url};
		}else {
			command = new String[] {"xdg-open", url};
		}
		try {
			// start() returns without waiting, and the child's output is never read.
			new ProcessBuilder(command).start();
		}catch(IOException e) {
			e.printStackTrace();
		}
	}

	public static void OpenBrowser(String url) {
		OpenURL(url);
	}
}
