/*
 * Draws into an offscreen framebuffer the size of a rectangle, resolves it into a texture, and
 * draws that texture as a quad into the window's framebuffer. Set stores the rectangle and
 * rebuilds the GL objects when its rounded size changes. Push saves the window's translate, render
 * offset and canvas size, then binds and clears the offscreen target; Pop blits, restores that
 * state and draws the quad. PushTrans and PopTrans do the same save and restore with no
 * framebuffer. The saved state has one slot, so each push needs its pop before the next push.
 */
package com.raldanor.lotus.struc;

import com.raldanor.lotus.window.Window;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public class RenderFrame {
	private Window window;
	private float x, y, width, height;
	private int fwidth, fheight;
	/**
	 * Size the framebuffers were last built at; starting at 0 means the first Set whose size
	 * rounds to nonzero builds them.
	 */
	private int lastfwidth = 0, lastfheight = 0;

	private Vector2 translate;
	private Vector2 renderOffset;
	private Vector2 canvas;

	public RenderFrame(Window window){
		this.window = window;
		this.translate = new Vector2(0,0);
		this.renderOffset = new Vector2(0,0);
		this.canvas = new Vector2(0,0);
	}

	public void Set(float x, float y, float width, float height){
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;

		// Rounded pixel size used for the GL objects, viewport and blit; a width of 99.6 becomes
		// 100.
		this.fwidth = Math.round(width);
		this.fheight = Math.round(height);

		if((lastfwidth != fwidth) || (lastfheight != fheight)){
			lastfwidth = fwidth;
			lastfheight = fheight;
			ResizeFBOs();
		}
	}

	public void PushTrans(){
		UpdateTranslate();
		UpdateRenderOffset();
		UpdateCanvas();

		// Between PushTrans and PopTrans, drawing lands in the current target shifted to the
		// frame's x, y, with the canvas set to the frame size.
		window.Translate().Set(0,0);
		window.RenderOffset().Set(x, y);
		window.SetCanvasSize(new Vector2(fwidth, fheight));
	}

	public void PopTrans(){
		ApplyTranslate();
		ApplyRenderOffset();
		ApplyCanvas();
	}

	public void Push(){
		UpdateTranslate();
		UpdateRenderOffset();
		UpdateCanvas();

		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER,multisampledFbo);
		GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);

		GL11.glViewport(0, 0, fwidth, fheight);
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GL11.glOrtho(0, fwidth, 0, fheight, 0, 1);

		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);

		// Orient to Center of the Screen
		GL11.glTranslatef(fwidth/2, fheight/2, 0.0f);

		// Zeroed so callers draw relative to the frame's centre rather than the window's current
		// translate and offset.
		window.Translate().Set(0,0);
		window.RenderOffset().Set(0,0);
		window.SetCanvasSize(new Vector2(fwidth, fheight));
	}

	public void Pop(){
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER,window.MultisampledFbo());

		// Copies the full fwidth by fheight area from the multisampled target into the
		// texture-backed fbo, so both must have been built at the current size.
		GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER,multisampledFbo);
		GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER,fbo);
 
		GL30.glBlitFramebuffer(0,0,fwidth,fheight,0,0,fwidth,fheight,GL11.GL_COLOR_BUFFER_BIT,GL11.GL_NEAREST);

		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER,window.MultisampledFbo());

		GL11.glEnable(GL11.GL_TEXTURE_2D);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D,colorTexture);

		// Restored before the position below is computed, so the quad is placed with the window
		// state saved at Push.
		ApplyTranslate();
		ApplyRenderOffset();
		ApplyCanvas();

		GL11.glViewport(0, 0, (int)window.FrameWidth(), (int)window.FrameHeight());
		GL11.glMatrixMode(GL11.GL_PROJECTION);
		GL11.glLoadIdentity();
		GL11.glOrtho(0, (int)window.FrameWidth(), 0, (int)window.FrameHeight(), 0, 1);

		GL11.glEnable(GL11.GL_BLEND);
		GL11.glBlendFunc(GL11.GL_SRC_ALPHA,GL11.GL_ONE_MINUS_SRC_ALPHA);

		// Orient to Center of the Screen
		GL11.glTranslatef(window.FrameWidth()/2, window.FrameHeight()/2, 0.0f);

		float nx = x;
		float ny = y;

		nx += window.Translate().x() + window.RenderOffset().x();
		ny += window.Translate().y() + window.RenderOffset().y();

		// Skips the draw when the quad lies wholly outside the canvas; with canvas width 800 the
		// bounds are -400 to 400, so a frame at nx -500 of width 100 has its right edge at -450
		// and is not drawn.
		if((nx + (width / 2)) < (-window.CanvasWidth() / 2)) return;
		if((nx - (width / 2)) > (window.CanvasWidth() / 2)) return;
 
		if((ny + (height / 2)) < (-window.CanvasHeight() / 2)) return;
		if((ny - (height / 2)) > (window.CanvasHeight() / 2)) return;

		window.RenderObjects().SetColor(255.0f);

		GL11.glPushMatrix();

		GL11.glTranslatef(nx, ny, 0);
		GL11.glRotatef(0.0f, 0.0f, 0.0f, 1.0f);

		GL11.glBegin(GL11.GL_QUADS);

		// Texture row 0, the bottom of the rendered frame under the y-up projection, maps to the
		// quad's bottom edge.
		GL11.glTexCoord2f(0.0f, 0.0f);
		GL11.glVertex2f(-width / 2, -height / 2);

		GL11.glTexCoord2f(0.0f, 1.0f);
		GL11.glVertex2f(-width / 2, height / 2);

		GL11.glTexCoord2f(1.0f, 1.0f);
		GL11.glVertex2f(width / 2, height / 2);

		GL11.glTexCoord2f(1.0f, 0.0f);
		GL11.glVertex2f(width / 2, -height / 2);

		GL11.glEnd();

		GL11.glPopMatrix();
	}

	public float x(){
		return this.x;
	}
	public float y(){
		return this.y;
	}

	public float Width(){
		return this.width;
	}
	public float Height(){
		return this.height;
	}

	/**
	 * Update methods copy the window's values into the saved vectors; Apply methods write them
	 * back.
	 */
	public void UpdateTranslate(){
		this.translate.Set(window.Translate().x(), window.Translate().y());
	}

	public void UpdateRenderOffset(){
		this.renderOffset.Set(window.RenderOffset().x(), window.RenderOffset().y());
	}

	public void UpdateCanvas(){
		this.canvas.Set(window.CanvasWidth(), window.CanvasHeight());
	}

	public void ApplyTranslate(){
		window.Translate().Set(translate.x(), translate.y());
	}
	public void ApplyRenderOffset(){
		window.RenderOffset().Set(renderOffset.x(), renderOffset.y());
	}

	public void ApplyCanvas(){
		window.SetCanvasSize(new Vector2(canvas.x(), canvas.y()));
	}

	int colorTexture;
	int fbo;

	public int MultisampledFbo(){
		return this.multisampledFbo;
	}
	int multisampledFbo;
	int multisampledColorRenderBuffer;
	int multisampledDepthRenderBuffer;
		
	int samples = 0;

	/**
	 * Builds the multisampled target with colour and depth-stencil renderbuffers, then a second
	 * fbo whose colour attachment is a texture of the same size. A failed completeness check
	 * returns early, leaving the offscreen fbo bound and any later handles unchanged.
	 */
	void CreateFBOs(){
		multisampledColorRenderBuffer = GL30.glGenRenderbuffers();
		multisampledDepthRenderBuffer = GL30.glGenRenderbuffers();
		multisampledFbo = GL30.glGenFramebuffers();

		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER,multisampledFbo);
		GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER,multisampledColorRenderBuffer);
		GL30.glRenderbufferStorageMultisample(GL30.GL_RENDERBUFFER, samples, GL11.GL_RGBA8,fwidth,fheight);
		GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER,GL30.GL_COLOR_ATTACHMENT0,GL30.GL_RENDERBUFFER,multisampledColorRenderBuffer);

		GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER,multisampledDepthRenderBuffer);
		GL30.glRenderbufferStorageMultisample(GL30.GL_RENDERBUFFER, samples, GL30.GL_DEPTH24_STENCIL8,fwidth,fheight);
		GL30.glFramebufferRenderbuffer(GL30.GL_FRAMEBUFFER,GL30.GL_DEPTH_ATTACHMENT,GL30.GL_RENDERBUFFER,multisampledDepthRenderBuffer);

		int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);

		if(status != GL30.GL_FRAMEBUFFER_COMPLETE){
			return;
		}

		GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER,window.MultisampledFbo());
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER,window.MultisampledFbo());

		colorTexture = GL11.glGenTextures();
		fbo = GL30.glGenFramebuffers();

		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER,fbo);
		GL11.glBindTexture(GL11.GL_TEXTURE_2D,colorTexture);

		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		// Null data allocates fwidth by fheight storage without pixels; nearest filters make level
		// 0 alone a complete texture.
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, fwidth, fheight, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, (ByteBuffer) null);

		GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, colorTexture, 0);

		status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);

		if(status != GL30.GL_FRAMEBUFFER_COMPLETE){
			return;
		}

		GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER,window.MultisampledFbo());
		GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER,window.MultisampledFbo());
	}

	/**
	 * Deletes the GL objects before rebuilding at the current size; on the first call the handles
	 * are still 0, which the delete calls ignore.
	 */
	void ResizeFBOs(){
		GL30.glDeleteRenderbuffers(multisampledDepthRenderBuffer);
		GL30.glDeleteRenderbuffers(multisampledColorRenderBuffer);
		GL30.glDeleteFramebuffers(multisampledFbo);

		GL11.glDeleteTextures(colorTexture);
		GL30.glDeleteFramebuffers(fbo);
	
		CreateFBOs();
	}
}
