/*
 * Runnable carrying a texture path, ID, filter flag and TextureEngine reference, each set once by
 * its constructor.
 */
package com.raldanor.lotus.texture;

public class URLTextureThread implements Runnable{
    String path = "";
    String id = "";
    boolean filter = false;
    TextureEngine te;
    public URLTextureThread(String _path, String _id, boolean _filter, TextureEngine te){
        path = _path;
        id = _id;
        filter = _filter;
        this.te = te;
    }

    public void run(){
    }

}
