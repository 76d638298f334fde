/*
 * Runs each engine flag in a child JVM, with target as the working directory. TestSession.Child
 * returns the child's output first and its exit code, as text, second. Single and DemoFlag are
 * entry points for the children: one checks that a second launch hands its arguments to the first,
 * the other runs the engine demo through -ldemo.
 */
package com.raldanor.lotus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.lotus.struc.Event;
import com.raldanor.lotus.struc.Version;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The engine flags, each in a child JVM since they end it. */
class FlagsTest {
	/**
	 * The children's working directory, so files they write land under the build output.
	 */
	static final File dir = new File("target");
	static final String demo = LotusDemo.class.getName();

	@Test
	void VersionFlags() throws Exception {
		assertEquals(List.of("version=0.5.2.0", "0"), List.of(TestSession.Child(dir, demo, "-lversion")));
		assertEquals(List.of("version=0.5.2.0", "0"), List.of(TestSession.Child(dir, demo, "-lotusversion")));
		assertEquals(List.of("version=0.0.0.0", "0"), List.of(TestSession.Child(dir, demo, "-version")));
	}

	@Test
	void HelpFlags() throws Exception {
		for (String flag : new String[] {"-lhelp", "-lotus", "-lotushelp"}) {
			String[] r = TestSession.Child(dir, demo, flag);
			// Every alias must print the same help, which includes the -lstartdelay and -ldebug
			// lines.
			assertTrue(r[0].contains("-lstartdelay=<seconds>") && r[0].contains("-ldebug"), r[0]);
			assertEquals("0", r[1]);
		}
	}

	@Test
	void DebugShowsOrHidesTheEngineLog() throws Exception {
		// With -ldebug, engine log lines prefixed [LOTUS] appear; with =false, none appear.
		assertTrue(TestSession.Child(dir, demo, "-ldebug", "-lversion")[0].contains("[LOTUS] New Instance Created"));
		assertFalse(TestSession.Child(dir, demo, "-ldebug=false", "-lversion")[0].contains("[LOTUS]"));
	}

	@Test
	void StartDelayWaits() throws Exception {
		long start = System.currentTimeMillis();
		String[] r = TestSession.Child(dir, demo, "-lstartdelay=2", "-version");
		assertTrue(System.currentTimeMillis() - start >= 2000);
		// The delay message comes first, and the version line is the last output.
		assertTrue(r[0].contains("delayed for 2 seconds") && r[0].endsWith("version=0.0.0.0"), r[0]);
	}

	/** A windowless single-instance program that ends once another launch hands it arguments. */
	public static class Single {
		/**
		 * volatile, so the process loop sees the value that the new-instance handler sets, even if
		 * that handler runs on another thread.
		 */
		static volatile boolean got = false;

		public static void main(String[] args) {
			Lotus l = new Lotus(args, Single.class.getName());
			l.Config(new ApplicationInfo("test.single", new Version(0, 0, 1), "Single", null));
			l.Setup();
			// Single-instance mode is turned on between Setup and Init.
			l.ForceSingleInstance(true);
			l.Init();
			l.OnNewInstance(new Event() {
				public void OnEvent(String data) {
					// The arguments arrive separated by newlines, so "open" and "-x=1" print as
					// "open|-x=1".
					System.out.println("args:" + data.replace("\n", "|"));
					got = true;
				}
			});
			l.AddProcess(new com.raldanor.lotus.struc.Process() {
				public void Start() {System.out.println("ready");}
				// Sleeps 100 ms per update and ends the process once the arguments have arrived.
				public void Update() {try {Thread.sleep(100);}catch(InterruptedException e) {}if (got) QuitProcess();}
				public void Exit() {}
			});
			l.Start();
		}
	}

	@Test
	void SecondInstanceHandsArgumentsToTheFirstAndExits5() throws Exception {
		File out = File.createTempFile("first", ".txt");
		// The first instance runs in the background with its output in a temp file and the same
		// user.home, so both launches share one home folder.
		Process first = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Duser.home=" + System.getProperty("user.home"), Single.class.getName()).directory(dir).redirectErrorStream(true).redirectOutput(out).start();
		// "ready" comes from the process's Start, so the first instance is running before the
		// second launch.
		TestSession.WaitFor(() -> {try {return Files.readString(out.toPath()).contains("ready");}catch(Exception e) {return false;}}, 60);
		// The second launch hands over its arguments and ends with code 5.
		assertEquals("5", TestSession.Child(dir, Single.class.getName(), "open", "-x=1")[1]);
		assertTrue(first.waitFor(60, TimeUnit.SECONDS));
		assertTrue(Files.readString(out.toPath()).contains("args:open|-x=1"));
		// The first instance ends normally, with code 0, once it has received the arguments.
		assertEquals(0, first.exitValue());
	}

	/** Another program started with -ldemo; the demo's window is asked to close once it shows. */
	public static class DemoFlag {
		public static void main(String[] args) {
			// A helper thread waits for the demo's first window to initialise, prints its title,
			// and asks it to close.
			new Thread(() -> {
				TestSession.WaitFor(() -> Lotus.singleton != null && Lotus.singleton.WindowManager() != null && Lotus.singleton.WindowManager().Windows().length > 0 && Lotus.singleton.WindowManager().Windows()[0].Inited(), 60);
				System.out.println("window:" + Lotus.singleton.WindowManager().Windows()[0].GetTitle());
				org.lwjgl.glfw.GLFW.glfwSetWindowShouldClose(Lotus.singleton.WindowManager().Windows()[0].window, true);
			}).start();
			com.raldanor.lotus.ui.Demo.main(new String[] {"-ldemo"});
			// Finding this line in the output would mean Demo.main returned; the test requires the
			// engine to end the JVM first.
			System.out.println("not reached");
		}
	}

	@Test
	void DemoFlagRunsTheDemoThenExits() throws Exception {
		String[] r = TestSession.Child(new File("."), DemoFlag.class.getName()); // where stubs/alsoft.conf writes
		assertTrue(r[0].contains("window:Lotus Engine Basic Demo") && !r[0].contains("not reached"), r[0]);
		assertEquals("0", r[1]);
	}
}
