/*
 * Draws an image tinted with an RGBA color, optionally stretched and rotated. Every constructor
 * funnels into the private Set. Gray forms copy r into g and b, alpha defaults to 255, stretch
 * defaults to false, and a Vector2 color gives gray IntX with alpha IntY. Interact claims the
 * mouse when the pointer is over the image. It also forces screen updates until the texture exists
 * and reports GLCreated, so ElementRenderer keeps redrawing while the texture loads.
 */
package com.raldanor.lotus.ui.elements;

import com.raldanor.lotus.struc.Vector2;
import com.raldanor.lotus.struc.Vector3;
import com.raldanor.lotus.struc.Vector4;
import com.raldanor.lotus.window.Mouse;

public class Image extends Element{

	/**
	 * These tint components are passed to SetColor before each draw.
	 */
	protected int r, g, b, a;
	
	protected float rotation = 0;
	
	protected boolean allowStretch = false;
	
	protected String image;
	
	protected Mouse mouse;
	
	public Image(String imageID, float x, float y, float width, 
			float height, float rotation, int r, int g, int b, int a) {
		Set(imageID, x, y, width, height, rotation, r, g, b, a, false);
	}
	
	public Image(String imageID, float x, float y, float width, 
			float height, float rotation, int r, int a) {
		Set(imageID, x, y, width, height, rotation, r, r, r, a, false);
	}
	
	public Image(String imageID, float x, float y, float width, 
			float height, float rotation, int r, int g, int b) {
		Set(imageID, x, y, width, height, rotation, r, g, b, 255, false);
	}
	
	public Image(String imageID, float x, float y, float width, 
			float height, float rotation, int r) {
		Set(imageID, x, y, width, height, rotation, r, r, r, 255, false);
	}
	
	public Image(String imageID, float x, float y, float width, 
			float height, float rotation, int r, boolean allowStrech) {
		Set(imageID, x, y, width, height, rotation, r, r, r, 255, allowStrech);
	}
	
	public Image(String imageID, float x, float y, float width, 
			float height, float rotation, int r, int a, boolean allowStrech) {
		Set(imageID, x, y, width, height, rotation, r, r, r, a, allowStrech);
	}
	
	public Image(String imageID, float x, float y, float width, 
			float height, float rotation, int r, int g, int b, boolean allowStrech) {
		Set(imageID, x, y, width, height, rotation, r, g, b, 255, allowStrech);
	}
	
	public Image(String imageID, float x, float y, float width, 
			float height, float rotation, int r, int g, int b, int a, boolean allowStrech) {
		Set(imageID, x, y, width, height, rotation, r, g, b, a, allowStrech);
	}
	
	public Image(String imageID, float x, float y, float width, 
			float height, float rotation, Vector2 color, boolean allowStrech) {
		Set(imageID, x, y, width, height, rotation, color.IntX(),
				color.IntX(), color.IntX(), color.IntY(), allowStrech);
	}
	
	public Image(String imageID, float x, float y, float width, 
			float height, float rotation, Vector3 color, boolean allowStrech) {
		Set(imageID, x, y, width, height, rotation, color.IntX(),
				color.IntY(), color.IntZ(), 255, allowStrech);
	}
	
	public Image(String imageID, float x, float y, float width, 
			float height, float rotation, Vector4 color, boolean allowStrech) {
		Set(imageID, x, y, width, height, rotation, color.IntX(),
				color.IntY(), color.IntZ(), color.IntW(), allowStrech);
	}
	
	public Image(String imageID, float x, float y, float width, 
			float height, float rotation, Vector2 color) {
		Set(imageID, x, y, width, height, rotation, color.IntX(),
				color.IntX(), color.IntX(), color.IntY(), false);
	}
	
	public Image(String imageID, float x, float y, float width, 
			float height, float rotation, Vector3 color) {
		Set(imageID, x, y, width, height, rotation, color.IntX(),
				color.IntY(), color.IntZ(), 255, false);
	}
	
	public Image(String imageID, float x, float y, float width, 
			float height, float rotation, Vector4 color) {
		Set(imageID, x, y, width, height, rotation, color.IntX(),
				color.IntY(), color.IntZ(), color.IntW(), false);
	}
	
	private void Set(String imageID, float x, float y, float width, 
			float height, float rotation, int r, int g, int b, int a, boolean stretch) {
		// window is already set at this point, because Element's constructor runs before this
		// body; the mouse is taken from it.
		mouse = window.Mouse();
		image = imageID;
		this.r = r; this.g = g; this.b = b; this.a = a;
		this.rotation = rotation;
		allowStretch = stretch;
		// The position goes through Element.Set, which adds the window translation and resets the
		// identifier.
		Set(x, y, width, height);
	}

	@Override
	public void Update() {
		
	}

	@Override
	public void Interact() {
		// The image claims the mouse only if nothing has claimed it yet. Once it does, the
		// elements processed after it (lower ones) cannot take the mouse.
		if(!Element.ShouldStopInteract() && mouse.x() < x+width/2
				&& mouse.x() > x-width/2 
				&& mouse.y() > y-height/2 
				&& mouse.y() < y+height/2) {
			Element.StopInteract();
		}
		// A missing or not-yet-created texture forces an update on every Interact, so the frame
		// signature keeps changing until the texture is ready.
		if(window.TextureEngine().GetTexture(image) == null || 
				!window.TextureEngine().GetTexture(image).GLCreated()) {
			this.ForceScreenUpdate();
		}
		// Rotation and image id are part of the identifier, so changing either one counts as a
		// change.
		objectIdentifier = BasicObjectIdentifier() + "rot_" + rotation + "id_" + image;
	}

	@Override
	public void Render() {
		// The tint goes into the shared RenderObjects color immediately before this image is
		// drawn.
		window.RenderObjects().SetColor(r, g, b, a);
		window.RenderObjects().DrawImage(image, x, y, width, height, rotation, allowStretch);
	}
	

}
