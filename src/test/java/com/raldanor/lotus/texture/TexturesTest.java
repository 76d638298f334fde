/*
 * Opens a TestFrames window that draws a fixed set of textures and shapes each frame, then checks
 * screen pixels to see that file, classpath and HTTP textures load, that missing, non-image and
 * still-loading textures fall back to the engine's missing or loading image, and that shapes keep
 * their colours and the caller's transform. The two fallback images are first replaced by
 * solid-colour files so every expected pixel is known. A named pipe plays a slow file: opening it
 * for reading blocks until a writer thread opens it.
 */
package com.raldanor.lotus.texture;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.raldanor.lotus.RenderObjects;
import com.raldanor.lotus.TestFrames;
import com.raldanor.lotus.TestSession;
import com.raldanor.lotus.window.Window;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.lwjgl.opengl.GL11;

class TexturesTest {

	/**
	 * Writes an 8x8 solid-colour PNG; TYPE_INT_RGB has no alpha, so every pixel is opaque.
	 */
	static byte[] Png(int rgb) throws Exception {
		BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < 64; i++) image.setRGB(i % 8, i / 8, rgb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static File Write(File f, int rgb) throws Exception {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), Png(rgb));
		return f;
	}

	static boolean Shows(Window w, float x, float y, int rgb) {
		return TestSession.Pixel(w, x, y) == rgb;
	}

	@Test
	void ShapesAndFileClasspathUrlMissingAndLoadingTextures() throws Exception {
		File dir = new File("target/l3");
		// The test classes folder is on the classpath, so a file written under it is reachable as
		// l3/cyan.png from the classpath root.
		File classes = new File(TexturesTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Write(new File(classes, "l3/cyan.png"), 0x00FFFF);
		File fifo = new File(dir, "slow.png");
		// mkfifo fails if the path exists, so a pipe left by an earlier run is removed first.
		fifo.delete();
		String blue = Write(new File(dir, "blue.png"), 0x0000FF).getPath();
		File text = new File(dir, "text.png");
		// Drawn below as "text", this non-PNG file must show the missing image, yellow.
		Files.writeString(text.toPath(), "not an image");
		String missing = Write(new File(dir, "missing.png"), 0xFFFF00).getPath(), loading = Write(new File(dir, "loading.png"), 0xFF8000).getPath();
		assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
		AtomicInteger requests = new AtomicInteger();
		byte[] magenta = Png(0xFF00FF);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/t.png", x -> {requests.incrementAndGet(); x.sendResponseHeaders(200, magenta.length); x.getResponseBody().write(magenta); x.close();});
		server.start();
		// nanoTime gives each run its own texture id.
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/t.png", id = "url" + System.nanoTime();

		TestSession s = TestFrames.Open("Textures Test", 600, 300);
		Window w = s.Window("Textures Test");
		// The engine's own fallbacks must exist before they are replaced, or the destroy calls
		// below would have nothing to remove.
		TestSession.WaitFor(() -> w.TextureEngine().GetTexture("engine.loading") != null && w.TextureEngine().GetTexture("engine.missing") != null, 30);
		TestFrames.OnFrame(() -> {
			TextureEngine.AddToGlobalList("blue", blue, true, false);
			TextureEngine.AddToGlobalList("text", text.getPath(), true, false);
			TextureEngine.AddToGlobalList("cyan", "l3/cyan.png");
			TextureEngine.AddURLToGlobalList(id, url, false);
			// The fallbacks are drawn from files here, whatever the engine's own images show.
			TextureEngine.AddToGlobalList("engine.missing", missing, true, false, true);
			// Each fallback is registered again from a file, then destroyed, and the wait below
			// lasts until both are loaded anew from those files.
			TextureEngine.AddToGlobalList("engine.loading", loading, true, false, true);
			w.TextureEngine().DestroyTexture("engine.missing");
			w.TextureEngine().DestroyTexture("engine.loading");
			TextureEngine.ShouldShowLoadingIndicator(true);
		});
		TestSession.WaitFor(() -> w.TextureEngine().GetTexture("engine.loading") != null && w.TextureEngine().GetTexture("engine.missing") != null, 30);
		// Registered once the new fallbacks are in, so while the pipe has no writer its slot shows
		// the orange loading image.
		TextureEngine.AddToGlobalList("slow", fifo.getPath(), true, false);
		TestFrames.draw = win -> {
			RenderObjects r = win.RenderObjects();
			r.SetColor(255);
			r.DrawImage("blue", -250, 100, 60, 60, 0);
			r.DrawImage(id, -150, 100, 60, 60, 0);
			r.DrawImage("cyan", -50, 100, 60, 60, 0);
			// "none1" is registered nowhere, so it must draw the missing image, yellow.
			r.DrawImage("none1", 50, 100, 60, 60, 0);
			r.DrawImage("text", 150, 100, 60, 60, 0);
			r.DrawImage("slow", 250, 100, 60, 60, 0);
			r.SetColor(255, 0, 0);
			r.DrawRect(-250, -50, 60, 60, 0);
			r.SetColor(0, 255, 0);
			r.DrawRoundedRect(-150, -50, 0, 80, 80, 30, 4);
			r.SetColor(255);
			r.DrawImage("blue", -50, -50, 60, 60, 0);
			// The caller's own transform holds through a rounded rect.
			GL11.glPushMatrix();
			// The translate moves the 20x20 magenta rect from 50 to 150, where the last pixel
			// check expects magenta.
			GL11.glTranslatef(100, 0, 0);
			r.DrawRoundedRect(50, -50, 0, 40, 40, 10, 4);
			r.SetColor(255, 0, 255);
			r.DrawRect(50, -50, 20, 20, 0);
			GL11.glPopMatrix();
		};
		// A texture still loading shows the loading image until it is in.
		TestSession.WaitFor(() -> Shows(w, 250, 100, 0xFF8000), 30);
		// Every load opens the pipe anew (one may be queued again before the upload): keep feeding it.
		Thread feed = new Thread(() -> {try {while (true) Write(fifo, 0xFFFFFF);}catch(Exception e) {}});
		feed.setDaemon(true);
		feed.start();
		TestSession.WaitFor(() -> Shows(w, 250, 100, 0xFFFFFF) && Shows(w, -250, 100, 0x0000FF) && Shows(w, -150, 100, 0xFF00FF)
				&& Shows(w, -50, 100, 0x00FFFF) && Shows(w, 50, 100, 0xFFFF00) && Shows(w, 150, 100, 0xFFFF00), 30);
		// The frame's first image, bound last in the frame before, is drawn from its own texture.
		assertEquals(0x0000FF, TestSession.Pixel(w, -250 + 25, 100 + 25));
		assertEquals(0xFF0000, TestSession.Pixel(w, -250, -50));
		// (-150, -11) lies inside the green 80x80 rounded rect, while (-189, -11) is in its
		// rounded corner and stays black.
		assertEquals(0x00FF00, TestSession.Pixel(w, -150, -50 + 39));
		assertEquals(0, TestSession.Pixel(w, -150 - 39, -50 + 39));
		assertEquals(0x0000FF, TestSession.Pixel(w, -50 - 25, -50 - 25));
		assertEquals(0xFF00FF, TestSession.Pixel(w, 150, -50));

		// A downloaded texture is taken from the cache until it expires.
		TextureEngine.AddURLToGlobalList(id, url, false);
		assertEquals(1, requests.get());
		// The server stops before the window closes; no further request is expected after the
		// cache check.
		server.stop(0);
		s.Close(w);
	}
}
