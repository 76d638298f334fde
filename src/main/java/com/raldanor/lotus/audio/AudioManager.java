/*
 * Keeps a registry of named clips, loads them on demand and plays them through OpenAL.
 * AddAudioFile only records an id and its file location. The first PlaySound for an unloaded id
 * queues a load entry. Each Update call then takes at most one entry off that queue, loads the
 * clip, stores it under its id and plays it if asked. Update also cleans the finished sources of
 * one loaded clip per call, cycling through the clips in turn. The device, context and init flag
 * are static, so every instance shares one OpenAL context.
 */
package com.raldanor.lotus.audio;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.window.Window;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import org.lwjgl.openal.AL;
import org.lwjgl.openal.ALC;
import org.lwjgl.openal.ALC10;

public class AudioManager
{
    /**
     * Registration record for one id; its fields are set once in the constructor and only read
     * afterward.
     */
    private class AudioEntry
    {
        private String id;
        private int channel;
        private String fileLocation;
        private boolean outsideOfJar;

        public AudioEntry(String id, int channelID, String fileLocation, boolean outsideOfJar)
        {
            this.id = id;
            this.channel = channelID;
            this.fileLocation = fileLocation;
            this.outsideOfJar = outsideOfJar;
        }

        public String ID() { return id; }
        public int Channel() { return channel; }
        public String File() { return fileLocation; }
        public Boolean IsLocatedExternally() { return outsideOfJar; }
    }

    /**
     * A pending load. Volume and pitch default to 1.0, and the clip plays on load only when
     * PlayWhenDone was called.
     */
    private class LoadEntry
    {
        private AudioEntry entry;
        private boolean playWhenDone = false;
        private float volume = 1.0f;
        private float pitch = 1.0f;

        public LoadEntry(AudioEntry entry) { this.entry = entry; }
        public void PlayWhenDone() { playWhenDone = true; }
        public void PlayWhenDone(float volume, float pitch)
        {
            PlayWhenDone();
            this.volume = volume;
            this.pitch = pitch;
        }        

        public AudioEntry Entry() { return entry; }
        public Boolean ShouldPlayOnLoad() { return playWhenDone; }
        public float Volume() { return volume; }
        public float Pitch() { return pitch; }
    }

    private static long device;
    private static long context;
    private static boolean inited = false;

    private HashMap<String, AudioEntry> clipList;
    private ArrayList<LoadEntry> loadQueue;
    private HashMap<String, AudioClip> audioFiles;

    public AudioManager(Lotus singleton, Window window)
    {
        this.clipList = new HashMap<String, AudioEntry>();
        this.loadQueue = new ArrayList<LoadEntry>();
        this.audioFiles = new HashMap<String, AudioClip>();
    }

    /**
     * The static flag makes every call after the first return at once. Passing null opens the
     * default device. The context must be made current and AL capabilities created before any AL
     * call.
     */
    public static void Init()
    {
        if (inited) { return; }

        device = ALC10.alcOpenDevice((ByteBuffer) null);
        if (device == 0L) { throw new IllegalStateException("Failed to open OpenAL device"); }

        context = ALC10.alcCreateContext(device, (IntBuffer) null);
        ALC10.alcMakeContextCurrent(context);
        AL.createCapabilities(ALC.createCapabilities(device));
        
        inited = true;
    }

    public static void Cleanup()
    {
        // Destroys the context before closing the device it was created on.
        ALC10.alcDestroyContext(context);
        ALC10.alcCloseDevice(device);
    }

    // Index of the loaded clip whose finished sources are cleaned on the next update
    private int cleanID = 0;
    public void Update()
    {
        // Only one queued entry is processed per call, so N queued entries take N calls of Update.
        if (loadQueue.size() > 0)
        {
            LoadEntry entry = loadQueue.get(0);
            // An earlier entry for the same id may have loaded the clip already; it is reused.
            AudioClip clip = audioFiles.get(entry.Entry().ID());
            
            // Called here so the OpenAL device is opened only when a clip is about to load, and
            // before loadOgg makes any AL call.
            Init();

            try
            {
                if (clip == null) { clip = new AudioClip(); clip.loadOgg(entry.Entry().File(), entry.Entry().IsLocatedExternally()); }
            }
            catch(IOException e)
            {
                // A clip that failed to load is not stored, so the next PlaySound queues it again.
                e.printStackTrace();
                loadQueue.remove(0);
                return;
            }

            // When the clip was reused, this put maps the id to the same object again.
            audioFiles.put(entry.Entry().ID(), clip);

            if (entry.ShouldPlayOnLoad())
            {
                clip.Play(entry.Volume(), entry.Pitch());
            }

            loadQueue.remove(0);
        }

        // The ids are read after this call's load. With three clips, successive calls clean ids 0,
        // 1 and 2. The fourth call only resets cleanID to 0 and cleans nothing, then the cycle
        // repeats. Key order comes from the HashMap and can shift when a clip is added.
        String[] audioIDs = audioFiles.keySet().toArray(new String[0]);

        if (cleanID >= audioIDs.length)
        {
            cleanID = 0;
        }
        else
        {
            AudioClip clip = audioFiles.get(audioIDs[cleanID]);
            if (clip != null) { clip.CleanupFinishedSources(); }

            cleanID++;
        }
    }

    /**
     * Registers the id on channel 0.
     */
    public void AddAudioFile(String id, String fileLocation, boolean outsideOfJar)
    {
        AddAudioFile(id, 0, fileLocation, outsideOfJar);
    }
    /**
     * Registering an id again replaces its entry. A clip already loaded under that id stays in
     * audioFiles, and PlaySound keeps using it.
     */
    public void AddAudioFile(String id, int channelID, String fileLocation, boolean outsideOfJar)
    {
        clipList.put(id, new AudioEntry(id, channelID, fileLocation, outsideOfJar));
    }

    public void PlaySound(String id, float volume, float pitch)
    {
        // Ids never registered with AddAudioFile are ignored without error.
        if (clipList.get(id) == null) { return; }

        // Repeated calls before the load finishes queue one entry per call; the first loads the
        // clip and each of them plays when processed.
        if (audioFiles.get(id) == null)
        {
            // Audio not loaded, add it to queue
            LoadEntry entry = new LoadEntry(clipList.get(id));
            entry.PlayWhenDone(volume, pitch);
            loadQueue.add(entry);
        }
        else
        {
            // Loaded, play it.
            audioFiles.get(id).Play(volume, pitch);
        }
    }

    public void StopSound(String id)
    {

    }

    public void StopSound(int ChannelID)
    {

    }

}
