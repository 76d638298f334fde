/*
 * Draws 2D primitives through immediate-mode OpenGL (GL11): filled and rounded rectangles, lines,
 * whole textures and sprite-sheet regions, most of them centered on (x, y) and rotated by rot
 * degrees about the z axis. Most draw calls first add the window's Translate(), skip shapes whose
 * unrotated box lies wholly outside the origin-centered canvas, then add RenderOffset() and emit
 * vertices between glPushMatrix and glPopMatrix. Shared fields cache GL work: color suppresses
 * repeated glColor calls, lastBind suppresses rebinding the same texture ID, and UseTexture(false)
 * clears lastBind. Per-frame work_ counters grow during drawing, and ClearMetrics, called once per
 * frame, publishes them to the getters and resets them.
 */
package com.raldanor.lotus;

import com.raldanor.lotus.struc.Vector2;
import com.raldanor.lotus.struc.Vector3;
import com.raldanor.lotus.struc.Vector4;
import com.raldanor.lotus.texture.Texture;
import com.raldanor.lotus.texture.TextureEngine;
import com.raldanor.lotus.window.Window;

import org.lwjgl.opengl.GL11;

public class RenderObjects
{
    // Metrics
    private Vector4 color = new Vector4( -1, -1, -1, 255 );
    /**
     * Last texture resolved by GetTexture, possibly a fallback; the draw methods stop when it is
     * null, and BindTex reads its ID.
     */
    private Texture texture;
    /**
     * ID of the texture last bound through BindTex; the empty string means nothing is cached, so
     * the next BindTex always binds.
     */
    private String lastBind = "";

    /**
     * Counters for the frame in progress; each primitive actually emitted adds to them.
     */
    private int work_itemsDrawn = 0;
    private int work_images = 0;
    private int work_textureBinds = 0;

    /**
     * Totals of the previous frame, copied from the work_ counters by ClearMetrics and returned by
     * the getters at the end of the class.
     */
    private int itemsDrawn = 0;
    private int imagesDraw = 0;
    private int textureBinds = 0;

    /**
     * Call once per frame after drawing: it publishes this frame's counts and zeroes them, so the
     * getters always report one frame behind the counters being filled. Calling it twice in a row
     * publishes zeros.
     */
    public void ClearMetrics()
    {
        // add the work
        itemsDrawn = work_itemsDrawn;
        imagesDraw = work_images;
        textureBinds = work_textureBinds;

        // clear metrics
        work_itemsDrawn = 0;
        work_images = 0;
        work_textureBinds = 0;
    }

    /**
     * Supplies translation, render offset, canvas size and the TextureEngine; it is only assigned
     * in the constructor.
     */
    private Window window;

    // The constructor
    public RenderObjects( Window window )
    {
        this.window = window;
    }

    /**
     * Records the last value passed to UseTexture; the GL state changes in UseTexture run whatever
     * its value.
     */
    private boolean useTexture = false;

    public void UseTexture( boolean t )
    {
        if ( t )
        {
            // Textured draws blend with the texture alpha; source-alpha over
            // one-minus-source-alpha lets transparent texels show what is behind them.
            GL11.glEnable( GL11.GL_TEXTURE_2D );
            GL11.glEnable( GL11.GL_BLEND );
            GL11.glBlendFunc( GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA );
        }

        else
        {
            // Forgetting the cached bind forces the next BindTex to call BindToGL even for the
            // same ID.
            lastBind = "";
            // GL_BLEND is not turned off here, so once a textured draw has run, untextured shapes
            // also blend with the alpha given to SetColor.
            GL11.glDisable( GL11.GL_TEXTURE_2D );
        }

        if ( t != this.useTexture )
        {
            this.useTexture = t;
        }
    }

    /**
     * Resolves textureID into this.texture and returns false when a fallback was chosen. An
     * unloaded texture that the global list knows starts loading and is replaced by
     * "engine.loading", or by "air" with the indicator off. An unknown one becomes
     * "engine.missing". If the fallback ID already equals lastBind, no lookup happens and the bound
     * texture is kept.
     */
    private boolean GetTexture( String textureID )
    {
        boolean found = true;
        TextureEngine te = window.TextureEngine();

        Texture tex = te.GetTexture( textureID );

        if ( tex == null )
        {
            // The texture is not loaded!
            if ( TextureEngine.InGlobalList( textureID ) )
            {
                // you can load it!
                te.LoadFromGlobalList( textureID );

                if ( TextureEngine.ShowLoadingIndicator() )
                {
                    textureID = "engine.loading";
                    if ( !lastBind.equals( textureID ) )
                    {
                        tex = te.GetTexture( textureID );
                    }

                    found = false;
                }

                else
                {
                    textureID = "air";
                    if ( !lastBind.equals( textureID ) )
                    {
                        tex = te.GetTexture( textureID );
                    }

                    found = false;
                }
            }

            // the texture its looking for cannot be loaded
            else
            {
                // uh oh
                textureID = "engine.missing";
                if ( !lastBind.equals( textureID ) )
                {
                    tex = te.GetTexture( textureID );
                }

                found = false;

            }
        }

        // At this point tex is null only when a fallback ID equals lastBind (lookup skipped, so
        // the bound texture is kept) or when the fallback itself was not found, in which case
        // texture becomes null and the draw stops.
        if ( tex != null || !lastBind.equals( textureID ) )
        {
            this.texture = tex;
        }

        return found;
    }

    private void BindTex()
    {
        // texture must be non-null here; callers check it first. The ID comparison skips BindToGL
        // when the same texture is drawn repeatedly, and only real binds are counted.
        if ( !texture.ID().equals( lastBind ) )
        {
            lastBind = texture.ID();
            texture.BindToGL();

            work_textureBinds++;
        }
    }

    // Color
    public void SetColor( float l )
    {
        // One value sets grey: r, g and b all get l, and alpha becomes 255 through the
        // three-argument overload.
        SetColor( l, l, l );
    }

    public void SetColor( float l, float a )
    {
        SetColor( l, l, l, a );
    }

    public void SetColor( float r, float g, float b )
    {
        SetColor( r, g, b, 255 );
    }

    public void SetColor( float r, float g, float b, float a )
    {
        // Components are on a 0 to 255 scale. The stored color starts at (-1, -1, -1, 255), which
        // a 0 to 255 color never matches, so the first call always reaches OpenGL; later calls
        // with an unchanged color skip the GL call.
        if ( color.x() != r || color.y() != g || color.z() != b || color.w() != a )
        {
            color = new Vector4( r, g, b, a );

            // Convert to OpenGL's 0 to 1 range, e.g. 128 / 255 ≈ 0.502.
            float _r = ( ( r ) / 255.0f );
            float _g = ( ( g ) / 255.0f );
            float _b = ( ( b ) / 255.0f );
            float _a = ( ( a ) / 255.0f );
            GL11.glColor4d( _r, _g, _b, _a );
        }
    }

    public void SetColor( Vector2 color )
    {
        // Read as grey and alpha: IntX() is the grey level and IntY() the alpha.
        SetColor( color.IntX(), color.IntY() );
    }

    public void SetColor( Vector3 color )
    {
        SetColor( color.IntX(), color.IntY(), color.IntZ() );
    }

    public void SetColor( Vector4 color )
    {
        SetColor( color.IntX(), color.IntY(), color.IntZ(), color.IntW() );
    }

    /**
     * Returns the cached color object itself, on the 0 to 255 scale.
     */
    public Vector4 GetColor()
    {
        return color;
    }

    private boolean canvasCulling = true;

    /**
     * Passing true turns off the canvas culling test in the draw methods, so shapes are drawn and
     * counted even when wholly off-canvas.
     */
    public void RenderOutsideOfCanvas( boolean val )
    {
        canvasCulling = !val;
    }

    // Create the Rectangle
    public void DrawRect( float x, float y, float width, float height, float rot )
    {
        // add translation
        Window win = this.window;       // shortcut
        // Translate() is added before the culling test and RenderOffset() only after it, so
        // culling works in translated coordinates.
        Vector2 translate = win.Translate();
        Vector2 offset = win.RenderOffset();

        x = (float) (x + translate.x());
        y = (float) (y + translate.y());

        // canvas culling
        if ( this.canvasCulling )
        {
            // Culling treats the canvas as centered on the origin and the shape as its unrotated
            // axis-aligned box. With CanvasWidth 800, a shape at x = -460 with width 100 has right
            // edge -410 < -400 and is skipped; at x = -450 the edge is exactly -400 and it is
            // drawn.
            if ( x + width / 2f < -win.CanvasWidth() / 2f )
            {
                return;
            }

            if ( x - width / 2f > win.CanvasWidth() / 2f )
            {
                return;
            }

            if ( y + height / 2f < -win.CanvasHeight() / 2f )
            {
                return;
            }

            if ( y - height / 2f > win.CanvasHeight() / 2f )
            {
                return;
            }
        }

        // Counted only after culling, so skipped shapes never appear in the metrics.
        work_itemsDrawn++;
        x = (float) (x + offset.x());
        y = (float) (y + offset.y());

        // Tells OpenGL what to render.
        this.UseTexture( false );

        // UseTexture(false) just above disables texturing so the quad is filled with the current
        // color; push and pop keep this translate and rotate from reaching later draws.
        GL11.glPushMatrix();
        GL11.glTranslatef( x, y, 0f );
        GL11.glRotatef( rot, 0f, 0f, 1f );
        GL11.glBegin( GL11.GL_QUADS );
        {
            // Vertices are relative to the translated origin, so the quad is centered on (x, y)
            // and rotation turns it about its center.
            GL11.glVertex2f( -width / 2, -height / 2 );
            GL11.glVertex2f( -width / 2, height / 2 );
            GL11.glVertex2f( width / 2, height / 2 );
            GL11.glVertex2f( width / 2, -height / 2 );
        }
        GL11.glEnd();
        GL11.glPopMatrix();
    }

    public void DrawImage( String textureID, float x, float y, float width, float height, float rot )
    {
        // Defaults to aspect-preserving cropping rather than stretching.
        DrawImage( textureID, x, y, width, height, rot, false );
    }

    public void DrawImage( String textureID, float x, float y, float width, float height, float rot, boolean allowStretch )
    {
        // add translation
        Window win = this.window;       // shortcut
        Vector2 translate = win.Translate();
        Vector2 offset = win.RenderOffset();

        x = (float) (x + translate.x());
        y = (float) (y + translate.y());

        // canvas culling
        if ( this.canvasCulling )
        {
            // Same culling as DrawRect.
            if ( x + width / 2f < -window.CanvasWidth() / 2f )
            {
                return;
            }

            if ( x - width / 2f > window.CanvasWidth() / 2f )
            {
                return;
            }

            if ( y + height / 2f < -window.CanvasHeight() / 2f )
            {
                return;
            }

            if ( y - height / 2f > window.CanvasHeight() / 2f )
            {
                return;
            }
        }

        // add render offset
        x = (float) (x + offset.x());
        y = (float) (y + offset.y());

        // Set up texture
        this.GetTexture( textureID );

        // Null here means no texture was resolved.
        if ( texture == null )
        {
            // GetTexture left texture null, so neither the texture nor its fallback was found;
            // nothing is drawn or counted.
            return;
        }

        this.work_itemsDrawn++;
        this.work_images++;

        // Texturing is enabled before binding; BindTex may skip the bind when lastBind already
        // matches.
        this.UseTexture( true );
        this.BindTex();

        // Actually Create Image
        GL11.glPushMatrix();
        GL11.glTranslatef( x, y, 0f );
        GL11.glRotatef( rot, 0f, 0f, 1f );

        if ( allowStretch )
        {
            GL11.glBegin( GL11.GL_QUADS );
            {
                // Stretch mode maps the whole texture onto the quad; v = 1 goes to the bottom edge
                // (-height / 2) and v = 0 to the top, a vertical flip of the texture rows.
                GL11.glTexCoord2f( 0, 1 );
                GL11.glVertex2f( -width / 2, -height / 2 );

                GL11.glTexCoord2f( 0, 0 );
                GL11.glVertex2f( -width / 2, height / 2 );

                GL11.glTexCoord2f( 1, 0 );
                GL11.glVertex2f( width / 2, height / 2 );

                GL11.glTexCoord2f( 1, 1 );
                GL11.glVertex2f( width / 2, -height / 2 );
            }
            GL11.glEnd();
        }

        else
        {
            float tw = texture.Width();
            float th = texture.Height();

            // imgRatioH is the texture's width over height, imgRatioW its inverse.
            float imgRatioH = ( tw / th );
            float imgRatioW = ( th / tw );

            // Crop mode fills the quad and keeps the texture's aspect: if the texture scaled to
            // the quad's width would be taller than the quad, top and bottom are cropped,
            // otherwise the sides are. Equal aspects take the else branch with the full 0 to 1
            // range.
            if ( ( imgRatioW * width ) > height )
            {
                {
                    GL11.glBegin( GL11.GL_QUADS );
                    {
                        // val is half the visible share of the texture height, centered on 0.5.
                        // Example: a 100x200 texture on a 100x100 quad gives imgRatioW = 2, 200 >
                        // 100, imgRatioH = 0.5, val = 0.25, so v runs 0.25 to 0.75 and the middle
                        // half is shown.
                        float val = ( height * imgRatioH / 2 ) / width;

                        GL11.glTexCoord2f( 0, 0.5f + val );
                        GL11.glVertex2f( -width / 2, -height / 2 );

                        GL11.glTexCoord2f( 0, 0.5f - val );
                        GL11.glVertex2f( -width / 2, height / 2 );

                        GL11.glTexCoord2f( 1, 0.5f - val );
                        GL11.glVertex2f( width / 2, height / 2 );

                        GL11.glTexCoord2f( 1, 0.5f + val );
                        GL11.glVertex2f( width / 2, -height / 2 );
                    }
                    GL11.glEnd();
                }
            }

            else
            {
                {
                    GL11.glBegin( GL11.GL_QUADS );
                    {
                        // Same in the other axis: a 200x100 texture on a 100x100 quad gives
                        // imgRatioW = 0.5, 50 is not > 100, val = 0.25, so u runs 0.25 to 0.75. A
                        // 100x100 texture on that quad gives val = 0.5, the full image.
                        float val = ( width * imgRatioW / 2 ) / height;

                        GL11.glTexCoord2f( 0.5f - val, 1 );
                        GL11.glVertex2f( -width / 2, -height / 2 );

                        GL11.glTexCoord2f( 0.5f - val, 0 );
                        GL11.glVertex2f( -width / 2, height / 2 );

                        GL11.glTexCoord2f( 0.5f + val, 0 );
                        GL11.glVertex2f( width / 2, height / 2 );

                        GL11.glTexCoord2f( 0.5f + val, 1 );
                        GL11.glVertex2f( width / 2, -height / 2 );
                    }
                    GL11.glEnd();
                }
            }
        }

        GL11.glPopMatrix();
    }

    /**
     * Draws the whole of whatever texture is currently bound in OpenGL, skipping GetTexture and
     * BindTex, so neither lastBind nor texture changes; the caller binds a texture beforehand.
     */
    public void DrawImageBind( float x, float y, float width, float height, float rot )
    {
        // add translation
        Window win = this.window;       // shortcut
        Vector2 translate = win.Translate();
        Vector2 offset = win.RenderOffset();

        x = (float) (x + translate.x());
        y = (float) (y + translate.y());

        // canvas culling
        if ( this.canvasCulling )
        {
            if ( x + width / 2f < -win.CanvasWidth() / 2f )
            {
                return;
            }

            if ( x - width / 2f > win.CanvasWidth() / 2f )
            {
                return;
            }

            if ( y + height / 2f < -win.CanvasHeight() / 2f )
            {
                return;
            }

            if ( y - height / 2f > win.CanvasHeight() / 2f )
            {
                return;
            }
        }

        work_itemsDrawn++;
        work_images++;

        // add render offset
        x = (float) (x + offset.x());
        y = (float) (y + offset.y());

        // Set up texture
        GL11.glEnable( GL11.GL_TEXTURE_2D );
        // Enables texturing and blending directly instead of through UseTexture, so the useTexture
        // field and lastBind stay as they are.
        GL11.glEnable( GL11.GL_BLEND );
        GL11.glBlendFunc( GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA );

        GL11.glPushMatrix();
        GL11.glTranslatef( x, y, 0f );
        GL11.glRotatef( rot, 0f, 0f, 1f );
        GL11.glBegin( GL11.GL_QUADS );
        {
            GL11.glTexCoord2f( 0, 1 );
            GL11.glVertex2f( -width / 2, -height / 2 );

            GL11.glTexCoord2f( 0, 0 );
            GL11.glVertex2f( -width / 2, height / 2 );

            GL11.glTexCoord2f( 1, 0 );
            GL11.glVertex2f( width / 2, height / 2 );

            GL11.glTexCoord2f( 1, 1 );
            GL11.glVertex2f( width / 2, -height / 2 );
        }
        GL11.glEnd();
        GL11.glPopMatrix();

    }

    /**
     * Picks one cell from a sheet of sheetSize texels per side whose cells are sheetSize /
     * spritesInRow texels wide; imageX and imageY are the cell's top-left corner in texels, and
     * the cell is stretched to width x height.
     */
    public void DrawImageFromSheet( String textureID, float x, float y, float width, float height, float imageX, float imageY, float spritesInRow, int sheetSize, float rot )
    {
        // add translation
        Window win = this.window;       // shortcut
        Vector2 translate = win.Translate();
        Vector2 offset = win.RenderOffset();

        x = (float) (x + translate.x());
        y = (float) (y + translate.y());

        // canvas culling
        if ( this.canvasCulling )
        {
            if ( x + width / 2f < -win.CanvasWidth() / 2f )
            {
                return;
            }

            if ( x - width / 2f > win.CanvasWidth() / 2f )
            {
                return;
            }

            if ( y + height / 2f < -win.CanvasHeight() / 2f )
            {
                return;
            }

            if ( y - height / 2f > win.CanvasHeight() / 2f )
            {
                return;
            }
        }

        // add render offset
        x = (float) (x + offset.x());
        y = (float) (y + offset.y());

        // Use this Scripts Image Function
        this.GetTexture( textureID );

        if ( texture == null )
        {
            return;
        }

        this.work_itemsDrawn++;
        this.work_images++;

        this.UseTexture( true );
        this.BindTex();

        GL11.glPushMatrix();
        GL11.glTranslatef( x, y, 0f );
        GL11.glRotatef( rot, 0f, 0f, 1f );

        GL11.glBegin( GL11.GL_QUADS );
        {
            // Both axes divide by sheetSize, so the sheet is taken as square. Example: sheetSize
            // 256 and spritesInRow 8 give 32-texel cells; imageX 64, imageY 32 map u from 0.25 to
            // 95.9 / 256 ≈ 0.375 and v from 0.125 to 0.25.
            GL11.glTexCoord2f( imageX / sheetSize, ( ( imageY + ( sheetSize / spritesInRow ) ) / sheetSize ) );
            GL11.glVertex2f( -width / 2, -height / 2 );

            GL11.glTexCoord2f( imageX / sheetSize, ( ( imageY ) / sheetSize ) );
            GL11.glVertex2f( -width / 2, height / 2 );

            // The right edge is pulled in by 0.1 texel; the bottom edge is not.
            GL11.glTexCoord2f( ( imageX + ( sheetSize / spritesInRow ) - 0.1f ) / sheetSize, ( ( imageY ) / sheetSize ) );
            GL11.glVertex2f( width / 2, height / 2 );

            GL11.glTexCoord2f( ( imageX + ( sheetSize / spritesInRow ) - 0.1f ) / sheetSize, ( ( imageY + ( sheetSize / spritesInRow ) ) / sheetSize ) );
            GL11.glVertex2f( width / 2, -height / 2 );
        }
        GL11.glEnd();
        GL11.glPopMatrix();

    }

    /**
     * Takes the source rectangle in texels (imageX, imageY, imageW, imageH) and normalizes it by
     * the texture's own width and height, so the sheet need not be square.
     */
    public void DrawImageFromSheet( String textureID, float x, float y, float width, float height, float imageX, float imageY, float imageW, float imageH, int widthbyheight, float rot )
    {
        // add translation
        Window win = this.window;       // shortcut
        Vector2 translate = win.Translate();
        Vector2 offset = win.RenderOffset();

        x = (float) (x + translate.x());
        y = (float) (y + translate.y());

        // canvas culling
        if ( this.canvasCulling )
        {
            if ( x + width / 2f < -win.CanvasWidth() / 2f )
            {
                return;
            }

            if ( x - width / 2f > win.CanvasWidth() / 2f )
            {
                return;
            }

            if ( y + height / 2f < -win.CanvasHeight() / 2f )
            {
                return;
            }

            if ( y - height / 2f > win.CanvasHeight() / 2f )
            {
                return;
            }
        }

        x = (float) (x + offset.x());
        y = (float) (y + offset.y());

        // Find Texture
        this.GetTexture( textureID );

        if ( texture == null )
        {
            return;
        }

        work_itemsDrawn++;
        work_images++;

        this.UseTexture( true );
        this.BindTex();

        GL11.glPushMatrix();
        GL11.glTranslatef( x, y, 0f );
        GL11.glRotatef( rot, 0f, 0f, 1f );

        float sheetSizeW = 128;
        float sheetSizeH = 128;

        // The loaded texture's size sets the scale. Example: a 512x256 texture with rectangle
        // (128, 64, 64, 64) gives u 0.25 to 0.375 and v 0.25 to 0.5.
        sheetSizeW = texture.Width();
        sheetSizeH = texture.Height();

        GL11.glBegin( GL11.GL_QUADS );
        {
            // Same vertical flip as stretch mode: the rectangle's lower texel row imageY + imageH
            // maps to -height / 2.
            GL11.glTexCoord2f( imageX / sheetSizeW, ( ( imageY + imageH ) / sheetSizeH ) );
            GL11.glVertex2f( -width / 2, -height / 2 );

            GL11.glTexCoord2f( imageX / sheetSizeW, ( imageY / sheetSizeH ) );
            GL11.glVertex2f( -width / 2, height / 2 );

            GL11.glTexCoord2f( ( imageX + imageW ) / sheetSizeW, ( imageY / sheetSizeH ) );
            GL11.glVertex2f( width / 2, height / 2 );

            GL11.glTexCoord2f( ( imageX + imageW ) / sheetSizeW, ( ( imageY + imageH ) / sheetSizeH ) );
            GL11.glVertex2f( width / 2, -height / 2 );
        }
        GL11.glEnd();
        GL11.glPopMatrix();

    }

    /**
     * Fills a width x height rectangle centered on (x, y) at depth z whose corners are quarter
     * circles of radius offset, each made of arcSeg segments. Vertices are absolute, with no
     * glTranslate or rotation.
     */
    public void DrawRoundedRect( double x, double y, double z, double width, double height, double offset, int arcSeg )
    {
        // add translation
        Window win = this.window;       // shortcut
        Vector2 translate = win.Translate();
        Vector2 roffset = win.RenderOffset();

        x += translate.x();
        y += translate.y();

        // canvas culling
        if ( this.canvasCulling )
        {
            if ( x + width / 2.0 < -win.CanvasWidth() / 2f )
            {
                return;
            }

            if ( x - width / 2.0 > win.CanvasWidth() / 2f )
            {
                return;
            }

            if ( y + height / 2.0 < -win.CanvasHeight() / 2f )
            {
                return;
            }

            if ( y - height / 2.0 > win.CanvasHeight() / 2f )
            {
                return;
            }
        }

        // Counts once here; DrawQuadFan and the four DrawPie calls add five more, so each rounded
        // rectangle adds 6 to the object count.
        work_itemsDrawn++;
        x += roffset.x();
        y += roffset.y();

        // Example: width 100, height 60, offset 10 give wsize 50, hsize 30 and an 80x40 center
        // region; an offset larger than wsize or hsize makes the inner extents negative.
        double wsize = width / 2.0;
        double hsize = height / 2.0;

        this.UseTexture( false );

        GL11.glPushMatrix();

        // Center region, inset by offset on every side.
        this.DrawQuadFan( x, y, z, wsize - offset, hsize - offset );

        // Top strip, offset high, spanning the inner width.
        GL11.glBegin( GL11.GL_QUADS );
        {
            GL11.glVertex3d( x - wsize + offset, y + hsize - offset, z );
            GL11.glVertex3d( x + wsize - offset, y + hsize - offset, z );
            GL11.glVertex3d( x + wsize - offset, y + hsize, z );
            GL11.glVertex3d( x - wsize + offset, y + hsize, z );
        }
        GL11.glEnd();

        // Bottom strip.
        GL11.glBegin( GL11.GL_QUADS );
        {
            GL11.glVertex3d( x - wsize + offset, y - hsize + offset, z );
            GL11.glVertex3d( x + wsize - offset, y - hsize + offset, z );
            GL11.glVertex3d( x + wsize - offset, y - hsize, z );
            GL11.glVertex3d( x - wsize + offset, y - hsize, z );
        }
        GL11.glEnd();

        // Left strip, offset wide, spanning the inner height.
        GL11.glBegin( GL11.GL_QUADS );
        {
            GL11.glVertex3d( x - wsize, y - hsize + offset, z );
            GL11.glVertex3d( x - wsize + offset, y - hsize + offset, z );
            GL11.glVertex3d( x - wsize + offset, y + hsize - offset, z );
            GL11.glVertex3d( x - wsize, y + hsize - offset, z );
        }
        GL11.glEnd();

        // Right strip.
        GL11.glBegin( GL11.GL_QUADS );
        {
            GL11.glVertex3d( x + wsize - offset, y - hsize + offset, z );
            GL11.glVertex3d( x + wsize, y - hsize + offset, z );
            GL11.glVertex3d( x + wsize, y + hsize - offset, z );
            GL11.glVertex3d( x + wsize - offset, y + hsize - offset, z );
        }
        GL11.glEnd();

        // Quarter circles centered on the inset corners fill the four remaining offset x offset
        // squares: top-right from 0 to 90 degrees, then top-left, bottom-left and bottom-right.
        this.DrawPie( x + wsize - offset, y + hsize - offset, z, offset, 0, 90, arcSeg );
        this.DrawPie( x - wsize + offset, y + hsize - offset, z, offset, 90, 180, arcSeg );
        this.DrawPie( x - wsize + offset, y - hsize + offset, z, offset, 180, 270, arcSeg );
        this.DrawPie( x + wsize - offset, y - hsize + offset, z, offset, 270, 360, arcSeg );

        GL11.glPopMatrix();
    }

    /**
     * Fills an axis-aligned rectangle of half-extents w and h as four triangles fanning from the
     * center; the last vertex repeats the first corner to close the fan.
     */
    private void DrawQuadFan( double x, double y, double z, double w, double h )
    {
        work_itemsDrawn++;
        GL11.glBegin( GL11.GL_TRIANGLE_FAN );
        {
            GL11.glVertex3d( x, y, z );
            GL11.glVertex3d( x - w, y - h, z );
            GL11.glVertex3d( x + w, y - h, z );
            GL11.glVertex3d( x + w, y + h, z );
            GL11.glVertex3d( x - w, y + h, z );
            GL11.glVertex3d( x - w, y - h, z );
        }
        GL11.glEnd();
    }

    /**
     * Fills a circular sector of radius r from start to end degrees with seg triangles; seg must
     * be at least 1.
     */
    private void DrawPie( double x, double y, double z, double r, double start, double end, int seg )
    {
        work_itemsDrawn++;
        double ang = ( end - start ) / seg;

        GL11.glBegin( GL11.GL_TRIANGLE_FAN );
        {
            GL11.glVertex3d( x, y, z );

            // seg + 1 rim points so both ends of the arc are included. Example: start 0, end 90,
            // seg 3 give ang 30 and points at 0, 30, 60 and 90 degrees.
            for ( int i = 0; i <= seg; i++ )
            {
                // Degrees are turned into radians with 3.1416 as an approximation of pi.
                double rx = ( r * Math.cos( ( start + ( ang * i ) ) * 3.1416 / 180 ) );
                double ry = ( r * Math.sin( ( start + ( ang * i ) ) * 3.1416 / 180 ) );
                GL11.glVertex3d( x + rx, y + ry, z );
            }
        }
        GL11.glEnd();
    }

    // Lines
    public void DrawLine( float x, float y, float x2, float y2, float weight )
    {
        // add translation
        Window win = this.window;       // shortcut
        // Both endpoints get Translate() and RenderOffset(); there is no canvas culling, so lines
        // are drawn and counted even off-canvas.
        Vector2 translate = win.Translate();
        Vector2 offset = win.RenderOffset();

        x = (float) (x + translate.x());
        y = (float) (y + translate.y());

        x = (float) (x + offset.x());
        y = (float) (y + offset.y());

        x2 = (float) (x2 + translate.x());
        y2 = (float) (y2 + translate.y());

        x2 = (float) (x2 + offset.x());
        y2 = (float) (y2 + offset.y());

        // Tells OpenGL what to render.
        work_itemsDrawn++;

        this.UseTexture( false );

        GL11.glPushMatrix();

        GL11.glRotatef( 0f, 0f, 0f, 1f );

        // Line width is GL state outside the matrix stack, so it stays set after glPopMatrix until
        // changed again.
        GL11.glLineWidth( weight );

        GL11.glBegin( GL11.GL_LINE_STRIP );
        {
            GL11.glVertex2f( x, y );
            GL11.glVertex2f( x2, y2 );

        }
        GL11.glEnd();

        GL11.glPopMatrix();
    }

    // Get data
    public int NumbOfObjectOnLastFrame()
    {
        // Value from the last ClearMetrics, not the frame in progress; it includes images and the
        // sub-shapes of rounded rectangles.
        return itemsDrawn;
    }

    public int NumbOfImagesOnLastFrame()
    {
        return imagesDraw;
    }

    public int TextureBinds()
    {
        return textureBinds;
    }
}
