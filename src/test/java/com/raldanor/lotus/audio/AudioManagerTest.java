/*
 * Plays an Ogg tone through AudioManager, gives it about 1.5 s of Update calls, then reads the WAV
 * file the audio device writes and checks that over a tenth of its sample bytes are non-zero.
 */
package com.raldanor.lotus.audio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class AudioManagerTest {

	@Test
	void playedOggToneReachesTheWaveWriter() throws Exception {
		// stubs/alsoft.conf (ALSOFT_CONF, set by the pom) sends the device output to this file.
		File wav = new File("target/lotus-sound.wav");
		wav.delete();
		AudioManager audio = new AudioManager(null, null);
		audio.AddAudioFile("tone", "/com/raldanor/lotus/audio/tone.ogg", false);
		audio.PlaySound("tone", 1f, 1f);
		for (int i = 0; i < 30; i++) { audio.Update(); Thread.sleep(50); }
		AudioManager.Cleanup();

		ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		// RIFF chunks begin after the 12-byte header, each with a 4-byte id and 4-byte size, so
		// the walk steps 8 plus size per chunk.
		int pos = 12;
		while (data.getInt(pos) != 0x61746164) pos += 8 + data.getInt(pos + 4); // "data"
		int size = data.getInt(pos + 4);
		assertTrue(size > 0 && pos + 8 + size <= data.capacity());
		int loud = 0;
		for (int i = pos + 8; i < pos + 8 + size; i++) if (data.get(i) != 0) loud++;
		assertTrue(loud > size / 10, "silent: " + loud + " of " + size);
	}
}
