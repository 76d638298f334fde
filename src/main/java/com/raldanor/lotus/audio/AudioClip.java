/*
 * Loads one Ogg Vorbis clip and plays it through OpenAL. loadOgg reads the bytes from disk or the
 * classpath, decodes the whole stream to 16-bit PCM with STB Vorbis and uploads it to one buffer.
 * Each Play makes a new source on that buffer and records it. CleanupFinishedSources deletes the
 * sources that have stopped, so a caller must run it regularly, or one source is kept per play.
 * Play does nothing until loadOgg has succeeded.
 */
package com.raldanor.lotus.audio;

import com.raldanor.lotus.utils.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.util.ArrayList;

import org.lwjgl.BufferUtils;
import org.lwjgl.openal.AL10;
import org.lwjgl.stb.STBVorbis;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/**
 * One Ogg Vorbis clip in an OpenAL buffer. Each Play starts a new source, so plays may overlap.
 */
public class AudioClip
{
    /**
     * 0 means nothing is loaded; Play checks for it and returns early.
     */
    private int buffer = 0;
    /**
     * Source ids started by Play, kept until CleanupFinishedSources sees them stopped.
     */
    private ArrayList<Integer> sources = new ArrayList<Integer>();

    public void loadOgg(String fileLocation, Boolean external) throws IOException
    {
        byte[] data;
        if (external)
        {
            data = Files.readAllBytes(new File(fileLocation).toPath());
        }
        else
        {
            // ClassLoader resource names take no leading slash, so "/sfx/a.ogg" becomes
            // "sfx/a.ogg".
            String resource = fileLocation.startsWith("/") ? fileLocation.substring(1) : fileLocation;
            try (InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource))
            {
                if (is == null) { throw new FileNotFoundException("Resource not found: " + resource); }
                data = Tools.InputStreamToBytes(is);
            }
        }

        // STB needs a direct buffer; flip sets the position back to 0 and the limit to the data
        // length.
        ByteBuffer encoded = BufferUtils.createByteBuffer(data.length);
        encoded.put(data).flip();

        try (MemoryStack stack = MemoryStack.stackPush())
        {
            IntBuffer channels = stack.mallocInt(1);
            IntBuffer sampleRate = stack.mallocInt(1);
            // Decodes the whole file at once; the channel count and sample rate come back through
            // the two stack-allocated out-parameters.
            ShortBuffer pcm = STBVorbis.stb_vorbis_decode_memory(encoded, channels, sampleRate);
            if (pcm == null) { throw new IOException("Could not decode Ogg Vorbis: " + fileLocation); }

            // One channel maps to mono; any other count is uploaded as stereo 16-bit.
            int format = channels.get(0) == 1 ? AL10.AL_FORMAT_MONO16 : AL10.AL_FORMAT_STEREO16;
            buffer = AL10.alGenBuffers();
            AL10.alBufferData(buffer, format, pcm, sampleRate.get(0));
            // alBufferData has already copied the samples into OpenAL, so the native PCM block can
            // be freed here.
            MemoryUtil.memFree(pcm);
        }
    }

    public void Play(float volume, float pitch)
    {
        if (buffer == 0) { return; }
        // A new source for each call is what lets several plays of the same clip overlap.
        int source = AL10.alGenSources();
        AL10.alSourcei(source, AL10.AL_BUFFER, buffer);
        AL10.alSourcef(source, AL10.AL_GAIN, volume);
        AL10.alSourcef(source, AL10.AL_PITCH, pitch);
        AL10.alSourcePlay(source);
        sources.add(source);
    }

    public void CleanupFinishedSources()
    {
        // The loop runs backwards, so remove(i) does not shift entries not yet visited.
        for (int i = sources.size() - 1; i >= 0; i--)
        {
            int source = sources.get(i);
            if (AL10.alGetSourcei(source, AL10.AL_SOURCE_STATE) == AL10.AL_STOPPED)
            {
                AL10.alDeleteSources(source);
                // i is an int, so this removes by index, not by the Integer value.
                sources.remove(i);
            }
        }
    }
}
