package com.raldanor.lotus.texture;

import com.raldanor.lotus.ExitErrors;
import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.LotusDebug;
import com.raldanor.lotus.utils.FileDownload;
import com.raldanor.lotus.utils.Fs;
import com.raldanor.lotus.window.Window;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A class that loads Textures
 */
public class TextureEngine{
   private Lotus lotus;
   private Window window;

    private static boolean showLoadingTexture = false;
    /**
     * @return whether or not to show the loading indicator
     */
    public static boolean ShowLoadingIndicator(){
        return showLoadingTexture;
    }
    /**
     * @param val whether or not to show the loading indicator
     */
    public static void ShouldShowLoadingIndicator(boolean val){
        showLoadingTexture = val;
    }

    /**
     * Milliseconds: 30 s unbound before a non-persistent texture is destroyed.
     */
    private static int textureIdleTime = 30000;
    
    /**
     * 120 minutes = 7,200,000 ms before a downloaded texture is fetched again.
     */
    private static int urlCacheTime = (1000*60)*120;
    /**
    * Set the cache duration for downloaded files
    * @param seconds
    */
    public static void NetTextureCacheTime(int seconds){
        // int arithmetic: values above 2,147,483 seconds overflow.
        urlCacheTime = (seconds*1000);
    }

    private static boolean shouldExportTextures = false;

    /**
     * Whether or not to convert all jar files to a physical path
     * @param val
     */
    public static void ShouldExportTextures(boolean val){
        shouldExportTextures = val;
    }

    private static File fileCache;
    /**
     * Sets the location of the local textures cache
     * @param file
     */
    public static void SetTextureCacheLocation(File file){
        fileCache = file;
    }
    /**
     * @return The location of the local textures cache 
     */
    public static File GetTextureCacheLocation(){
       return fileCache;
    }

    /**
     * ThreadManager handle; -1 until the constructor creates the thread.
     */
    int loadingQueueThread = -1;
    /**
    * Create a new TextureEngine 
    * @param lotus
    * @param window
    */
   public TextureEngine(Lotus lotus, Window window){
      LotusDebug.Log("[TEXTUREENGINE] Created texure engine for window:"+window.identifier);
      this.lotus = lotus;
      this.window = window;

      LotusDebug.Log("[TEXTUREENGINE] Loading required textures");

      LotusDebug.Log("[TEXTUREENGINE] INITED");

      // The loader runs while Lotus runs and the window's parent process is alive. It sleeps 500
      // ms only when the queue is empty, so queued entries load back to back.
      loadingQueueThread = lotus.ThreadManager().Create(Lotus.singleton.ThreadManager().GetName(Lotus.singleton.ProcessManager().GetProcessByID(window.ParentProcessID()).ThreadID())+" - Texture Engine Loading Thread",new Thread(new Runnable(){
         public void run(){
            while (Lotus.singleton.Running() && lotus.ProcessManager().ProcessAlive(window.ParentProcessID())){
               ProcessQueue();
               if (loadQueue.size()==0){
                  try{
                     Thread.sleep(500);
                  }catch (InterruptedException e){
                     e.printStackTrace();
                  }
               }
            }
         }
      } ), false, true);
      lotus.ThreadManager().Start(loadingQueueThread);
   }
    /**
     * The Update loop for the TextureEngine
     * This loop is dedicated to Loading Textures into GPU Memory and 
     * Destroying unused Textures.
     */
    public void Update(){


        if (this.textures.size()> 1048){
            Lotus.singleton.Exit( ExitErrors.LOTUS_ERR_TEXTUREENGINE_TOOMANYTEXTURES );

        }

        // Both engine textures are re-queued whenever absent, including after idle removal, but
        // only if they are in the global list.
        if (this.GetTexture("engine.missing")==null){
            this.LoadFromGlobalList("engine.missing");
        }

        if (this.GetTexture("engine.loading")==null){
            this.LoadFromGlobalList("engine.loading");
        }

        // At most one GL upload per call; it must run on the thread holding this window's context.
        if (glLoadTexture.size()>0){
            Texture tex = glLoadTexture.get(0);
            tex.GLGen(tex.PixelBuffer(),tex.Width(),tex.Height(),tex.Filter());
            // GetTexture returns null until this upload has happened. A copy queued again while
            // this one waited replaces the earlier upload, which is destroyed.
            Texture old = textures.put(tex.ID(), tex);
            if (old != null) old.Destroy();
            glLoadTexture.remove(0);
        }

        ArrayList<String> removeList = new ArrayList<String>();
        // A concurrent change stops the scan early; only the entries found so far are removed this
        // call, and the rest on a later call.
        try{
            for (Map.Entry<String,Texture> t : this.textures.entrySet()){
                Texture tex = t.getValue();
                if (tex.Persistent() == false){
                    // Removal waits until the window rendered last cycle; e.g. last bound at t,
                    // the texture is dropped after t+30000 while rendering continues.
                    if (tex.LastUsed() + this.textureIdleTime < System.currentTimeMillis() && window.RenderedOnLastCycle()){
                        removeList.add(t.getKey());
                    }
                }
            }
        }catch (ConcurrentModificationException e){
        }

        // Removed after the loop so the map is not changed while it is iterated.
        for (int i = 0; i < removeList.size();i ++){
            textures.get(removeList.get(i)).Destroy();
            textures.remove(removeList.get(i));
        }
    }
    // The loader thread and the render thread both change these, so each is synchronized.
    private volatile List<Texture> glLoadTexture = Collections.synchronizedList(new ArrayList<Texture>());
    /**
     * queueIDs and loadQueue stay parallel: index 0 of each is the same entry, and both are
     * removed together.
     */
    private volatile List<String> queueIDs = Collections.synchronizedList(new ArrayList<String>());
    private volatile List<LoadEntry> loadQueue = Collections.synchronizedList(new ArrayList<LoadEntry>());
    private Map<String,Texture> textures = Collections.synchronizedMap(new HashMap<String,Texture>());
    /**
     * @return The texture map
     */
    public String[] LoadedTextureKeyList(){
        String[] names = new String[textures.size()];
        // Prefilled so any slot left unset by an aborted iteration holds "engine.missing" instead
        // of null.
        Arrays.fill(names, "engine.missing");

        try{
            int i = 0;
            for (Map.Entry<String,Texture> me : this.textures.entrySet()){
                names[i]=me.getKey();
                i++;
            }
        }catch (Exception e){

        }
        return names;

    }
    /**
    * @param textureID
    * @return the Texture or null
    */
    public Texture GetTexture(String textureID){
        return textures.get(textureID);
    }

    /**
     * Destroys a texture
     * @param texID
     */
    public void DestroyTexture(String texID){
        if (textures.get(texID)!=null){
            textures.get(texID).Destroy();
            textures.remove(texID);
        }
    }

    
    /**
     * @return whether or not any textures are in the queue
     */
    public boolean TexturesLoading(){
        return loadQueue.size() > 0 | glLoadTexture.size() > 0 | queueIDs.size() > 0;
    }
    /**
     * This function is ran by the loading thread to process the loading
     * queue. 
     * This will load the next Texture<LoadEntry> into memory 
     * and add it to the GLLoad<Texture> queue for upload
     */
    public void ProcessQueue(){
        // Handles one entry per call. The entry leaves both queues whether loading succeeded or
        // threw, so a failing entry is not retried.
        if (this.loadQueue.size()>0){
            LoadEntry le = loadQueue.get(0);
            try{
                Texture tex = new Texture(le.ID());
                tex.Init(le.FileLocation(),le.OutsideJar(),le.Filter());

                tex.SetPersistent(le.Persistent());
                
                if (tex.Inited()) glLoadTexture.add(tex);
            }catch (Exception e){
                e.printStackTrace();
                // After this, LoadFromGlobalList returns false for this id until it is added
                // again.
                globalTexturesList.remove(le.id);
                if (textures.get(le.id)!=null){
                    textures.remove(le.id);
                }
            }
            loadQueue.remove(0);
            queueIDs.remove(0);
        }
    }

    /**
     * Searches the global list for an ID
     * @param id (Ex: engine.missing)
     * @return whether or not LoadFromGlobalList succeeded
     */
    public boolean LoadFromGlobalList(String id){
        if (InGlobalList(id)){
            LoadEntry le = globalTexturesList.get(id);
            

            // Checks only pending entries, not loaded textures or ones awaiting upload, so those
            // can be queued again.
            boolean alreadyInQueue = queueIDs.contains(le.ID());
            if (!alreadyInQueue){
                queueIDs.add(le.ID());
                // A copy is queued, so re-adding the id to the global list does not change a
                // pending load.
                loadQueue.add(new LoadEntry(le.ID(),le.FileLocation(),le.OutsideJar(),le.Filter(),le.Persistent()));
            }
            // Also true when the id was already queued.
            return true;
        }

        return false;
    }

   /**
   * This LoadEntry Data struct is used to create a Texture on the texture engine.
   */
   private static class LoadEntry{
      String id;
      String fileLocation;
      boolean outsideJar;
      boolean filter;
      boolean persistent;

      private LoadEntry(String id, String fileLocation, boolean outsideJar, boolean filter, boolean persistent){
         this.id = id;
         this.fileLocation = fileLocation;
         this.outsideJar = outsideJar;
         this.filter = filter;
         this.persistent = persistent;
      }
      
      public String ID(){
         return this.id;
      }
      
      private String FileLocation(){
         return this.fileLocation;
      }
      
      private boolean OutsideJar(){
         return this.outsideJar;
      }
      
      private boolean Filter(){
         return this.filter;
      }
      
      private boolean Persistent(){
         return this.persistent;
      }
   }
    
   private static Map<String,LoadEntry> globalTexturesList = Collections.synchronizedMap(new HashMap<String,LoadEntry>());
    /**
     * This function adds textures to the global texture list. This makes it possible to use these textures anywhere
     * @param id
     * @param fileLocation
     */
    public static void AddToGlobalList(String id, String fileLocation){
       AddToGlobalList(id,fileLocation,false,false);
    }
    public static void AddToGlobalList(String id, String fileLocation, boolean filter){
       AddToGlobalList(id,fileLocation,false,filter);
    }
    
    /**
     * This function adds textures to the global texture list. This makes it possible to use these textures anywhere
     * @param id
     * @param fileLocation
     * @param outsideJar - Whether or not this file lives outside of the JAR. If set to false fileLocation should begin at the root of the CLASSPATH after "/"
     */
    public static void AddToGlobalList(String id, String fileLocation, boolean outsideJar,boolean filter){
       AddToGlobalList(id,fileLocation,outsideJar,filter,false);
    }

    public static void AddToGlobalList(String id, String fileLocation, boolean outsideJar,boolean filter,boolean persistent){
        // Resolved lazily from Lotus.singleton on first use unless set beforehand.
        if (fileCache==null){
            fileCache = Lotus.singleton.FileLocations().TextureCache();
        }

        LotusDebug.Log("[TEXTUREENGINE] Adding Load Entry for "+id);
        if (shouldExportTextures && outsideJar == false){
            // The jar path is flattened into one file name, e.g. "/tex/ui/b.png" becomes
            // "<cache>/.tex.ui.b.png". An existing export is reused, not overwritten.
            File f = new File(fileCache.getAbsolutePath()+"/"+fileLocation.replaceAll("/","."));
            if (!f.exists()){
                Fs.ExportIOResource(fileLocation,f.getAbsolutePath());
            }
            fileLocation = f.getAbsolutePath();
            outsideJar = true;

        }
        // Replaces any earlier entry with the same id.
        globalTexturesList.put(id, new LoadEntry(id,fileLocation,outsideJar,filter,persistent));
    }

    public static void AddURLToGlobalList(String id, String url, boolean filter){
        if (fileCache==null){
            fileCache = Lotus.singleton.FileLocations().TextureCache();
        }
        
        // Cache layout: tex_<id> is the image, .download is the temporary file, and .cache holds
        // the download time in milliseconds.
        File textureFile = new File(fileCache.getAbsoluteFile()+"/tex_"+id);
        File tmpTextureFile = new File(fileCache.getAbsoluteFile()+"/tex_"+id+".download");
        File timeFile = new File(fileCache.getAbsoluteFile()+"/tex_"+id+".cache");

        // Stays 0 when the time file is missing or unreadable, which forces a download.
        long time = 0;
        try{
            if (timeFile.exists()){
                time = Long.parseLong(Fs.ReadText(timeFile));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        
        // Downloaded at T, the file is reused until T+urlCacheTime.
        if(System.currentTimeMillis() < time+urlCacheTime){
            AddToGlobalList(id,textureFile.getAbsolutePath(),true,filter);
        }else{
            // Downloads on its own thread and returns at once. The id is only registered when the
            // download finishes or fails with an existing file.
            Thread t = new Thread(new Runnable(){
                public void run(){
                    try{
                        LotusDebug.Log("[TEXTUREENGINE] Downloading URL Texture("+url+") for "+id);
                        new FileDownload(url,textureFile,tmpTextureFile).Start();
                        AddToGlobalList(id,textureFile.getAbsolutePath(),true,filter);
                        // The timestamp is written only after a successful download. On failure an
                        // existing stale file is still registered.
                        Fs.WriteText(timeFile,String.valueOf(System.currentTimeMillis()));
                        
                    }catch (IOException e){
                        e.printStackTrace();
                        if(textureFile.exists()){
                            AddToGlobalList(id,textureFile.getAbsolutePath(),true,filter);
                        }
                    }
                }
            });
            t.start();
        }
    }
    
    /**
     * This function removes textures to the global texture list.
     * @param textureMapID
     */
    public static void RemoveFromGlobalList(String textureMapID){
        LotusDebug.Log("[TEXTUREENGINE] Removed "+textureMapID+" from global list");
        globalTexturesList.remove(textureMapID);
    }

    /**
     * Whether or not an id is in the global list
     * @param id
     */
    public static boolean InGlobalList(String id){
        return globalTexturesList.containsKey(id);
    }

    public static String[] GlobalListKeys(){
        int n = globalTexturesList.keySet().size();
        String[] arr = new String[n];
        System.arraycopy(globalTexturesList.keySet().toArray(),0,arr,0,n);
        return arr;

    }
    
    /*
     * This functions updates the global textures list
     */
    public static void GlobalUpdate() {
       //Remove Files for NON-JAR Resources from the Global List
       ArrayList<String> removeFromGlobalList = new ArrayList<String>();
       try{
         // Only entries outside the jar are checked; those whose file no longer exists are
         // dropped.
         for (Map.Entry<String,LoadEntry> listEntry : globalTexturesList.entrySet()) {
            LoadEntry entry = listEntry.getValue();
            if (entry.OutsideJar()){
               File f = new File(entry.FileLocation());
               if (!f.exists()){
                  removeFromGlobalList.add(listEntry.getKey());
               }
            }
         }
       }catch (ConcurrentModificationException e){
       }
       //Remove them here!
       for (int i = 0; i < removeFromGlobalList.size(); i++){
          globalTexturesList.remove(removeFromGlobalList.get(i));
       }
       
    }
}
