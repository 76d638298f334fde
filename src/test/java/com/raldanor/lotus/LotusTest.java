/*
 * Two checks on the engine core. The first runs a session in which a caller process starts Answer
 * through StartReturnProcess and gets 42 back; it then checks that the process ran off the test
 * thread, that Lotus.opened is false after the session, and the module list. The second has four
 * threads register 2000 threads in one ThreadManager while names are read, and every name read
 * must be "w".
 */
package com.raldanor.lotus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldanor.lotus.managers.ThreadManager;
import com.raldanor.lotus.struc.Version;

import org.junit.jupiter.api.Test;

class LotusTest {

	/** Returns its value after a few updates. */
	static class Answer extends com.raldanor.lotus.struc.Process {
		/**
		 * Counts updates; the third one returns 42 and quits.
		 */
		int updates = 0;
		public void Start() {}
		public void Update() {if (++updates == 3) {processReturn = 42; QuitProcess();}}
		public void Exit() {}
	}

	@Test
	void SessionRunsProcessesAndEndsWhenNoneIsAlive() {
		Lotus l = new Lotus(new String[0], LotusTest.class.getName());
		l.Config(new ApplicationInfo("test.lotus", new Version(1, 2, 3), "Test", null));
		l.Setup();
		l.Init();
		Object[] got = new Object[2];
		l.AddProcess(new com.raldanor.lotus.struc.Process() {
			public void Start() {SetProcessName("caller");}
			public void Update() {
				got[0] = Thread.currentThread().getName();
				// Yields Answer's processReturn, 42, once Answer has quit.
				got[1] = Lotus.singleton.ProcessManager().StartReturnProcess(new Answer());
				QuitProcess();
			}
			public void Exit() {}
		});
		// Returns only after no process is alive, so the got array is filled by then.
		l.Start();
		assertFalse(Lotus.opened);
		// Updates ran on a thread other than the test's.
		assertNotEquals(Thread.currentThread().getName(), got[0]);
		assertEquals(42, got[1]);

		// Module ids match regardless of case, so the upper-case UI id is found.
		assertTrue(l.ContainsModule("com.raldanor.lotus.engine") && l.ContainsModule("COM.RALDANOR.LOTUS.UI"));
		assertTrue(l.ContainsModule("com.raldanor.lotus.theme.abyss") && l.ContainsModule("com.raldanor.lotus.theme.windows9X"));
		assertTrue(l.ContainsModule("com.raldanor.lotus.parsexl") && l.ContainsModule("com.raldanor.lotus.gameacc"));
		assertFalse(l.ContainsModule("com.raldanor.lotus.missing"));
		// Each module appears as "name: vversion, ", in the order shown, and the last one keeps
		// its trailing separator.
		assertEquals("Lotus Engine: v0.5.2.0, Lotus Engine UI: v1.0.2.0, Lotus Engine Abyss Window Theme: v1.1.0.0, "
				+ "Lotus Engine Windows 9X Window Theme: v1.3.4.0, Lotus Engine ParseXL API: v1.0.3.0, Lotus Engine Game Accessories: v1.0.1.0, ", l.ModulesText());
		assertTrue(l.ModulesTextIDs().startsWith("com.raldanor.lotus.engine: v0.5.2.0, com.raldanor.lotus.ui: v1.0.2.0, "));
	}

	@Test
	void ThreadNamesWhileOtherThreadsRegister() throws Exception {
		Lotus l = new Lotus(new String[0], LotusTest.class.getName());
		l.Config(new ApplicationInfo("test.threads", new Version(1, 0, 0), "Threads", null));
		l.Setup();
		// A manager of its own; the other test's session makes its own as well.
		ThreadManager.inited = false;
		ThreadManager tm = new ThreadManager(l);
		ThreadManager.inited = false;
		Thread[] creators = new Thread[4];
		for (int c = 0; c < creators.length; c++) {
			// 500 registrations each, all named "w", from four threads: 2000 in total.
			creators[c] = new Thread(() -> {for (int i = 0; i < 500; i++) tm.Create("w", new Thread(() -> {}));});
			// Daemon threads, so a creator that is still running cannot keep the JVM alive.
			creators[c].setDaemon(true);
			creators[c].start();
		}
		// Reading stops after 60 seconds, even if a creator is still running.
		long end = System.currentTimeMillis() + 60000;
		for (Thread c : creators) {
			// The names are read while the others register.
			while (c.isAlive() && System.currentTimeMillis() < end) {
				// A null or stray name seen while another thread is registering would fail here.
				for (String name : tm.ThreadNames()) assertEquals("w", name);
			}
		}
		// 4 × 500 = 2000, so no registration was lost to the concurrent adds.
		assertEquals(2000, tm.ThreadNames().length);
	}
}
