/*
 * Routes engine output through one static switch: Log writes to stdout only after
 * ShowEngineConsole(true), Error ignores the switch, and PrintHelp lists the engine's command-line
 * flags on stdout.
 */
package com.raldanor.lotus;

/**
 * Engine trace output. Log prints only while the engine console is shown (-ldebug); Error always
 * goes to stderr.
 */
public class LotusDebug {
	/**
	 * Off by default, so Log stays silent until the flag handling turns it on.
	 */
	private static boolean showEngineConsole = false;

	public static void ShowEngineConsole(boolean show) {
		showEngineConsole = show;
	}

	public static void Log(String text) {
		if (showEngineConsole) {
			System.out.println(text);
		}
	}

	public static void Error(String text) {
		System.err.println(text);
	}

	/**
	 * Writes to stdout whatever the console flag says, so help is shown even without -ldebug.
	 */
	public static void PrintHelp() {
		System.out.println("Lotus Engine flags:");
		System.out.println("  -lotus, -lotushelp, -lhelp    print this help and exit");
		System.out.println("  -lotusversion, -lversion      print the engine version and exit");
		System.out.println("  -version                      print the application version and exit");
		System.out.println("  -ldebug[=false]               show (or hide) the engine log");
		System.out.println("  -lstartdelay=<seconds>        wait before the engine starts");
		System.out.println("  -ldemo                        run the engine demo");
	}
}
