/*
 * Two tests. The first configures an application and checks its folders, the settings round trip
 * through UserSettings and SettingsFile, language-file parsing, and a few Fs and TextShorts
 * helpers. The second overrides os.name and os.arch to check how OSPlatform reports amd64,
 * restoring both properties afterwards.
 */
package com.raldanor.lotus;

import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.lotus.struc.Version;
import com.raldanor.lotus.utils.Fs;
import com.raldanor.lotus.utils.TextShorts;

import java.io.File;

import org.junit.jupiter.api.Test;

class FileDirsTest {

	@Test
	void appFoldersSettingsAndLanguageText() {
		Lotus l = new Lotus(new String[0], "test");
		l.Config(new ApplicationInfo("com.test.files", new Version(1, 0, 0), "Files", null));
		l.Setup();
		FileDirs dirs = l.FileLocations();
		File home = new File(System.getProperty("user.home")).getAbsoluteFile();
		// AppStorage is home/.appData/Lotus/app/ followed by the application id.
		assertEquals(new File(home, ".appData/Lotus/app/com.test.files"), dirs.AppStorage());
		assertTrue(dirs.TempDir().isDirectory());
		assertTrue(dirs.TextureCache().isDirectory());

		File settings = Fs.FileUnite(dirs.AppStorage(), "settings.dat");
		UserSettings.SetSettingsFile(settings);
		// Keys ignore case: "Name" and then "name" name one entry, so the later "Grace" wins and
		// is read back as "NAME".
		UserSettings.SetString("Name", "Ada");
		UserSettings.SetInt("volume", 7);
		UserSettings.SetBoolean("full", true);
		UserSettings.SetString("name", "Grace");
		SettingsFile again = new SettingsFile(settings);
		assertEquals("Grace", again.GetString("NAME"));
		assertEquals(7, again.GetInt("volume"));
		assertTrue(again.GetBoolean("full"));
		assertFalse(again.Exists("missing"));
		// Keys come back lower-cased and in the order they were first set: three keys, not four.
		assertArrayEquals(new String[] {"name", "volume", "full"}, again.Keys());
		SettingsFile empty = new SettingsFile(Fs.FileUnite(dirs.AppStorage(), "empty.dat"));
		// A file that does not exist reads as empty: the empty string and no keys.
		assertEquals("", empty.GetString("name"));
		assertEquals(0, empty.Keys().length);

		File lang = Fs.FileUnite(dirs.AppStorage(), "en.lang");
		// Each entry ends with ';', CRLF and LF both work, and the value is split at the first
		// '=', so "a=b" is kept whole.
		Fs.WriteText(lang, "menu.play=Play;\r\nmenu.sum=a=b;\n");
		LangFile.LoadMap(Fs.ReadText(lang));
		assertEquals("Play", LangFile.Get("menu.play"));
		assertEquals("a=b", LangFile.Get("menu.sum"));
		// An unknown key comes back as the key itself.
		assertEquals("menu.quit", LangFile.Get("menu.quit"));

		assertTrue(Fs.FolderSize(dirs.AppStorage()) > 0);
		// 1536 bytes is 1.5 KB.
		assertEquals("1.5 KBs", TextShorts.SizeToTextFrac(1536));
		// Each word gets a capital first letter and a lower-case rest.
		assertEquals("Hello Big World", TextShorts.UppercaseWords("hELLO big WORLD"));
	}

	@Test
	void amd64CountsAsX86() {
		String arch = System.getProperty("os.arch"), name = System.getProperty("os.name");
		// The real values are saved and put back in finally, so later tests see the true platform.
		try {
			System.setProperty("os.name", "Linux");
			System.setProperty("os.arch", "amd64");
			// amd64 is shown as x86_64.
			assertEquals("Linux x86_64", new OSPlatform().OSText());
			System.setProperty("os.name", "Windows 11");
			assertTrue(new OSPlatform().IsX86());
		} finally {
			System.setProperty("os.arch", arch);
			System.setProperty("os.name", name);
		}
	}
}
