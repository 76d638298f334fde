/*
 * Registers the engine's built-in textures under fixed ids with TextureEngine. Load must run
 * before any of these ids is looked up. Each call passes its own set of three flags.
 */
package com.raldanor.lotus.resources;

import com.raldanor.lotus.texture.TextureEngine;

public class BasicTextures {
	
	public static final String MISSING = "engine.missing";
	public static final String LOADING = "engine.loading";
	
	
	public static final String RALDANOR = "engine.author.maker";
	
	public static final String DEMO = "engine.demo";
	
	public static void Load() {
		
		TextureEngine.AddToGlobalList(MISSING, "com/raldanor/lotus/resources/error.png", false,false,true);
		TextureEngine.AddToGlobalList(LOADING, "com/raldanor/lotus/resources/loading.png", false,true,true);
		
		TextureEngine.AddToGlobalList(RALDANOR, "com/raldanor/lotus/resources/maker.png", false,true,false);
		
		TextureEngine.AddToGlobalList(DEMO, "com/raldanor/lotus/resources/cells.png", false,true,false);
	}

}
