package com.raldanor.lotus.texture;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.LotusDebug;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;

/**
 * This class holds all texture information.
 */
public class Texture {
   /**
    * Set only after Init decodes an image; a failed load leaves it false and the pixel buffer
    * null.
    */
   private boolean inited=false;
   private boolean glCreated=false;
   private String textureMapID = "";
   private int GL_ID;
   private int width,height;
   private boolean imported = false;
   private ByteBuffer pixels;
   private boolean smooth = false;
   private String fileName="";
   private boolean isOutsideOfClass = false;

   /**
    * Starts at construction, so a texture that is never bound ages from its creation time.
    */
   private long lastUsed = System.currentTimeMillis();
   private boolean persistent = false;

   /**
    * Create a new texture.
    * 
    * @param textureID ID of the texture
    */
   public Texture(String textureID){
      this.textureMapID = textureID;
   }
   /**
    * Set initializing variables
    * @param fileName
    * @param isOutsideOfClass
    * @param filter
    */
   public void SetVars(String fileName,boolean isOutsideOfClass,boolean filter){
      this.fileName = fileName;
      this.isOutsideOfClass = isOutsideOfClass;
      this.smooth = filter;
   }
   /**
    * Initialize texture 
    * @param fileName
    */
   public void Init(String fileName,boolean isOutsideOfClass,boolean filter){
      LotusDebug.Log("[TEXTURE] Loading texture: "+this.textureMapID +" into memory");
      // Class.getResourceAsStream resolves names without a leading "/" against the class's
      // package, so classpath names are made absolute ("img/a.png" becomes "/img/a.png"). Paths
      // outside the jar are used as given.
      if (!( isOutsideOfClass || fileName.startsWith("/"))){
         fileName = "/"+fileName;
      }

      // Stores the normalised name, not the caller's original.
      SetVars(fileName,isOutsideOfClass,filter);

      try (MemoryStack stack = MemoryStack.stackPush()) {
         // These stack buffers are freed when the try block ends, so width and height are copied
         // out below before leaving it.
         IntBuffer x = stack.mallocInt(1);
        
         IntBuffer y = stack.mallocInt(1);

         IntBuffer comp = stack.mallocInt(1);

         ByteBuffer imageData;

         if(isOutsideOfClass){
            // STBI_rgb_alpha forces four channels per pixel whatever the file holds (comp gets the
            // file's own count). GLGen uploads as GL_RGBA, so these must stay in step.
            imageData = STBImage.stbi_load(fileName, x, y, comp, STBImage.STBI_rgb_alpha);
         }else{
            try (InputStream in = Lotus.class.getResourceAsStream(fileName)) {
                        if (in == null) throw new RuntimeException("Resource not found: " + fileName);
                        byte[] imageBytes = in.readAllBytes();

                        // stbi_load_from_memory needs a direct buffer. flip sets the limit to the
                        // bytes read, so stb sees exactly the file contents.
                        ByteBuffer buffer = BufferUtils.createByteBuffer(imageBytes.length);
                        buffer.put(imageBytes);
                        buffer.flip();

                     imageData = STBImage.stbi_load_from_memory(buffer, x, y, comp, STBImage.STBI_rgb_alpha);
            }
         }

         // STB returns null on a decode failure; the catch below handles it.
         if (imageData==null) throw new RuntimeException("Failed to load image: "+STBImage.stbi_failure_reason());
         this.width = x.get(0);
         this.height = y.get(0);
         


         this.pixels = imageData;
         this.inited = true;
         
         LotusDebug.Log("[TEXTURE."+this.textureMapID+"] Image loaded successfully");
      }catch(Exception e){
         System.err.println("[TEXTURE."+this.textureMapID+"] Failed to load");
         e.printStackTrace();

         TextureEngine.RemoveFromGlobalList(this.textureMapID);
      }
   }

   /**
    * Load a texture from a bytebuffer
    * @param pixels Uncompressed RGBA Pixel Data
    */
   public void GLGen(ByteBuffer pixels, int width, int height,boolean filter){
      LotusDebug.Log("[TEXTURE."+this.textureMapID+"] Loading into context");
      this.smooth=filter;
      this.width = width;
      this.height = height;
      // Needs the OpenGL context to be current on the calling thread; TextureEngine.Update makes
      // this call.
      this.GL_ID = GL11.glGenTextures();
      GL11.glBindTexture(GL11.GL_TEXTURE_2D,GL_ID);
      // pixels must hold width*height*4 tightly packed bytes, e.g. 1024 bytes for 16x16.
      GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA,width,height, 0,GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);

      if (smooth){
         LotusDebug.Log("[TEXTURE."+this.textureMapID+"] Bilinear filtering");
         // Mip levels must exist before LINEAR_MIPMAP_LINEAR is used, or the texture is
         // incomplete. Magnification stays nearest even when smoothing.
         GL30.glGenerateMipmap(GL11.GL_TEXTURE_2D);
         GL11.glTexParameterf(GL11.GL_TEXTURE_2D,GL11.GL_TEXTURE_MIN_FILTER,GL11.GL_LINEAR_MIPMAP_LINEAR);
         GL11.glTexParameterf(GL11.GL_TEXTURE_2D,GL11.GL_TEXTURE_MAG_FILTER,GL11.GL_NEAREST);
      }else{
         LotusDebug.Log("[TEXTURE."+this.textureMapID+"] Nearest Neighbor");
         // The default minification filter samples mipmaps. NEAREST keeps this single-level
         // texture complete.
         GL11.glTexParameterf(GL11.GL_TEXTURE_2D,GL11.GL_TEXTURE_MIN_FILTER,GL11.GL_NEAREST);
         GL11.glTexParameterf(GL11.GL_TEXTURE_2D,GL11.GL_TEXTURE_MAG_FILTER,GL11.GL_NEAREST);
         
      }



      this.glCreated=true;
      LotusDebug.Log("[TEXTURE."+this.textureMapID+"] DONE");

   }
   /**
    * Bind to current OpenGL context
    */
   public void BindToGL(){


      GL11.glBindTexture(GL11.GL_TEXTURE_2D,GL_ID);
      // Each bind restarts the idle clock that TextureEngine.Update uses to destroy non-persistent
      // textures.
      this.lastUsed = System.currentTimeMillis();


   }

   /**
    * @return Texture map ID of this texture
    */
   public String ID(){
      return this.textureMapID;
   }
   /**
    * @return ByteBuffer containing uncompressed RGBA pixel data
    */
   public ByteBuffer PixelBuffer(){
      return this.pixels;
   }
   /**
    * @return The width of this texture
    */
   public int Width(){
      return this.width;
   }
   /**
    * @return The height of this texture
    */
   public int Height(){
      return this.height;
   }
   /**
    * Destroy all texture data in and out of context.
    */
   public void Destroy(){
      LotusDebug.Log("[TEXTURE."+this.textureMapID+"] DESTROYED");

      GLDestroy();
      // Init's pixels come from the image decoder and are freed through it.
      if (this.pixels != null) STBImage.stbi_image_free(this.pixels);
      this.pixels = null;

   }
   /**
    * Destroy all texture data in context
    */
   public void GLDestroy(){
      GL11.glDeleteTextures(this.GL_ID);
   }
   /**
    * @return Whether or not this texture exists in context
    */
   public boolean GLCreated(){
      return this.glCreated;
   }
   /**
    * @return Whether or not this texture has been loaded into memory
    */
   public boolean Inited(){
      return this.inited;
   }
   /**
    * @return Whether or not this texture is filtered
    */
   public boolean Filter(){
      return this.smooth;
   }
   /**
    * @return The time this texture was last bound (milliseconds from epoch)
    */
   public long LastUsed() {
      return lastUsed;
   }
   /**
    * @return Whether or not this texture is kept when idle
    */
   public boolean Persistent() {
      return persistent;
   }
   /**
    * Set the persistent variable
    * @param val
    */
   public void SetPersistent(boolean val) {
      this.persistent = val;
   }

}
