/*
 * Runs one TestPage window that draws two tagged letters, one in a font imported from a JSON file
 * and one in a font fetched over HTTP from a local server, and checks pixels and text measurements
 * against it. Start writes the glyph image and JSON and starts the server before the page runs;
 * Stop closes the window before stopping the server. OnPage hands work to the page's frame hook,
 * so Text objects are built, measured and rendered on the process thread between Interact and
 * Render.
 */
package com.raldanor.lotus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.lotus.ui.elements.TextDisplay;
import com.raldanor.lotus.window.Window;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TextTest {
	static TestSession session;
	static TestPage page;
	static Window w;
	static HttpServer server;

	/** A font whose glyphs A % ^ r are all one white 8x8 square, in a folder and served on 127.0.0.1. */
	static String FontJson(String texture) {
		// Every glyph takes the whole 8x8 image with the same origin and an advance of 8, so the
		// four characters differ only in code point, not in shape or width.
		String glyph = "{\"x\":0,\"y\":0,\"width\":8,\"height\":8,\"originX\":0,\"originY\":8,\"advance\":8}";
		return "{\"texture\":\"" + texture + "\",\"antialias\":false,\"width\":8,\"height\":8,\"characters\":{\"A\":" + glyph + ",\"%\":" + glyph + ",\"^\":" + glyph + ",\"r\":" + glyph + "}}";
	}

	@BeforeAll
	static void Start() throws Exception {
		File dir = Files.createTempDirectory("font").toFile();
		BufferedImage square = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
		square.getGraphics().fillRect(0, 0, 8, 8);
		File png = new File(dir, "glyphs.png");
		ImageIO.write(square, "png", png);
		File json = new File(dir, "file.json");
		Files.writeString(json.toPath(), FontJson(png.getAbsolutePath()));
		// Port 0 lets the system pick a free port; base is read back from the bound address, so
		// the JSON served below names the image on this same server.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", x -> {
			// Any path ending in .png gets the image bytes and every other path gets the JSON, so
			// the font URL further down may carry any name.
			byte[] body = x.getRequestURI().getPath().endsWith(".png") ? Files.readAllBytes(png.toPath()) : FontJson(base + "/glyphs.png").getBytes();
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		page = new TestPage("Text", p -> {
			// build runs again on each size or theme change; the guard lets the imports run only
			// while "file" resolves to the same font object as "none", so rebuilds do not import
			// again.
			if (Font.GetFont("file") == Font.GetFont("none")) {
				new Font("file").ImportFile(json);
				// nanoTime gives each run a distinct font URL; the handler above answers it with
				// the JSON.
				new Font("web").ImportURL(base + "/font" + System.nanoTime() + ".json");
			}
			// The red letter is anchored 100 units left of centre and the green one 100 units
			// right, which is where the pixel test samples.
			Text red = new Text("%^cFF0000A");
			red.SetFont("file");
			red.FontSize(40);
			p.elr.AddElement(new TextDisplay(red, -100, 0));
			Text green = new Text("%^c00FF00A");
			green.SetFont("web");
			green.FontSize(40);
			p.elr.AddElement(new TextDisplay(green, 100, 0));
		});
		session = TestPage.Run(page);
		w = session.Window("Text");
	}

	@AfterAll
	static void Stop() {
		// The window is closed first so the session has ended before the server that fed it stops.
		session.Close(w);
		server.stop(0);
	}

	/** Runs f on the page's thread, between Interact and Render. */
	static <T> T OnPage(Supplier<T> f) throws Exception {
		// frame is replaced on each call and keeps running every frame afterwards; the isDone
		// check lets f run once, and a throw from f comes back out of get wrapped in an
		// ExecutionException.
		CompletableFuture<T> result = new CompletableFuture<>();
		page.frame = p -> {
			if (!result.isDone()) {
				try {result.complete(f.get());}catch(Throwable t) {result.completeExceptionally(t);}
			}
		};
		return result.get(30, TimeUnit.SECONDS);
	}

	/**
	 * Must be called through OnPage, because it lays out text on the page thread with the "file"
	 * font; Calculate runs before Width is read.
	 */
	static float Width(String text) {
		Text t = new Text(text);
		t.SetFont("file");
		t.Calculate();
		return t.Width();
	}

	/** Fonts from a JSON file and from a URL draw centred text in the colour its tag names. */
	@Test
	void FileAndUrlFontsDrawTaggedText() {
		// Samples 5 units above each anchor, y up, retrying for up to 30 s while both fonts load;
		// Pixel masks off alpha, so the values compare as plain RGB.
		TestSession.WaitFor(() -> TestSession.Pixel(w, -100, 5) == 0xFF0000 && TestSession.Pixel(w, 100, 5) == 0x00FF00, 30);
	}

	@Test
	void TagsTakeNoRoomAndFpsTagsFillIn() throws Exception {
		// Each Width call runs in its own frame; the colour and reset tags must add no width, and
		// a space after a tag must still count.
		assertEquals(OnPage(() -> Width("A")), OnPage(() -> Width("%^cFF0000A%^r")));
		assertEquals(OnPage(() -> Width(" A")), OnPage(() -> Width("%^cFF0000 A")));
		// Waiting until high and low differ means a swapped pair of tags would show up as a
		// mismatch.
		TestSession.WaitFor(() -> w.FPS_HIGH() != w.FPS_LOW(), 30);
		// Both strings are built in the same frame, so the window values and the processed text
		// read the same numbers, rounded to whole numbers.
		String[] fps = OnPage(() -> new String[] {Math.round(w.FPS_HIGH()) + " " + Math.round(w.FPS_LOW()), new Text("%fps.high% %fps.low%").GetProcessedText()});
		assertEquals(fps[0], fps[1]);
	}

	@Test
	void WordCountLaysOutAgainAndBadColourTagDraws() throws Exception {
		// MaxWordCount set after Calculate must still apply at Render: "A A" limited to one word
		// processes to "A".
		assertEquals("A", OnPage(() -> {
			Text t = new Text("A A");
			t.SetFont("file");
			t.Calculate();
			t.MaxWordCount(1);
			t.Render(0, 0);
			return t.GetProcessedText();
		}));
		// A colour tag without hex digits draws its text and leaves the window translate as it was.
		String[] moved = OnPage(() -> {
			// Reading before and after inside one callback keeps other drawing out of the
			// comparison.
			String before = w.Translate().x() + "," + w.Translate().y();
			Text t = new Text("%^cZZZZZZA");
			t.SetFont("file");
			t.Render(20, 30);
			return new String[] {before, w.Translate().x() + "," + w.Translate().y()};
		});
		assertEquals(moved[0], moved[1]);
	}
}
