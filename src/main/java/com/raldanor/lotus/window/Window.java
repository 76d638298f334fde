/*
 * Owns one GLFW window with its OpenGL context and runs its per-frame cycle. Init creates the
 * window, the GL state, two offscreen framebuffers, the texture, audio and mouse helpers and the
 * input callbacks, then runs one Process pass. Each frame a caller runs Process, which polls
 * input, finds the monitor holding the window, applies queued requests and binds the offscreen
 * canvas for drawing. It then runs Render, which resolves that canvas into a texture, stretches it
 * over the window, lets the theme draw in window coordinates, waits out the frame cap and swaps.
 * Size, hide, show, vsync, theme and render-percentage setters only queue a change that the next
 * Process applies, and drawToWindow counts the frames still to be presented.
 */
package com.raldanor.lotus.window;

import com.raldanor.lotus.Lotus;
import com.raldanor.lotus.RenderObjects;
import com.raldanor.lotus.Time;
import com.raldanor.lotus.audio.AudioManager;
import com.raldanor.lotus.gamepad.ControllerCallBack;
import com.raldanor.lotus.gamepad.ControllerManager;
import com.raldanor.lotus.struc.Vector2;
import com.raldanor.lotus.texture.TextureEngine;
import com.raldanor.lotus.utils.BufferUtilities;
import com.raldanor.lotus.utils.Tools;

import java.awt.Image;
import java.awt.Taskbar;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.Callbacks;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.glfw.GLFWJoystickCallback;
import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL30.*;
import static org.lwjgl.system.MemoryStack.*;
import static org.lwjgl.system.MemoryUtil.*;

public class Window
{
  /**
   * Native GLFW handle, 0 until CreateWindow succeeds; volatile so other threads reading it see
   * the value once it is set.
   */
  public volatile long window;
  private String windowTitle;

  /**
   * Window size in screen coordinates as glfwGetWindowSize reports it; SetWindowSize writes the
   * requested size here, and each Process overwrites it with the real size.
   */
  private int width;

  private int height;

  /**
   * Pixel size of the offscreen canvas framebuffers, equal to the framebuffer size times
   * renderPercentage as set in UpdateCanvas; it is 0 until the first Process rebuilds the canvas.
   */
  private int fwidth;

  private int fheight;

  /**
   * Size seen on the previous Process; any difference sets windowSizeChanged and queues a canvas
   * rebuild.
   */
  private int lastWidth;

  private int lastHeight;

  private float renderPercentage = 1;
  private int monitorIndex = 0;
  private long currentMonitor;
  private float contentScale = 0;
  private boolean takeFocus = true;
  private boolean hideEvent = false;
  private boolean showEvent = false;
  private boolean isWindowHidden = false;

  private boolean windowWantsToClose = false;

  /**
   * Frames still to be presented: each Render that presents lowers it by one, Render(true) sets it
   * to 2 and ForceWindowDraw sets it to 4, and the start value of 10 shows the first frames after
   * opening.
   */
  public int drawToWindow = 10;
  private boolean vsyncState = true;
  /**
   * Starts unlike vsyncState, so the first Process calls glfwSwapInterval(1) and replaces the 0
   * set during Init.
   */
  private boolean lastVSyncState = false;

  private boolean windowSizeChanged = false;
  private boolean scaleChanged = false;
  private float lastRenderUnitScale = 0;

  private boolean resizeWindow = false;
  private boolean resizable = true;
  private int viewPortWidth = 0;
  private int viewPortHeight = 0;
  private boolean renderedOnLastCycle = false;
  public String identifier = "";
  private Lotus lotusInstance;
  private int parentProcessID;
  private TextureEngine textureEngine;
  private AudioManager audioManager;
  private Mouse mouse;

  private KeyboardInput kbi;

  private KeyboardTextInput kbti;

  private MouseScroll ms;
  private ControllerManager controllerManager;

  /**
   * setTheme holds the requested theme and theme the active one; Process swaps them at the start
   * of a frame and calls Init on the new one.
   */
  private WindowTheme setTheme;
  private WindowTheme theme;
  private boolean themeChanged = false;
  private Vector2 canvasSize;
  private Vector2 translate;
  private Vector2 renderOffset;
  private Time time;
  private RenderObjects renderObjects;
  private float renderUnitScale = 1.0f;
  /**
   * Set only at the very end of Init; SetTheme refuses changes until then.
   */
  private volatile boolean inited = false;
  /**
   * Framebuffer bindings that Process reads before it binds the canvas framebuffer.
   */
  private int frameBuff;
  private int drawBuff;
  private int readBuff;

  public boolean Inited()
  {
    return inited;
  }

  public Window(String title, int width, int height, Lotus lotus, int processID)
  {
    // A rounded random number from 0 to 100000, stored as text.
    identifier = String.valueOf(Math.round(Math.random() * 100000));
    lotusInstance = lotus;
    parentProcessID = processID;
    windowTitle = title;
    this.width = width;
    this.height = height;
    setTheme = new StandardWindowTheme(this);
    theme = setTheme;
  }
  public long Init()
  {
    return Init(false,false);
  }

  public long Init(boolean startHidden)
  {
    return Init(startHidden,false);
  }
  /**
   * Order matters here: GL calls need the context made current in CreateWindow, CreateFBOs needs
   * the capabilities from SetupGL, Mouse must exist before SetupInputs hands it to the scroll
   * callback, and the closing Process needs every helper. theme.Init runs after that first frame.
   */
  public long Init(boolean startHidden,boolean transparentFrameBuffer)
  {
    GLFWErrorCallback.createPrint(System.err).set();

    if (!GLFW.glfwInit())
    {
      throw new IllegalStateException("Unable to initialize GLFW");
    }

    // Zeroing the last size makes the first Process see a size change and build the canvas at the
    // real framebuffer size; until then the framebuffers are created with zero size.
    lastWidth = 0;
    lastHeight = 0;
    fwidth = 0;
    fheight = 0;

    canvasSize = new Vector2(width, height);

    CreateWindow( transparentFrameBuffer);

    SetupGL();

    // Vsync stays off during setup; the first Process switches it to vsyncState.
    GLFW.glfwSwapInterval(0);

    CreateFBOs();

    CreateRenderObjects();

    textureEngine = new TextureEngine(Lotus.singleton, this);

    audioManager = new AudioManager(Lotus.singleton, this);

    mouse = new Mouse(Lotus.singleton, this);

    translate = new Vector2(0, 0);

    renderOffset = new Vector2(0, 0);

    time = new Time();

    SetupInputs();

    // The window was created invisible, so it appears only here unless startHidden is set; after
    // that, Show queues it for the next Process.
    if (!startHidden)
      GLFW.glfwShowWindow(window);

    GLFW.glfwMakeContextCurrent(window);

    Process();

    theme.Init();
    inited = true;

    return window;
  }

  /**
   * The hints create the window hidden, resizable and scaled to the monitor's content scale; macOS
   * asks for a 2.1 context without forward compatibility, and other platforms ask for 3.1.
   */
  private void CreateWindow(boolean transparentFrameBuffer)
  {
    GLFW.glfwDefaultWindowHints();
    GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
    GLFW.glfwWindowHint(GLFW.GLFW_RESIZABLE, GLFW.GLFW_TRUE);
    if (Lotus.singleton.Platform().IsMac())
    {
      GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 2);
      GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 1);
      GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_FALSE);
    }
    else
    {
      GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
      GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 1);
    }
    GLFW.glfwWindowHint(GLFW.GLFW_SCALE_TO_MONITOR, GLFW.GLFW_TRUE);

    if (transparentFrameBuffer)
      GLFW.glfwWindowHint(GLFW.GLFW_TRANSPARENT_FRAMEBUFFER, GLFW.GLFW_TRUE);
    window = GLFW.glfwCreateWindow(width, height, "Window", NULL, NULL);
    if (window == NULL)
    {
      throw new RuntimeException("Failed to create the GLFW window");
    }

    try (MemoryStack stack = stackPush())
    {
      IntBuffer pWidth = stack.mallocInt(1); // int*
      IntBuffer pHeight = stack.mallocInt(1); // int*

      GLFW.glfwGetWindowSize(window, pWidth, pHeight);

      GLFWVidMode vidmode = glfwGetVideoMode(glfwGetPrimaryMonitor());

      // Centers the window on the primary monitor: a 1920-wide mode and an 800-wide window give x
      // = (1920 - 800) / 2 = 560. The monitor's own position is not added.
      GLFW.glfwSetWindowPos(window, (vidmode.width() - pWidth.get(0)) / 2, (vidmode.height() - pHeight.get(0)) / 2);
    }

    GLFW.glfwMakeContextCurrent(window);

  }

  private void SetupGL()
  {
    // Needs the context made current at the end of CreateWindow; the title is set here because the
    // window was created with a placeholder.
    GL.createCapabilities();
    SetTitle(windowTitle);
    glEnable(GL_TEXTURE_2D);
  }


  /**
   * Process resets the key and char listeners each frame before polling; the joystick callback is
   * registered globally with GLFW, not on this window.
   */
  private void SetupInputs()
  {
    kbi = new KeyboardInput();
    GLFW.glfwSetKeyCallback(window, kbi);
    kbti = new KeyboardTextInput();
    GLFW.glfwSetCharCallback(window, kbti);
    ms = new MouseScroll(mouse);
    GLFW.glfwSetScrollCallback(window, ms);

    controllerManager = new ControllerManager();
    GLFWJoystickCallback joystickCallback = new ControllerCallBack(controllerManager);
    GLFW.glfwSetJoystickCallback(joystickCallback);
  }

  public void SetTitle(String title)
  {
    windowTitle = title;
    glfwSetWindowTitle(window, title);
  }

  public String GetTitle()
  {
    return windowTitle;
  }

  public void CreateRenderObjects()
  {
    renderObjects = new RenderObjects(this);
  }

  public RenderObjects RenderObjects()
  {
    return renderObjects;
  }

  private double cursorX, cursorY;
  // Where the window stood when the pointer was read: Mouse.rawx and rawy add it, as a deferred
  // resize in Process moves the window after the read.
  Vector2 cursorWindowPosition;

  /**
   * Starts a frame. Input state is reset before glfwPollEvents so the callbacks fill fresh state,
   * then window and monitor state is refreshed and queued requests are applied. Last, the canvas
   * framebuffer is bound, cleared and given an orthographic projection whose origin is its center.
   */
  public void Process()
  {
    // CalculateFPS also stamps loopStartTime, which the frame cap in Render measures from.
    CalculateFPS();
    kbti.Reset();
    kbi.TickKeyUpdate();
    // The pointer is read before the events, so the buttons are never older than it: a move made
    // after a release is not taken as part of the drag.
    cursorX = GetCursorPosX(window);
    cursorY = GetCursorPosY(window);
    cursorWindowPosition = Position();
    GLFW.glfwPollEvents();
    controllerManager.Poll();
    CanvasTick();
    time.Update();

    renderObjects.ClearMetrics();
    // Render and texture uploads bind textures of their own, so the frame's first image binds again.
    renderObjects.UseTexture(false);

    try (MemoryStack stack = stackPush())
    {
      // The primary monitor is the fallback when the window's center lies on no monitor.
      currentMonitor = glfwGetPrimaryMonitor();
      IntBuffer pWidth = stack.mallocInt(1); // int*
      IntBuffer pHeight = stack.mallocInt(1); // int*
      GLFW.glfwGetWindowPos(window, pWidth, pHeight);
      int cx = pWidth.get(0);
      int cy = pHeight.get(0);
      GLFW.glfwGetWindowSize(window, pWidth, pHeight);
      int cw = pWidth.get(0);
      int ch = pHeight.get(0);

      // The window's center point decides the monitor: a window at (100, 50) sized 800 by 600 is
      // tested at (500, 350). The tests are strict, so a center exactly on an edge matches no
      // monitor, and when monitors overlap the last match wins.
      cx += Math.round(cw / 2f);
      cy += Math.round(ch / 2f);


      PointerBuffer glfwMonitors = GLFW.glfwGetMonitors();
      for (int i = 0; i < glfwMonitors.limit(); i++)
      {
        IntBuffer monitorX = stack.mallocInt(1);
        IntBuffer monitorY = stack.mallocInt(1);
        GLFW.glfwGetMonitorPos(glfwMonitors.get(i), monitorX, monitorY);
        GLFWVidMode vidmode = glfwGetVideoMode(glfwMonitors.get(i));
        int tx = monitorX.get(0);
        int ty = monitorY.get(0);
        int tw = vidmode.width();
        int th = vidmode.height();

        if (cx > tx && cx < (tx + tw) && cy > ty && cy < (ty + th))
        {
          monitorIndex = i;
          currentMonitor = glfwMonitors.get(i);
        }
      }

      // Applies a SetWindowSize request, clamped to the monitor's video mode and moved so the
      // window keeps its center: at x = 100 and 800 wide, a 1000-wide request gives x = 100 -
      // (1000 - 800) / 2 = 0. A request larger than the monitor instead goes to (0, 10), loses 50
      // from its clamped height and is maximized.
      if (resizeWindow)
      {
        resizeWindow = false;
        GLFWVidMode vidmode = glfwGetVideoMode(currentMonitor);
        GLFW.glfwGetWindowPos(window, pWidth, pHeight);
        int oldX = pWidth.get(0);
        int oldY = pHeight.get(0);
        GLFW.glfwGetWindowSize(window, pWidth, pHeight);
        int oldWidth = pWidth.get(0);
        int oldHeight = pHeight.get(0);
        vidmode = glfwGetVideoMode(currentMonitor);
        int twidth = Math.round(Tools.ClampVar(width, 0, vidmode.width()));
        int theight = Math.round(Tools.ClampVar(height, 0, vidmode.height()));
        int posX = oldX - (twidth - oldWidth) / 2;
        int posY = oldY - (theight - oldHeight) / 2;
        boolean maximize = false;

        if (width > vidmode.width() || height > vidmode.height())
        {
          posX = 0;
          posY = 10;
          theight -= 50;
          maximize = true;
        }
        width = twidth;
        height = theight;
        GLFW.glfwSetWindowSize(window, width, height);
        GLFW.glfwSetWindowPos(window, posX, posY);
        if (maximize)
          Maximize();
      }

      // The viewport is the framebuffer in pixels, while width and height are the window in screen
      // coordinates; on a 2x display an 800-wide window has a 1600-pixel framebuffer.
      GLFW.glfwGetFramebufferSize(window, pWidth, pHeight);
      viewPortWidth = pWidth.get(0);
      viewPortHeight = pHeight.get(0);
      GLFW.glfwGetWindowSize(window, pWidth, pHeight);
      width = pWidth.get(0);
      height = pHeight.get(0);

      if (takeFocus)
      {
        takeFocus = false;
        GLFW.glfwFocusWindow(window);
      }

      // If Hide and Show are both queued in one frame, the window hides, then shows, and ends
      // visible.
      if (hideEvent)
      {
        hideEvent = !hideEvent;
        GLFW.glfwHideWindow(window);
        isWindowHidden = true;
      }
      if (showEvent)
      {
        showEvent = !showEvent;
        GLFW.glfwShowWindow(window);
        isWindowHidden = false;
      }


      FloatBuffer scaleX = stack.mallocFloat(1);
      FloatBuffer scaleY = stack.mallocFloat(1);
      // The content scale comes from the monitor holding the window's center, and only its
      // horizontal value is kept.
      GLFW.glfwGetMonitorContentScale(currentMonitor, scaleX, scaleY);
      contentScale = scaleX.get(0);

      IntBuffer buffFboId = stack.mallocInt(1);
      IntBuffer drawFboId = stack.mallocInt(1);
      IntBuffer readFboId = stack.mallocInt(1);
      glGetIntegerv(GL30.GL_DRAW_FRAMEBUFFER_BINDING,drawFboId);
      glGetIntegerv(GL30.GL_READ_FRAMEBUFFER_BINDING,readFboId);
      glGetIntegerv(GL_FRAMEBUFFER_BINDING, buffFboId);
      frameBuff = buffFboId.get(0);
      drawBuff = drawFboId.get(0);
      readBuff = readFboId.get(0);
    }

    windowSizeChanged = false;
    // A size change queues a canvas rebuild, and UpdateCanvas then uses the framebuffer size read
    // just above, so the viewport and the canvas agree within the same frame.
    if (lastWidth != width || lastHeight != height)
    {
      windowSizeChanged = true;
      lastWidth = width;
      lastHeight = height;

      resetCanvas = true;
    }

    scaleChanged = false;
    // renderUnitScale starts at 1 and lastRenderUnitScale at 0, so the first frame always reports
    // a scale change.
    if (renderUnitScale != lastRenderUnitScale)
    {
      lastRenderUnitScale = renderUnitScale;
      scaleChanged = true;
    }


    if (resetCanvas)
    {
      UpdateCanvas();
    }

    windowWantsToClose = false;
    if (GLFW.glfwWindowShouldClose(window))
    {
      windowWantsToClose = true;
    }
    if (lastVSyncState != vsyncState)
    {
      lastVSyncState = vsyncState;
      GLFW.glfwSwapInterval((vsyncState) ? 1 : 0);
    }

    // Translate is reset each frame, so offsets set while drawing the previous frame do not carry
    // over.
    translate.Set(0, 0);

    mouse.CheckIfInWindow();

    themeChanged = false;
    if (setTheme != theme)
    {
      theme = setTheme;
      theme.Init();
      themeChanged = true;
    }

    theme.SetupSpace();

    // Everything drawn from here until Render goes into the offscreen multisampled canvas, not
    // into the window.
    glBindFramebuffer(GL_FRAMEBUFFER, multisampledFbo);
    glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

    glViewport(0, 0, fwidth, fheight);
    glMatrixMode(GL_PROJECTION);
    glLoadIdentity();
    // Sets a pixel projection over the canvas, and the translate puts (0,0) at its center using
    // integer halves: a 1601-wide canvas is shifted by 800.
    glOrtho(0, fwidth, 0, fheight, 0, 1);
    glEnable(GL_BLEND);
    glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
    glTranslatef(fwidth / 2, fheight / 2, 0);
    // The cursor arrives in window coordinates and is scaled to canvas pixels: x = 400 in an
    // 800-wide window with a 1600-pixel canvas becomes 800. GLFW's button 2 is the right button.
    mouse.Tick((cursorX / width) * fwidth, (cursorY / height) * fheight, GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_LEFT), GLFW.glfwGetMouseButton(window, GLFW.GLFW_MOUSE_BUTTON_2));

    // The background is drawn only on frames that will be presented.
    if (drawToWindow >= 1)
    {
      theme.RenderBackground();
    }

    mouse.CheckIfInRenderCanvas();
  }

  /**
   * Ends the frame that Process began. While frames remain to present, it resolves the canvas into
   * colorTexture and draws that texture over the whole window. In every case it then lets the
   * theme draw in window coordinates, waits out the frame cap and swaps. updateScreen asks for the
   * next two frames to be presented.
   */
  public void Render(boolean updateScreen)
  {
    // A garbage collection is forced on the first presented frame that follows a frame that was
    // not presented.
    if (renderedOnLastCycle == false && (updateScreen || drawToWindow > 0))
    {
      System.gc();
    }
    renderedOnLastCycle = false;
    renderObjects.SetColor(255);
    if (drawToWindow > 0)
    {
      theme.RenderForeground();

      // Resolving copies the multisampled canvas into the single-sample framebuffer, whose color
      // attachment is colorTexture and can be sampled.
      glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
      glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, multisampledFbo);        // Multisampled FBO as source
      glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, fbo); // Texture FBO as destination
      glBlitFramebuffer(0, 0, fwidth, fheight,  // Source rectangle
        0, 0, fwidth, fheight,  // Destination rectangle
        GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
      glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
      glViewport(0, 0, viewPortWidth, viewPortHeight);
      // The canvas is blended over the window's buffer, so what the canvas leaves bare shows clear.
      glClear(GL_COLOR_BUFFER_BIT);

      glEnable(GL11.GL_TEXTURE_2D);
      glBindTexture(GL11.GL_TEXTURE_2D, colorTexture);

      // With identity matrices the quad's corners from (-1,-1) to (1,1) span the whole viewport,
      // so the canvas stretches to fill the window whatever its render percentage.
      glMatrixMode(GL_PROJECTION);
      glLoadIdentity();
      glMatrixMode(GL_MODELVIEW);
      glLoadIdentity();

      glBegin(GL_QUADS);
      glTexCoord2f(0.f, 0.f); glVertex2f(-1.f, -1.f);
      glTexCoord2f(1.f, 0.f); glVertex2f(1.f, -1.f);
      glTexCoord2f(1.f, 1.f); glVertex2f(1.f, 1.f);
      glTexCoord2f(0.f, 1.f); glVertex2f(-1.f, 1.f);
      glEnd();



      renderedOnLastCycle = true;
    }

    // While theme.Restore and mouse.Set run, the frame size is set to the window size, so
    // FrameWidth and FrameHeight return window coordinates to them; the canvas size is put back
    // afterward.
    int _fw = fwidth;
    int _fh = fheight;
    fwidth = width;
    fheight = height;
    mouse.Set((cursorX / width) * fwidth, (cursorY / height) * fheight);
    glViewport(0, 0, viewPortWidth, viewPortHeight);
    glMatrixMode(GL_PROJECTION);
    glLoadIdentity();
    glOrtho(0, width, 0, height, 0, 1);
    glTranslatef(width / 2, height / 2, 0);

    theme.Restore();

    mouse.Update();

    fwidth = _fw;
    fheight = _fh;
    // The frame cap sleeps for whatever remains of 1/SPS seconds since Process began: at SPS 60
    // with 5 ms already spent, (0 - 0.005 + 0.01667) * 1000 gives 11 ms. An SPS of 0 turns the
    // wait off.
    if (SPS > 0)
    {
      long time = (long) ((loopStartTime - GLFW.glfwGetTime() + 1 / SPS) * 1000);
      if (time > 0)
      {
        try
        {
          Thread.sleep(time);
        }
        catch (InterruptedException e)
        {
          e.printStackTrace();
        }
      }
    }
    Swap();
    // Picks the rate for the next frame: renderFPS while frames remain to present and idleFPS when
    // none do. renderFPS starts at 0, so presenting frames run uncapped until LimitFPS is called.
    if (drawToWindow > 0)
    {
      drawToWindow--;
      SPS = renderFPS;
    }
    else
    {
      SPS = idleFPS;
    }

    // Set after the countdown, so the next two Render calls present.
    if(updateScreen)
      drawToWindow = 2;
  }
  private long lastFPSCalc = 0;
  /**
   * frameTime is the time in nanoseconds between consecutive swaps, which CalculateFPS turns into
   * FPS.
   */
  public void Swap()
  {
    GLFW.glfwSwapBuffers(window);
    frameTime = System.nanoTime() - lastFPSCalc;
    lastFPSCalc = System.nanoTime();
  }

  public void ForceWindowDraw()
  {
    drawToWindow = 4;
  }

  private boolean inFullscreen = false;

  private int beforeFullscreenWidth = 0;
  private int beforeFullscreenHeight = 0;
  private int beforeFullscreenX = 0;
  private int beforeFullscreenY = 0;

  /**
   * Entering saves the windowed size and position, then hands the window to the monitor holding
   * its center at that monitor's video-mode size. Leaving returns it to windowed mode at the saved
   * size, or 960 by 540 if none was saved, turns the border on and moves it back.
   */
  public void SetFullScreen(boolean value)
  {
    inFullscreen = value;
    if (inFullscreen)
    {

      beforeFullscreenWidth = Math.round(width);
      beforeFullscreenHeight = Math.round(height);
      beforeFullscreenX = (int) Position().x();
      beforeFullscreenY = (int) Position().y();
      try (MemoryStack stack = stackPush())
      {
        GLFWVidMode vidmode = glfwGetVideoMode(currentMonitor);
        GLFW.glfwSetWindowMonitor(window, currentMonitor, 0, 0, vidmode.width(), vidmode.height(), GLFW.GLFW_DONT_CARE);

      }
    }
    else
    {
      if (beforeFullscreenWidth == 0 || beforeFullscreenHeight == 0)
      {
        beforeFullscreenWidth = 960;
        beforeFullscreenHeight = 540;
      }

      GLFW.glfwSetWindowMonitor(window, NULL, 0, 0, beforeFullscreenWidth, beforeFullscreenHeight, GLFW.GLFW_DONT_CARE);
      try (MemoryStack stack = stackPush())
      {
        IntBuffer pWidth = stack.mallocInt(1); // int*
        IntBuffer pHeight = stack.mallocInt(1); // int*
        GLFW.glfwGetWindowSize(window, pWidth, pHeight);
        Border(true);
        GLFW.glfwSetWindowPos(window, beforeFullscreenX, beforeFullscreenY);
      }
    }
  }

  private boolean inBorderLess = false;
  private int beforeBorderLessWidth = 0;
  private int beforeBorderLessHeight = 0;
  private int beforeBorderLessX = 0;
  private int beforeBorderLessY = 0;


  /**
   * Entering removes the border, centers the window on its monitor at its current size and queues
   * a resize to the monitor's size. The next Process grows the window about its center: on a
   * 1920-wide monitor at x = 0, a centered 800-wide window at 560 ends at 560 - (1920 - 800) / 2 =
   * 0. It is not maximized, as the size equals the monitor's rather than exceeding it. Leaving
   * works as in SetFullScreen.
   */
  public void SetBorderLessWindowed(boolean value)
  {
    inBorderLess = value;
    if (inBorderLess)
    {

      beforeBorderLessWidth = Math.round(width);
      beforeBorderLessHeight = Math.round(height);

      try (MemoryStack stack = stackPush())
      {
        IntBuffer pWidth = stack.mallocInt(1); // int*
        IntBuffer pHeight = stack.mallocInt(1); // int*
        GLFW.glfwGetWindowSize(window, pWidth, pHeight);

        IntBuffer cwx = stack.mallocInt(1);
        IntBuffer cwy = stack.mallocInt(1);
        GLFW.glfwGetWindowPos(window, cwx, cwy);
        beforeBorderLessX = cwx.get(0);
        beforeBorderLessY = cwy.get(0);

        Border(false);
        IntBuffer mpx = stack.mallocInt(1);
        IntBuffer mpy = stack.mallocInt(1);
        GLFW.glfwGetMonitorPos(currentMonitor, mpx, mpy);

        GLFWVidMode vidmode = glfwGetVideoMode(currentMonitor);

        GLFW.glfwSetWindowPos(window, (vidmode.width() - pWidth.get(0)) / 2 + mpx.get(0), (vidmode.height() - pHeight.get(0)) / 2 + mpy.get(0));
        SetWindowSize(vidmode.width(), vidmode.height());

      }
    }
    else
    {
      if (beforeBorderLessWidth == 0 || beforeBorderLessHeight == 0)
      {
        beforeBorderLessWidth = 960;
        beforeBorderLessHeight = 540;
      }

      GLFW.glfwSetWindowMonitor(window, NULL, 0, 0, beforeBorderLessWidth, beforeBorderLessHeight, GLFW.GLFW_DONT_CARE);
      try (MemoryStack stack = stackPush())
      {
        IntBuffer pWidth = stack.mallocInt(1); // int*
        IntBuffer pHeight = stack.mallocInt(1); // int*
        GLFW.glfwGetWindowSize(window, pWidth, pHeight);
        Border(true);
        GLFW.glfwSetWindowPos(window, beforeBorderLessX, beforeBorderLessY);
      }
    }
  }

  public boolean InFullScreen()
  {
    return inFullscreen;
  }

  public boolean InBorderLess()
  {
    return inBorderLess;
  }

  public boolean NotWindowed()
  {
    return inBorderLess || inFullscreen;
  }

  public boolean IsHidden()
  {
    return isWindowHidden;
  }

  public void Show()
  {
    showEvent = true;
  }

  public void Hide()
  {
    hideEvent = true;
  }

  /**
   * Takes effect in the next Process, which clamps it to the monitor; until then Width and Height
   * return the requested values.
   */
  public void SetWindowSize(int w, int h)
  {
    resizeWindow = true;
    width = w;
    height = h;
  }

  public void SetPosition(int x, int y)
  {
    GLFW.glfwSetWindowPos(window, x, y);
  }

  /**
   * Queried from GLFW on every call and returned as a new Vector2.
   */
  public Vector2 Position()
  {
    try (MemoryStack stack = stackPush())
    {
      IntBuffer pX = stack.mallocInt(1); // int*
      IntBuffer pY = stack.mallocInt(1); // int*
      GLFW.glfwGetWindowPos(window, pX, pY);
      int cx = pX.get(0);
      int cy = pY.get(0);
      return new Vector2(cx, cy);
    }
  }

  private boolean frameBorder = false;

  /**
   * Also records the state that Border() returns; that value is not read back from GLFW.
   */
  public void Border(boolean on)
  {
    if (on)
    {
      GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, GL_TRUE);
      frameBorder = true;
    }
    else
    {
      GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_DECORATED, GL_FALSE);
      frameBorder = false;
    }
  }

  public boolean Border()
  {
    return frameBorder;
  }

  public void SetResizable(boolean val)
  {
    resizable = val;
    GLFW.glfwSetWindowAttrib(window, GLFW.GLFW_RESIZABLE, (val) ? GL_TRUE : GL_FALSE);
  }

  public boolean Resizable()
  {
    return resizable;
  }

  public boolean WantsToClose()
  {
    return windowWantsToClose;
  }

  /**
   * Rebuilds the canvas now and sets the last size to 1, so the next Process also reports a size
   * change unless the window is 1 by 1.
   */
  public void Refresh()
  {
    lastWidth = 1;
    lastHeight = 1;
    UpdateCanvas();
  }

  private String iconPath = "";

  /**
   * A leading slash makes Class.getResource search from the classpath root instead of from Lotus's
   * package. The icon is applied only where the Java taskbar supports icon images.
   */
  public static void SetDockIcon(String path) throws IOException
  {
    if (!path.startsWith("/"))
    {
      path = "/" + path;
    }
    System.out.println(path);
    Image newIcon = ImageIO.read(Lotus.class.getResource(path));

    if (Taskbar.isTaskbarSupported())
    {
      var taskbar = Taskbar.getTaskbar();

      if (taskbar.isSupported(Taskbar.Feature.ICON_IMAGE))
      {
        taskbar.setIconImage(newIcon);
      }
    }
  }

  /**
   * Both icon entries are decoded from the same resource, read with different starting buffer
   * sizes, and forced to RGBA. GLFW copies the pixels inside glfwSetWindowIcon, so the decoded
   * images are freed right after.
   */
  public void SetIcon(String path) throws Exception
  {
    iconPath = path;
    IntBuffer w = memAllocInt(1);
    IntBuffer h = memAllocInt(1);
    IntBuffer comp = memAllocInt(1);
    // Icons
    {
      ByteBuffer icon16 = null;
      ByteBuffer icon32 = null;
      try
      {
        icon16 = ioResourceToByteBuffer(path, 2048);
        icon32 = ioResourceToByteBuffer(path, 4096);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

      try (GLFWImage.Buffer icons = GLFWImage.malloc(2))
      {
        ByteBuffer pixels16 = STBImage.stbi_load_from_memory(icon16, w, h, comp, STBImage.STBI_rgb_alpha);
        icons.position(0).width(w.get(0)).height(h.get(0)).pixels(pixels16);

        ByteBuffer pixels32 = STBImage.stbi_load_from_memory(icon32, w, h, comp, STBImage.STBI_rgb_alpha);
        icons.position(1).width(w.get(0)).height(h.get(0)).pixels(pixels32);

        icons.position(0);

        glfwSetWindowIcon(window, icons);

        STBImage.stbi_image_free(pixels32);
        STBImage.stbi_image_free(pixels16);

      }
    }
    memFree(comp);
    memFree(h);
    memFree(w);
  }

  /**
   * Reads a readable file path, or otherwise a context-classloader resource, into a direct buffer.
   * The buffer is flipped, so its position is 0 and its limit is the number of bytes read.
   */
  ByteBuffer ioResourceToByteBuffer(String resource, int bufferSize) throws IOException
  {
    ByteBuffer buffer;
    Path path = Paths.get(resource);
    if (Files.isReadable(path))
    {
      try (SeekableByteChannel fc = Files.newByteChannel(path))
      {
        // One byte beyond the file size leaves room in the buffer, so the loop ends when read
        // returns -1; with a completely full buffer, read would return 0 and the loop would never
        // see the end of the stream.
        buffer = BufferUtils.createByteBuffer((int) fc.size() + 1);
        while (fc.read(buffer) != -1)
        {

        }
      }
    }
    else
    {
      try (InputStream source = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
           ReadableByteChannel rbc = Channels.newChannel(source))
      {
        buffer = BufferUtils.createByteBuffer(bufferSize);

        while (true)
        {
          int bytes = rbc.read(buffer);
          if (bytes == -1)
          {
            break;
          }
          // A full buffer is doubled: starting at 2048, a 5000-byte resource grows it to 4096 and
          // then to 8192.
          if (buffer.remaining() == 0)
          {
            buffer = BufferUtilities.resizeBuffer(buffer, buffer.capacity() * 2);
          }
        }
      }
    }
    buffer.flip();
    return buffer;
  }
  /**
   * Frees the window's callbacks before destroying it; GLFW itself is not terminated here.
   */
  public void CleanUp()
  {
    Callbacks.glfwFreeCallbacks(window);
    glfwDestroyWindow(window);
  }

  public boolean RenderedOnLastCycle()
  {
    return renderedOnLastCycle;
  }
  public double GetCursorPosX(long windowID)
  {
    DoubleBuffer posX = BufferUtils.createDoubleBuffer(1);
    glfwGetCursorPos(windowID, posX, null);
    return posX.get(0);
  }

  public double GetCursorPosY(long windowID)
  {
    DoubleBuffer posY = BufferUtils.createDoubleBuffer(1);
    glfwGetCursorPos(windowID, null, posY);
    return posY.get(0);
  }

  private float FPS = 0;
  private float FPS_AVERAGE = 0;
  private float FPS_HIGH = 0;
  private float FPS_LOW = 0;
  private float _FPS = 0;
  private float _FPS_AVERAGE = 0;
  private float _FPS_HIGH = 0;
  private float _FPS_LOW = 0;

  private double previousTime = GLFW.glfwGetTime();
  private int frameCount = 60;
  private long frameTime = 0;
  private double loopStartTime;

  /**
   * FPS is the rate from the last swap interval: 16.67 ms gives round(1000 / 16.67) = 60. Once a
   * second has passed, FPS_AVERAGE takes the number of frames counted in it, FPS_HIGH and FPS_LOW
   * take the extremes, and the running extremes start over.
   */
  private void CalculateFPS()
  {
    if (frameTime > 0)
    {
      FPS = Math.round(1000 / (frameTime / 1000000f));
    }
    if (FPS > _FPS_HIGH)
      _FPS_HIGH = FPS;
    if (FPS < _FPS_LOW)
      _FPS_LOW = FPS;

    // Marks the start of the frame for the frame cap in Render.
    loopStartTime = GLFW.glfwGetTime();
    double currentTime = GLFW.glfwGetTime();
    ++frameCount;
    if (currentTime - previousTime >= 1.0)
    {
      FPS_AVERAGE = frameCount;
      FPS_HIGH = _FPS_HIGH;
      FPS_LOW = _FPS_LOW;
      _FPS_LOW = 10000000;
      _FPS_HIGH = 0;

      frameCount = 0;
      previousTime = currentTime;
    }
  }

  private void CanvasTick()
  {

  }
  private boolean maximized = false;
  public void Minimize()
  {
    glfwIconifyWindow(window);
  }
  public void Maximize()
  {
    maximized = true;
    glfwMaximizeWindow(window);
  }

  public boolean Maximized()
  {
    return maximized;
  }

  public void RestoreWindow()
  {
    maximized = false;
    glfwRestoreWindow(window);
  }

  public void ShouldClose(boolean val)
  {
    glfwSetWindowShouldClose(window, val);
  }

  int colorTexture;
  int fbo;
  int multisampledColorRenderBuffer;
  int multisampledDepthRenderBuffer;
  int multisampledFbo;

  public boolean resetCanvas = false;

  /**
   * The canvas size is the framebuffer size scaled by renderPercentage: 1920 by 1080 at 0.5 gives
   * 960 by 540. The framebuffers are rebuilt at that size, which discards their contents.
   */
  void UpdateCanvas()
  {
    resetCanvas = false;
    fwidth = Math.round(viewPortWidth * renderPercentage);
    fheight = Math.round(viewPortHeight * renderPercentage);
    canvasSize.Set(fwidth, fheight);
    ResizeFBOs();
  }

  public int MultisampledFbo()
  {
    return multisampledFbo;
  }
  int samples = 0;

  /**
   * Builds two framebuffers at the current fwidth and fheight. Process draws into the first, which
   * has multisample color and depth-stencil renderbuffers using the sample count in samples.
   * Render resolves into the second and shows it; its color is a nearest-filtered RGBA texture.
   */
  void CreateFBOs()
  {
    multisampledColorRenderBuffer = glGenRenderbuffers();
    multisampledDepthRenderBuffer = glGenRenderbuffers();
    multisampledFbo = glGenFramebuffers();
    glBindFramebuffer(GL_FRAMEBUFFER, multisampledFbo);
    glBindRenderbuffer(GL_RENDERBUFFER, multisampledColorRenderBuffer);
    glRenderbufferStorageMultisample(GL_RENDERBUFFER, samples, GL_RGBA8, fwidth, fheight);
    glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_RENDERBUFFER, multisampledColorRenderBuffer);
    glBindRenderbuffer(GL_RENDERBUFFER, multisampledDepthRenderBuffer);
    glRenderbufferStorageMultisample(GL_RENDERBUFFER, samples, GL_DEPTH24_STENCIL8, fwidth, fheight);
    glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_ATTACHMENT, GL_RENDERBUFFER, multisampledDepthRenderBuffer);
    int fboStatus = glCheckFramebufferStatus(GL_FRAMEBUFFER);
    if (fboStatus != GL_FRAMEBUFFER_COMPLETE)
    {
      return;
    }
    glBindRenderbuffer(GL_RENDERBUFFER, 0);
    glBindFramebuffer(GL_FRAMEBUFFER, 0);

    colorTexture = glGenTextures();
    fbo = glGenFramebuffers();
    glBindFramebuffer(GL_FRAMEBUFFER, fbo);
    glBindTexture(GL_TEXTURE_2D, colorTexture);

    glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
    glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
    glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA8, fwidth, fheight, 0, GL_RGBA, GL_UNSIGNED_BYTE, (java.nio.ByteBuffer) null);
    glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, colorTexture, 0);
    fboStatus = glCheckFramebufferStatus(GL_FRAMEBUFFER);
    if (fboStatus != GL_FRAMEBUFFER_COMPLETE)
    {
      return;
    }
    glBindRenderbuffer(GL_RENDERBUFFER, 0);
    glBindFramebuffer(GL_FRAMEBUFFER, 0);
  }

  /**
   * Deletes every GL object that CreateFBOs made and makes them again, because that storage is
   * allocated once at a fixed size.
   */
  void ResizeFBOs()
  {
    glDeleteRenderbuffers(multisampledDepthRenderBuffer);
    glDeleteRenderbuffers(multisampledColorRenderBuffer);
    glDeleteFramebuffers(multisampledFbo);
    glDeleteTextures(colorTexture);
    glDeleteFramebuffers(fbo);
    CreateFBOs();

  }

  public float ContentScale()
  {
    return contentScale;
  }

  public TextureEngine TextureEngine()
  {
    return textureEngine;
  }

  public AudioManager AudioManager()
  {
    return audioManager;
  }

  public float Width()
  {
    return width;
  }

  public float Height()
  {
    return height;
  }

  /**
   * Changes only the reported canvas size; the framebuffers keep their size, and the next
   * UpdateCanvas overwrites this value.
   */
  public void SetCanvasSize(Vector2 size)
  {
    canvasSize.Set(size.x(), size.y());
  }

  public boolean SizeChanged()
  {
    return windowSizeChanged || scaleChanged;
  }

  public float CanvasWidth()
  {
    return (float) canvasSize.x();
  }

  public float CanvasHeight()
  {
    return (float) canvasSize.y();
  }

  public float FrameWidth()
  {
    return fwidth;
  }

  public float FrameHeight()
  {
    return fheight;
  }

  public KeyboardInput KeyboardInput()
  {
    return kbi;
  }

  public ControllerManager ControllerManager()
  {
    return controllerManager;
  }

  public KeyboardTextInput KeyboardTextInput()
  {
    return kbti;
  }

  public Vector2 Translate()
  {
    return translate;
  }

  public Vector2 RenderOffset()
  {
    return renderOffset;
  }

  public Time Time()
  {
    return time;
  }

  public Lotus Lotus()
  {
    return lotusInstance;
  }

  public int ParentProcessID()
  {
    return parentProcessID;
  }

  public void SetRenderUnitScale(float val)
  {
    renderUnitScale = val;
  }

  public float RawRenderUnitScale()
  {
    return renderUnitScale;
  }

  /**
   * The unit scale times the current monitor's content scale: 1.0 on a monitor with a content
   * scale of 1.5 gives 1.5.
   */
  public float RenderScale()
  {
    return renderUnitScale * contentScale;
  }

  /**
   * The canvas is rebuilt at the new percentage in the next Process.
   */
  public void SetRenderPercentage(float val)
  {
    renderPercentage = val;
    resetCanvas = true;
  }

  public float RenderPercentage()
  {
    return renderPercentage;
  }

  public String IconPath()
  {
    return iconPath;
  }

  public long Monitor()
  {
    return currentMonitor;
  }

  /**
   * The new theme becomes active, and its Init is called, at the start of the next Process.
   */
  public void SetTheme(WindowTheme theme)
  {
    if (inited)
      setTheme = theme;
    else
    {
      System.err.println("You may not apply a theme until the window has initialized");
    }

  }

  public WindowTheme GetTheme()
  {
    return theme;
  }

  public boolean ThemeChanged()
  {
    return themeChanged;
  }

  public void Vsync(boolean val)
  {
    vsyncState = val;
  }

  public boolean VsyncState()
  {
    return vsyncState;
  }

  /**
   * The value is in frames per second; 0 or less removes the cap while frames are being presented.
   */
  public void LimitFPS(int fps)
  {
    renderFPS = fps;
  }
  public void IdleFps(int fps)
  {
    idleFPS = fps;
  }


  public float FPS()
  {
    return FPS;
  }

  public float FPS_LOW()
  {
    return FPS_LOW;
  }

  public float FPS_HIGH()
  {
    return FPS_HIGH;
  }

  public float FPS_AVERAGE()
  {
    return FPS_AVERAGE;
  }

  public Mouse Mouse()
  {
    return mouse;
  }

  /**
   * SPS is the rate that Render caps the current frame to; it starts at renderFPS, which is 0 and
   * means no cap, and is reassigned after every swap.
   */
  private float renderFPS = 0;
  private float idleFPS = 60;
  private float SPS = renderFPS;

}
