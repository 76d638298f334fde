/*
 * Supplies string ids for icon textures and registers each one with TextureEngine using a path
 * built from the id. Several constants share an id, so they resolve to the same texture. Texture
 * skips ids that are already registered, so repeated or shared ids are registered only once.
 */
package com.raldanor.lotus.resources;

import com.raldanor.lotus.texture.TextureEngine;

public class ICON {
	
	public static final String Err = "icon.error";
	public static final String Warn = "icon.warn";
	
	public static final String Message = "icon.message";
	
	public static final String Computer = "icon.computer";
	public static final String PC = "icon.pc";
	public static final String Internet = "icon.internet";
	
	public static final String Save = "icon.save";
	
	public static final String Disk = "icon.disk";
	public static final String File = "icon.file";
	public static final String Folder = "icon.folder.empty";
	public static final String FolderFull = "icon.folder.full";
	
	public static final String Window = "icon.window";
	public static final String Console = "icon.console";
	
	public static final String Delete = "icon.trash";
	
	public static final String Gears = "icon.gears";
	
	/**
	 * Same id as Gears, so both names point to one texture and one registration.
	 */
	public static final String Settings = "icon.gears";
	
	/**
	 * Download, Downloading and Help all reuse the Internet id.
	 */
	public static final String Download = "icon.internet";
	public static final String Downloading = "icon.internet";
	
	
	public static final String Help = "icon.internet";
	
	
	
	/**
	 * The win. prefix carries into the built path, for example "win.close.png" in the same
	 * resources folder.
	 */
	public static final String WindowMaximize = "win.maximize";
	public static final String WindowMinimize = "win.minimize";
	public static final String WindowClose = "win.close";
	
	
	/**
	 * Registers every icon up front instead of waiting for the first Texture call; Settings adds
	 * nothing new after Gears.
	 */
	public static void LoadAll() {
		Load(Err);
		Load(Warn);
		
		Load(Message);
		
		Load(Computer);
		Load(PC);
		
		Load(Internet);
		
		Load(Save);
		
		Load(Disk);
		Load(File);
		Load(Folder);
		Load(FolderFull);
		
		Load(Window);
		Load(Console);
		
		Load(Delete);
		
		Load(WindowMaximize);
		Load(WindowMinimize);
		Load(WindowClose);
		
		Load(Gears);
		Load(Settings);
	}
	/**
	 * The id returned by Texture is discarded; only the registration matters here.
	 */
	private static void Load(String id) {
		Texture(id);
	}
	
	/**
	 * Registers lazily and only once per id. The path is built from the id: "icon.save" loads
	 * "com/raldanor/lotus/resources/icon.save.png". The id is returned so calls can be used
	 * inline.
	 */
	public static String Texture(String id) {
		if(!TextureEngine.InGlobalList(id)) {
			TextureEngine.AddToGlobalList(id, "com/raldanor/lotus/resources/" + id + ".png", false, false, false);
		}
		return id;
	}

}
