/*
 * Checks the network helpers against a local HTTP server on a free loopback port: a download with
 * and without a temp file, the older downloader, and a multipart form post. It then writes a
 * repository library file and queries it for installed apps. Last, it starts this class's main in
 * a child JVM whose PATH puts a stubs folder first, so the links it opens are logged to a file.
 * Lotus is set up first because AppStorage and the repository folder come from it.
 */
package com.raldanor.lotus.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.raldanor.lotus.ApplicationInfo;
import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.struc.Version;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

class NetworkTest {

	// Child JVM: opens the links the way programs do, with stubs/ first on PATH.
	public static void main(String[] args) {
		// args[0] is an app id in repo:id form and args[1] a link, both passed on as given.
		ApplicationRepositoryAPI.LaunchAppApplication(args[0]);
		Web.OpenURL(args[1]);
	}

	@Test
	void downloadsFormPostAppLibraryAndLinks() throws Exception {
		Lotus l = new Lotus(new String[0], "test");
		l.Config(new ApplicationInfo("com.test.net", new Version(1, 0, 0), "Net", null));
		l.Setup();
		byte[] payload = new byte[10000];
		// i * 7 wraps modulo 256, a changing pattern in which a dropped or shifted chunk alters
		// the compared bytes.
		for (int i = 0; i < payload.length; i++) payload[i] = (byte) (i * 7);
		// Port 0 lets the system pick a free port, read back below for the base URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/file", ex -> {
			ex.sendResponseHeaders(200, payload.length);
			ex.getResponseBody().write(payload);
			ex.close();
		});
		server.createContext("/form", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Only a POST whose body has the user text part with its content type and the upload
			// part with its file name and content counts. Anything else answers "bad", which fails
			// the check further down.
			boolean ok = ex.getRequestMethod().equals("POST")
					&& body.contains("name=\"user\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\nada\r\n")
					&& body.contains("name=\"upload\"; filename=\"note.txt\"") && body.contains("\r\n\r\nhello file\r\n");
			byte[] answer = (ok ? "received" : "bad").getBytes();
			ex.sendResponseHeaders(200, answer.length);
			ex.getResponseBody().write(answer);
			ex.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		File dir = l.FileLocations().AppStorage();
		try {
			File dest = new File(dir, "got.bin"), temp = new File(dir, "dl/got.download");
			FileDownload download = new FileDownload(base + "/file", dest, temp);
			// Progress is 0 before Start.
			assertEquals(0f, download.Progress());
			download.Start();
			// Checked straight after Start, so Start returns only once the transfer has finished.
			assertTrue(download.IsDone());
			assertEquals(10000f, download.CurrentSize());
			assertEquals(10000f, download.TotalSize());
			assertEquals(100, download.Precentage());
			// The temp file in dl/ is gone and its data now sits in dest.
			assertFalse(temp.exists());
			assertArrayEquals(payload, Files.readAllBytes(dest.toPath()));
			// A local share with temp files off copies straight to the destination.
			File copy = new File(dir, "copy.bin");
			// Deleted first, so contents left over from an earlier run cannot pass the check.
			copy.delete();
			// The smb scheme with a local absolute path reads back the file just downloaded.
			FileDownload local = new FileDownload("smb://" + dest.getAbsolutePath(), copy);
			local.UseTempFile(false);
			local.Start();
			assertArrayEquals(payload, Files.readAllBytes(copy.toPath()));

			File old = new File(dir, "old.bin");
			// OldDownload has finished by the time its constructor returns. Its Progress reports 1
			// as a fraction, where Precentage above gave 100.
			OldDownload od = new OldDownload(base + "/file", old);
			assertTrue(od.IsDone());
			assertEquals(1f, od.Progress());
			assertArrayEquals(payload, Files.readAllBytes(old.toPath()));

			File note = new File(dir, "note.txt");
			Fs.WriteText(note, "hello file");
			HashMap<String, String> parms = new HashMap<>();
			parms.put("user", "ada");
			HashMap<String, File> files = new HashMap<>();
			files.put("upload", note);
			assertEquals("received", FormRequest.Request(base + "/form", parms, files));
		} finally {
			// Stopped in finally, so a failing check does not leave the port bound.
			server.stop(0);
		}

		Fs.WriteText(new File(ApplicationRepositoryAPI.GetRepositorysFolder(), "libr.json"),
				"{\"apps\":[{\"repo\":\"main\",\"id\":\"other\",\"bin\":\"/x\"},{\"repo\":\"main\",\"id\":\"jre\",\"bin\":\"/opt/jre/bin\"}]}");
		// Ids take the form repo:id. "MAIN:jre" matches the lowercase entry, so the repo part is
		// compared without regard to case.
		assertTrue(ApplicationRepositoryAPI.IsAppInstalled("MAIN:jre"));
		assertFalse(ApplicationRepositoryAPI.IsAppInstalled("main:none"));
		// The bin path of the matching entry, as a File.
		assertEquals(new File("/opt/jre/bin"), ApplicationRepositoryAPI.GetAppBinLocation("main:jre"));

		File log = new File(dir, "xdg-open.log");
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), NetworkTest.class.getName(), "main:jre", "https://site.example/page");
		// The ':' separator is the Unix path-list form.
		pb.environment().put("PATH", new File("stubs").getAbsolutePath() + ":" + System.getenv("PATH"));
		pb.environment().put("XDG_OPEN_LOG", log.getAbsolutePath());
		assertEquals(0, pb.inheritIO().start().waitFor());
		// Up to 300 tries, 100 ms apart (about 30 s), because the stub may write after the child
		// exits.
		for (int i = 0; i < 300 && (!log.exists() || Files.readAllLines(log.toPath()).size() < 2); i++) Thread.sleep(100);
		List<String> opened = Files.readAllLines(log.toPath());
		// The app launch comes out as a URL ending in /run/main/jre, with the repo and id as path
		// parts.
		assertTrue(opened.contains("com.apprepo.remote://launchpad/run/main/jre"), opened.toString());
		assertTrue(opened.contains("https://site.example/page"), opened.toString());
	}
}
